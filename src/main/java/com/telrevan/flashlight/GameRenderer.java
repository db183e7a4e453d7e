/*
 * Runs the game loop on the GL thread and turns touch input into per-pointer calls on a GameApp.
 * The GameApp is kept on the application object. When a renderer is rebuilt with a new context, it
 * reuses that same instance and only re-points it at the new context and renderer. A surface size
 * change reaches GameApp through SetResolution and then OnSurfaceChanged. Each frame that is
 * unpaused and not cancelled by the base renderer runs update before draw. Rendering starts
 * paused, so nothing is drawn until setPause(false).
 */
package com.telrevan.flashlight;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.app.army.renderer.renderer;
import com.telrevan.flashlight.frame.GameApp;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer extends renderer
{
    /**
     * Starts true, and while it is true onDrawFrame skips all work, including the base renderer's
     * frame.
     */
    boolean m_bPaused = true;
    /**
     * GameView sets this when the window loses focus, and is_screen_lock hands it to the base
     * renderer.
     */
    boolean m_screen_lock = false;

    GameApp m_gameApp;

    /**
     * Holds the time of the previous calc_fps call in milliseconds. Starting at 0 makes the first
     * dt the whole epoch time, so the first m_fps is almost zero.
     */
    long m_lastTick = 0;
    float m_fps     = 1.0f;

    GameRenderer( Context c )
    {
        // set_context must run first because MakeGameApp reads m_context.
        set_context( c );
        set_filter_mode();

        MakeGameApp();
    }

    /**
     * Used when this renderer outlives its view: it rebinds to the new context and attaches the
     * shared GameApp to it again.
     */
    public void ReInitContext( Context c )
    {
        set_context( c );
        set_filter_mode();

        MakeGameApp();
    }

    void set_filter_mode()
    {
    }

    void MakeGameApp()
    {
        // The cast only works when the application class is FlashlightApp; any other application
        // class throws ClassCastException.
        FlashlightApp game_app = (FlashlightApp)m_context.getApplicationContext();           // 应用程序数据管理

        if( game_app.GetGameApp() != null )
        {
            m_gameApp = game_app.GetGameApp();
            // An existing GameApp is re-pointed at the current context and this renderer instead
            // of being rebuilt, so game state carries over.
            m_gameApp.ReInitStatic( m_context, this );
        }
        else
        {
            m_gameApp = new GameApp( m_context, this );
        }

        // Stored in both branches, so the application always holds the instance this renderer
        // uses.
        game_app.SetGameApp( m_gameApp );
    }

    public void SurfaceChanged( int width, int height )
    {
        // The resolution is set before OnSurfaceChanged, so that callback already sees the new
        // size.
        m_gameApp.SetResolution( width, height );    //    通知游戏屏幕大小变化
        m_gameApp.OnSurfaceChanged();
    }


    @Override
    public void onSurfaceCreated( GL10 gl, EGLConfig config )
    {
        super.onSurfaceCreated( gl, config );
    }


    @Override
    public void onSurfaceChanged( GL10 gl, int width, int height )
    {
        super.onSurfaceChanged( gl, width, height );
        SurfaceChanged( width, height );
    }

    @Override
    public void onDrawFrame( GL10 gl )
    {
        if( !m_bPaused )
        {
            super.onDrawFrame( gl );

            // The base renderer's frame still runs; only the game update and draw are skipped when
            // cancel_draw_frame returns true.
            if( !cancel_draw_frame() )
            {
                m_gameApp.update();
                m_gameApp.draw( this );
            }
        }
    }

    /**
     * Computes frames per second from the gap since the previous call: a 16 ms gap gives dt 0.016
     * and m_fps 62.5. Two calls in the same millisecond give dt 0, and float division then makes
     * m_fps Infinity.
     */
    void calc_fps()
    {
        long new_tick = System.currentTimeMillis();
        long diffTime = new_tick - m_lastTick;

        float dt    = diffTime / 1000.f;
        m_fps       = 1.0f / dt;
        m_lastTick  = new_tick;
    }

    public void set_screen_lock( boolean screen_lock )
    {
        m_screen_lock = screen_lock;
    }

    @Override
    protected boolean is_screen_lock()
    {
        return m_screen_lock;
    }


    /**
     * event_action keeps the pointer index bits because it comes from getAction rather than
     * getActionMasked. That is why the POINTER_2 and POINTER_3 cases catch the second and third
     * finger: a second finger going down gives 0x0105, index 1, and pointerId becomes that
     * pointer's id. A change on a fourth finger matches no case and is ignored.
     */
    public void onTouchEvent( MotionEvent e )
    {
        boolean bUp             = false;
        int     event_action    = e.getAction();
        int     pointerId       = e.getPointerId( 0 );

        // With several pointers, the id is that of the pointer whose index the action's pointer
        // index bits give.
        if( 1 < e.getPointerCount() )
        {
            pointerId = e.getPointerId( ( event_action & MotionEvent.ACTION_POINTER_INDEX_MASK ) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT );
        }

        int     iIndex          = e.findPointerIndex( pointerId );

        switch( event_action )
        {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
        case MotionEvent.ACTION_POINTER_2_DOWN:
        case MotionEvent.ACTION_POINTER_3_DOWN:
            {
                if( -1 != iIndex )
                {
                    float x = e.getX( iIndex );
                    float y = e.getY( iIndex );
                    m_gameApp.updateTouchPos( x, y, event_action, pointerId, bUp );    //    更新屏幕位置
                }
            }
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_POINTER_2_UP:
        case MotionEvent.ACTION_POINTER_3_UP:
            {
                // Only this branch passes bUp as true; the down and move branches pass false.
                bUp = true;

                if( -1 != iIndex )
                {
                    float x = e.getX( iIndex );
                    float y = e.getY( iIndex );
                    m_gameApp.updateTouchPos( x, y, event_action, pointerId, bUp );    //    更新屏幕位置
                }
            }
            break;

        case MotionEvent.ACTION_MOVE:
            {
                // A move event carries every active pointer, so each one is reported with its own
                // id.
                for( int act = 0; act < e.getPointerCount(); act++ )
                {
                    int actid = e.getPointerId( act );
                    int actidx = e.findPointerIndex( actid );

                    if( -1 != actidx )
                    {
                        float x = e.getX(actidx);
                        float y = e.getY(actidx);
                        m_gameApp.updateTouchPos( x, y, event_action, actid, bUp );    //    更新屏幕位置
                    }
                }
            }
            break;
        }
    }

    /**
     * Both key hooks report the key as handled without passing it on to GameApp.
     */
    public boolean doKeyDown( int keyCode, KeyEvent msg )
    {
        return true;
    }

    public boolean doKeyUp( int keyCode, KeyEvent msg )
    {
        return true;
    }

    public void setPause( boolean bPause )
    {
        m_bPaused = bPause;
    }

    public boolean getPause()
    {
        return m_bPaused;
    }

    public GameApp GetGameApp()
    {
        return m_gameApp;
    }
}

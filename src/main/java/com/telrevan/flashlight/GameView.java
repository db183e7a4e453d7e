/*
 * A GLSurfaceView that hosts the game's GameRenderer. The renderer is kept on the application
 * object, so a recreated view reuses it and only rebinds it to the new context. When the window
 * loses focus, the view tells the renderer whether the keyguard is showing.
 */
package com.telrevan.flashlight;

import android.app.KeyguardManager;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GameView extends GLSurfaceView
{
    GameRenderer    m_renderer;

    boolean         m_make_z_buffer = false;

    public GameView( Context context )
    {
        super( context );

        setEGLConfigChooser( m_make_z_buffer );
        // This call replaces the chooser set on the line before: 8-bit RGBA with no depth or
        // stencil buffer.
        setEGLConfigChooser( 8, 8, 8, 8, 0, 0 );       // 不使用  深度缓冲

        MakeRenderer( context );
    }

    public GameView( Context context, AttributeSet attrs )
    {
        super( context, attrs );

        setEGLConfigChooser( m_make_z_buffer );
        setEGLConfigChooser( 8, 8, 8, 8, 0, 0 );       // 不使用  深度缓冲

        MakeRenderer( context );
    }

    public void MakeRenderer( Context context )
    {
        FlashlightApp game_app = (FlashlightApp)context.getApplicationContext();           // 应用程序数据管理

        if( game_app.GetGameRenderer() != null )
        {
            m_renderer = game_app.GetGameRenderer();
            m_renderer.ReInitContext( context );
        }
        else
        {
            m_renderer = new GameRenderer( context );
            game_app.SetGameRenderer( m_renderer );
        }

        // GLSurfaceView accepts setRenderer only once per view, so MakeRenderer must run just once
        // per instance, as the constructors do.
        setRenderer( m_renderer );
    }

    public GameRenderer GetRenderer()
    {
        return m_renderer;
    }

    public void ReInitContext( Context context )
    {
        m_renderer.ReInitContext( context );
    }

    @Override
    public void onWindowFocusChanged( boolean hasWindowFocus )
    {
        if( !hasWindowFocus )
        {
            // Only losing focus updates the flag; regaining focus leaves the last recorded value
            // in place.
            m_renderer.set_screen_lock( is_screen_lock() );
        }
    }

    boolean is_screen_lock()
    {
        KeyguardManager keyguardManager = (KeyguardManager)m_renderer.m_gameApp.m_context.getSystemService( Context.KEYGUARD_SERVICE );
        // True while the keyguard limits input, that is, while the lock screen is up.
        return              keyguardManager.inKeyguardRestrictedInputMode();
    }
}

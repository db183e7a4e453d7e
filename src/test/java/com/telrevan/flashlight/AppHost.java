package com.telrevan.flashlight;

import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import lib.telrevan.uimgr.UIMgrGame;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Launches FlashlightActi as Android does and plays the GL thread's part, which Robolectric's
 * GLSurfaceView leaves to its caller. The GL stand-in only counts the calls it gets.
 */
public class AppHost
{
    /**
     * Counts per GL method name. A name is absent until its first call, so get on it returns null.
     */
    public final Map<String, Integer> gl_calls = new HashMap<String, Integer>();
    /**
     * Every method returns null, so a GL10 call with a primitive result, such as glGetError,
     * throws NullPointerException here.
     */
    public final GL10 gl = (GL10)Proxy.newProxyInstance( GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
        ( proxy, method, args ) -> { gl_calls.merge( method.getName(), 1, Integer::sum ); return null; } );

    public final ActivityController<FlashlightActi> controller = Robolectric.buildActivity( FlashlightActi.class );
    public final FlashlightActi acti = controller.get();

    public AppHost()
    {
        // setup runs create, start, postCreate, resume and visible, so the activity is resumed
        // before any surface exists.
        controller.setup();
    }

    public GameRenderer renderer()
    {
        return acti.GetGameView().GetRenderer();
    }

    /** Surface created, then changed once to the display size. */
    public AppHost surface()
    {
        DisplayMetrics dm = acti.getResources().getDisplayMetrics();
        // Same order as GLSurfaceView: created, then changed with the display size in pixels.
        renderer().onSurfaceCreated( gl, null );
        renderer().onSurfaceChanged( gl, dm.widthPixels, dm.heightPixels );
        return this;
    }

    /** Frames about 20 ms apart, with the activity's handlers run between them. */
    public AppHost frames( int count )
    {
        for( int i = 0; i < count; i++ )
        {
            // Draw first, then run what was posted to the main looper, so that work lands before
            // the next frame.
            renderer().onDrawFrame( gl );
            ShadowLooper.idleMainLooper();
            try
            {
                // Frames are spaced in real time, so 150 frames take about three seconds. An
                // interrupt is rethrown unchecked to keep the chaining signature.
                Thread.sleep( 20 );
            }
            catch( InterruptedException e )
            {
                throw new RuntimeException( e );
            }
        }
        return this;
    }

    /** A touch on the activity at screen position x, y, followed by one frame. */
    public AppHost touch( int action, float x, float y )
    {
        long now = SystemClock.uptimeMillis();
        // Zero meta state. The event is recycled right after dispatch, so the activity must not
        // keep a reference to it.
        MotionEvent e = MotionEvent.obtain( now, now, action, x, y, 0 );
        acti.onTouchEvent( e );
        e.recycle();
        return frames( 1 );
    }

    /**
     * Press at x, y, move by dx, dy in the given steps with a frame after each, rest for a frame
     * and release.
     */
    public AppHost drag( float x, float y, float dx, float dy, int steps )
    {
        touch( MotionEvent.ACTION_DOWN, x, y );
        // Steps run from 1 to steps, so the last move lands exactly on x + dx, y + dy, where the
        // release happens. With steps 8 and dy 400, each move is 50.
        for( int i = 1; i <= steps; i++ )
        {
            touch( MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps );
        }
        // The finger rests here, so the last move and the release arrive in different frames.
        frames( 1 );
        return touch( MotionEvent.ACTION_UP, x + dx, y + dy );
    }

    /** The game's UI manager, which the game keeps to itself. */
    public UIMgrGame ui()
    {
        // Both fields are looked up by name, so renaming one in the game fails only at run time,
        // with IllegalArgumentException.
        return (UIMgrGame)field( field( renderer().GetGameApp(), "m_mainMode" ), "m_ui_mgr" );
    }

    /** A field that the first commit keeps package-private, read by reflection. */
    public static Object field( Object target, String name )
    {
        // getDeclaredField sees only a class's own fields, so the loop walks up the superclasses.
        // The match nearest the runtime class wins.
        for( Class<?> c = target.getClass(); c != null; c = c.getSuperclass() )
        {
            try
            {
                Field f = c.getDeclaredField( name );
                f.setAccessible( true );
                return f.get( target );
            }
            catch( NoSuchFieldException e )
            {
                // declared further up
            }
            catch( IllegalAccessException e )
            {
                throw new RuntimeException( e );
            }
        }
        // No class in the chain declares a field of this name.
        throw new IllegalArgumentException( name );
    }

    public String flash_mode()
    {
        // Throws NullPointerException when m_camera is null, for example after a pause that
        // released the camera.
        return acti.m_camera.getParameters().getFlashMode();
    }
}

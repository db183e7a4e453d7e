/*
 * Drives the activity through key presses and pause and resume cycles, and checks the music
 * volume, the camera and the wake lock. Volume keys must clamp at both ends of the stream's range.
 * Whether pause keeps the camera depends on the keep_light_on and keep_screen_on preferences. In
 * both cases checked here, the torch must be on again after resume.
 */
package com.telrevan.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith( RobolectricTestRunner.class )
@Config( qualifiers = "w360dp-h640dp-xxhdpi" )
public class KeysAndLifecycleTest
{
    static void press( FlashlightActi acti, int key_code )
    {
        // A down event and an up event make one full press, delivered the way the system delivers
        // it, through dispatchKeyEvent.
        acti.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, key_code ) );
        acti.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_UP, key_code ) );
    }

    @Test
    public void volume_keys_step_the_music_volume_within_its_range()
    {
        FlashlightActi acti = new AppHost().acti;
        AudioManager audio = (AudioManager)acti.getSystemService( Context.AUDIO_SERVICE );
        int max = audio.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
        // Starting one step below the top, the first up press reaches the maximum and the second
        // must leave it there rather than go past.
        audio.setStreamVolume( AudioManager.STREAM_MUSIC, max - 1, 0 );

        press( acti, KeyEvent.KEYCODE_VOLUME_UP );
        assertEquals( max, audio.getStreamVolume( AudioManager.STREAM_MUSIC ) );
        press( acti, KeyEvent.KEYCODE_VOLUME_UP );
        assertEquals( max, audio.getStreamVolume( AudioManager.STREAM_MUSIC ) );

        // From 1, the first down press reaches 0 and the second must not take the volume below it.
        audio.setStreamVolume( AudioManager.STREAM_MUSIC, 1, 0 );
        press( acti, KeyEvent.KEYCODE_VOLUME_DOWN );
        press( acti, KeyEvent.KEYCODE_VOLUME_DOWN );
        assertEquals( 0, audio.getStreamVolume( AudioManager.STREAM_MUSIC ) );
    }

    /** Robolectric keeps one parameter set per camera id; a reopened device starts with its flash off. */
    static void flash_off_on_reopen( Camera camera )
    {
        // Without this reset, the torch assertion after resume would pass on the old setting; with
        // it, only a fresh torch call on the reopened camera makes it pass.
        camera.getParameters().setFlashMode( Camera.Parameters.FLASH_MODE_OFF );
    }

    @Test
    public void a_steady_light_with_keep_light_on_keeps_the_camera_while_paused()
    {
        AppHost host = new AppHost().surface().frames( 4 );
        Camera camera = host.acti.m_camera;
        // Camera and lock are captured after launch so that what pause and resume do can be
        // compared against them.
        PowerManager.WakeLock lock = host.acti.m_wl;

        host.controller.pause();
        assertSame( camera, host.acti.m_camera );
        assertFalse( shadowOf( camera ).isReleased() );
        assertEquals( "torch", host.flash_mode() );
        // The wake lock is let go on pause even though the camera and its torch stay on.
        assertFalse( lock.isHeld() );

        // Back again: the camera is opened anew and the torch turned on on it.
        flash_off_on_reopen( camera );
        host.controller.resume();
        host.frames( 4 );
        // Resume replaces the kept camera: the old device is released and a new one opened rather
        // than the one held through the pause being reused.
        assertTrue( shadowOf( camera ).isReleased() );
        assertNotSame( camera, host.acti.m_camera );
        assertEquals( "torch", host.flash_mode() );
        // Read from the field again rather than from the captured lock, so the check holds
        // whichever lock resume keeps.
        assertTrue( host.acti.m_wl.isHeld() );
    }

    @Test
    public void otherwise_pause_releases_the_camera()
    {
        // Both options are written before launch so that onResume reads them; with keep_screen_on
        // off, no wake lock is created at all.
        PreferenceManager.getDefaultSharedPreferences( RuntimeEnvironment.getApplication() ).edit()
            .putBoolean( "keep_light_on", false ).putBoolean( "keep_screen_on", false ).commit();
        AppHost host = new AppHost().surface().frames( 4 );
        Camera camera = host.acti.m_camera;
        assertNull( host.acti.m_wl );

        host.controller.pause();
        // With keep_light_on off, pause clears the field and releases the device.
        assertNull( host.acti.m_camera );
        assertTrue( shadowOf( camera ).isReleased() );

        flash_off_on_reopen( camera );
        host.controller.resume();
        host.frames( 4 );
        // The torch still comes back on the camera opened at resume, and the lock stays absent.
        assertEquals( "torch", host.flash_mode() );
        assertNull( host.acti.m_wl );
    }
}

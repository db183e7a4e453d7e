/*
 * Runs the app with no usable camera and checks the fallback: a dialog on launch, then a white
 * screen at full brightness that fades in and out with the power switch and restores the system
 * brightness. The wake lock is checked against the keep_screen_on preference. The dialog's other
 * exits must finish the activity.
 */
package com.telrevan.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** A device whose camera is held by another app: Camera.open fails as Android's does. */
@RunWith( RobolectricTestRunner.class )
@Config( qualifiers = "w360dp-h640dp-xxhdpi", shadows = ScreenLightTest.ShadowBusyCamera.class )
public class ScreenLightTest
{
    @Implements( Camera.class )
    public static class ShadowBusyCamera
    {
        @Implementation
        protected static Camera open()
        {
            // Every open attempt throws, as when the camera is held elsewhere, so the app takes
            // its no-flash path.
            throw new RuntimeException( "Fail to connect to camera service" );
        }
    }

    static void prepare( boolean keep_screen_on )
    {
        PreferenceManager.getDefaultSharedPreferences( RuntimeEnvironment.getApplication() ).edit()
            .putBoolean( "keep_screen_on", keep_screen_on ).commit();
        // A known system brightness of 128 out of 255, so the value restored after the fade can be
        // checked as 128 / 255.
        Settings.System.putInt( RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128 );
    }

    float brightness( AppHost host )
    {
        return host.acti.getWindow().getAttributes().screenBrightness;
    }

    @Test
    public void after_ok_the_white_screen_fades_in_and_out_with_the_switch()
    {
        prepare( false );
        AppHost host = new AppHost();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue( dialog.isShowing() );
        // The negative button keeps the app running on the white screen; the positive one quits,
        // as the last test shows.
        dialog.getButton( DialogInterface.BUTTON_NEGATIVE ).performClick();
        ShadowLooper.idleMainLooper();
        // By this point the static flag records that no torch mode is available.
        assertFalse( FlashlightActi.ms_support_flash_torch_mode );

        // Fifteen frames, about 300 ms, are enough for the fade-in to end at full brightness with
        // the lock held.
        host.surface().frames( 15 );
        assertEquals( 1f, brightness( host ), 0 );
        assertTrue( host.acti.m_wl.isHeld() );
        // Brightness is set once when the fade ends, not on every frame after it.
        WindowManager.LayoutParams lp = host.acti.getWindow().getAttributes();
        lp.screenBrightness = 0.5f;
        host.acti.getWindow().setAttributes( lp );
        host.frames( 3 );
        assertEquals( 0.5f, brightness( host ), 0 );

        // Anywhere off the strip is the switch.
        host.drag( 300, 1500, 0, 400, 8 ).frames( 15 );
        // After the fade-out, the window brightness returns to the system value. With
        // keep_screen_on off, the lock is dropped and the field cleared.
        assertFalse( host.renderer().GetGameApp().m_led_on );
        assertEquals( 128 / 255f, brightness( host ), 0.0001f );
        assertNull( host.acti.m_wl );
    }

    @Test
    public void keep_screen_on_keeps_the_lock_when_the_white_screen_fades_out()
    {
        // Same path with keep_screen_on on; only what happens to the lock differs.
        prepare( true );
        AppHost host = new AppHost();
        ShadowAlertDialog.getLatestAlertDialog().getButton( DialogInterface.BUTTON_NEGATIVE ).performClick();
        host.surface().frames( 15 );

        host.drag( 300, 1500, 0, 400, 8 ).frames( 15 );
        assertEquals( 128 / 255f, brightness( host ), 0.0001f );
        // The lock outlives the fade-out because the preference asks to keep the screen on.
        assertTrue( host.acti.m_wl.isHeld() );
    }

    @Test
    public void quit_or_cancel_leaves_the_app()
    {
        AppHost host = new AppHost();
        // The positive button quits at once.
        ShadowAlertDialog.getLatestAlertDialog().getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue( host.acti.isFinishing() );

        host = new AppHost();
        // Cancelling the dialog, for example with the back key, also finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue( host.acti.isFinishing() );
    }
}

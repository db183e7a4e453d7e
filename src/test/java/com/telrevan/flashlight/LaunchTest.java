/*
 * Launches the activity on several emulated displays and checks the resolution mode picked from
 * the screen, the controls built in the first frames and the views in the layout. It also checks
 * the letterbox arithmetic that maps the game canvas onto the surface. The launch helper is shared
 * by the three display tests, each giving the mode and strip width it expects.
 */
package com.telrevan.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.solmevia.militaryflashlight.R;
import com.telrevan.flashlight.acti.CameraView;
import com.telrevan.flashlight.frame.GameApp;
import com.telrevan.flashlight.frame.GameApp.RESOLUTION_MODE;

import lib.telrevan.uimgr.UIMgrGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith( RobolectricTestRunner.class )
public class LaunchTest
{
    /** Launches on the configured display and checks the first frames built the three controls. */
    static AppHost launch( RESOLUTION_MODE mode, float strip_width )
    {
        AppHost host = new AppHost();
        // The mode is already chosen after setup, before any GL surface exists.
        assertEquals( mode, host.renderer().GetGameApp().m_resolution_mode );

        host.surface().frames( 4 );
        UIMgrGame ui = host.ui();
        // The strobe strip's width must match exactly, so a change in canvas scaling shows here;
        // the other two controls only need a non-empty size.
        assertEquals( strip_width, ui.m_strobe_switch.m_size.x, 0 );
        assertTrue( ui.m_power_switch.m_size.x > 0 && ui.m_power_switch.m_size.y > 0 );
        assertTrue( ui.m_setting_button.m_size.x > 0 && ui.m_setting_button.m_size.y > 0 );
        return host;
    }

    @Test
    @Config( qualifiers = "w360dp-h640dp-xxhdpi" )
    public void launch_shows_the_game_and_turns_the_torch_on()
    {
        AppHost host = launch( RESOLUTION_MODE.MODE_1920, 2496 );

        assertTrue( host.acti.findViewById( R.id.game_view ) instanceof GameView );
        assertTrue( host.acti.findViewById( R.id.camera_view ) instanceof CameraView );
        RelativeLayout ad_layer = host.acti.findViewById( R.id.ad_layer );
        // The ad banner must be the first child of its overlay layout.
        assertTrue( ad_layer.getChildAt( 0 ) instanceof AdView );

        // With default settings the app starts with the light on and the camera in torch mode.
        assertTrue( host.renderer().GetGameApp().m_led_on );
        assertEquals( "torch", host.flash_mode() );
    }

    @Test
    @Config( qualifiers = "w360dp-h592dp-xxhdpi" )
    public void launch_on_a_1080x1776_screen()
    {
        launch( RESOLUTION_MODE.MODE_1776, 2496 );
    }

    @Test
    @Config( qualifiers = "w540dp-h900dp-mdpi" )
    public void launch_on_a_540_wide_screen()
    {
        launch( RESOLUTION_MODE.MODE_900, 1248 );
    }

    @Test
    public void resolution_mode_follows_width_and_aspect()
    {
        GameApp app = new AppHost().renderer().GetGameApp();

        // The cases pinned here: 720x1280 and 480x854, both near 16:9, get MODE_1920; 1080x1776
        // gets MODE_1776; 480x800, at 5:3, falls to MODE_900.
        app.set_screen_res( 720, 1280 );
        assertEquals( RESOLUTION_MODE.MODE_1920, app.m_resolution_mode );
        app.set_screen_res( 1080, 1776 );
        assertEquals( RESOLUTION_MODE.MODE_1776, app.m_resolution_mode );
        app.set_screen_res( 480, 854 );
        assertEquals( RESOLUTION_MODE.MODE_1920, app.m_resolution_mode );
        app.set_screen_res( 480, 800 );
        assertEquals( RESOLUTION_MODE.MODE_900, app.m_resolution_mode );
        // Choosing MODE_900 also sets the static canvas size, here 540 by 900.
        assertEquals( 540, GameApp.ms_orgWidth, 0 );
        assertEquals( 900, GameApp.ms_orgHeight, 0 );
    }

    @Test
    public void letterbox_centres_the_canvas_on_the_surface()
    {
        GameApp app = new AppHost().renderer().GetGameApp();

        // A canvas taller than the surface: bars left and right.
        app.set_screen_res( 1080, 1920 );
        // The 1080x1920 canvas is scaled by 1776 / 1920 = 0.925 to fit the height, so it is 999
        // wide and each bar is (1080 - 999) / 2 = 40.5 pixels.
        app.SetResolution( 1080, 1776 );
        assertEquals( 40.5f, app.m_offsetX, 0.01f );
        assertEquals( 0, app.m_offsetY, 0 );
        assertEquals( 0.925f, app.m_widthRatio, 0.001f );
        assertEquals( 1920f / 1776f, app.m_reverseHeightRatio, 0.001f );

        // A canvas wider than the surface: bars above and below.
        app.set_screen_res( 1080, 1776 );
        // Now the 1080x1776 canvas fits the width at ratio 1, and each bar is (1920 - 1776) / 2 =
        // 72 pixels.
        app.SetResolution( 1080, 1920 );
        assertEquals( 0, app.m_offsetX, 0 );
        assertEquals( 72, app.m_offsetY, 0.01f );
        assertEquals( 1, app.m_heightRatio, 0.001f );
    }
}

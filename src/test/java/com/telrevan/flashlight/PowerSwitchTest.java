package com.telrevan.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import com.solmevia.militaryflashlight.R;
import com.telrevan.flashlight.ui.UIButtonPowerSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

/** The power switch on a 1080x1920 screen, where screen and canvas coordinates are the same. */
@RunWith( RobolectricTestRunner.class )
@Config( qualifiers = "w360dp-h640dp-xxhdpi" )
public class PowerSwitchTest
{
    static int draws_in_one_frame( AppHost host )
    {
        // Absent until the first draw call, hence the default.
        int before = host.gl_calls.getOrDefault( "glDrawArrays", 0 );
        host.frames( 1 );
        return host.gl_calls.get( "glDrawArrays" ) - before;
    }

    @Test
    public void dragging_the_switch_down_turns_the_light_off_and_up_turns_it_on()
    {
        AppHost host = new AppHost().surface().frames( 4 );
        UIButtonPowerSwitch power = host.ui().m_power_switch;
        // Draw calls per frame with the light on, the baseline for the off state below.
        int draws_on = draws_in_one_frame( host );

        // From y 1100, down 400 in 8 steps of 50, then 3 frames for the switch to settle at the
        // bottom.
        host.drag( 540, 1100, 0, 400, 8 ).frames( 3 );
        assertEquals( power.m_max_pos_y, power.m_pos.y, 0 );
        assertFalse( host.renderer().GetGameApp().m_led_on );
        assertEquals( "off", host.flash_mode() );
        // The LED image is the one thing drawn only while the light is on.
        assertEquals( draws_on - 1, draws_in_one_frame( host ) );

        // Starts near where the switch now rests and drags back up the same 400.
        host.drag( 540, 1400, 0, -400, 8 ).frames( 3 );
        assertEquals( power.m_min_pos_y, power.m_pos.y, 0 );
        assertEquals( "torch", host.flash_mode() );
        assertEquals( draws_on, draws_in_one_frame( host ) );
    }

    @Test
    public void release_snaps_to_the_nearer_end_and_the_midpoint_decides()
    {
        AppHost host = new AppHost().surface().frames( 4 );
        UIButtonPowerSwitch power = host.ui().m_power_switch;
        // Half the travel. Where the release falls relative to this decides which end the switch
        // snaps to.
        float half = ( power.m_max_pos_y - power.m_min_pos_y ) / 2;

        // Let go just above the middle: it springs back up and the light stays on.
        host.drag( 540, 1100, 0, half - 20, 4 );
        // Read straight after the release, before any frame, so the choice is made at release
        // time.
        assertTrue( host.renderer().GetGameApp().m_option.m_power_switch_up );
        // Frames for the spring back to reach the top.
        host.frames( 3 );
        assertEquals( power.m_min_pos_y, power.m_pos.y, 0 );
        assertEquals( "torch", host.flash_mode() );

        // Let go just below it: it falls to the bottom and the light goes off.
        host.drag( 540, 1100, 0, half + 20, 4 ).frames( 3 );
        assertEquals( power.m_max_pos_y, power.m_pos.y, 0 );
        assertEquals( "off", host.flash_mode() );
    }

    @Test
    public void the_click_plays_once_per_crossing_of_the_middle()
    {
        AppHost host = new AppHost().surface().frames( 4 );
        // The shadow pool counts playbacks per resource id.
        ShadowSoundPool pool = shadowOf( host.renderer().GetGameApp().m_soundPool );

        // The first crossing only asks for the sound; once the mixer reports it loaded it plays.
        host.touch( MotionEvent.ACTION_DOWN, 540, 1100 ).touch( MotionEvent.ACTION_MOVE, 540, 1300 );
        assertEquals( 0, pool.getResourcePlaybacks( R.raw.button_power_on_off ).size() );
        pool.notifyResourceLoaded( R.raw.button_power_on_off, true );
        host.touch( MotionEvent.ACTION_MOVE, 540, 1500 ).touch( MotionEvent.ACTION_UP, 540, 1500 ).frames( 5 );
        // One play, although the finger went on to 1500: the middle was crossed only once.
        assertEquals( 1, pool.getResourcePlaybacks( R.raw.button_power_on_off ).size() );

        // Up and then down: two more crossings, three plays in all.
        host.drag( 540, 1400, 0, -400, 8 ).frames( 5 );
        host.drag( 540, 1100, 0, 400, 8 ).frames( 5 );
        assertEquals( 3, pool.getResourcePlaybacks( R.raw.button_power_on_off ).size() );
    }
}

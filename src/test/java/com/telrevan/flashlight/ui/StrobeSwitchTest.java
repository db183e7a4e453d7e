package com.telrevan.flashlight.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solmevia.militaryflashlight.R;
import com.telrevan.flashlight.AppHost;
import com.telrevan.flashlight.frame.GameApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

/** The strobe strip on a 1080x1920 screen, where screen and canvas coordinates are the same. */
@RunWith( RobolectricTestRunner.class )
@Config( qualifiers = "w360dp-h640dp-xxhdpi" )
public class StrobeSwitchTest
{
    /** Flash mode changes over the given frames. */
    static int flash_changes( AppHost host, int frames )
    {
        // Samples once a frame, so a change and its undoing within one frame count as nothing.
        int changes = 0;
        String mode = host.flash_mode();
        for( int i = 0; i < frames; i++ )
        {
            host.frames( 1 );
            if( !mode.equals( host.flash_mode() ) )
            {
                changes++;
                mode = host.flash_mode();
            }
        }
        return changes;
    }

    @Test
    public void the_strip_glides_to_a_slot_and_the_torch_follows_its_pattern()
    {
        AppHost host = new AppHost().surface().frames( 4 );
        UIButtonStrobeSwitch strobe = host.ui().m_strobe_switch;

        // All the way right: the fastest strobe.
        host.drag( 50, 300, 1200, 0, 20 ).frames( 4 );
        // Slots are 124 px apart, from -1352.5 (slot 0) to -112.5 (slot 10): slot n rests at
        // -1352.5 + 124 × n.
        assertEquals( -112.5f, strobe.m_pos.x, 0 );
        assertEquals( 10, strobe.get_current_strobe() );
        // At the fastest strobe, 40 frames must show at least four mode changes.
        assertTrue( flash_changes( host, 40 ) >= 4 );

        // All the way left: SOS.
        host.drag( 1000, 300, -1400, 0, 24 ).frames( 4 );
        assertEquals( -1352.5f, strobe.m_pos.x, 0 );
        assertEquals( 0, strobe.get_current_strobe() );
        // SOS is slower, so 60 frames need show only one change.
        assertTrue( flash_changes( host, 60 ) >= 1 );
    }

    @Test
    public void the_slot_is_chosen_from_where_the_strip_rests()
    {
        AppHost host = new AppHost().surface().frames( 4 );
        UIButtonStrobeSwitch strobe = host.ui().m_strobe_switch;

        // Past the half-way mark to the next slot: it glides on to strobe 1.
        host.drag( 500, 300, 80, 0, 4 ).frames( 5 );
        // Slot 2 rests at -1352.5 + 2 × 124 = -1104.5.
        assertEquals( -1104.5f, strobe.m_pos.x, 0 );
        assertEquals( 2, strobe.get_current_strobe() );

        // Short of the half-way mark: it glides back.
        host.drag( 500, 300, 40, 0, 2 ).frames( 5 );
        assertEquals( -1104.5f, strobe.m_pos.x, 0 );
        assertEquals( 2, strobe.get_current_strobe() );

        // Back past the half-way mark to the left: steady light again.
        host.drag( 500, 300, -80, 0, 4 ).frames( 5 );
        // Slot 1 rests at -1352.5 + 124 = -1228.5.
        assertEquals( -1228.5f, strobe.m_pos.x, 0 );
        assertEquals( 1, strobe.get_current_strobe() );
    }

    @Test
    public void sos_flashes_three_short_three_long_three_short()
    {
        AppHost host = new AppHost().surface().frames( 4 );
        UIButtonStrobeSwitch strobe = host.ui().m_strobe_switch;
        GameApp app = host.renderer().GetGameApp();
        strobe.init_strobe_cmd_and_sec();

        List<Integer> on_steps = new ArrayList<Integer>();
        int steps_on = 0;
        // The cap of 2000 steps, 20 s at 0.01 s each, ends the loop even if fewer than nine
        // flashes ever come.
        for( int step = 0; step < 2000 && on_steps.size() < 9; step++ )
        {
            strobe.update_strobe_sos( 0.01f );
            if( app.m_led_on )
            {
                steps_on++;
            }
            else if( steps_on > 0 )
            {
                on_steps.add( steps_on );
                steps_on = 0;
            }
        }
        // m_sos_short_second is 0.486 s and m_sos_long_second 1.128 s, in 10 ms steps.
        assertEquals( Arrays.asList( 49, 49, 49, 113, 113, 113, 49, 49, 49 ), on_steps );
    }

    @Test
    public void slot_changes_and_track_ends_play_their_sounds()
    {
        AppHost host = new AppHost().surface().frames( 4 );
        ShadowSoundPool pool = shadowOf( host.renderer().GetGameApp().m_soundPool );

        // The first change and the first end only ask for their sounds.
        host.drag( 50, 300, 1200, 0, 20 ).frames( 4 );
        // Nothing plays before the pool reports the sound loaded.
        assertEquals( 0, pool.getResourcePlaybacks( R.raw.button_strobe_on ).size() );
        pool.notifyResourceLoaded( R.raw.button_strobe_on, true );
        pool.notifyResourceLoaded( R.raw.button_strobe_min_max, true );
        host.frames( 2 );
        // Once both sounds report loaded, two more frames are enough for the slot sound to play.
        assertEquals( 1, pool.getResourcePlaybacks( R.raw.button_strobe_on ).size() );

        // Held against the end, the click plays once.
        host.drag( 500, 300, 200, 0, 4 ).frames( 4 );
        assertEquals( 1, pool.getResourcePlaybacks( R.raw.button_strobe_min_max ).size() );

        // One slot back: the slot sound.
        host.drag( 500, 300, -124, 0, 4 ).frames( 4 );
        // Two playbacks: the one after loading plus this slot change.
        assertEquals( 2, pool.getResourcePlaybacks( R.raw.button_strobe_on ).size() );
    }
}

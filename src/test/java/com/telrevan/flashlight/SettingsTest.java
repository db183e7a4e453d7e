/*
 * Follows a settings change end to end. A tap on the game's settings button starts the preference
 * screen, and a toggle made there is read back on resume. A light_on change decides how the next
 * launch starts.
 */
package com.telrevan.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.view.MotionEvent;
import android.widget.ListView;

import com.telrevan.flashlight.acti.PreferenceActivi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** On Robolectric's default 320x470 display the 540x900 canvas is letterboxed. */
@RunWith( RobolectricTestRunner.class )
public class SettingsTest
{
    @Test
    public void the_settings_button_opens_the_settings_and_they_apply_on_resume()
    {
        // Scaling 900 to 470 gives 540 * 470 / 900 = 282 pixels of width and (320 - 282) / 2 = 19
        // on each side, the numbers the touch below uses.
        AppHost host = new AppHost().surface().frames( 4 );

        // The button's middle, canvas (487, 822), on the screen: 19 + 487 * 282 / 540, 822 * 470 / 900.
        host.touch( MotionEvent.ACTION_DOWN, 273, 429 ).touch( MotionEvent.ACTION_UP, 273, 429 );
        // The button starts the settings screen with an explicit intent, whose component names the
        // class.
        Intent intent = shadowOf( host.acti ).getNextStartedActivity();
        assertEquals( PreferenceActivi.class.getName(), intent.getComponent().getClassName() );

        // The settings screen is built from that intent and taken through its lifecycle; it works
        // on the same default preferences the game reads.
        PreferenceActivi settings = Robolectric.buildActivity( PreferenceActivi.class, intent ).setup().get();
        for( String key : new String[] { "light_on", "sound_on", "keep_screen_on", "keep_light_on" } )
        {
            // On a fresh install every box starts checked.
            assertTrue( key, ( (CheckBoxPreference)settings.findPreference( key ) ).isChecked() );
        }
        // A tap on a row toggles it, as the user does.
        ListView list = settings.getListView();
        // Row 1 is sound_on, as the check below shows; row 0 is light_on, whose effect shows only
        // at the next launch.
        list.performItemClick( null, 1, 0 );
        list.performItemClick( null, 0, 0 );
        assertFalse( ( (CheckBoxPreference)settings.findPreference( "sound_on" ) ).isChecked() );

        // A pause and resume is enough for the game to pick up sound_on.
        host.controller.pause().resume();
        assertFalse( host.renderer().GetGameApp().m_option.m_sound_on );

        host.controller.pause().stop().destroy();
        // A fresh launch with light_on off starts dark, with the switch resting at its lowest
        // position.
        host = new AppHost().surface().frames( 4 );
        assertFalse( host.renderer().GetGameApp().m_led_on );
        assertEquals( host.ui().m_power_switch.m_max_pos_y, host.ui().m_power_switch.m_pos.y, 0 );
    }
}

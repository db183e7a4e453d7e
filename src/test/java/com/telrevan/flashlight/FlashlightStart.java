package com.telrevan.flashlight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start on this machine (see README.md): Robolectric is the Android host, so it runs
 * under JUnit. It launches the launcher activity, plays the GL thread for about three seconds and
 * prints what the app did.
 */
@RunWith( RobolectricTestRunner.class )
@Config( qualifiers = "w360dp-h640dp-xxhdpi" )
public class FlashlightStart
{
    @Test
    public void start()
    {
        // 150 frames at about 20 ms each make the three seconds. The printed values are whatever
        // state the app has reached by then.
        AppHost host = new AppHost().surface().frames( 150 );

        System.out.println( "resolution mode: " + host.renderer().GetGameApp().m_resolution_mode );
        System.out.println( "light on:        " + host.renderer().GetGameApp().m_led_on );
        System.out.println( "camera flash:    " + host.flash_mode() );
    }
}

/*
 * Pins two renderer behaviours: how it recovers from a new GL surface, judged by counting the
 * texture uploads the counting GL receives, and how sizes round to a power of two.
 */
package com.app.army.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrevan.flashlight.AppHost;
import com.telrevan.flashlight.GameRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class RendererTest
{
    @Test
    public void a_new_surface_gets_every_texture_uploaded_again_before_drawing()
    {
        AppHost host = new AppHost().surface().frames( 4 );
        GameRenderer renderer = host.renderer();
        // Uploads made by the launch and its first four frames, taken as one full set of textures
        // for the comparisons below.
        int uploads = host.gl_calls.get( "glTexImage2D" );

        renderer.onSurfaceCreated( host.gl, null );
        host.frames( 1 );
        // The first frame only rebuilds the white texture and draws nothing of the game.
        assertEquals( uploads + 1, (int)host.gl_calls.get( "glTexImage2D" ) );
        assertTrue( renderer.cancel_draw_frame() );

        host.frames( 1 );
        // The second frame uploads the rest and drawing resumes: with, say, 10 uploads at launch,
        // the count goes 10, then 11, then 20.
        assertEquals( uploads * 2, (int)host.gl_calls.get( "glTexImage2D" ) );
        assertFalse( renderer.cancel_draw_frame() );
    }

    @Test
    public void sizes_round_to_the_nearer_power_of_two()
    {
        renderer r = new renderer();
        // The nearer power wins. 100 is 28 from 128 and 36 from 64. 80 is 16 from 64 and 48 from
        // 128. 96 lies 32 from each and goes up. 2496 is 448 from 2048 and 1600 from 4096.
        assertEquals( 128, r.Convert_to_power_of_2_as_closer( 100 ) );
        assertEquals( 64, r.Convert_to_power_of_2_as_closer( 80 ) );
        assertEquals( 128, r.Convert_to_power_of_2_as_closer( 96 ) );
        assertEquals( 64, r.Convert_to_power_of_2_as_closer( 64 ) );
        assertEquals( 2048, r.Convert_to_power_of_2_as_closer( 2496 ) );
        assertEquals( 1, r.Convert_to_power_of_2_as_closer( 1 ) );
    }
}

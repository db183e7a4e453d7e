/*
 * Checks that the slide-in modulators move a rectangle without scaling it. It draws through a
 * renderer that only records the corners it is given, then compares sizes against the
 * canvas-to-screen ratios the surface set up.
 */
package com.telrevan.flashlight;

import static org.junit.Assert.assertEquals;

import com.telrevan.flashlight.frame.GameApp;
import com.telrevan.flashlight.object.Entity;
import com.telrevan.flashlight.ui.core.modulator.Modulator;
import com.telrevan.flashlight.ui.core.modulator.ModulatorMoveAndZoomOld;
import com.telrevan.flashlight.ui.core.modulator.ModulatorMoveOver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class ModulatorTest
{
    /** While sliding in at zoom 1, a rectangle moves but keeps its size. */
    @Test
    public void sliding_rectangles_keep_their_size()
    {
        AppHost host = new AppHost().surface();
        GameApp app = host.renderer().GetGameApp();
        float[] drawn = new float[4];
        // A second renderer on the same activity whose drawRect keeps the last corners instead of
        // drawing, so the screen rectangle can be read back.
        GameRenderer canvas = new GameRenderer( host.acti )
        {
            @Override
            public void drawRect( float x1, float y1, float x2, float y2, int color )
            {
                drawn[0] = x1; drawn[1] = y1; drawn[2] = x2; drawn[3] = y2;
            }
        };

        Modulator[] slides = { new ModulatorMoveOver( 100, 0, 0, 0, 0.5f, 0.2f, 1, 0.3f, true ),
                               new ModulatorMoveAndZoomOld( 100, 0, 0, 0, 0.2f, 2, 0.3f, true ) };
        for( Modulator mod : slides )
        {
            // The time step is applied before drawing, so the drawn rectangle reflects the
            // modulator's moved state.
            mod.update( 0.1f );
            // Rect is an inner class of Entity, so it needs an enclosing instance, which the
            // modulator supplies.
            Entity.Rect rect = mod.new Rect();
            rect.left = 10; rect.top = 20; rect.right = 50; rect.bottom = 40;
            mod.drawRect( canvas, rect, 0 );

            // Only widths and heights are compared, so the slide's offset drops out: the 40 by 20
            // rectangle must map to 40 and 20 times the ratios.
            assertEquals( 40 * app.m_widthRatio, drawn[2] - drawn[0], 0.01f );
            assertEquals( 20 * app.m_heightRatio, drawn[3] - drawn[1], 0.01f );
        }
    }
}

/*
 * Checks how the camera preview picks its size when the surface changes. It takes the smallest
 * size the camera offers, or the surface's own size when the camera offers none.
 */
package com.telrevan.flashlight.acti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

@RunWith( RobolectricTestRunner.class )
public class CameraViewTest
{
    @Test
    public void the_preview_takes_the_smallest_size_or_else_the_surface_size()
    {
        CameraView view = new CameraView( RuntimeEnvironment.getApplication(), null );
        Camera camera = Camera.open();
        Camera.Parameters params = camera.getParameters();
        ShadowCamera.ShadowParameters shadow = shadowOf( params );
        // The view needs its camera before surfaceChanged, which writes the chosen size into the
        // camera's parameters.
        view.setCamera( camera );

        shadow.initSupportedPreviewSizes();
        shadow.addSupportedPreviewSize( 640, 480 );
        shadow.addSupportedPreviewSize( 176, 144 );
        shadow.addSupportedPreviewSize( 320, 240 );
        // Of 640x480, 176x144 and 320x240, the smallest, 176x144, wins whatever the 480x800
        // surface is; list order does not matter.
        view.surfaceChanged( view.m_holder, 0, 480, 800 );
        assertEquals( 176, camera.getParameters().getPreviewSize().width );
        assertEquals( 144, camera.getParameters().getPreviewSize().height );

        // Reinitialising leaves an empty list, so the surface's 480 by 800 is used instead.
        shadow.initSupportedPreviewSizes();
        view.surfaceChanged( view.m_holder, 0, 480, 800 );
        assertEquals( 480, camera.getParameters().getPreviewSize().width );
        assertEquals( 800, camera.getParameters().getPreviewSize().height );
    }
}

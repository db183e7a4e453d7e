/*
 * A SurfaceView that shows a camera preview for a Camera passed in through setCamera. The surface
 * callbacks drive it. On creation the camera is told to draw into this holder. On each size change
 * the smallest supported preview size is applied and the preview is started. On destruction the
 * preview is stopped. Nothing here opens or releases the camera; its owner does that.
 */
package com.telrevan.flashlight.acti;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.telrevan.flashlight.FlashlightActi;

import java.io.IOException;
import java.util.List;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback
{
    Camera m_camera;

    public SurfaceHolder m_holder;

    List< Camera.Size > m_supportedPreviewSizes;

    /**
     * Default size, kept until the first surfaceChanged stores the real surface size.
     */
    int m_width = 480;
    int m_height = 800;

    FlashlightActi m_activity = null;

    public CameraView( Context context, AttributeSet attrs )
    {
        super( context, attrs );

        m_holder = getHolder();
        m_holder.addCallback( this );                    // Install a SurfaceHolder.Callback so we get notified when the
                                                        // size of the surface will change.
        //noinspection deprecation
        m_holder.setType( SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS );
    }

    public void set_activity( FlashlightActi a )
    {
        m_activity = a;
    }

    @Override
    public void surfaceCreated( SurfaceHolder holder )
    {
        // The Surface has been created, tell the camera where to draw.
        if( m_camera != null )
        {
            try
            {
                m_camera.setPreviewDisplay( m_holder );
            }
            catch( IOException e )
            {
                // A failure is only printed, and the camera is left without a display.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceDestroyed( SurfaceHolder holder )
    {
        // Surface will be destroyed when we return, so stop the preview.
        if( m_camera != null )
        {
            m_camera.stopPreview();
        }
    }


    public void setCamera( Camera camera )
    {
        m_camera = camera;
        requestLayout();
    }

    @Override
    public void surfaceChanged( SurfaceHolder holder, int format, int width, int height )
    {
        // Now that the size is known, set up the camera parameters and begin the preview.
        try
        {
            // Any exception below, whether from the parameter calls or from startPreview, is
            // swallowed, and the preview does not start.
            m_width = width;
            m_height = height;

            if( m_camera != null )
            {
                // Example: with sizes 640x480 (307200 px) and 320x240 (76800 px), 320x240 is
                // chosen. min_res starts at 99000000, so a size is only taken if its area is below
                // that. An empty list, or one where every size is that large, leaves opti null,
                // and the surface size is used instead.
                m_supportedPreviewSizes = m_camera.getParameters().getSupportedPreviewSizes();
                Camera.Parameters param = m_camera.getParameters();
                if( m_supportedPreviewSizes != null )
                {
                    // Pick the smallest supported preview size.
                    int min_res = 99000000;
                    Camera.Size opti = null;
                    for( Camera.Size s : m_supportedPreviewSizes  )
                    {
                        int cur_res = s.width * s.height;
                        if( min_res > cur_res )
                        {
                            min_res = cur_res;
                            opti = s;
                        }
                    }
                    if( opti == null )
                    {
                        param.setPreviewSize( width, height );
                    }
                    else
                    {
                        param.setPreviewSize( opti.width, opti.height );
                    }
                }
                else
                {
                    param.setPreviewSize( width, height );
                }

                requestLayout();

                // Parameters are applied before startPreview so the preview begins at the chosen
                // size.
                m_camera.setParameters( param );

                m_camera.startPreview();
            }
        }
        catch( Exception e )
        {
            // Preview errors are ignored.
        }
    }
}

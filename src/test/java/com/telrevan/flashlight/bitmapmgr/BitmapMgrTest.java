/*
 * Checks that the bitmap manager, read through the static Entity.ms_bitmap_mgr after a few surface
 * frames, cuts named clips out of an atlas and reports textures at their image size.
 */
package com.telrevan.flashlight.bitmapmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telrevan.flashlight.AppHost;
import com.telrevan.flashlight.object.Entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class BitmapMgrTest
{
    @Test
    public void clips_come_from_the_clip_info_and_textures_keep_their_image_size()
    {
        // The frames give the renderer a chance to load the bitmaps before the static manager is
        // read.
        new AppHost().surface().frames( 4 );
        BitmapMgr mgr = Entity.ms_bitmap_mgr;

        BitmapMgrCore.ClipTexture setting = mgr.get_clip_bitmap( BitmapMgr.Clip.setting_1080 );
        assertEquals( 150, setting.getWidth() );
        assertEquals( 150, setting.getHeight() );
        // Texture coordinates are pixel offsets divided by the atlas size: x is 308 of 1080, about
        // 0.285, and y is 104 of 404, about 0.257.
        assertEquals( 308f / 1080, setting.m_tex_x, 1e-6f );
        assertEquals( 104f / 404, setting.m_tex_y, 1e-6f );
        assertEquals( 150f / 1080, setting.m_tex_scale_x, 1e-6f );
        assertEquals( 150f / 404, setting.m_tex_scale_y, 1e-6f );
        assertNull( mgr.get_clip_bitmap( "no_such_clip" ) );

        // Uploaded as 1024x512, drawn at the image's own 1080x440.
        assertEquals( 1080, mgr.get_bitmap( BitmapMgr.frame1_1080 ).getWidth() );
        assertEquals( 440, mgr.get_bitmap( BitmapMgr.frame1_1080 ).getHeight() );
    }
}

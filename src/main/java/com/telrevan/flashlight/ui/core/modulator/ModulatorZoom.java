/*
 * Animates a show or hide transition by scaling the drawn shape uniformly about a fixed centre
 * point. Each update accumulates time into a clamped 0 to 1 fraction, and m_zoom follows it
 * linearly, rising when showing and falling when hiding. The draw overrides read m_zoom to shrink
 * rectangles and bitmaps toward m_center_x and m_center_y. Calling init resets the clock and the
 * starting zoom, so an instance can run again.
 */
package com.telrevan.flashlight.ui.core.modulator;

import com.app.army.renderer.renderer;
import com.telrevan.flashlight.GameRenderer;
import com.telrevan.flashlight.object.Entity;

public class ModulatorZoom extends Modulator{
    public float m_center_x = 0;
    public float m_center_y = 0;
    float m_cur_second;
    float m_duration;

    boolean m_is_hiding;

    public float m_zoom = 1.0f;

    public ModulatorZoom() {

        init(0,0,0.1f, true);
    }

    public ModulatorZoom(float center_x, float center_y, float duration, boolean show) {

        init(center_x, center_y, duration, show);
    }


    public void init(float center_x, float center_y,float duration, boolean show)
    {

        m_cur_second = 0;
        m_duration = duration;
        m_center_x = center_x;
        m_center_y = center_y;
        m_is_hiding = !show;


        // A show starts at zoom 0, where everything collapses onto the centre point; a hide starts
        // at full size.
        if(show)
        {
            m_zoom = 0;
        }
        else
        {
            m_zoom = 1.0f;
        }

    }

    @Override
    public boolean is_hide_ani() {
        return m_is_hiding;
    }

    @Override
    public boolean update(float elapsedSecond) {
        m_cur_second += elapsedSecond;

        // Clamped so a long frame cannot overshoot; duration must be nonzero or t becomes infinite
        // or NaN. Example: duration 0.1 after 0.05 s gives t = 0.5, which is zoom 0.5 in either
        // direction.
        float t = m_cur_second / m_duration;
        if(t > 1) t = 1;

        if(m_is_hiding)
        {
            m_zoom = 1 - t;
        }
        else
            m_zoom = t;

        // The exact comparison works because the clamp sets t to exactly 1 once the duration is
        // reached.
        return (t == 1);
    }


    @Override
    public void drawRect(GameRenderer canvas, Entity.Rect rect, int color) {
        // New left = left + (1 - zoom) * pivot keeps the centre point fixed; at zoom 0 the
        // rectangle shrinks to that point, and at 1 it is drawn unchanged.
        float pivot_x = m_center_x - rect.left;
        float pivot_y = m_center_y - rect.top;

        super.drawRect(canvas,
                rect.left + (1-m_zoom) * pivot_x
                ,rect.top + (1-m_zoom)*pivot_y
                ,rect.left + (1-m_zoom) * pivot_x + (rect.right - rect.left) *m_zoom
                ,rect.top + (1-m_zoom)*pivot_y + (rect.bottom - rect.top) * m_zoom
                ,color);

    }


    @Override
    public void drawBitmapColor(GameRenderer canvas, renderer.GLTexture bitmap,
                                float x,
                                float y,
                                float scaleX, float scaleY,
                                float angle,
                                int color)
    {
        // x, y acts as the bitmap's centre; it is moved toward m_center by the same rule as
        // drawRect before rotation and scaling.
        float pivot_x = m_center_x - x;
        float pivot_y = m_center_y - y;

        // Save and restore bracket the transforms so they apply only to this bitmap; the final
        // offset of half the size centres the bitmap on the translated point.
        canvas.save_matrix();
         //translate
        translateRatio(canvas, x + (1-m_zoom) * pivot_x
                ,y + (1-m_zoom)*pivot_y
                );
        canvas.rotate(angle);
        scaleRatio(canvas, scaleX*m_zoom, scaleY*m_zoom);
        canvas.translate(-bitmap.getWidth()*0.5f,
                       -bitmap.getHeight()*0.5f);
        canvas.scale(bitmap.getWidth(), bitmap.getHeight());
        canvas.draw_bitmap_color(bitmap, color);
        canvas.restore_matrix();
    }


    @Override
    public void drawBitmapColor_texture_coord(GameRenderer canvas, renderer.GLTexture bitmap,
                                              float bitmap_width,float bitmap_height,
                                              float x,
                                              float y,
                                              float scaleX, float scaleY,
                                              float angle,
                                              int color,
                                              float tex_x, float tex_y,float tex_scale_x,float tex_scale_y
    )
    {
        float pivot_x = m_center_x - x;
        float pivot_y = m_center_y - y;


        // Set before the matrix save and undone by its own restore after drawing.
        canvas.set_texture_matrix(tex_x, tex_y,tex_scale_x,tex_scale_y);


        canvas.save_matrix();
        //translate
        translateRatio(canvas, x + (1-m_zoom) * pivot_x
                ,y + (1-m_zoom)*pivot_y
        );
        canvas.rotate(angle);
        scaleRatio(canvas, scaleX*m_zoom, scaleY*m_zoom);
        canvas.translate(-bitmap_width*0.5f,
                -bitmap_height*0.5f);
        canvas.scale(bitmap_width, bitmap_height);
        canvas.draw_bitmap_color(bitmap, color);
        canvas.restore_matrix();

        canvas.restore_texture_matrix();

    }



}

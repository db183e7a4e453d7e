/*
 * Animates a show or hide transition in which the drawn shape is scaled about a fixed centre
 * point, with horizontal and vertical zoom handled separately. Showing starts with zero width and
 * m_min_zoom_y of the height, grows linearly to full size, then wobbles about full size in a
 * damped sine overshoot; hiding plays the same curve in reverse. Each frame, update advances time
 * and recomputes m_zoom_x and m_zoom_y, and the draw overrides then read those two fields. Calling
 * init resets the clock, so an instance can be reused for the next transition.
 */
package com.telrevan.flashlight.ui.core.modulator;

import com.app.army.renderer.renderer;
import com.telrevan.flashlight.GameRenderer;
import com.telrevan.flashlight.object.Entity;

import lib.telrevan.util.util;

public class ModulatorVertLineOver extends Modulator{
    public float m_center_x = 0;
    public float m_center_y = 0;
    /**
     * Vertical zoom at the start of a show; y grows from here to 1 while x grows from 0, so the
     * shape opens out from a narrow vertical strip.
     */
    public float m_min_zoom_y = 0.5f;
    public float m_add_zoom;
    /**
     * End of the raw time range; 1 marks full size and the rest is overshoot, e.g. a ratio of 1
     * gives 2, splitting the duration evenly between growth and wobble.
     */
    public float m_max_raw_t;
    /**
     * Number of half sine periods across the overshoot: 1 gives a single bump above full size, 2
     * goes above and then below.
     */
    public float m_half_cycle;

    float m_cur_second;
    float m_duration;


    boolean m_is_hiding;


    public float m_zoom_x = 1.0f;
    public float m_zoom_y = 1.0f;


    public ModulatorVertLineOver() {
        init(0,0, 0.5f , 1, 0.2f, 1, 0.1f, true);
    }

    public ModulatorVertLineOver(float center_x, float center_y, float min_zoom_y, float zoom_time_ratio, float add_zoom, float half_cycle, float duration, boolean show)
    {
        init(center_x, center_y, min_zoom_y, zoom_time_ratio, add_zoom, half_cycle, duration, show);
    }


    public void init(float center_x, float center_y, float min_zoom_y, float zoom_time_ratio, float add_zoom, float half_cycle, float duration, boolean show)
    {


        m_cur_second = 0;
        m_duration = duration;

        m_center_x = center_x;
        m_center_y = center_y;
        m_min_zoom_y = min_zoom_y;

        m_is_hiding = !show;

        // Zooms are preset to the first frame of the chosen direction, so a draw before the first
        // update already matches the start of the animation.
        if (show)
        {
            m_zoom_x = 0;
            m_zoom_y = min_zoom_y;
        }
        else
        {
            m_zoom_x = 1;
            m_zoom_y = 1;
        }

        m_max_raw_t = 1 + zoom_time_ratio;
        m_add_zoom = add_zoom;
        m_half_cycle = half_cycle;

    }


    @Override
    public boolean is_hide_ani() {
        return m_is_hiding;
    }

    @Override
    public boolean update(float elapsedSecond) {
        m_cur_second += elapsedSecond;

        // Time is clamped, so a large elapsedSecond cannot push t past m_max_raw_t; duration must
        // be nonzero or t becomes infinite or NaN.
        float t = m_max_raw_t * m_cur_second / m_duration;
        if (t > m_max_raw_t) t = m_max_raw_t;

        //hiding
        if (m_is_hiding)
        {
            // Reversing t starts a hide at the end of the overshoot, where disappear is 0 and zoom
            // is exactly 1; it then wobbles and shrinks to 0 at t = 0.
            t = m_max_raw_t - t;
        }

        // Default constructor trace (ratio 1, add 0.2, half_cycle 1, min_zoom_y 0.5, duration
        // 0.1): at 0.025 s t = 0.5, so x = 0.5 and y = 0.75; at 0.075 s t = 1.5, over_t = 0.5,
        // sin(pi/2) = 1, disappear = 0.5, so x = 1.05 and y = 1.025.
        if (t >= 1)
        {
            // past full size: damped sine overshoot around 1
            float over_t = t - 1;
            float max_over_t = m_max_raw_t - 1;
            float radian = util.PI * m_half_cycle * over_t / max_over_t;

            float sine_result = (float) Math.sin(radian);

            // Falls from 1 to 0 across the overshoot and is squared, so the wobble fades out and
            // ends at exactly 1; at over_t = 0 the sine is 0, so the join with the linear part has
            // no jump.
            float disappear = (max_over_t - over_t) / max_over_t;
            float add_zoom = m_add_zoom * disappear * disappear;

            float rt = 1 + sine_result * add_zoom;

            m_zoom_x = rt;
            // Only the (1 - min) share of the height takes part in the overshoot, so y wobbles
            // less than x.
            m_zoom_y = m_min_zoom_y + (1 - m_min_zoom_y) * rt;
        }
        else
        {
            m_zoom_x = t;
            m_zoom_y = m_min_zoom_y + (1 - m_min_zoom_y) * t;
        }


        // Done is judged on unclamped seconds, so it becomes true on the frame that reaches the
        // duration and stays true after.
        return m_cur_second >= m_duration;
    }

    @Override
    public void drawRect(GameRenderer canvas, Entity.Rect rect, int color) {
        // Keeping the pivot fixed: new left = left + (1 - z) * pivot; e.g. left 0, right 100,
        // centre 50, z 0.5 gives 25 to 75, still centred on 50.
        float pivot_x = m_center_x - rect.left;
        float pivot_y = m_center_y - rect.top;


        super.drawRect(canvas,
                rect.left + (1-m_zoom_x) * pivot_x
                ,rect.top + (1-m_zoom_y)*pivot_y
                ,rect.left + (1-m_zoom_x) * pivot_x + (rect.right - rect.left) * m_zoom_x
                ,rect.top + (1-m_zoom_y)*pivot_y + (rect.bottom - rect.top) * m_zoom_y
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
        // Here x, y is treated as the bitmap's centre, and the position is pulled toward m_center
        // by the same pivot rule as drawRect.
        float pivot_x = m_center_x - x;
        float pivot_y = m_center_y - y;

        // Every transform between save and restore is undone afterwards, so later draws are
        // unaffected; they are applied as position, then rotation, then the zoomed scale.
        canvas.save_matrix();
        //translate
        translateRatio(canvas, x + (1-m_zoom_x) * pivot_x
                ,y + (1-m_zoom_y)*pivot_y
                );
        canvas.rotate(angle);
        scaleRatio(canvas,
                scaleX*m_zoom_x,
                scaleY*m_zoom_y);

        // Offsetting by half the size before scaling by it centres the bitmap on the translated
        // point, so rotation and zoom act about that point.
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


        // The texture matrix is set outside the save/restore pair and is restored separately after
        // drawing.
        canvas.set_texture_matrix(tex_x, tex_y,tex_scale_x,tex_scale_y);

        canvas.save_matrix();
        //translate
        translateRatio(canvas, x + (1-m_zoom_x) * pivot_x
                ,y + (1-m_zoom_y)*pivot_y
        );
        canvas.rotate(angle);
        scaleRatio(canvas,
                scaleX*m_zoom_x,
                scaleY*m_zoom_y);

        canvas.translate(-bitmap_width*0.5f,
                -bitmap_height*0.5f);
        canvas.scale(bitmap_width, bitmap_height);
        canvas.draw_bitmap_color(bitmap, color);
        canvas.restore_matrix();

        canvas.restore_texture_matrix();

    }



}

/*
 * Animates a show or hide transition by scaling the drawn shape uniformly about a fixed centre
 * point, with a springy finish. Raw time runs from 0 to m_max_raw_t: up to 1 the zoom grows
 * linearly, and beyond 1 it wobbles about full size in a sine that damps out to exactly 1. Hiding
 * plays the curve backwards. update recomputes m_zoom each frame, the draw overrides read it, and
 * init resets the clock so an instance can be reused.
 */
package com.telrevan.flashlight.ui.core.modulator;

import com.app.army.renderer.renderer;
import com.telrevan.flashlight.GameRenderer;
import com.telrevan.flashlight.object.Entity;

import lib.telrevan.util.util;

public class ModulatorZoomOver extends Modulator{
    public float m_center_x = 0;
    public float m_center_y = 0;
    public float m_add_zoom;
    /**
     * 1 plus the overshoot share, e.g. a ratio of 1 gives 2, so half the duration is growth and
     * half is wobble.
     */
    public float m_max_raw_t;
    /**
     * Half sine periods across the overshoot; 1 rises above full size once and then settles.
     */
    public float m_half_cycle;

    float m_cur_second;
    float m_duration;


    boolean m_is_hiding;

    public float m_zoom = 1.0f;

    public ModulatorZoomOver() {
        init(0,0,1, 0.2f, 1, 0.1f, true);
    }

    public ModulatorZoomOver(float center_x, float center_y,float zoom_time_ratio, float add_zoom, float half_cycle, float duration, boolean show)
    {
        init(center_x, center_y, zoom_time_ratio, add_zoom, half_cycle, duration, show);
    }


    public void init(float center_x, float center_y,float zoom_time_ratio, float add_zoom, float half_cycle, float duration, boolean show)
    {


        m_cur_second = 0;
        m_duration = duration;

        m_center_x = center_x;
        m_center_y = center_y;
        m_is_hiding = !show;


        // Preset to the first frame of the chosen direction, so a draw before the first update
        // matches the start.
        if(show)
        {
            m_zoom = 0;
        }
        else
        {
            m_zoom = 1.0f;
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

        // Clamped, so a long frame cannot carry t past m_max_raw_t; duration must be nonzero.
        float t = m_max_raw_t * m_cur_second / m_duration;
        if (t > m_max_raw_t) t = m_max_raw_t;

        //hiding
        if (m_is_hiding)
        {
            // A hide begins where disappear is 0, so zoom is exactly 1; it then runs the wobble
            // backwards and shrinks to 0.
            t = m_max_raw_t - t;
        }

        // Default trace (ratio 1, add 0.2, half_cycle 1, duration 0.1): at 0.0625 s t = 1.25,
        // over_t = 0.25, sin(pi/4) ≈ 0.707, disappear = 0.75, add = 0.1125, so zoom ≈ 1.08.
        if (t >= 1)
        {
            // past full size: damped sine overshoot around 1
            float over_t = t - 1;
            float max_over_t = m_max_raw_t - 1;
            float radian = util.PI * m_half_cycle * over_t / max_over_t;

            float sine_result = (float) Math.sin(radian);

            // Falls from 1 to 0 over the overshoot and is squared, so the wobble fades to exactly
            // 1 at the end; at over_t = 0 the sine is 0, so there is no jump from the linear part.
            float disappear = (max_over_t - over_t) / max_over_t;
            float add_zoom = m_add_zoom * disappear * disappear;

            m_zoom = 1 + sine_result * add_zoom;
        }
        else
        {
            m_zoom = t;
        }


        // Uses unclamped seconds, so this becomes true on the frame that reaches the duration and
        // remains true after.
        return m_cur_second >= m_duration;
    }

    @Override
    public void drawRect(GameRenderer canvas, Entity.Rect rect, int color) {
        // Pivot offsets keep m_center fixed: e.g. left 0, right 100, centre 50, zoom 1.1 gives -5
        // to 105.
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
        // x, y is the bitmap's centre, moved toward m_center as in drawRect; the later half-size
        // offset centres the bitmap there.
        float pivot_x = m_center_x - x;
        float pivot_y = m_center_y - y;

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


        // Applied outside the matrix save and restored separately, so both stacks end as they
        // started.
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

/*
 * Animates a drawn rect or bitmap with a slide from an offset start and then a fading zoom bounce
 * about a fixed point, as a Modulator that is fed elapsed seconds. update accumulates the time and
 * derives m_raw_t, m_t and m_zoom. The three draw overrides keep no time of their own and only
 * read that state. They choose slide or bounce geometry by whether m_raw_t has reached 1, so
 * update should run before each frame's draws. init resets the time and every animated value, so
 * one instance can be set up again for a new run.
 */
package com.telrevan.flashlight.ui.core.modulator;

import com.app.army.renderer.renderer;
import com.telrevan.flashlight.GameRenderer;
import com.telrevan.flashlight.object.Entity;

import lib.telrevan.util.util;

public class ModulatorMoveOver extends Modulator {
    /**
     * Fixed point that the bounce phase scales rect corners and bitmap positions about.
     */
    public float m_center_x;
    public float m_center_y;

    /**
     * Offset of the start position: the slide phase draws at delta * (1 - m_t) from the true spot,
     * so the full offset at m_t 0 and none at m_t 1.
     */
    public float m_delta_x;
    public float m_delta_y;

    public float m_zoom;

    /**
     * Slide progress in the showing path, then the bounce zoom once m_raw_t reaches 1. In the
     * hiding path it runs from 1 down to 0.
     */
    public float m_t;
    /**
     * Time scaled so the slide ends at 1. The draw methods switch to bounce geometry whenever it
     * is at least 1.
     */
    public float m_raw_t;
    public float m_max_raw_t;

    public float m_add_zoom;
    public float m_half_cycle; // 半周期次数

    boolean m_is_hiding;

    float m_cur_second;
    float m_duration;

    public ModulatorMoveOver(float delta_x, float delta_y, float center_x, float center_y, float zoom_time_ratio, float add_zoom, float half_cycle, float duration, boolean is_hiding) {
        init(delta_x, delta_y, center_x, center_y, zoom_time_ratio, add_zoom, half_cycle, duration, is_hiding);
    }

    public ModulatorMoveOver(){
        init(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.1f, true);
    }

    public void init(float delta_x, float delta_y, float center_x, float center_y, float zoom_time_ratio, float add_zoom, float half_cycle, float duration, boolean is_hiding) {
        m_cur_second = 0.0f;

        m_duration = duration;

        m_delta_x = delta_x;
        m_delta_y = delta_y;
        m_center_x = center_x;
        m_center_y = center_y;

        // The flag is stored negated: passing is_hiding true selects the showing path in update,
        // and m_t 0 starts the item at its full delta offset.
        m_is_hiding = !is_hiding;

        if(is_hiding){
            m_t = 0.0f;
            m_raw_t = 0.0f;
        }
        else{
            m_t = 1.0f;
            m_raw_t = 1.0f;
        }

        // update writes m_zoom only in the bounce, so it stays 1 through the slide and in the
        // whole hiding path.
        m_zoom = 1.0f;

        // For example, ratio 0.5 and duration 1.5 s give 1.5, so raw time equals elapsed seconds:
        // the slide takes the first 1.0 s and the bounce the last 0.5 s.
        m_max_raw_t = 1.0f + zoom_time_ratio;

        m_add_zoom = add_zoom;
        m_half_cycle = half_cycle;
    }
    @Override
    public boolean is_hide_ani() {
        return m_is_hiding;
    }

    @Override
    public boolean update(float time) {
        m_cur_second += time;
        if(m_is_hiding){
            // Hiding path: m_raw_t is left unclamped, while m_t is clamped so the offset stops
            // growing at the full delta.
            float tt = m_cur_second / m_duration;
            m_raw_t = tt;
            if(tt > 1.0f) tt = 1.0f;
            m_t = 1.0f - tt;
        }
        else{
            // Showing path: raw time is clamped at m_max_raw_t, so late updates hold the final
            // bounce value, where zoom is back to 1.
            float raw_t = m_max_raw_t * m_cur_second / m_duration;
            if(raw_t > m_max_raw_t) raw_t = m_max_raw_t;
            m_raw_t = raw_t;
            if(m_raw_t >= 1.0f){
                float over_t = raw_t - 1.0f;
                float max_over_t = m_max_raw_t - 1.0f;
                // Dividing by max_over_t means zoom_time_ratio must not be 0 once raw time
                // reaches 1.
                float radian = util.PI * m_half_cycle * over_t / max_over_t;
                float sin_value = (float) Math.sin(radian);
                float visible_per = (max_over_t - over_t) / max_over_t;
                // The bounce amplitude fades quadratically, so zoom is back to 1 when raw_t
                // reaches m_max_raw_t. With add_zoom 0.2 and halfway through the bounce, the
                // amplitude is 0.05.
                float add_zoom = m_add_zoom * visible_per * visible_per;
                float zoom = 1.0f + sin_value * add_zoom;
                m_t = zoom;
                m_zoom = m_t;
            }
            else{
                m_t = raw_t;
            }
        }
        // The end is judged by elapsed seconds because raw time in the showing path runs past 1. A
        // duration of 0 with positive time finishes on the first update.
        if(m_cur_second >= m_duration){
            return true;
        }
        return false;
    }


    @Override
    public void drawRect(GameRenderer renderer, Entity.Rect rect, int color) {
        // Bounce branch, scaling about the centre: left becomes cx - (cx - left) * zoom. With left
        // 0, width 100, cx 50 and zoom 1.1, the rect spans -5 to 105.
        if(m_raw_t >= 1.0f){
            float delta_x = m_center_x - rect.left;
            float delta_y = m_center_y - rect.top;
            super.drawRect(renderer, rect.left + delta_x * (1.0f - m_zoom), rect.top + delta_y * (1.0f - m_zoom),
                    rect.left + delta_x * (1.0f - m_zoom) + (rect.right-rect.left) * m_zoom,
                    rect.top + delta_y * (1.0f - m_zoom) + (rect.bottom-rect.top) * m_zoom, color);
        }
        else{
            // Fixed start offset. With delta_x 100 and m_t 0.25, the rect is drawn 75 to the side
            // of its place.
            float delta_x = m_delta_x;
            float delta_y = m_delta_y;
            // In the slide phase the offset shrinks from the full delta to 0 as m_t goes to 1.
            // Each side moves out by half of m_zoom - 1, so the rect is scaled by m_zoom about its
            // centre.
            super.drawRect(renderer, rect.left + delta_x * (1.0f - m_t) - (rect.right-rect.left) * (m_zoom - 1.0f) * 0.5f,
                    rect.top + delta_y * (1.0f - m_t) - (rect.bottom-rect.top) * (m_zoom - 1.0f) * 0.5f,
                    rect.right + delta_x * (1.0f - m_t) + (rect.right-rect.left) * (m_zoom - 1.0f) * 0.5f,
                    rect.bottom + delta_y * (1.0f - m_t) + (rect.bottom-rect.top) * (m_zoom - 1.0f) * 0.5f, color);
        }
    }

    @Override
    public void drawBitmapColor(GameRenderer renderer, renderer.GLTexture bitmap, float pos_x, float pos_y, float scale_x, float scale_y, float rot, int color){
        float delta_x, delta_y;
        // In the bounce, translating to (cx - pos) * (1 - m_t) + pos equals cx - (cx - pos) *
        // zoom, so the position is scaled about the centre just like the rect corners.
        if(m_raw_t >= 1.0f){
            delta_x = m_center_x - pos_x;
            delta_y = m_center_y - pos_y;
        }
        else{
            delta_x = m_delta_x;
            delta_y = m_delta_y;
        }
        // The save and restore bracket the transforms, so they do not carry over to later draws.
        renderer.save_matrix();
        translateRatio(renderer, delta_x * (1.0f - m_t) + pos_x, delta_y * (1.0f - m_t) + pos_y);
        renderer.rotate(rot);
        scaleRatio(renderer, scale_x * m_zoom, scale_y * m_zoom);
        // Shifting by half the bitmap size centres it on the translated, rotated and scaled
        // origin, and it is then scaled to the bitmap's pixel size.
        renderer.translate(-bitmap.getWidth()*0.5f, -bitmap.getHeight()*0.5f);
        renderer.scale(bitmap.getWidth(), bitmap.getHeight());
        renderer.draw_bitmap_color(bitmap, color);
        renderer.restore_matrix();
    }

    @Override
    public void drawBitmapColor_texture_coord(GameRenderer renderer, renderer.GLTexture bitmap, float rect_width, float rect_height, float pos_x, float pos_y, float scale_x, float scale_y, float rot, int color, float uv_x_offset_per, float uv_y_offset_per, float uv_width_per, float uv_height_per) {
        float delta_x, delta_y;
        if(m_raw_t >= 1.0f){
            delta_x = m_center_x - pos_x;
            delta_y = m_center_y - pos_y;
        }
        else{
            delta_x = m_delta_x;
            delta_y = m_delta_y;
        }
        // The texture matrix is set outside the matrix save and restored after it, and rect_width
        // and rect_height replace the bitmap size for centring and sizing.
        renderer.set_texture_matrix(uv_x_offset_per, uv_y_offset_per, uv_width_per, uv_height_per);
        renderer.save_matrix();
        translateRatio(renderer, delta_x * (1.0f - m_t) + pos_x, delta_y * (1.0f - m_t) + pos_y);
        renderer.rotate(rot);
        scaleRatio(renderer, scale_x * m_zoom, scale_y * m_zoom);
        renderer.translate(-rect_width * 0.5f, -rect_height * 0.5f);
        renderer.scale(rect_width, rect_height);
        renderer.draw_bitmap_color(bitmap, color);
        renderer.restore_matrix();
        renderer.restore_texture_matrix();
    }
}

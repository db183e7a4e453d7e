/*
 * Grows a drawn rect or bitmap about a fixed point from a flat line to full size, then overshoots
 * with a fading sine bounce, or plays it the other way when hiding. Width only moves between
 * m_min_zoom_x and 1 and height between 0 and 1. update maps elapsed seconds to a raw time from 0
 * to m_max_raw_t, reversed when hiding, and derives m_zoom_x and m_zoom_y from it. The draw
 * overrides read only those two values.
 */
package com.telrevan.flashlight.ui.core.modulator;

import com.app.army.renderer.renderer;
import com.telrevan.flashlight.GameRenderer;
import com.telrevan.flashlight.object.Entity;

import lib.telrevan.util.util;

public class ModulatorSideLineOver extends Modulator {
    public float m_center_x = 0;
    public float m_center_y = 0;

    public float m_min_zoom_x = 0.5f;

    public float m_zoom_x = 1.0f;
    public float m_zoom_y = 1.0f;

    /**
     * 1 plus zoom_time_ratio. The default ratio of 1.0 gives 2.0, so the linear phase and the
     * bounce each take half the duration.
     */
    public float m_max_raw_t;

    public float m_add_zoom;
    public float m_half_cycle; // 半周期次数

    boolean m_is_hiding;

    float m_cur_second;
    float m_duration;

    public ModulatorSideLineOver() {
        init(0.0f, 0.0f, 0.5f, 1.0f, 0.2f, 1.0f, 0.1f, true);
    }

    public ModulatorSideLineOver(float center_x, float center_y, float min_zoom_x, float zoom_time_ratio, float add_zoom, float half_cycle, float duration, boolean is_hiding) {
        init(center_x, center_y, min_zoom_x, zoom_time_ratio, add_zoom, half_cycle, duration, is_hiding);
    }

    public void init(float center_x, float center_y, float min_zoom_x, float zoom_time_ratio, float add_zoom, float half_cycle, float duration, boolean is_hiding) {
        m_cur_second = 0.0f;
        m_duration = duration;
        m_center_x = center_x;
        m_center_y = center_y;
        m_min_zoom_x = min_zoom_x;

        // The flag is stored negated: is_hiding true selects the growing path, starting at
        // m_min_zoom_x width and zero height.
        m_is_hiding = !is_hiding;

        if(is_hiding) {
            m_zoom_x = min_zoom_x;
            m_zoom_y = 0.0f;
        }
        else{
            m_zoom_x = 1.0f;
            m_zoom_y = 1.0f;
        }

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
        // For example, with the defaults of duration 0.1 and max 2.0, at 0.05 s tt is 1.0, so the
        // linear grow has just finished and the bounce starts.
        float tt = m_max_raw_t * m_cur_second / m_duration;
        if(tt > m_max_raw_t) tt = m_max_raw_t;

        if(m_is_hiding){
            // Hiding runs raw time backwards from m_max_raw_t to 0, so it plays the bounce first
            // and then collapses. The clamp above keeps it from going negative past the duration.
            tt = m_max_raw_t - tt;
        }

        if(tt >= 1.0f){
            float over_t = tt - 1.0f;
            float max_over_t = m_max_raw_t - 1.0f;
            // max_over_t is zoom_time_ratio, which must be nonzero whenever tt reaches 1.
            float radian = util.PI * m_half_cycle * over_t / max_over_t;
            float sin_value = (float) Math.sin(radian);
            float visible_per = (max_over_t - over_t) / max_over_t;
            float add_zoom = m_add_zoom * visible_per * visible_per;
            // The bounce fades with the square of the remaining fraction. With add_zoom 0.2 at
            // the start of the bounce, the factor is 1, but the sine is 0 there, so zoom starts at
            // 1.
            float zoom = 1.0f + sin_value * add_zoom;

            // Width follows the bounce only by the fraction 1 - min: zoom 1.1 with min 0.5 gives
            // zoom_x 1.05, so width swings half as far as height.
            m_zoom_x = m_min_zoom_x + (1.0f - m_min_zoom_x) * zoom;
            m_zoom_y = zoom;
        }
        else{
            // Linear phase: at tt 0 the item is a line of width m_min_zoom_x and zero height.
            m_zoom_x = m_min_zoom_x + (1.0f - m_min_zoom_x) * tt;
            m_zoom_y = tt;
        }

        // The end is judged by elapsed seconds, not by tt, because tt passes 1 in the bounce.
        if(m_cur_second >= m_duration){
            return true;
        }
        return false;
    }


    @Override
    public void drawRect(GameRenderer renderer, Entity.Rect rect, int color) {
        // Each axis is scaled about the centre separately: left becomes cx - (cx - left) * zoom_x,
        // and top is scaled the same way with zoom_y.
        float delta_x = m_center_x - rect.left;
        float delta_y = m_center_y - rect.top;
        super.drawRect(renderer, rect.left + delta_x * (1.0f - m_zoom_x), rect.top + delta_y * (1.0f - m_zoom_y),
                rect.left + delta_x * (1.0f - m_zoom_x) + (rect.right-rect.left) * m_zoom_x,
                rect.top + delta_y * (1.0f - m_zoom_y) + (rect.bottom-rect.top) * m_zoom_y, color);
    }

    @Override
    public void drawBitmapColor(GameRenderer renderer, renderer.GLTexture bitmap, float pos_x, float pos_y, float scale_x, float scale_y, float rot, int color){
        float delta_x = m_center_x - pos_x;
        float delta_y = m_center_y - pos_y;
        renderer.save_matrix();
        // Scales the position about the centre per axis and the size by the same zooms, matching
        // the rect geometry.
        translateRatio(renderer, delta_x * (1.0f - m_zoom_x) + pos_x, delta_y * (1.0f - m_zoom_y) + pos_y);
        renderer.rotate(rot);
        scaleRatio(renderer, scale_x * m_zoom_x, scale_y * m_zoom_y);
        renderer.translate(-bitmap.getWidth()*0.5f, -bitmap.getHeight()*0.5f);
        renderer.scale(bitmap.getWidth(), bitmap.getHeight());
        renderer.draw_bitmap_color(bitmap, color);
        renderer.restore_matrix();
    }

    @Override
    public void drawBitmapColor_texture_coord(GameRenderer renderer, renderer.GLTexture bitmap, float rect_width, float rect_height, float pos_x, float pos_y, float scale_x, float scale_y, float rot, int color, float uv_x_offset_per, float uv_y_offset_per, float uv_width_per, float uv_height_per) {
        float delta_x = m_center_x - pos_x;
        float delta_y = m_center_y - pos_y;
        // Same as drawBitmapColor, but within a texture window set before the matrix save and
        // restored after, with rect_width and rect_height sizing the quad.
        renderer.set_texture_matrix(uv_x_offset_per, uv_y_offset_per, uv_width_per, uv_height_per);
        renderer.save_matrix();
        translateRatio(renderer, delta_x * (1.0f - m_zoom_x) + pos_x, delta_y * (1.0f - m_zoom_y) + pos_y);
        renderer.rotate(rot);
        scaleRatio(renderer, scale_x * m_zoom_x, scale_y * m_zoom_y);
        renderer.translate(-rect_width * 0.5f, -rect_height * 0.5f);
        renderer.scale(rect_width, rect_height);
        renderer.draw_bitmap_color(bitmap, color);
        renderer.restore_matrix();
        renderer.restore_texture_matrix();
    }
}

/*
 * Grows or shrinks a drawn rect or bitmap about a fixed point with the axes swapped: width zoom
 * moves linearly between 0 and 1, and height zoom only between m_min_zoom_y and 1, so the item
 * ends as an upright line. update turns elapsed seconds into a fraction clamped to 1 and writes
 * m_zoom_x and m_zoom_y. The three draw overrides scale about (m_center_x, m_center_y) with just
 * those values, so update should run before each frame's draws.
 */
package com.telrevan.flashlight.ui.core.modulator;

import com.app.army.renderer.renderer;
import com.telrevan.flashlight.GameRenderer;
import com.telrevan.flashlight.object.Entity;

public class ModulatorVertLine extends Modulator {
    public float m_center_x = 0;
    public float m_center_y = 0;
    public float m_min_zoom_y = 0.5f;
    public float m_zoom_x = 1.0f;
    public float m_zoom_y = 1.0f;

    boolean m_is_hiding;

    float m_cur_second;
    float m_duration;

    public ModulatorVertLine() {
        init(0.0f, 0.0f, 0.5f, 0.1f, true);
    }

    public ModulatorVertLine(float center_x, float center_y, float min_zoom_y, float duration, boolean is_reverse) {
        init(center_x, center_y, min_zoom_y, duration, is_reverse);
    }

    public void init(float center_x, float center_y, float min_zoom_y, float duration, boolean is_reverse) {
        m_cur_second = 0.0f;
        m_duration = duration;
        m_center_x = center_x;
        m_center_y = center_y;
        m_min_zoom_y = min_zoom_y;

        // The flag is stored negated: is_reverse true selects the growing path, starting from zero
        // width and m_min_zoom_y height.
        m_is_hiding = !is_reverse;
        if(is_reverse) {
            m_zoom_x = 0.0f;
            m_zoom_y = min_zoom_y;
        }
        else{
            m_zoom_x = 1.0f;
            m_zoom_y = 1.0f;
        }
    }

    @Override
    public boolean is_hide_ani() {
        return m_is_hiding;
    }

    @Override
    public boolean update(float time) {
        m_cur_second += time;
        // A duration of 0 with positive time gives an infinite ratio, which the clamp turns into
        // 1, finishing on the first update.
        float tt = m_cur_second / m_duration;
        if(tt > 1.0f) tt = 1.0f;

        if(m_is_hiding){
            // For example, with min 0.5 and tt 0.5, zoom_x is 0.5 and zoom_y is 0.75 in either
            // direction.
            m_zoom_x = 1.0f - tt;
            m_zoom_y = m_min_zoom_y + (1.0f - m_min_zoom_y) * (1.0f - tt);
        }
        else{
            m_zoom_x = tt;
            m_zoom_y = m_min_zoom_y + (1.0f - m_min_zoom_y) * tt;
        }

        // The exact compare holds because tt is clamped to exactly 1.0 once the duration has
        // passed.
        if(tt == 1.0f){
            return true;
        }
        return false;
    }


    @Override
    public void drawRect(GameRenderer renderer, Entity.Rect rect, int color) {
        // Each axis is scaled about the centre separately: top becomes cy - (cy - top) * zoom_y,
        // and left is scaled the same way with zoom_x.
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
        // Scales the position about the centre on each axis and the size by the same zooms, so a
        // bitmap narrows toward the same point as a rect.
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
        // The texture window is set before the matrix save and restored after the matrix restore,
        // and rect_width and rect_height replace the bitmap size.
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

/*
 * Draws a slide combined with an overshoot zoom. When showing, progress climbs past 1 to a peak,
 * then falls back to 1 by the end of the duration. The part above 1, scaled by m_adj_zoom, becomes
 * the zoom. When hiding, progress drops linearly from 1 to 0 and the zoom stays at 1. Below 1, the
 * bitmap draws slide by the delta. At or above 1, they take their offset relative to the center
 * point instead.
 */
package com.telrevan.flashlight.ui.core.modulator;

import com.app.army.renderer.renderer;
import com.telrevan.flashlight.GameRenderer;

public class ModulatorMoveAndZoomOld extends Modulator {

	/**
	 * m_t can exceed 1 during the overshoot. m_zoom changes only while m_t is at or above 1, and
	 * otherwise keeps its last value.
	 */
	public float m_t;
	public float m_zoom;
	public float m_max_raw_t;
	public float m_max_t;
	public float m_adj_zoom;
	
	
	public float m_delta_x = 0.0f;
	public float m_delta_y = 0.0f;
	
	// 最后停止的位置
	public float m_center_x = 0.0f;
	public float m_center_y = 0.0f;
	
	float m_cur_second;
	float m_duration;
	
	// 是不是隐藏动画
	boolean m_is_hiding;
	
	public ModulatorMoveAndZoomOld(float delta_x, float delta_y,
			float center_x, float center_y,
			float over_zoom, float adj_zoom, float duration, boolean show) {
		this.init(delta_x, delta_y, center_x, center_y, over_zoom, adj_zoom, duration, show);
	}
	
	public ModulatorMoveAndZoomOld() {
		this.init(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.1f, true);
	}
	
	public void init(float delta_x, float delta_y,
			float center_x, float center_y,
			float over_zoom, float adj_zoom, float duration, boolean show) {
		m_cur_second = 0.0f;
		m_duration = duration;
		m_delta_x = delta_x;
		m_delta_y = delta_y;
		
		m_center_x = center_x;
		m_center_y = center_y;
		
		m_is_hiding = !show; 
		if ( show ) {
			m_t = 0.0f;
		} else {
			m_t = 1.0f;
		}
		
		m_zoom = 1.0f;
		
		// Raw progress reaches 1 + over_zoom at the end of the duration and is reflected at 1 +
		// over_zoom / 2, so it lands back on 1 at the end. For example, over_zoom 0.4 peaks at 1.2
		// and ends at 1.0.
		m_max_raw_t = 1.0f + over_zoom;
		m_max_t = 1.0f + 0.5f * over_zoom;
		
		m_adj_zoom = adj_zoom;
	}
	
	@Override
	public boolean is_hide_ani() {
		return m_is_hiding;
	}
	
	@Override
	public boolean update(float second) {
		m_cur_second += second;
		
		if ( m_is_hiding ) {
			float t = m_cur_second / m_duration;
			if ( t > 1.0f ) {
				t = 1.0f;
			}
			
			m_t = 1.0f - t;
			
		} else {
			// With over_zoom 0.4, adj_zoom 0.5 and raw t at its 1.2 peak, m_t and m_zoom are 1 +
			// 0.2 × 0.5 = 1.1.
			float t = (m_max_raw_t * m_cur_second) / m_duration;
			
			if ( t >= m_max_t ) {
				t = m_max_t - (t - m_max_t);
			}
			
			if ( t >= 1.0f ) {
				m_t = 1.0f + (t - 1.0f) * m_adj_zoom;
				m_zoom = m_t;
			} else {
				m_t = t;
			}
		}
		
		// Completion depends only on elapsed time reaching the duration, not on the value of t.
		if ( m_cur_second >= m_duration ) {
			return true;
		}
		
		return false;
	}

	@Override
	public void drawRect(GameRenderer canvas, Rect rect, int color) {
		// Unlike the bitmap draws, the offset here always uses the delta, even when m_t is at or
		// above 1.
		float pivot_x = m_delta_x;
		float pivot_y = m_delta_y;
		
		// Each edge is pushed outward by half the width or height times m_zoom - 1, so the
		// rectangle is scaled by m_zoom about its centre.
		super.drawRect(canvas, rect.left + ( 1.0f - m_t ) * pivot_x - ( rect.right - rect.left ) * ( m_zoom - 1.0f ) * 0.5f, rect.top + ( 1.0f - m_t ) * pivot_y - ( rect.bottom - rect.top ) * ( m_zoom - 1.0f ) * 0.5f, rect.right + ( 1.0f - m_t ) * pivot_x + ( rect.right - rect.left ) * ( m_zoom - 1.0f ) * 0.5f, rect.bottom + ( 1.0f - m_t ) * pivot_y + ( rect.bottom - rect.top ) * ( m_zoom - 1.0f ) * 0.5f, color);
	}

	@Override
	public void drawBitmapColor(GameRenderer canvas, renderer.GLTexture bitmap,
			float x, float y, float scaleX, float scaleY, float angle,
			int color) {
		float tran_x = 0.0f;
		float tran_y = 0.0f;
		{
			// At or above 1, the factor (1 - m_t) is zero or negative, which pushes the bitmap
			// away from the center. For example, with center_x 540, x 440 and m_t 1.1, the offset
			// is -10, so it is drawn at 430.
			if ( m_t >= 1.0f ) {
				tran_x = m_center_x - x;
				tran_y = m_center_y - y;
			} else {
				tran_x = m_delta_x;
				tran_y = m_delta_y;
			}
		}
		
		canvas.save_matrix();
		
		translateRatio(canvas, ( 1.0f - m_t ) * tran_x + x, ( 1.0f - m_t ) * tran_y +  y);
		canvas.rotate(angle);
		// m_zoom multiplies both scales, so the bitmap grows about its own centre.
		scaleRatio(canvas, m_zoom * scaleX, m_zoom * scaleY);
		canvas.translate(-bitmap.getWidth() * 0.5f,
				-bitmap.getHeight() * 0.5f);
		canvas.scale(bitmap.getWidth(), bitmap.getHeight());
		
		canvas.draw_bitmap_color(bitmap, color);
		canvas.restore_matrix();
	}

	@Override
	public void drawBitmapColor_texture_coord(GameRenderer canvas,
			renderer.GLTexture bitmap, float bitmap_width, float bitmap_height, float x, float y, float scaleX,
			float scaleY, float angle, int color, float tex_x, float tex_y,
			float tex_scale_x, float tex_scale_y) {
		float tran_x = 0.0f;
		float tran_y = 0.0f;
		{
			if ( m_t >= 1.0f ) {
				tran_x = m_center_x - x;
				tran_y = m_center_y - y;
			} else {
				tran_x = m_delta_x;
				tran_y = m_delta_y;
			}
		}
			
		canvas.set_texture_matrix(tex_x, tex_y, tex_scale_x, tex_scale_y);
		canvas.save_matrix();
		
		translateRatio(canvas, ( 1.0f - m_t ) * tran_x + x, ( 1.0f - m_t ) * tran_y +  y);
		canvas.rotate(angle);
		scaleRatio(canvas, m_zoom * scaleX, m_zoom * scaleY);
		canvas.translate(-bitmap_width * 0.5f,
				-bitmap_height * 0.5f);
		canvas.scale(bitmap_width, bitmap_height);
		
		canvas.draw_bitmap_color(bitmap, color);
		canvas.restore_matrix();
		
		canvas.restore_texture_matrix();
	}
}

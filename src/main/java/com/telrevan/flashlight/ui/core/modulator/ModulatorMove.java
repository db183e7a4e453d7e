/*
 * Draws a slide animation. Progress m_t runs from 0 to 1 when showing, or from 1 to 0 when hiding,
 * over m_duration seconds. Every draw is shifted by (1 - m_t) times the delta. At m_t 0 it is
 * drawn a full delta away, and at 1 in its normal place.
 */
package com.telrevan.flashlight.ui.core.modulator;

import com.app.army.renderer.renderer;
import com.telrevan.flashlight.GameRenderer;

public class ModulatorMove extends Modulator {
	// t = 1， donot modulate
	public float m_t = 1.0f;
	
	public float m_delta_x = 0.0f;
	public float m_delta_y = 0.0f;
	
	float m_cur_second;
	float m_duration;
	
	// 是不是隐藏动画
	boolean m_is_hiding;
	
	/**
	 * The defaults are a zero offset, 0.1 seconds and showing, so nothing visibly moves.
	 */
	public ModulatorMove() {
		init(0.0f, 0.0f, 0.1f, true);
	}
	
	public ModulatorMove(float delta_x, float delta_y, float duration, boolean show) {
		init(delta_x, delta_y, duration, show);
	}
	
	/**
	 * Elapsed time is reset here, so an instance can be reused by calling init again. Showing
	 * starts fully offset at m_t 0, and hiding starts in place at 1.
	 */
	public void init(float delta_x, float delta_y, float duration, boolean show) {
		m_cur_second = 0.0f;
		m_duration = duration;
		m_delta_x = delta_x;
		m_delta_y = delta_y;
		
		m_is_hiding = !show; 
		if ( show ) {
			m_t = 0.0f;
		} else {
			m_t = 1.0f;
		}
	}
	
	@Override
	public boolean is_hide_ani() {
		return m_is_hiding;
	}
	
	/**
	 * Elapsed time is summed and divided by m_duration, which must be positive, and the ratio is
	 * clamped at 1. For example, with duration 0.2 and 0.05 seconds elapsed, t is 0.25, so m_t is
	 * 0.25 when showing and 0.75 when hiding. This returns true once the clamp is reached.
	 */
	@Override
	public boolean update(float second) {
		m_cur_second += second;
		float t = m_cur_second / m_duration;
		if ( t > 1.0f ) {
			t = 1.0f;
		}
		
		if ( m_is_hiding ) {
			m_t = 1.0f - t;
		} else {
			m_t = t;
		}
		
		if ( t == 1.0f ) {
			return true;
		}
		
		return false;
	}

	@Override
	public void drawRect(GameRenderer canvas, Rect rect, int color) {
		// With delta_x 200 and m_t 0.25, the rectangle is shifted 150 to the right.
		float pivot_x = m_delta_x;
		float pivot_y = m_delta_y;
		
		super.drawRect(canvas, rect.left + ( 1.0f - m_t ) * pivot_x, rect.top + ( 1.0f - m_t ) * pivot_y, rect.right + ( 1.0f - m_t ) * pivot_x, rect.bottom + ( 1.0f - m_t ) * pivot_y, color);
	}

	@Override
	public void drawBitmapColor(GameRenderer canvas, renderer.GLTexture bitmap,
			float x, float y, float scaleX, float scaleY, float angle,
			int color) {
		float pivot_x = m_delta_x;
		float pivot_y = m_delta_y;
		
		// The transform moves to the centre, rotates, scales, then shifts back by half the bitmap
		// and stretches a unit quad to bitmap size. The result is the bitmap's centre landing on
		// the shifted point. Save and restore keep this transform from affecting later draws.
		canvas.save_matrix();
		
		translateRatio(canvas, ( 1.0f - m_t ) * pivot_x + x, ( 1.0f - m_t ) * pivot_y +  y);
		canvas.rotate(angle);
		scaleRatio(canvas, scaleX, scaleY);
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
		float pivot_x = m_delta_x;
		float pivot_y = m_delta_y;
		
		// The texture matrix is set before the draw and restored after it, so the texture
		// coordinates apply only to this bitmap.
		canvas.set_texture_matrix(tex_x, tex_y, tex_scale_x, tex_scale_y);
		canvas.save_matrix();
		
		translateRatio(canvas, ( 1.0f - m_t ) * pivot_x + x, ( 1.0f - m_t ) * pivot_y +  y);
		canvas.rotate(angle);
		scaleRatio(canvas, scaleX, scaleY);
		canvas.translate(-bitmap_width * 0.5f,
				-bitmap_height * 0.5f);
		canvas.scale(bitmap_width, bitmap_height);
		
		canvas.draw_bitmap_color(bitmap, color);
		canvas.restore_matrix();
		canvas.restore_texture_matrix();
	}

}

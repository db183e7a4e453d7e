/*
 * Provides a base UI element with a top-left position and a size. Update, draw and pointer
 * handlers do nothing by default. Each draw helper goes to the static modulator when one is set,
 * and otherwise straight to Entity's drawing. This lets a single modulator animate every view that
 * draws while it is set. HitTest checks a point against the view's box.
 */
package com.telrevan.flashlight.ui.core;

import com.app.army.renderer.renderer;
import com.telrevan.flashlight.GameRenderer;
import com.telrevan.flashlight.bitmapmgr.BitmapMgrCore;
import com.telrevan.flashlight.object.Entity;
import com.telrevan.flashlight.ui.core.modulator.Modulator;

import lib.telrevan.util.Point2;

public class UIView extends Entity {
	
	/**
	 * This field is shared by all views; null means draw without animation.
	 */
	public static Modulator ms_mod = null;
	
	// UI元素位置
	public Point2 m_pos = new Point2(0, 0);
	// 大小
	public Point2 m_size = new Point2(0, 0);
	
	// true代表捕获了事件本帧不用处理
	public boolean update(float elapsedSecond) {
		return false;
	}
	
	// 画图，画的请求是相对于0,0的像素
	public void draw(GameRenderer canvas) {
		
	}
	
	/**
	 * The modulator receives the Rect itself, while the fallback passes its four edges as left,
	 * top, right, bottom.
	 */
	public void drawRect(GameRenderer canvas, Rect rect, int color) {
		if ( ms_mod != null ) {
			ms_mod.drawRect(canvas, rect, color);
		} else {
			super.drawRect(canvas, rect.left, rect.top, rect.right, rect.bottom, color);
		}
	}
	
	public void drawBitmapColor(GameRenderer canvas, renderer.GLTexture bitmap, float x, float y, float scaleX,
			float scaleY, float angle, int color) {
		if ( ms_mod != null ) {
			ms_mod.drawBitmapColor(canvas, bitmap, x, y, scaleX, scaleY, angle, color);
		} else {
			super.drawBitmapColor(canvas, bitmap, x, y, scaleX, scaleY, angle, color);
		}
	}
	
	public void drawBitmapColor(GameRenderer canvas, BitmapMgrCore.ClipTexture bitmap, float x, float y, float scaleX,
			float scaleY, float angle, int color) {
		if ( ms_mod != null ) {
			ms_mod.drawBitmapColor(canvas, bitmap, x, y, scaleX, scaleY, angle, color);
		} else {
			super.drawBitmapColor(canvas, bitmap, x, y, scaleX, scaleY, angle, color);
		}
	}
	
	public void drawBitmapColor_texture_coord(GameRenderer canvas, renderer.GLTexture bitmap, float bitmap_width, float bitmap_height, float x, float y, float scaleX,
			float scaleY, float angle, int color, float tex_x, float tex_y, float tex_scale_x, float tex_scale_y) {
		if ( ms_mod != null ) {
			ms_mod.drawBitmapColor_texture_coord(canvas, bitmap, bitmap_width, bitmap_height, x, y, scaleX, scaleY, angle, color, tex_x, tex_y, tex_scale_x, tex_scale_y);
		} else {
			super.drawBitmapColor_texture_coord(canvas, bitmap, bitmap_width, bitmap_height, x, y, scaleX, scaleY, angle, color, tex_x, tex_y, tex_scale_x, tex_scale_y);
		}
	}
	
	public void set_pos(float x , float y ) {
		m_pos.Set(x, y);
	}

	public void set_size(float x , float y ) {
		m_size.Set(x, y);
	} 
	
	/**
	 * The result is this view when the point is inside, and null otherwise. The top, left and
	 * right edges count as inside and the bottom edge does not. For example, with pos (0,0) and
	 * size (10,10), x 10 hits but y 10 misses.
	 */
	public UIView HitTest(float x , float y ) {
		if ( x < m_pos.x ) {
			return null;
		}
		
		if ( x > m_pos.x + m_size.x ) {
			return null;
		}
		
		if ( y < m_pos.y ) {
			return null;
		}
		
		if ( y >= m_pos.y + m_size.y ) {
			return null;
		}
		
		return this;
	}
	
	public void on_point_down(float x , float y ) {
	}
	
	public void on_point_up(float x , float y ) {
	}
	
	public void on_point_move(float x , float y ) {
	}
	
	public void refresh() {
		
	}
	
}

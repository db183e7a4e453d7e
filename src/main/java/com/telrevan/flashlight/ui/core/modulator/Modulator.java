/*
 * Provides the base drawing hook used by UIView.ms_mod. Each draw call passes straight through to
 * Entity with nothing changed. Subclasses override the draws to offset or scale them, and override
 * update to track animation progress.
 */
package com.telrevan.flashlight.ui.core.modulator;

import com.app.army.renderer.renderer;
import com.telrevan.flashlight.GameRenderer;
import com.telrevan.flashlight.object.Entity;

public class Modulator extends Entity {

	public final static float ms_ani_len = 0.165f;
	
	// true荧幕上该东西消退了
	public boolean update( float second ) {
		return true;
	}
	
	public boolean is_hide_ani() {
		return false;
	}

	@Override
	public void drawRect(GameRenderer canvas, Rect rect, int color) {
		super.drawRect(canvas, rect, color);
	}

	@Override
	public void drawBitmapColor(GameRenderer canvas, renderer.GLTexture bitmap,
			float x, float y, float scaleX, float scaleY, float angle,
			int color) {
		super.drawBitmapColor(canvas, bitmap, x, y, scaleX, scaleY, angle, color);
	}

	@Override
	public void drawBitmapColor_texture_coord(GameRenderer canvas,
			renderer.GLTexture bitmap, float bitmap_width, float bitmap_height, float x, float y,
			float scaleX, float scaleY, float angle, int color, float tex_x,
			float tex_y, float tex_scale_x, float tex_scale_y) {
		super.drawBitmapColor_texture_coord(canvas, bitmap, bitmap_width, bitmap_height, x, y, scaleX, scaleY, angle, color, tex_x, tex_y, tex_scale_x, tex_scale_y);
	}
}

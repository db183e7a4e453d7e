/*
 * Maps a fixed logical coordinate space onto the screen and draws textures, rectangles, lines and
 * text through a GameRenderer, and also checks circle overlap. Logical positions become screen
 * positions through the ratio and offset fields of the shared static ms_gameApp, so it must be set
 * before any method that maps coordinates runs. The "CR" variants first subtract the Camera
 * position, so what they draw moves with the camera. Each sprite draw saves the renderer matrix,
 * builds translate, rotate and scale steps, draws, then restores the matrix; ClipTexture variants
 * also set a texture matrix before drawing and restore it afterwards. The clipping helpers measure
 * how far an image crosses a limit, pick which side to keep, then shrink both the texture window
 * and the quad and hand them to drawBitmapColor_texture_coord.
 */
package com.telrevan.flashlight.object;

import com.app.army.renderer.renderer.GLTexture;
import com.telrevan.flashlight.GameRenderer;
import com.telrevan.flashlight.bitmapmgr.BitmapMgr;
import com.telrevan.flashlight.bitmapmgr.BitmapMgrCore.ClipTexture;
import com.telrevan.flashlight.frame.GameApp;

import lib.telrevan.util.Point2;

public class Entity {
	static final int ms_revision = 9;
	/**
	 * Shared by every Entity instance; its width/height ratios and offsets, including the separate
	 * _no_ad set, are read on every coordinate conversion below.
	 */
	static public GameApp ms_gameApp;
	public static BitmapMgr ms_bitmap_mgr;
		   
	/**
	 * Plain holder for four edges in logical units, read only by the Rect overloads of drawRect
	 * and drawRectCR; being a non-static inner class, it needs an Entity instance to be created.
	 */
	public class Rect {
		public float left;
		public float top;
		public float right;
		public float bottom;
		
	}
	
	/**
	 * Packs four 8-bit channels into one ARGB int by shifting alpha to bits 24-31, red to 16-23,
	 * green to 8-15 and blue to 0-7. It combines them with addition, so each argument must be
	 * within 0..255 or it carries into the next channel; for example, get_argb(255, 255, 0, 0)
	 * gives 0xFFFF0000.
	 */
	static public int get_argb(int a, int r, int g, int b) {
		return ((a << 24) + (r << 16) + (g << 8) + b);
	}
	
	/**
	 * Turns a logical position into a screen translation and composes it onto the current renderer
	 * matrix; for example, widthRatio 2, offsetX 10 and x 5 translate by 2*5+10 = 20.
	 */
	public void translateRatio(GameRenderer c, float x, float y) { 
		c.translate(ms_gameApp.m_widthRatio * x + ms_gameApp.m_offsetX, 
				ms_gameApp.m_heightRatio * y + ms_gameApp.m_offsetY);
	}
	/**
	 * Only multiplies by the ratios, since a scale is relative and must not pick up the screen
	 * offset.
	 */
	public void scaleRatio(GameRenderer c, float x, float y) {
		c.scale(ms_gameApp.m_widthRatio * x, ms_gameApp.m_heightRatio * y);
	}
	
	/**
	 * Same mapping as translateRatio but from GameApp's separate _no_ad ratio and offset set;
	 * drawBitmap_no_ad is the only caller here.
	 */
	public void translateRatio_no_ad(GameRenderer c, float x, float y) { 
		c.translate(ms_gameApp.m_widthRatio_no_ad * x + ms_gameApp.m_offsetX_no_ad, 
				ms_gameApp.m_heightRatio_no_ad * y + ms_gameApp.m_offsetY_no_ad);
	}
	/**
	 * Scale counterpart of translateRatio_no_ad, again with no offset.
	 */
	public void scaleRatio_no_ad(GameRenderer c, float x, float y) {
		c.scale(ms_gameApp.m_widthRatio_no_ad * x, ms_gameApp.m_heightRatio_no_ad * y);
	}
	
	/**
	 * The drawBinded* methods take no texture and read the renderer's bound texture for both size
	 * and pixels, so this must be called before them.
	 */
	public void bind_texture(GameRenderer canvas, GLTexture texture) {
		canvas.bind_texture(texture);
	}
	/**
	 * The camera is subtracted before translateRatio applies the ratio, so Camera positions are in
	 * logical units. Rotation comes before scaleRatio, so a non-uniform ratio stretches the image
	 * along its own rotated axes. The half-size shift followed by the scale to the texture's pixel
	 * size puts the texture's center on (x, y), so rotation and scaling pivot on that center.
	 */
	public void drawBitmapAlphaCR(GameRenderer c, GLTexture bitmap, 
			float x, float y, float scale_x, float scale_y, 
			float angle, float alpha) {
		
		c.save_matrix();
		translateRatio(c, x - Camera.pos_x(), y - Camera.pos_y());
		c.rotate(angle);
		scaleRatio(c, scale_x, scale_y);
		c.translate(-bitmap.getWidth() * 0.5f, -bitmap.getHeight() * 0.5f);
		c.scale(bitmap.getWidth(), bitmap.getHeight());
		c.draw_bitmap_alpha(bitmap, alpha);
		c.restore_matrix();
	}
	/**
	 * Same as the rotating overload but without the rotate step.
	 */
	public void drawBitmapAlphaCR(GameRenderer c, GLTexture bitmap, 
			float x, float y, float scale_x, float scale_y, 
			float alpha) {
		
		c.save_matrix();
		translateRatio(c, x - Camera.pos_x(), y - Camera.pos_y());
		scaleRatio(c, scale_x, scale_y);
		c.translate(-bitmap.getWidth() * 0.5f, -bitmap.getHeight() * 0.5f);
		c.scale(bitmap.getWidth(), bitmap.getHeight());
		c.draw_bitmap_alpha(bitmap, alpha);
		c.restore_matrix();
	}
	/**
	 * Sized from get_binded_texture_width/height, so the result depends on whichever texture was
	 * last bound.
	 */
	public void drawBindedBitmapAlphaCR(GameRenderer c,  
			float x, float y, float scale_x, float scale_y, 
			float angle, float alpha) {
		
		c.save_matrix();
		translateRatio(c, x - Camera.pos_x(), y - Camera.pos_y());
		c.rotate(angle);
		scaleRatio(c, scale_x, scale_y);
		c.translate(-c.get_binded_texture_width() * 0.5f, -c.get_binded_texture_height() * 0.5f);
		c.scale(c.get_binded_texture_width(), c.get_binded_texture_height());
		c.draw_binded_bitmap_alpha(alpha);
		c.restore_matrix();
	}
	/**
	 * Non-rotating form of the bound-texture alpha draw.
	 */
	public void drawBindedBitmapAlphaCR(GameRenderer c,  
			float x, float y, float scale_x, float scale_y, 
			float alpha) {
		
		c.save_matrix();
		translateRatio(c, x - Camera.pos_x(), y - Camera.pos_y());
		scaleRatio(c, scale_x, scale_y);
		c.translate(-c.get_binded_texture_width() * 0.5f, -c.get_binded_texture_height() * 0.5f);
		c.scale(c.get_binded_texture_width(), c.get_binded_texture_height());
		c.draw_binded_bitmap_alpha(alpha);
		c.restore_matrix();
	}
	
	/**
	 * Camera-relative centered draw with no rotation and no alpha argument.
	 */
	public void drawBitmapCR(GameRenderer c, GLTexture bitmap, 
			float x, float y, float scale_x, float scale_y) {
		
		c.save_matrix();
		translateRatio(c, x - Camera.pos_x(), y - Camera.pos_y());
		scaleRatio(c, scale_x, scale_y);
		c.translate(-bitmap.getWidth() * 0.5f, -bitmap.getHeight() * 0.5f);
		c.scale(bitmap.getWidth(), bitmap.getHeight());
		c.draw_bitmap(bitmap);
		c.restore_matrix();
	}
	
	/**
	 * The texture matrix selects the clip's sub-rectangle (offset m_tex_x/m_tex_y, size
	 * m_tex_scale_x/y), and the quad is sized by the clip's m_width/m_height rather than the full
	 * texture. restore_texture_matrix runs after restore_matrix so that later draws sample the
	 * full texture again; without it, every following draw would keep this window.
	 */
	public void drawBitmapCR(GameRenderer c, ClipTexture bitmap, 
			float x, float y, float scale_x, float scale_y, 
			float angle) {
		c.set_texture_matrix(bitmap.m_tex_x, 
				 bitmap.m_tex_y, 
				 bitmap.m_tex_scale_x, 
				 bitmap.m_tex_scale_y);
		
		c.save_matrix();
		translateRatio(c, x - Camera.pos_x(), y - Camera.pos_y());
		c.rotate(angle);
		scaleRatio(c, scale_x, scale_y);
		c.translate(-bitmap.m_width * 0.5f, -bitmap.m_height * 0.5f);
		c.scale(bitmap.m_width, bitmap.m_height);
		c.draw_bitmap(bitmap.m_texture);
		c.restore_matrix();
		c.restore_texture_matrix();
	}

	/**
	 * Camera-relative, rotated and centered draw of a whole texture.
	 */
	public void drawBitmapCR(GameRenderer c, GLTexture bitmap, 
			float x, float y, float scale_x, float scale_y, 
			float angle) {
		
		c.save_matrix();
		translateRatio(c, x - Camera.pos_x(), y - Camera.pos_y());
		c.rotate(angle);
		scaleRatio(c, scale_x, scale_y);
		c.translate(-bitmap.getWidth() * 0.5f, -bitmap.getHeight() * 0.5f);
		c.scale(bitmap.getWidth(), bitmap.getHeight());
		c.draw_bitmap(bitmap);
		c.restore_matrix();
	}
	
	/**
	 * ClipTexture version of the tinted draw, with the same texture-matrix set and restore around
	 * it.
	 */
	public void drawBitmapColorCR(GameRenderer c, ClipTexture bitmap, 
			float x, float y, float scale_x, float scale_y, 
			float angle, int color) {
		
		c.set_texture_matrix(bitmap.m_tex_x, 
							bitmap.m_tex_y, 
							bitmap.m_tex_scale_x, 
							bitmap.m_tex_scale_y);

		c.save_matrix();
		translateRatio(c, x - Camera.pos_x(), y - Camera.pos_y());
		c.rotate(angle);
		scaleRatio(c, scale_x, scale_y);
		c.translate(-bitmap.m_width * 0.5f, -bitmap.m_height * 0.5f);
		c.scale(bitmap.m_width, bitmap.m_height);
		c.draw_bitmap_color(bitmap.m_texture, color);
		c.restore_matrix();
		c.restore_texture_matrix();
	}
	/**
	 * Tinted draw of a whole texture; no texture matrix is touched.
	 */
	public void drawBitmapColorCR(GameRenderer c, GLTexture bitmap, 
			float x, float y, float scale_x, float scale_y, 
			float angle, int color) {
		
		c.save_matrix();
		translateRatio(c, x - Camera.pos_x(), y - Camera.pos_y());
		c.rotate(angle);
		scaleRatio(c, scale_x, scale_y);
		c.translate(-bitmap.getWidth() * 0.5f, -bitmap.getHeight() * 0.5f);
		c.scale(bitmap.getWidth(), bitmap.getHeight());
		c.draw_bitmap_color(bitmap, color);
		c.restore_matrix();
	}
	
	/**
	 * Rotated draw of the bound texture with no alpha argument.
	 */
	public void drawBindedBitmapCR(GameRenderer c, 
			float x, float y, float scale_x, float scale_y, 
			float angle) {
		
		c.save_matrix();
		translateRatio(c, x - Camera.pos_x(), y - Camera.pos_y());
		c.rotate(angle);
		scaleRatio(c, scale_x, scale_y);
		c.translate(-c.get_binded_texture_width() * 0.5f, -c.get_binded_texture_height() * 0.5f);
		c.scale(c.get_binded_texture_width(), c.get_binded_texture_height());
		c.draw_binded_bitmap();
		c.restore_matrix();
	}
	/**
	 * Bound-texture draw without rotation.
	 */
	public void drawBindedBitmapCR(GameRenderer c, 
			float x, float y, float scale_x, float scale_y) {
		
		c.save_matrix();
		translateRatio(c, x - Camera.pos_x(), y - Camera.pos_y());
		scaleRatio(c, scale_x, scale_y);
		c.translate(-c.get_binded_texture_width() * 0.5f, -c.get_binded_texture_height() * 0.5f);
		c.scale(c.get_binded_texture_width(), c.get_binded_texture_height());
		c.draw_binded_bitmap();
		c.restore_matrix();
	}

	
	/**
	 * No half-size centering here: the matrix moves to pivot+x, rotates and scales, then moves
	 * back by the pivot, so rotation and scale turn about the pivot point. With zero rotation and
	 * unit scales, the image's top-left corner lands on (x, y) and the pivot on (x+pivot_x,
	 * y+pivot_y); the pivot is in image-local units and is multiplied by scale_x/scale_y on the
	 * way back.
	 */
	public void drawBitmapCR(GameRenderer c, GLTexture bitmap, 
			float pivot_x, float pivot_y,
			float x, float y, float scale_x, float scale_y, 
			float degree) {
		
		c.save_matrix();
		
		translateRatio(c, pivot_x + x - Camera.pos_x(), pivot_y + y - Camera.pos_y());
		c.rotate(degree);
		scaleRatio(c, scale_x, scale_y);
		c.translate(-pivot_x, -pivot_y); // pivot 위치를 원점으로 이동
		
		c.scale(bitmap.getWidth(), bitmap.getHeight());
		c.draw_bitmap(bitmap);
		c.restore_matrix();

	}
	
	/**
	 * The parent transform is applied first (camera-relative translate, parent rotation, parent
	 * scale with the ratio), and the child's own steps then run in the parent's local frame. That
	 * is why the child uses plain translate and scale rather than the ratio versions: the ratio is
	 * already inside the parent scale. The child's x/y therefore rotate and scale with the parent.
	 */
	public void drawBitmapCR(GameRenderer c, GLTexture bitmap, 
			float pivot_x, float pivot_y,
			float x, float y, float scale_x, float scale_y, 
			float degree,
			float parent_x, float parent_y, float parent_scale_x, float parent_scale_y, 
			float parent_degree) {
		
		c.save_matrix();
		
		translateRatio(c, parent_x - Camera.pos_x(), parent_y - Camera.pos_y());
		c.rotate(parent_degree);
		scaleRatio(c, parent_scale_x, parent_scale_y);
		
		c.translate(pivot_x + x, pivot_y + y);
		c.rotate(degree);
		c.scale(scale_x, scale_y);
		c.translate(-pivot_x, -pivot_y); // pivot 위치를 원점으로 이동
		c.scale(bitmap.getWidth(), bitmap.getHeight());
		
		c.draw_bitmap(bitmap);
		c.restore_matrix();
	}
	
	/**
	 * Builds the same parent-then-child chain as the previous overload. After the pivot is moved
	 * to the origin, attach_offset shifts the image inside the child frame, and attach_scale
	 * resizes the quad relative to the texture size; for example, attach_scale 0.5 draws the
	 * texture at half size with its corner at attach_offset minus pivot. The offset is applied
	 * before the size scale, so it is in child-local units, not in texture pixels.
	 */
	public void drawBitmapAttachCR(GameRenderer c, GLTexture bitmap, 
			float pivot_x, float pivot_y,
			float x, float y, float scale_x, float scale_y, 
			float degree,
			float parent_x, float parent_y, float parent_scale_x, float parent_scale_y, 
			float parent_degree,
			
			float attach_offset_x, float attach_offset_y,
			float attach_scale_x, float attach_scale_y) {
		
		c.save_matrix();
		
		translateRatio(c, parent_x - Camera.pos_x(), parent_y - Camera.pos_y());
		c.rotate(parent_degree);
		scaleRatio(c, parent_scale_x, parent_scale_y);
		
		c.translate(pivot_x + x, pivot_y + y);
		c.rotate(degree);
		c.scale(scale_x, scale_y);
		c.translate(-pivot_x + attach_offset_x, -pivot_y + attach_offset_y); // pivot 위치를 원점으로 이동
		c.scale(bitmap.getWidth() * attach_scale_x, bitmap.getHeight() * attach_scale_y);
		
		c.draw_bitmap(bitmap);
		c.restore_matrix();
	}
	
	/**
	 * Same centered, rotated, camera-relative transform, drawn through the renderer's
	 * draw_bitmap_white.
	 */
	public void drawBitmapWhiteCR(GameRenderer c, GLTexture bitmap, 
			float x, float y, float scale_x, float scale_y, 
			float angle) {
		
		c.save_matrix();
		translateRatio(c, x - Camera.pos_x(), y - Camera.pos_y());
		c.rotate(angle);
		scaleRatio(c, scale_x, scale_y);
		c.translate(-bitmap.getWidth() * 0.5f, -bitmap.getHeight() * 0.5f);
		c.scale(bitmap.getWidth(), bitmap.getHeight());
		
		c.draw_bitmap_white(bitmap);
		c.restore_matrix();
	}
	
	/**
	 * White-mode draw that also takes an alpha.
	 */
	public void drawBitmapWhiteAlphaCR(GameRenderer c, GLTexture bitmap, 
			float x, float y, float scale_x, float scale_y, 
			float angle, float alpha) {
		
		c.save_matrix();
		translateRatio(c, x - Camera.pos_x(), y - Camera.pos_y());
		c.rotate(angle);
		scaleRatio(c, scale_x, scale_y);
		c.translate(-bitmap.getWidth() * 0.5f, -bitmap.getHeight() * 0.5f);
		c.scale(bitmap.getWidth(), bitmap.getHeight());
		
		c.draw_bitmap_white_alpha(bitmap, alpha);
		c.restore_matrix();
	}
	
	/**
	 * Centered, rotated, camera-relative draw through the renderer's additive-color call.
	 */
	public void drawBitmapAddColorCR(GameRenderer c, GLTexture bitmap, 
			float x, float y, float scale_x, float scale_y, 
			float angle, int color) {
		
		c.save_matrix();
		translateRatio(c, x - Camera.pos_x(), y - Camera.pos_y());
		c.rotate(angle);
		scaleRatio(c, scale_x, scale_y);
		c.translate(-bitmap.getWidth() * 0.5f, -bitmap.getHeight() * 0.5f);
		c.scale(bitmap.getWidth(), bitmap.getHeight());
		c.draw_bitmap_add_color(bitmap, color);
		c.restore_matrix();
	}
	
	/**
	 * The quad here is sized from bitmap.getWidth()/getHeight(), while the texture matrix still
	 * selects the clip's window, which is restored after the model matrix.
	 */
	public void drawBitmapAddColorCR(GameRenderer c, ClipTexture bitmap, 
			float x, float y, float scale_x, float scale_y, 
			float angle, int color) {
		
		c.set_texture_matrix(bitmap.m_tex_x, 
				 bitmap.m_tex_y, 
				 bitmap.m_tex_scale_x, 
				 bitmap.m_tex_scale_y);
		c.save_matrix();
		translateRatio(c, x - Camera.pos_x(), y - Camera.pos_y());
		c.rotate(angle);
		scaleRatio(c, scale_x, scale_y);
		c.translate(-bitmap.getWidth() * 0.5f, -bitmap.getHeight() * 0.5f);
		c.scale(bitmap.getWidth(), bitmap.getHeight());
		c.draw_bitmap_add_color(bitmap.m_texture, color);
		c.restore_matrix();
		c.restore_texture_matrix();
	}
	
	/**
	 * Not camera-relative: the position only goes through translateRatio, so the image keeps its
	 * place on screen when the Camera moves. This holds for every draw method without the CR
	 * suffix.
	 */
	public void drawBitmapAlpha(GameRenderer c, GLTexture bitmap, 
			float x, float y, float scale_x, float scale_y, 
			float angle, float alpha) {
		
		c.save_matrix();
		translateRatio(c, x, y);
		c.rotate(angle);
		scaleRatio(c, scale_x, scale_y);
		c.translate(-bitmap.getWidth() * 0.5f, -bitmap.getHeight() * 0.5f);
		c.scale(bitmap.getWidth(), bitmap.getHeight());
		c.draw_bitmap_alpha(bitmap, alpha);
		c.restore_matrix();
	}
	
	/**
	 * Screen-fixed ClipTexture draw with alpha, wrapped in the clip's texture matrix.
	 */
	public void drawBitmap(GameRenderer c, ClipTexture bitmap, 
			float x, float y, float scale_x, float scale_y, 
			float angle, float alpha) {
		
		c.set_texture_matrix(bitmap.m_tex_x, 
							 bitmap.m_tex_y, 
							 bitmap.m_tex_scale_x, 
							 bitmap.m_tex_scale_y);
		c.save_matrix();
		translateRatio(c, x, y);
		c.rotate(angle);
		scaleRatio(c, scale_x, scale_y);
		c.translate(-bitmap.m_width * 0.5f, -bitmap.m_height * 0.5f);
		c.scale(bitmap.m_width, bitmap.m_height);
		c.draw_bitmap_alpha(bitmap.m_texture, alpha);
		c.restore_matrix();
		c.restore_texture_matrix();
	}

	/**
	 * The caller gives both the quad's logical size and the texture window directly, so the drawn
	 * size does not depend on the texture's dimensions.
	 */
	public void drawBitmap_texture_coord(GameRenderer c, GLTexture bitmap,
			float width, float height,
			float x, float y, float scale_x, float scale_y, 
			float angle, float alpha,
			float tex_x, float tex_y, float tex_x_ratio, float tex_y_ratio) {
		
		c.set_texture_matrix(tex_x, 
							 tex_y, 
							 tex_x_ratio, 
							 tex_y_ratio);
		c.save_matrix();
		translateRatio(c, x, y);
		c.rotate(angle);
		scaleRatio(c, scale_x, scale_y);
		c.translate(-width * 0.5f, -height * 0.5f);
		c.scale(width, height);
		c.draw_bitmap_alpha(bitmap, alpha);
		c.restore_matrix();
		c.restore_texture_matrix();
	}
	
	/**
	 * Passes 0xffffffff, the value get_argb(255, 255, 255, 255) produces, as the tint.
	 */
	public void drawBitmap(GameRenderer c, ClipTexture bitmap, 
			float x, float y, float scale_x, float scale_y, 
			float angle) {
		drawBitmapColor(c, bitmap, x, y, scale_x, scale_y, angle, 0xffffffff);
	}
	/**
	 * Screen-fixed, tinted ClipTexture draw, centered on (x, y).
	 */
	public void drawBitmapColor(GameRenderer canvas, ClipTexture bitmap, 
			float x, float y, float scale_x, float scale_y, 
			float angle, int color) {
		
		canvas.set_texture_matrix(bitmap.m_tex_x, 
				bitmap.m_tex_y, 
				bitmap.m_tex_scale_x, 
				bitmap.m_tex_scale_y);
		canvas.save_matrix();
		translateRatio(canvas, x, y);
		canvas.rotate(angle);
		scaleRatio(canvas, scale_x, scale_y);
		canvas.translate(-bitmap.m_width * 0.5f, -bitmap.m_height * 0.5f);
		canvas.scale(bitmap.m_width, bitmap.m_height);
		canvas.draw_bitmap_color(bitmap.m_texture, color);
		canvas.restore_matrix();
		canvas.restore_texture_matrix();
	}
	
	/**
	 * All clipped draws end here with angle 0, and the caller's window replaces any texture matrix
	 * until restore_texture_matrix.
	 */
	public void drawBitmapColor_texture_coord(GameRenderer canvas, GLTexture bitmap, 
			float width, float height,
			float x, float y, float scale_x, float scale_y, 
			float angle, int color,
			float tex_x, float tex_y, float tex_x_ratio, float tex_y_ratio) {
		
		canvas.set_texture_matrix(tex_x,  
								  tex_y, 
								  tex_x_ratio, 
								  tex_y_ratio);
		canvas.save_matrix();
		translateRatio(canvas, x, y);
		canvas.rotate(angle);
		scaleRatio(canvas, scale_x, scale_y);
		canvas.translate(-width * 0.5f, -height * 0.5f);
		canvas.scale(width, height);
		canvas.draw_bitmap_color(bitmap, color);
		canvas.restore_matrix();
		canvas.restore_texture_matrix();
	}
	
	// 텍스쳐 클립을 적용하여 좌우로 절단
	public void drawBitmapColor_texture_coord_side_clipping(GameRenderer canvas, GLTexture bitmap, 
			float width, float height,
			float x, float y, float scale_x, float scale_y,  
			int color,
			float tex_x, float tex_y, float tex_x_ratio, float tex_y_ratio,
			float left_limit, float right_limit) {
		
		// Clip ratios start at 1, meaning nothing is cut; only the x ratio can change in this
		// method.
		float clip_x_ratio = 1.0f;
		float clip_y_ratio = 1.0f;
		
		// The horizontal extent is measured in logical units around the center x, using the given
		// width rather than the texture's.
		float draw_width = width * scale_x;
		float me_left = (x - draw_width * 0.5f);
		float me_right = (x + draw_width * 0.5f);
		
		int clip_type;
		
		// The left edge is checked first, so when both edges overflow, only the left overflow is
		// cut. For example, width 100, scale 1, x 50 and left_limit 20 give me_left 0 and a ratio
		// of (100-20)/100 = 0.8, with the right part kept.
		if(me_left < left_limit) {
			clip_type = Entity.clip_type_right;
			clip_x_ratio = (draw_width - (left_limit - me_left)) / draw_width;
		}else if(me_right > right_limit) {
			clip_type = Entity.clip_type_left;
			clip_x_ratio = (draw_width - (me_right - right_limit)) / draw_width;
		}else{
			// Fully inside: clip_type_none matches no case in the clipped drawer, so the whole
			// image is drawn.
			clip_type = Entity.clip_type_none;
		}
		
		drawBitmapColor_texture_coord_cliped(canvas, bitmap, 
				width, height,
				x, y, scale_x, scale_y, 
				color,
				tex_x, tex_y, tex_x_ratio, tex_y_ratio,
				clip_x_ratio, clip_y_ratio, clip_type);
	}

	// 텍스쳐 클립을 적용하여 상하로 절단
	public void drawBitmapColor_texture_coord_vert_clipping(GameRenderer canvas, GLTexture bitmap, 
			float width, float height,
			float x, float y, float scale_x, float scale_y,  
			int color,
			float tex_x, float tex_y, float tex_x_ratio, float tex_y_ratio,
			float top_limit, float bottom_limit) {
		
		// Vertical counterpart of the side clipping: only the y ratio can change.
		float clip_x_ratio = 1.0f;
		float clip_y_ratio = 1.0f;
		
		float draw_height = height * scale_y;
		float me_top = (y - draw_height * 0.5f);
		float me_bottom = (y + draw_height * 0.5f);
		
		int clip_type;
		
		// Top overflow is tested first and keeps the bottom part; for example, height 50, y 30 and
		// top_limit 10 give me_top 5 and a ratio of (50-5)/50 = 0.9.
		if(me_top < top_limit) {
			clip_type = Entity.clip_type_bottom;
			clip_y_ratio = (draw_height - (top_limit - me_top)) / draw_height;
		}else if(me_bottom > bottom_limit) {
			clip_type = Entity.clip_type_top;
			clip_y_ratio = (draw_height - (me_bottom - bottom_limit)) / draw_height;
		}else{
			clip_type = Entity.clip_type_none;
		}
		
		drawBitmapColor_texture_coord_cliped(canvas, bitmap, 
				width, height,
				x, y, scale_x, scale_y, 
				color,
				tex_x, tex_y, tex_x_ratio, tex_y_ratio,
				clip_x_ratio, clip_y_ratio, clip_type);
	}
	
	/**
	 * Each type names the side that stays visible: clip_type_right is chosen when the left edge
	 * overflows, and keeps the right portion. The clipped drawers act only on left, top, right and
	 * bottom; every other value, including clip_type_none, draws unchanged.
	 */
	static private final int clip_type_left = 0;
	static private final int clip_type_top = 1;
	static private final int clip_type_right = 2;
	static private final int clip_type_bottom = 3;
	static private final int clip_type_left_top = 4;
	static private final int clip_type_right_top = 5;
	static private final int clip_type_left_bottom = 6;
	static private final int clip_type_right_bottom = 7;
	static private final int clip_type_none = 8;
	
	/**
	 * Shrinks both the texture window and the quad by the clip ratio, then moves the center so the
	 * kept part stays where it would have been unclipped.
	 */
	private void drawBitmapColor_texture_coord_cliped(GameRenderer canvas, GLTexture bitmap, 
			float width, float height,
			float x, float y, float scale_x, float scale_y,  
			int color,
			float tex_x, float tex_y, float tex_x_ratio, float tex_y_ratio,
			float clip_x_ratio, float clip_y_ratio,
			int clip_type) {
		
		// A ratio at or below zero means the image lies entirely past the limit, so nothing is
		// drawn; this also skips negative widths.
		if(clip_x_ratio <= 0.0f || clip_y_ratio <= 0.0f)
			return;
		
		float org_image_width = width;
		float org_image_height = height;

		float tex_x_ratio_new = tex_x_ratio;
		float tex_y_ratio_new = tex_y_ratio;
		
		
		float tex_x_new = tex_x;
		float tex_y_new = tex_y;
		
		float image_width = org_image_width;
		float image_height = org_image_height;
		
		switch(clip_type) {
		case clip_type_left:
			tex_x_ratio_new *= clip_x_ratio;
			image_width *= clip_x_ratio;
			// Keeping the left part shifts the center left by half the removed width in logical
			// units. For example, width 100, ratio 0.9 and scale 1 give width 90 and x moved by
			// -5.
			x -= (org_image_width - image_width) * 0.5f * scale_x;
			break;
		case clip_type_top:
			tex_y_ratio_new *= clip_y_ratio;
			image_height *= clip_y_ratio;
			y -= (org_image_height - image_height) * 0.5f * scale_y;
			break;
		case clip_type_right:
			tex_x_ratio_new *= clip_x_ratio;
			// Keeping the right part also moves the texture origin right by the removed share of
			// the window; for example, tex_x 0, ratio 1 and clip 0.8 give tex_x_new 0.2 and
			// tex_x_ratio_new 0.8.
			tex_x_new += (tex_x_ratio - tex_x_ratio_new);
			image_width *= clip_x_ratio;
			// Continuing that example with width 100 at x 50: image_width 80 and x becomes 60, so
			// the quad spans 20..100 and its left edge meets left_limit 20.
			x += (org_image_width - image_width) * 0.5f * scale_x;
			break;
		case clip_type_bottom:
			tex_y_ratio_new *= clip_y_ratio;
			// Same origin shift as the right case, along y, so the bottom portion of the window is
			// sampled.
			tex_y_new += (tex_y_ratio - tex_y_ratio_new);
			image_height *= clip_y_ratio;
			y += (org_image_height - image_height) * 0.5f * scale_y;
			break;
		}
			
		// Angle is fixed at 0 because the limit math assumes an axis-aligned image.
		drawBitmapColor_texture_coord(canvas, bitmap, 
				image_width, image_height, 
				x, y, scale_x, scale_y, 
				0, color,
				tex_x_new, tex_y_new, 
				tex_x_ratio_new, tex_y_ratio_new);
		
	}
	
	public void drawBitmap(GameRenderer c, GLTexture bitmap, 
			float x, float y, float scale_x, float scale_y, 
			float angle) {
		drawBitmapColor(c, bitmap, x, y, scale_x, scale_y, angle, 0xffffffff);
	}
	
	public void drawBitmapColor(GameRenderer c, GLTexture bitmap, 
			float x, float y, float scale_x, float scale_y, 
			float angle, int color) {

		c.save_matrix();
		translateRatio(c, x, y);
		c.rotate(angle);
		scaleRatio(c, scale_x, scale_y);
		c.translate(-bitmap.getWidth() * 0.5f, -bitmap.getHeight() * 0.5f);
		c.scale(bitmap.getWidth(), bitmap.getHeight());
		c.draw_bitmap_color(bitmap, color);
		c.restore_matrix();
	}
	
	// 좌우 범위를 벗어난 부분을 잘라내고 그린다.
	public void drawBitmapColor_side_clipping(GameRenderer canvas, ClipTexture bitmap, 
			float x, float y, float scale_x, float scale_y,  
			int color,
			float left_limit, float right_limit) {
		
		// Same limit test as the texture-coord version, but the width comes from the clip's
		// getWidth().
		float clip_x_ratio = 1.0f;
		float clip_y_ratio = 1.0f;
		
		float draw_width = bitmap.getWidth() * scale_x;
		float me_left = (x - draw_width * 0.5f);
		float me_right = (x + draw_width * 0.5f);
		
		int clip_type;
		
		if(me_left < left_limit) {
			clip_type = Entity.clip_type_right;
			clip_x_ratio = (draw_width - (left_limit - me_left)) / draw_width;
		}else if(me_right > right_limit) {
			clip_type = Entity.clip_type_left;
			clip_x_ratio = (draw_width - (me_right - right_limit)) / draw_width;
		}else{
			clip_type = Entity.clip_type_none;
		}
			
		drawBitmapColor_cliped(canvas, bitmap, 
				x, y, scale_x, scale_y, 
				color,
				clip_x_ratio, clip_y_ratio, clip_type);
	}
	
	// 좌우 범위를 벗어난 부분을 잘라내고 그린다.
	public void drawBitmapColor_side_clipping(GameRenderer canvas, GLTexture bitmap, 
			float x, float y, float scale_x, float scale_y,  
			int color,
			float left_limit, float right_limit) {
		
		// Whole-texture form of the side clipping, with the width taken from the texture.
		float clip_x_ratio = 1.0f;
		float clip_y_ratio = 1.0f;
		
		float draw_width = bitmap.getWidth() * scale_x;
		float me_left = (x - draw_width * 0.5f);
		float me_right = (x + draw_width * 0.5f);
		
		int clip_type;
		
		if(me_left < left_limit) {
			clip_type = Entity.clip_type_right;
			clip_x_ratio = (draw_width - (left_limit - me_left)) / draw_width;
		}else if(me_right > right_limit) {
			clip_type = Entity.clip_type_left;
			clip_x_ratio = (draw_width - (me_right - right_limit)) / draw_width;
		}else{
			clip_type = Entity.clip_type_none;
		}
			
		drawBitmapColor_cliped(canvas, bitmap, 
				x, y, scale_x, scale_y, 
				color,
				clip_x_ratio, clip_y_ratio, clip_type);
	}
	
	// 상하 범위를 벗어난 부분을 잘라내고 그린다.
	public void drawBitmapColor_vert_clipping(GameRenderer canvas, ClipTexture bitmap, 
			float x, float y, float scale_x, float scale_y,  
			int color,
			float top_limit, float bottom_limit) {
		
		// Vertical limit test for a ClipTexture, with the height taken from getHeight().
		float clip_x_ratio = 1.0f;
		float clip_y_ratio = 1.0f;
		
		float draw_height = bitmap.getHeight() * scale_y;
		float me_top = (y - draw_height * 0.5f);
		float me_bottom = (y + draw_height * 0.5f);
		
		int clip_type;
		
		if(me_top < top_limit) {
			clip_type = Entity.clip_type_bottom;
			clip_y_ratio = (draw_height - (top_limit - me_top)) / draw_height;
		}else if(me_bottom > bottom_limit) {
			clip_type = Entity.clip_type_top;
			clip_y_ratio = (draw_height - (me_bottom - bottom_limit)) / draw_height;
		}else{
			clip_type = Entity.clip_type_none;
		}
			
		drawBitmapColor_cliped(canvas, bitmap, 
				x, y, scale_x, scale_y, 
				color,
				clip_x_ratio, clip_y_ratio, clip_type);
	}

	// 상하 범위를 벗어난 부분을 잘라내고 그린다.
	public void drawBitmapColor_vert_clipping(GameRenderer canvas, GLTexture bitmap, 
			float x, float y, float scale_x, float scale_y,  
			int color,
			float top_limit, float bottom_limit) {
		
		// Whole-texture vertical limit test, feeding the GLTexture clipped drawer.
		float clip_x_ratio = 1.0f;
		float clip_y_ratio = 1.0f;
		
		float draw_height = bitmap.getHeight() * scale_y;
		float me_top = (y - draw_height * 0.5f);
		float me_bottom = (y + draw_height * 0.5f);
		
		int clip_type;
		
		if(me_top < top_limit) {
			clip_type = Entity.clip_type_bottom;
			clip_y_ratio = (draw_height - (top_limit - me_top)) / draw_height;
		}else if(me_bottom > bottom_limit) {
			clip_type = Entity.clip_type_top;
			clip_y_ratio = (draw_height - (me_bottom - bottom_limit)) / draw_height;
		}else{
			clip_type = Entity.clip_type_none;
		}
			
		drawBitmapColor_cliped(canvas, bitmap, 
				x, y, scale_x, scale_y, 
				color,
				clip_x_ratio, clip_y_ratio, clip_type);
	}

	/**
	 * Starts from the full texture window (origin 0, size 1), so clip ratios apply directly as
	 * texture fractions.
	 */
	private void drawBitmapColor_cliped(GameRenderer canvas, GLTexture bitmap, 
			float x, float y, float scale_x, float scale_y,  
			int color,
			float clip_x_ratio, float clip_y_ratio,
			int clip_type) {
		
		if(clip_x_ratio <= 0.0f || clip_y_ratio <= 0.0f)
			return;
		
		float org_image_width = bitmap.getWidth();
		float org_image_height = bitmap.getHeight();

		float tex_x = 0.0f;
		float tex_y = 0.0f;
		
		float tex_x_ratio = 1.0f;
		float tex_y_ratio = 1.0f;
		
		float tex_x_ratio_new = tex_x_ratio;
		float tex_y_ratio_new = tex_y_ratio;
		
		
		float tex_x_new = tex_x;
		float tex_y_new = tex_y;
		
		float image_width = org_image_width;
		float image_height = org_image_height;
		
		switch(clip_type) {
		case clip_type_left:
			tex_x_ratio_new *= clip_x_ratio;
			image_width *= clip_x_ratio;
			x -= (org_image_width - image_width) * 0.5f * scale_x;
			break;
		case clip_type_top:
			tex_y_ratio_new *= clip_y_ratio;
			image_height *= clip_y_ratio;
			y -= (org_image_height - image_height) * 0.5f * scale_y;
			break;
		case clip_type_right:
			tex_x_ratio_new *= clip_x_ratio;
			tex_x_new += (tex_x_ratio - tex_x_ratio_new);
			image_width *= clip_x_ratio;
			x += (org_image_width - image_width) * 0.5f * scale_x;
			break;
		case clip_type_bottom:
			tex_y_ratio_new *= clip_y_ratio;
			tex_y_new += (tex_y_ratio - tex_y_ratio_new);
			image_height *= clip_y_ratio;
			y += (org_image_height - image_height) * 0.5f * scale_y;
			break;
		}
			
		drawBitmapColor_texture_coord(canvas, bitmap, 
				image_width, image_height, 
				x, y, scale_x, scale_y, 
				0, color,
				tex_x_new, tex_y_new, 
				tex_x_ratio_new, tex_y_ratio_new);
		
	}
	
	/**
	 * Starts from the clip's own window, so cuts stay inside its region. For example, m_tex_x 0.5,
	 * m_tex_scale_x 0.25 and a right clip of 0.8 give a window size of 0.2 starting at 0.55.
	 */
	private void drawBitmapColor_cliped(GameRenderer canvas, ClipTexture bitmap, 
			float x, float y, float scale_x, float scale_y,  
			int color,
			float clip_x_ratio, float clip_y_ratio,
			int clip_type) {
		
		if(clip_x_ratio <= 0.0f || clip_y_ratio <= 0.0f)
			return;
		
		float org_image_width = bitmap.getWidth();
		float org_image_height = bitmap.getHeight();

		float tex_x = bitmap.m_tex_x;
		float tex_y = bitmap.m_tex_y;
		
		float tex_x_ratio = bitmap.m_tex_scale_x;
		float tex_y_ratio = bitmap.m_tex_scale_y;
		
		float tex_x_ratio_new = tex_x_ratio;
		float tex_y_ratio_new = tex_y_ratio;
		
		
		float tex_x_new = tex_x;
		float tex_y_new = tex_y;
		
		float image_width = org_image_width;
		float image_height = org_image_height;
		
		switch(clip_type) {
		case clip_type_left:
			tex_x_ratio_new *= clip_x_ratio;
			image_width *= clip_x_ratio;
			x -= (org_image_width - image_width) * 0.5f * scale_x;
			break;
		case clip_type_top:
			tex_y_ratio_new *= clip_y_ratio;
			image_height *= clip_y_ratio;
			y -= (org_image_height - image_height) * 0.5f * scale_y;
			break;
		case clip_type_right:
			tex_x_ratio_new *= clip_x_ratio;
			tex_x_new += (tex_x_ratio - tex_x_ratio_new);
			image_width *= clip_x_ratio;
			x += (org_image_width - image_width) * 0.5f * scale_x;
			break;
		case clip_type_bottom:
			tex_y_ratio_new *= clip_y_ratio;
			tex_y_new += (tex_y_ratio - tex_y_ratio_new);
			image_height *= clip_y_ratio;
			y += (org_image_height - image_height) * 0.5f * scale_y;
			break;
		}
			
		drawBitmapColor_texture_coord(canvas, bitmap.m_texture, 
				image_width, image_height, 
				x, y, scale_x, scale_y, 
				0, color,
				tex_x_new, tex_y_new, 
				tex_x_ratio_new, tex_y_ratio_new);
		
	}
	
	/**
	 * Screen-fixed white-mode draw, centered on (x, y).
	 */
	public void drawBitmapWhite(GameRenderer c, GLTexture bitmap, 
			float x, float y, float scale_x, float scale_y, 
			float angle) {
		
		c.save_matrix();
		translateRatio(c, x, y);
		c.rotate(angle);
		scaleRatio(c, scale_x, scale_y);
		c.translate(-bitmap.getWidth() * 0.5f, -bitmap.getHeight() * 0.5f);
		c.scale(bitmap.getWidth(), bitmap.getHeight());
		
		c.draw_bitmap_white(bitmap);
		c.restore_matrix();
	}
	
	/**
	 * Uses the _no_ad ratio and offset for both translation and scale, and ignores the Camera.
	 */
	public void drawBitmap_no_ad(GameRenderer c, GLTexture bitmap, 
			float x, float y, float scale_x, float scale_y, 
			float angle) {
		
		c.save_matrix();
		translateRatio_no_ad(c, x, y);
		c.rotate(angle);
		scaleRatio_no_ad(c, scale_x, scale_y);
		c.translate(-bitmap.getWidth() * 0.5f, -bitmap.getHeight() * 0.5f);
		c.scale(bitmap.getWidth(), bitmap.getHeight());
		
		c.draw_bitmap(bitmap);
		c.restore_matrix();
	}
	
	/**
	 * Fills the rectangle from the logical origin to GameApp.ms_orgWidth by ms_orgHeight, mapped
	 * through drawRect.
	 */
	public void drawColor(GameRenderer c, int color) {
		drawRect(c, 0, 0, GameApp.ms_orgWidth, GameApp.ms_orgHeight, color);
	}
	
	/**
	 * Maps each corner directly instead of through the matrix: offset + (coordinate - camera) *
	 * ratio. For example, left 30, camera x 10, ratio 2 and offset 5 give 5 + 20*2 = 45.
	 */
	public void drawRectCR(GameRenderer c, float left, float top, float right, float bottom, int color) {
		c.drawRect(	ms_gameApp.m_offsetX + (left - Camera.pos_x()) * ms_gameApp.m_widthRatio, 
				ms_gameApp.m_offsetY + (top - Camera.pos_y()) * ms_gameApp.m_heightRatio, 
				ms_gameApp.m_offsetX + (right - Camera.pos_x()) * ms_gameApp.m_widthRatio, 
				ms_gameApp.m_offsetY + (bottom - Camera.pos_y()) * ms_gameApp.m_heightRatio, 
				color);
	}
	/**
	 * Same corner mapping as drawRectCR, without the camera term.
	 */
	public void drawRect(GameRenderer c, float left, float top, float right, float bottom, int color) {
		c.drawRect(	ms_gameApp.m_offsetX + (left) * ms_gameApp.m_widthRatio, 
				ms_gameApp.m_offsetY + (top) * ms_gameApp.m_heightRatio, 
				ms_gameApp.m_offsetX + (right) * ms_gameApp.m_widthRatio, 
				ms_gameApp.m_offsetY + (bottom) * ms_gameApp.m_heightRatio, 
				color);
	}
	
	/**
	 * Expands a Rect into edges for the camera-relative form.
	 */
	public void drawRectCR(GameRenderer c, Rect rect, int color) {
		drawRectCR(c, rect.left, rect.top, rect.right, rect.bottom, color);
	}
	
	/**
	 * Expands a Rect into edges for the screen-fixed form.
	 */
	public void drawRect(GameRenderer c, Rect rect, int color) {
		drawRect(c, rect.left, rect.top, rect.right, rect.bottom, color);
	}
	
	/**
	 * Maps both endpoints like drawRect; the line is not camera-relative.
	 */
	public void drawLine(GameRenderer c, float x1, float y1, float x2, float y2, int color) {
		c.drawLine(	ms_gameApp.m_offsetX + (x1) * ms_gameApp.m_widthRatio, 
				ms_gameApp.m_offsetY + (y1) * ms_gameApp.m_heightRatio, 
				ms_gameApp.m_offsetX + (x2) * ms_gameApp.m_widthRatio, 
				ms_gameApp.m_offsetY + (y2) * ms_gameApp.m_heightRatio, 
				color);
	}

	
	/**
	 * Only the anchor point is mapped; the text size is not scaled by the ratios here.
	 */
	public void drawTextCR(GameRenderer c, String text, float x, float y, int color) {
		c.drawText(text, ms_gameApp.m_offsetX + (x - Camera.pos_x()) * ms_gameApp.m_widthRatio,
						 ms_gameApp.m_offsetY + (y - Camera.pos_y()) * ms_gameApp.m_heightRatio,
						 color);
	}
	
	/**
	 * Screen-fixed text anchor, mapped without the camera term.
	 */
	public void drawText(GameRenderer c, String text, float x, float y, int color) {
		c.drawText(text, ms_gameApp.m_offsetX + (x) * ms_gameApp.m_widthRatio,
				ms_gameApp.m_offsetY + (y) * ms_gameApp.m_heightRatio,
				color);
	}
	
	/**
	 * Circles touch or overlap when the center distance is at most the sum of the radii, and
	 * equality counts as a hit. For example, centers (0,0) and (3,4) are 5 apart, so radii 2 and 3
	 * return true. The distance comes from Len on the difference vector rather than a squared
	 * comparison.
	 */
	static public boolean check_sphere_vs_sphere_collision(Point2 pos1, float self_collision_radius, 
														   Point2 pos2, float other_collision_radius) {
		
		Point2 dist_tmp = pos1.sub(pos2);
		double dist = dist_tmp.Len();
		
		if(self_collision_radius + other_collision_radius >= dist) {
			return true;
		}else{
			return false;
		}
	}
}

/*
 * Provides a generic push button driven by pointer events. Down marks it pressed, move keeps it
 * pressed only while the point stays inside the view's box, and up clears it. Up then calls
 * OnClicked if the release lands inside, and subclasses override OnClicked to act. The default
 * draw swaps between the normal and click textures based on that pressed flag.
 */
package com.telrevan.flashlight.ui.core;

import com.telrevan.flashlight.GameRenderer;
import com.telrevan.flashlight.bitmapmgr.BitmapMgrCore;

public class UIButton extends UIView {
	
	// 显示
	protected BitmapMgrCore.ClipTexture m_normal_bitmap;
	
	// 点下去
	protected BitmapMgrCore.ClipTexture m_click_bitmap;
	
	// 是不是按了按钮
	protected boolean m_pressed;
	
	@Override
	public boolean update( float elapsedSecond ) {
		return false;
	}
	
	/**
	 * Each branch centres using the other texture's size, so m_normal_bitmap and m_click_bitmap
	 * must both be set even though only one is drawn.
	 */
	@Override
	public void draw(GameRenderer canvas) {
		if ( m_pressed ) {
			drawBitmapColor(canvas, m_click_bitmap, m_pos.x + m_normal_bitmap.getWidth() * 0.5f, m_pos.y + m_normal_bitmap.getHeight() * 0.5f, 1.0f, 1.0f, 0.0f, 0xffffffff);
		} else {
			drawBitmapColor(canvas, m_normal_bitmap, m_pos.x + m_click_bitmap.getWidth() * 0.5f, m_pos.y + m_click_bitmap.getHeight() * 0.5f, 1.0f, 1.0f, 0.0f, 0xffffffff);
		}
	}
	
	public boolean getButtonState() {
		return m_pressed;
	}
	
	
	// 用户点击按钮以后要实现的逻辑
	public void OnClicked() {
	}
	
	/**
	 * The point is not tested here; only move and up check the bounds.
	 */
	@Override
	public void on_point_down(float x , float y ) {
		m_pressed = true;
	}
	
	@Override
	public void on_point_move(float x , float y ) {
		m_pressed = ( HitTest(x, y) != null );
	}
	
	/**
	 * The pressed flag is cleared before OnClicked runs, so a handler that calls getButtonState
	 * sees false.
	 */
	@Override
	public void on_point_up(float x , float y ) {
		m_pressed = false;
		if ( HitTest(x, y) != null ) {
			this.OnClicked();
		}
	}
	
}

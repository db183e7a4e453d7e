/*
 * Provides the settings button. The constructor picks a texture and a top-left position for the
 * app's resolution mode, and sets the size from that texture. A release inside the button plays
 * the click sound and opens the preference screen. Drawing centres the texture on the button's
 * box, with a fixed tint while it is pressed.
 */
package com.telrevan.flashlight.ui.button;

import com.telrevan.flashlight.FlashlightActi;
import com.telrevan.flashlight.GameRenderer;
import com.telrevan.flashlight.bitmapmgr.BitmapMgrCore;
import com.telrevan.flashlight.ui.core.UIButton;

public class UIOptionButton extends UIButton  {

	BitmapMgrCore.ClipTexture m_setting_clip_bitmap;
	
	/**
	 * MODE_1920 and MODE_1776 use the same texture and x and differ only in y. Any other mode
	 * leaves the texture unset and the size at zero.
	 */
	public UIOptionButton() {
		switch(ms_gameApp.m_resolution_mode) {
			case MODE_1920 : {
				m_setting_clip_bitmap = ms_bitmap_mgr.get_clip_bitmap("setting_1080"); 
				m_size.Set(m_setting_clip_bitmap.getWidth(), m_setting_clip_bitmap.getHeight());
				m_pos.Set(900.0f, 1630.0f);
				break;
			}
			case MODE_1776 : {
				m_setting_clip_bitmap = ms_bitmap_mgr.get_clip_bitmap("setting_1080"); 
				m_size.Set(m_setting_clip_bitmap.getWidth(), m_setting_clip_bitmap.getHeight());
				m_pos.Set(900.0f, 1570.0f);
				break;
			}
			case MODE_900 : {
				m_setting_clip_bitmap = ms_bitmap_mgr.get_clip_bitmap("setting_540"); 
				m_size.Set(m_setting_clip_bitmap.getWidth(), m_setting_clip_bitmap.getHeight());
				m_pos.Set(450.0f, 785.0f);
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * UIButton.on_point_up calls this only when the release point passes HitTest.
	 */
	@Override
	public void OnClicked() {
		ms_gameApp.PlayAndroidClickSound();
		ms_gameApp.OnShowPreference();
	}

	
	/**
	 * The draw helpers take a centre point, so half the size is added to the top-left m_pos. For
	 * example, in MODE_900 a 100-pixel-wide texture at x 450 is centred at 500.
	 */
	@Override
	public void draw(GameRenderer canvas) {
		if ( m_pressed == false ) {
			if ( FlashlightActi.ms_support_flash_torch_mode ) {
				drawBitmap(canvas, m_setting_clip_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, 1.0f, 1.0f, 0.0f, 1.0f);
			} else {
				// Without torch-mode support, a set LED flag halves the last argument to 0.5. With
				// torch support that argument is always 1.0.
				if ( ms_gameApp.m_led_on ) {
					drawBitmap(canvas, m_setting_clip_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, 1.0f, 1.0f, 0.0f, 0.5f);
				} else {
					drawBitmap(canvas, m_setting_clip_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, 1.0f, 1.0f, 0.0f, 1.0f);
				}
			}
		} else {
			drawBitmapColor(canvas, m_setting_clip_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, 1.0f, 1.0f, 0.0f, 0xffff9696);
		}
	}
	
	
}

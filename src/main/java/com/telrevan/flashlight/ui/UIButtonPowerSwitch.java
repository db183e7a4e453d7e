/*
 * Draws and drives a draggable vertical power switch whose two rest positions are per-resolution y
 * limits, and records which half it sits in as the saved power-switch option. Touch handlers only
 * store finger coordinates and flags. update then runs, in order, the position calculation,
 * clamping to the limits, the option write and the sound state machine, each reading the m_pos.y
 * left by the step before. On release the switch slides quickly to the nearer limit, and a sound
 * plays each time it crosses the midpoint.
 */
package com.telrevan.flashlight.ui;

import com.telrevan.flashlight.FlashlightActi;
import com.telrevan.flashlight.GameRenderer;
import com.telrevan.flashlight.bitmapmgr.BitmapMgrCore;
import com.telrevan.flashlight.frame.GameApp;
import com.telrevan.flashlight.ui.core.UIView;

import lib.telrevan.util.Point2;

public class UIButtonPowerSwitch extends UIView
{
	/**
	 * Pixels per second at which the switch slides after release, added to m_dir_y each frame.
	 */
	final float m_auto_speed = 6500.0f;
	int m_power_sound_command = 0;
	
	Point2 m_pos2 = new Point2();
	
	boolean m_set_load_power_sound_toggle = true;
	boolean m_button_up = false;
	boolean m_move_on = false;
	
	boolean m_reached_to_min = false;
	boolean m_reached_to_max = false;
	
	
	/**
	 * Set whenever the sound state must be rebuilt from the current side of the midpoint: at
	 * construction and in init_power_var.
	 */
	boolean m_when_start_on = true;
	public final float m_min_pos_y;
	public final float m_max_pos_y;
	/**
	 * Midpoint between the two limits; positions with smaller y count as up, and crossing it
	 * triggers the sound.
	 */
	final float m_avg_pos_y;
	
    /**
     * Base y that m_dir_y is added to; CheckMinMax rebases it to a limit whenever the switch is
     * clamped there.
     */
    float m_start_pos_y;
    float m_dir_y;
    
    float m_start_y;
    float m_move_y;
    float m_end_y;
    
    /**
     * Finger y from the previous frame of a drag, used by CheckMinMax to tell which way the finger
     * is moving.
     */
    float m_before_move_y;
    
    BitmapMgrCore.ClipTexture m_button_power_bitmap;
    BitmapMgrCore.ClipTexture m_led_on_bitmap;
    
	boolean m_if_first_move_on = true;

    
    public UIButtonPowerSwitch() 
	{
    	// Each mode fixes its own travel limits, bitmaps and positions; m_pos is the top-left
    	// corner of the switch, and m_pos2 is where the LED is drawn.
    	switch(ms_gameApp.m_resolution_mode)
    	{
    	case MODE_1920:
    		m_min_pos_y = 982.0f;
    		m_max_pos_y = 1325.0f;
    		m_avg_pos_y = m_min_pos_y + (m_max_pos_y - m_min_pos_y) / 2.0f;
    		
    		if(ms_gameApp.m_option.m_power_switch_up) 
    		{ 
    			m_start_pos_y = m_min_pos_y; 
    			m_dir_y = 0.0f; 
    		} 
    		else  
    		{ 
    			m_start_pos_y = m_max_pos_y; 
    			m_dir_y = 0.0f; 
    		} 
    		
    		m_button_power_bitmap = ms_bitmap_mgr.get_clip_bitmap("button_power_switch_1080");  
    		m_led_on_bitmap = ms_bitmap_mgr.get_clip_bitmap("led_on_1080"); 

    		m_pos.Set((540.0f - (m_button_power_bitmap.getWidth() * 0.5f) - 3), m_start_pos_y); 		
    		m_pos2.Set(540.0f, 777.0f + 138.6f);
    		
    		break;
    		
    	case MODE_1776:
    		m_min_pos_y = 948.0f;
    		m_max_pos_y = 1212.0f;
    		m_avg_pos_y = m_min_pos_y + (m_max_pos_y - m_min_pos_y) / 2.0f;
    		
    		if(ms_gameApp.m_option.m_power_switch_up) 
    		{ 
    			m_start_pos_y = m_min_pos_y; 
    			m_dir_y = 0.0f; 
    		} 
    		else  
    		{ 
    			m_start_pos_y = m_max_pos_y; 
    			m_dir_y = 0.0f; 
    		} 
    		
    		m_button_power_bitmap = ms_bitmap_mgr.get_clip_bitmap("button_power_switch_1080");  
    		m_led_on_bitmap = ms_bitmap_mgr.get_clip_bitmap("led_on_1080");  
    		
    		m_pos.Set(GameApp.ms_orgWidth * 0.5f - (m_button_power_bitmap.getWidth() * 0.5f) - 2, m_start_pos_y); 		
    		m_pos2.Set(GameApp.ms_orgWidth * 0.5f, 768.0f + 129.6f);
    		
    		break;
    	
    	case MODE_900:
    		m_min_pos_y = 479.0f;
    		m_max_pos_y = 613.0f;
    		m_avg_pos_y = m_min_pos_y + (m_max_pos_y - m_min_pos_y) / 2.0f;
    		
    		if(ms_gameApp.m_option.m_power_switch_up) 
    		{ 
    			m_start_pos_y = m_min_pos_y; 
    			m_dir_y = 0.0f; 
    		} 
    		else  
    		{ 
    			m_start_pos_y = m_max_pos_y; 
    			m_dir_y = 0.0f; 
    		}
    		
    		m_button_power_bitmap = ms_bitmap_mgr.get_clip_bitmap("button_power_switch_540");  
    		m_led_on_bitmap = ms_bitmap_mgr.get_clip_bitmap("led_on_540");  
    		
    		m_pos.Set(GameApp.ms_orgWidth * 0.5f - (m_button_power_bitmap.getWidth() * 0.5f) - 2, m_start_pos_y); 		
    		m_pos2.Set(GameApp.ms_orgWidth * 0.5f, 384.0f + 62.3f);
    		
    		break;
    		
    	default:
    		m_min_pos_y = 0;
    		m_max_pos_y = 0;
    		m_avg_pos_y = 0;
    		break;
    	}
    	
		m_size.Set(m_button_power_bitmap.getWidth(), m_button_power_bitmap.getHeight());
	}
    
    /**
     * Returns the switch to the limit matching the saved option and clears drag state; setting
     * m_when_start_on makes UpdateSound choose its state afresh instead of sounding for the jump.
     */
    public void init_power_var()
    {
    	m_button_up = false; 
		m_move_on = false;
		
		m_reached_to_min = false;
		m_reached_to_max = false;
		
		m_when_start_on = true;
		m_if_first_move_on = true;
		
		if(ms_gameApp.m_option.m_power_switch_up) 
		{ 
			m_start_pos_y = m_min_pos_y; 
	        m_dir_y = 0.0f; 
		} 
		else  
		{ 
			m_start_pos_y = m_max_pos_y; 
			m_dir_y = 0.0f; 
		}
		
		switch(ms_gameApp.m_resolution_mode)
    	{
    	case MODE_1920:
    		m_pos.Set((540.0f - (m_button_power_bitmap.getWidth() * 0.5f) - 3), m_start_pos_y);
    		break;
    		
    	case MODE_1776:
    		m_pos.Set((540.0f - (m_button_power_bitmap.getWidth() * 0.5f) - 2), m_start_pos_y);
    		break;
    	
    	case MODE_900:
    		m_pos.Set((270.0f - (m_button_power_bitmap.getWidth() * 0.5f) - 1), m_start_pos_y);
    		break;
    	}
    }
    
    /**
     * Clamping must follow the move so that the option write and the sound see a position within
     * the limits. Always returns false.
     */
    public boolean update(float elapsedSecond) 
	{
		UpdateButton(elapsedSecond);
		CheckMinMax();
		UpdateFlashSwitchOnOff();
		UpdateSound();
		return false;
	}
    
    public void draw(GameRenderer canvas) 
	{		
    	switch(ms_gameApp.m_resolution_mode)
    	{
    	case MODE_1920:
    		// Passes m_pos shifted by half the size, plus a small per-mode nudge, rather than the
    		// top-left corner.
    		drawBitmap(canvas, m_button_power_bitmap, m_pos.x + m_size.x * 0.5f + 1.0f, m_pos.y + m_size.y * 0.5f, 1.0f, 1.0f, 0.0f);
    		break;
    		
    	case MODE_1776:
    		drawBitmap(canvas, m_button_power_bitmap, m_pos.x + m_size.x * 0.5f + 1.0f, m_pos.y + m_size.y * 0.5f, 0.99f, 0.99f, 0.0f);
    		break;
    		
    	case MODE_900:
    		drawBitmap(canvas, m_button_power_bitmap, m_pos.x + m_size.x * 0.5f + 0.5f, m_pos.y + m_size.y * 0.5f, 1.0f, 1.0f, 0.0f);
    		break;
    	}
    	
    	if(ms_gameApp.m_led_on)
		{
			drawBitmap(canvas, m_led_on_bitmap, m_pos2.x, m_pos2.y, 1.0f, 1.0f, 0.0f);
		}

	}
    
    void UpdateButton(float elapsedSecond)
    {    	
    	// While dragging, the offset is the finger's travel since m_start_y: pressing at 1000 and
    	// moving to 1100 puts the switch 100 below m_start_pos_y.
    	if(m_move_on)		
    	{   		
    		m_dir_y = m_move_y - m_start_y;
    	}
    	if(m_button_up)
    	{
    		// Below the midpoint the offset grows, so the switch slides down to the max limit;
    		// otherwise it slides up to the min limit, where CheckMinMax stops it.
    		if(m_avg_pos_y < m_pos.y)
    			m_dir_y += m_auto_speed * elapsedSecond;
    		else
    			m_dir_y -= m_auto_speed * elapsedSecond;
    	}
    	m_pos.y = m_start_pos_y + m_dir_y;
    }
    
    void CheckMinMax()
	{
		if(m_pos.y <= m_min_pos_y)
		{
			m_pos.y = m_min_pos_y;
			m_start_pos_y = m_min_pos_y;
			m_reached_to_min = true;
		}
		if(m_pos.y >= m_max_pos_y)
		{
			m_pos.y = m_max_pos_y;
			m_start_pos_y = m_max_pos_y;
			m_reached_to_max = true;
		}
		// While the switch is pinned at a limit, as soon as the finger turns back toward the other
		// limit, m_start_y is reset to the finger's previous y. The switch then follows from the
		// limit at once instead of waiting for the finger to return to where the overshoot began.
		if(m_move_on)
		{
			// On the first move after a press, the previous finger y is seeded and the reached
			// flags cleared, so a limit reached before the press does not rebase m_start_y.
			if(m_if_first_move_on) 
			{
				m_before_move_y = m_move_y;
				m_reached_to_min = false;
				m_reached_to_max = false;
				m_if_first_move_on = false;
			}
			if(m_reached_to_min)
			{
				if(m_move_y - m_before_move_y >= 0) 
				{
					m_start_y = m_before_move_y;
					
					m_reached_to_min = false;
				}
			}
			if(m_reached_to_max)
			{
				if(m_move_y - m_before_move_y <= 0)  
				{
					m_start_y = m_before_move_y;
					
					m_reached_to_max = false;
				}
			}
			m_before_move_y = m_move_y;
		}
	}
    
    /**
     * Releasing hands the switch to the automatic slide in UpdateButton; m_dir_y keeps the drag
     * offset as its starting value.
     */
    public void on_point_up(float x, float y) 
	{
    	m_end_y = y;
		m_button_up = true;
		m_move_on = false;
	}
	public void on_point_down(float x, float y) 
	{
		m_start_y = y;
		m_move_y = y;
		m_button_up = false;
		m_if_first_move_on = true;
	}
	public void on_point_move(float x, float y) 
	{
		m_move_y = y;
		m_move_on = true;
	}
	
	void UpdateFlashSwitchOnOff()
	{
		if(m_pos.y < m_avg_pos_y) 
		{
			ms_gameApp.m_option.m_power_switch_up = true;
		} 
		else
		{
			ms_gameApp.m_option.m_power_switch_up = false;
		}
	}
	
	public UIView HitTest(float x, float y)
	{
		// When torch mode is supported, only the switch bounds take touches, with the right edge
		// inclusive and the bottom exclusive; otherwise any point in the screen area does.
		if(FlashlightActi.ms_support_flash_torch_mode)
		{
			if(x < m_pos.x)
				return null;
			else if(x > (m_pos.x + m_size.x))
				return null;
			else if(y < m_pos.y)
				return null;
			else if(y >= (m_pos.y + m_size.y))
				return null;
			else 
				return this;
		}
		else
		{
			if(x < 0)
				return null;
			else if(x > GameApp.ms_orgWidth)
				return null;
			else if(y < 0)
				return null;
			else if(y > GameApp.ms_orgHeight)
				return null;
			else 
				return this;
		}
	}
	
	/**
	 * Values of m_power_sound_command. NONE and PLAY_BUTTON_ON are start states for a switch first
	 * seen at or above, or below, the midpoint. After the first sound the state alternates between
	 * PLAY_BUTTON_OFF (at or above) and RELEASE_BUTTON_OFF (below).
	 */
	static final int NONE = 0;
	static final int PLAY_BUTTON_ON = 1;
	static final int PLAY_BUTTON_OFF = 3;
	static final int RELEASE_BUTTON_OFF = 4;
	
	// Plays the switch sound each time the switch crosses the middle position.
	void UpdateSound()
	{
		if(ms_gameApp.m_option.m_sound_on)
		{
			// Starting at or above the midpoint selects NONE, and below it selects PLAY_BUTTON_ON,
			// so no sound plays for the position the switch already has.
			if(m_when_start_on)
			{
				if(m_pos.y <= m_avg_pos_y) 
				{
					m_power_sound_command = NONE;
				}
				else
				{
					m_power_sound_command = PLAY_BUTTON_ON;
				}
				
				m_when_start_on = false;
			}
			
			switch(m_power_sound_command)
			{
			case NONE:
				if(m_pos.y > m_avg_pos_y)
				{
					// Requests loading of the sound at most once for this instance. Until the
					// loaded flag is set the crossing is not sounded and the state stays, so it
					// sounds on a later frame if the switch is still across.
					if(m_set_load_power_sound_toggle) 
					{
						ms_gameApp.set_load_button_power_on_off_sound();
						m_set_load_power_sound_toggle = false;
					}
					if(ms_gameApp.m_button_power_on_off_sound_loaded)
					{
						ms_gameApp.PlaySound(ms_gameApp.m_button_power_on_off_sound);
						m_power_sound_command = RELEASE_BUTTON_OFF;
					}
				}
				break;
				
			case PLAY_BUTTON_ON:
				if(m_pos.y <= m_avg_pos_y)
				{
					if(m_set_load_power_sound_toggle) 
					{
						ms_gameApp.set_load_button_power_on_off_sound();
						m_set_load_power_sound_toggle = false;
					}
					if(ms_gameApp.m_button_power_on_off_sound_loaded)
					{
						ms_gameApp.PlaySound(ms_gameApp.m_button_power_on_off_sound);
						m_power_sound_command = PLAY_BUTTON_OFF;
					}
				}
				break;
			
			// From here on the sound is known to be loaded, so each crossing plays it directly.
			case PLAY_BUTTON_OFF:
				if(m_pos.y > m_avg_pos_y) 
				{
					ms_gameApp.PlaySound(ms_gameApp.m_button_power_on_off_sound);
					m_power_sound_command = RELEASE_BUTTON_OFF;
				}
				break;
			
			case RELEASE_BUTTON_OFF:
				if(m_pos.y <= m_avg_pos_y) 
				{
					ms_gameApp.PlaySound(ms_gameApp.m_button_power_on_off_sound);
					m_power_sound_command = PLAY_BUTTON_OFF;
				}
				break;
			}
		}
		
	}
}

/*
 * Implements a draggable horizontal slider that picks one of eleven light modes (SOS, steady light
 * and nine timed on/off strobes) and drives the torch or screen light for that mode every frame.
 * The touch callbacks only record finger positions and flags. update() then runs three steps in
 * order: UpdateButton_* follows the finger or snaps to a detent, CheckMinMax_* clamps to the
 * travel ends, clicks and re-anchors the drag, and SelectStrobeNumber turns the slot into
 * m_current_strobe and advances that mode's pattern. Slider position is split between a rest x,
 * m_current_strobe_pos_x, and an offset, m_dir_x, and m_pos.x is rebuilt from both each frame. The
 * light is switched through ms_gameApp, using torch calls when
 * FlashlightActi.ms_support_flash_torch_mode is true and screen calls otherwise, and stays on only
 * while m_option.m_power_switch_up is set.
 */
package com.telrevan.flashlight.ui;

import com.app.army.renderer.renderer;
import com.telrevan.flashlight.FlashlightActi;
import com.telrevan.flashlight.GameRenderer;
import com.telrevan.flashlight.bitmapmgr.BitmapMgrCore;
import com.telrevan.flashlight.ui.core.UIView;

/**
 * Geometry is chosen once in the constructor from ms_gameApp.m_resolution_mode. MODE_900 uses
 * exactly half of every 1080 coordinate, so its slots are 31 units wide instead of 62 and its
 * detents are 62 apart instead of 124. Modes other than the three handled get an empty m_min_max,
 * and update(), draw() and init_strobe_var do nothing for them, so that array is never indexed.
 */
public class UIButtonStrobeSwitch extends UIView
{	
	/**
	 * Length of each on phase in the two three-flash short groups of the SOS pattern, and of the
	 * off gaps inside those groups.
	 */
	final float m_sos_short_second = 0.48576003f; // second
	/**
	 * Length of each on phase in the middle SOS group, of the gaps inside that group, and of the
	 * gap on either side of it.
	 */
	final float m_sos_long_second = 1.1280478f; // second
	final float m_a = 0.0f;
	final float m_strobe_base_period = 2.0588f; // base period of the timed strobes, in seconds

	/* height scale that extends the hit area below the bitmap */
	final float m_ToAddBelowBlankBitmapForHitTest = 1.22f;
	
	/**
	 * Guards the call to ms_gameApp.set_load_strobe_on_sound() so that it is made at most once;
	 * nothing in the class sets it back to true.
	 */
	boolean m_set_load_strobe_on_sound_toggle = true;
	/**
	 * Becomes true the first time the mode-change sound is played after ms_gameApp reports it
	 * loaded. From then on, every mode change plays the sound directly instead of asking for a
	 * load.
	 */
	boolean m_loaded_and_played_strobe_on_sound = false;
	/**
	 * Shared by both travel ends: whichever end is reached first while the end click is not yet
	 * loaded makes the only set_load_strobe_min_max_sound() call.
	 */
	boolean m_set_load_min_max_sound_toggle = true;
	
	/**
	 * Set on every finger down. The first CheckMinMax_* pass that sees m_move_on uses it to seed
	 * m_before_move_x and clear stale end flags, then clears it.
	 */
	boolean m_if_first_move_on;
	
	/**
	 * Slot under the slider, 0 to 21. It is recomputed from the previous frame's m_pos.x, and only
	 * while the finger is moving. Slots come in pairs 2k and 2k+1 that share the detent
	 * m_min_max[2k]; that detent sits on the boundary between the two slots and stands for mode
	 * value k.
	 */
	int m_index;  
	/**
	 * Slot seen by the previous SelectStrobeNumber call; the sign and size of the change decide
	 * how the mode is updated.
	 */
	int m_before_index;
    /**
     * Selected mode, 0 to 10. Value 0 runs update_strobe_sos, 1 runs update_strobe_0, and a value
     * n from 2 to 10 runs update_strobe_(n-1). init_strobe_var sets it to 1, which matches the
     * detent the constructor places the slider on.
     */
    int m_current_strobe;
    /**
     * Mode from the previous frame; when it differs from m_current_strobe, the pattern restarts
     * and the change sound is handled.
     */
    int m_before_strobe;
    /**
     * Step of the running pattern. Step 0 turns the light on, and the step then advances each time
     * the phase timer expires: 1 to 18 and back to 0 for SOS, 1 and 2 alternating for the timed
     * strobes.
     */
    int m_command_strobe;
    
    /**
     * Seconds spent in the current pattern step; it is reset to 0 at every step change.
     */
    float m_elapsed_second_strobe;
    /**
     * Finger x that the drag offset is measured from. It is set on finger down and moved to the
     * turn-back point when the finger reverses at a travel end.
     */
    float m_start_x;
    float m_move_x;
    /**
     * Finger x from the previous drag frame, used to tell which way the finger is moving while the
     * slider is held at an end.
     */
    float m_before_move_x;
    float m_end_x;
    /**
     * Offset added to m_current_strobe_pos_x. While following the finger it is the drag distance;
     * while snapping it is the distance covered so far toward the detent.
     */
    float m_dir_x;
    
    /**
     * Offset of the number strip's draw point from the slider centre; it differs per resolution.
     */
    float m_AddedPositionForNumberBitmapX;
    float m_AddedPositionForNumberBitmapY;
    
    /**
     * Rest x of the slider. It changes only when the slider settles on a detent or is clamped at a
     * travel end.
     */
    float m_current_strobe_pos_x;
    
    /**
     * True from finger up until the next finger down. While it is true the slider is pulled toward
     * its slot's detent, and once there it is set back onto that detent every frame.
     */
    boolean m_button_up;
    /**
     * True from the first move event after a touch until finger up; only then does the slider
     * follow the finger and its slot get recomputed.
     */
    boolean m_move_on;
    /**
     * Set when the slider is clamped at an end. It lets CheckMinMax_* restart the drag from the
     * point where the finger turns back.
     */
    boolean m_reached_to_min;
    boolean m_reached_to_max;
    /**
     * Each end plays its click once per arrival. The flag is cleared when the click plays and
     * re-armed only after the slider leaves that end: in slot 1 for the minimum, at or left of the
     * last detent for the maximum.
     */
    boolean m_reached_min_sound_toggle;
    boolean m_reached_max_sound_toggle;
	/**
	 * False while this class has a pattern running with power on. It is true once the light has
	 * been switched off here, or when steady mode still has to switch the light on. The power-off
	 * branches act only on false and the steady-on branch only on true, so each of those calls is
	 * made once per transition.
	 */
	boolean m_strobe_toggle;
	/**
	 * True while no snap is under way, and only then may the drag set m_dir_x. A snap clears it on
	 * every step and sets it again on reaching the detent, so a drag that starts during a snap
	 * leaves m_dir_x unchanged until a later snap reaches its detent.
	 */
	boolean m_when_not_auto_move;
    
    /**
     * Detent x for each slot: 22 entries in equal pairs. Both slots of a pair snap to the same
     * value, one from each side.
     */
    final float[] m_min_max;
    
    int m_min_max_command;
    int m_sound_cmd;
    
    renderer.GLTexture m_button_strobe_bitmap;
    /**
     * Only one of the two number-strip textures is loaded for a given mode: the plain texture for
     * MODE_1920 and MODE_1776, the clip texture for MODE_900. The other stays null, and draw()
     * reads only the one its mode loaded.
     */
    renderer.GLTexture m_strobe_numbers_bitmap;
    BitmapMgrCore.ClipTexture m_strobe_numbers_clip_bitmap;
    
    /**
     * Sets everything the slider needs for the current resolution: the detent table, the textures,
     * the start position and the number-strip offset.
     */
    public UIButtonStrobeSwitch()
    {
    	switch(ms_gameApp.m_resolution_mode)
        {
			case MODE_1920:
				// Detents start at -1352.5 and step by 124 up to -112.5, each repeated for its two
				// slots. Slot k covers [-1414.5 + 62k, -1352.5 + 62k), so the detent of slots 2k
				// and 2k+1 is their shared boundary. Example: slot 6 is [-1042.5, -980.5) and
				// snaps right to m_min_max[6] = -980.5, which is mode value 3.
				m_min_max = new float[] {  -1352.5f,
											-1352.5f,
											-1228.5f,
											-1228.5f,
											-1104.5f,
											-1104.5f,
											 -980.5f,
											 -980.5f,
											 -856.5f,
											 -856.5f,
											 -732.5f,
											 -732.5f,
											 -608.5f,
											 -608.5f,
											 -484.5f,
											 -484.5f,
											 -360.5f,
											 -360.5f,
											 -236.5f,
											 -236.5f,
											 -112.5f,
											 -112.5f, };
				m_button_strobe_bitmap = ms_bitmap_mgr.get_bitmap("tex/button_strobe_switch_1080.png");
		    	m_strobe_numbers_bitmap = ms_bitmap_mgr.get_bitmap("tex/strobe_numbers_1080.png");		    		
		    	
		    	// The slider starts on the detent of slots 2 and 3, which is mode value 1.
		    	m_current_strobe_pos_x = -1228.5f;
		    	m_pos.Set(m_current_strobe_pos_x, 183.0f);
                
                m_AddedPositionForNumberBitmapX = -3.0f;
                // The number strip sits 5.5 units further from the slider centre in MODE_1920 than
                // in MODE_1776; all other geometry is shared between the two modes.
                m_AddedPositionForNumberBitmapY = 363.0f;
                
                // m_size comes from the button texture, so the draw position and HitTest both
                // follow its pixel size.
                m_size.Set(m_button_strobe_bitmap.getWidth(), m_button_strobe_bitmap.getHeight());
                
				break;

	        case MODE_1776:
				m_min_max = new float[] {  -1352.5f,
											-1352.5f,
											-1228.5f,
											-1228.5f,
											-1104.5f,
											-1104.5f,
											 -980.5f,
											 -980.5f,
											 -856.5f,
											 -856.5f,
											 -732.5f,
											 -732.5f,
											 -608.5f,
											 -608.5f,
											 -484.5f,
											 -484.5f,
											 -360.5f,
											 -360.5f,
											 -236.5f,
											 -236.5f,
											 -112.5f,
											 -112.5f, };
				m_button_strobe_bitmap = ms_bitmap_mgr.get_bitmap("tex/button_strobe_switch_1080.png");
		    	m_strobe_numbers_bitmap = ms_bitmap_mgr.get_bitmap("tex/strobe_numbers_1080.png");
		    			    	
		    	m_current_strobe_pos_x = -1228.5f;
		    	m_pos.Set(m_current_strobe_pos_x, 183.0f);

                m_AddedPositionForNumberBitmapX = -3.0f;
                m_AddedPositionForNumberBitmapY = 357.5f;
                
		    	m_size.Set(m_button_strobe_bitmap.getWidth(), m_button_strobe_bitmap.getHeight());
		    	
				break;

	        case MODE_900:
				// Every value is half of the 1080 table: detents run from -676.25 in steps of 62,
				// and slots are 31 wide starting at -707.25.
				m_min_max = new float[] {   -676.25f,
											-676.25f,
											-614.25f,
											-614.25f,
											-552.25f,
											-552.25f,
											-490.25f,
											-490.25f,
											-428.25f,
											-428.25f,
											-366.25f,
											-366.25f,
											-304.25f,
											-304.25f,
											-242.25f,
											-242.25f,
											-180.25f,
											-180.25f,
											-118.25f,
											-118.25f,
											 -56.25f,
											 -56.25f, };
				m_button_strobe_bitmap = ms_bitmap_mgr.get_bitmap("tex/button_strobe_switch_540.png");
		    	// MODE_900 draws the numbers from a clip bitmap, and m_strobe_numbers_bitmap stays
		    	// unset here.
		    	m_strobe_numbers_clip_bitmap = ms_bitmap_mgr.get_clip_bitmap("strobe_numbers_540");
		    			    	
		    	m_current_strobe_pos_x = -614.25f;
		    	m_pos.Set(m_current_strobe_pos_x, 98.0f);
                
                m_AddedPositionForNumberBitmapX = -1.0f;
                m_AddedPositionForNumberBitmapY = 179.0f;

		    	m_size.Set(m_button_strobe_bitmap.getWidth(), m_button_strobe_bitmap.getHeight());

		    		
	        	break;
            default:
                // Unhandled resolution modes get no detents.
                m_min_max = new float[] {};
                break;

		}  	
    	
    }
    
    /**
     * Runs once per frame, and the order of the calls matters. UpdateButton_* moves the slider
     * from the latest input. CheckMinMax_* clamps it to the ends before SelectStrobeNumber reads
     * m_index and compares m_pos.x with the detent table. The selected pattern then advances with
     * the same elapsed time.
     */
    @Override
	public boolean update(float elapsed_second)
    {
		switch(ms_gameApp.m_resolution_mode)
        {
			case MODE_1920:
			case MODE_1776:
				UpdateButton_1080(elapsed_second);
				CheckMinMax_1080();
				SelectStrobeNumber(elapsed_second);

	        	break;
	        	
	        case MODE_900:
	        	UpdateButton_540(elapsed_second);
	        	CheckMinMax_540();
	        	SelectStrobeNumber(elapsed_second);

	        	break;
	        default:
	        	break;
		}    	
    	
    	return false;
    }
    
    /**
     * Draws the button and then the number strip. Both are placed relative to the centre of the
     * m_pos/m_size box, so the strip moves with the slider.
     */
    @Override
	public void draw(GameRenderer gl)
    {
		switch(ms_gameApp.m_resolution_mode)
        {
			case MODE_1920:
			case MODE_1776:
				drawBitmap(gl, m_button_strobe_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, 1.0f, 1.0f, 0.0f);
	        	drawBitmap(gl, m_strobe_numbers_bitmap, m_pos.x + m_size.x * 0.5f + m_AddedPositionForNumberBitmapX, m_pos.y + m_size.y * 0.5f + m_AddedPositionForNumberBitmapY, 1.0f, 1.0f, 0.0f);

				break;
				
	        case MODE_900:
	        	drawBitmap(gl, m_button_strobe_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, 1.0f, 1.0f, 0.0f);
	        	drawBitmap(gl, m_strobe_numbers_clip_bitmap, m_pos.x + m_size.x * 0.5f + m_AddedPositionForNumberBitmapX, m_pos.y + m_size.y * 0.5f + m_AddedPositionForNumberBitmapY, 1.0f, 1.0f, 0.0f);

	        	break;
	        default:
	        	break;
		}

    }

    /**
     * Resets slider and pattern state to mode value 1 on the detent of slots 2 and 3. The
     * sound-load guards and m_loaded_and_played_strobe_on_sound keep their values.
     */
    public void init_strobe_var()
    {
		// m_index and m_before_index are both 3, so the first SelectStrobeNumber sees no slot
		// change. With m_pos.x equal to m_min_max[3], it confirms mode value 1.
		m_index = 3;
    	m_current_strobe = 1;
    	m_before_strobe = 1;
    	
    	m_when_not_auto_move = true;
    	m_if_first_move_on = true;
    	// A phase timed from this start value lasts 0.15 s longer than its threshold; any mode
    	// change or power-off zeroes the timer through init_strobe_cmd_and_sec.
    	m_elapsed_second_strobe = -0.15f;
    	
    	m_command_strobe = 0;
		
		m_before_index = 3;
		
		m_button_up = false;
		m_move_on = false;
		m_reached_to_min = false;
		m_reached_to_max = false;
		
		m_sound_cmd = 0;
		m_reached_max_sound_toggle = true;
		m_reached_min_sound_toggle = true;
		
		m_dir_x = 0.0f;
		// With power on and mode value 1, this makes update_strobe_0 switch the light on during
		// the next frame.
		m_strobe_toggle = true;

		switch(ms_gameApp.m_resolution_mode)
        {
			case MODE_1920:
				m_current_strobe_pos_x = -1228.5f;
		    	m_pos.Set(m_current_strobe_pos_x, 183.0f);
		    	
				break;

	        case MODE_1776:
				m_current_strobe_pos_x = -1228.5f;
		    	m_pos.Set(m_current_strobe_pos_x, 183.0f);
		    	
				break;

	        case MODE_900:
				m_current_strobe_pos_x = -614.25f;
		    	m_pos.Set(m_current_strobe_pos_x, 98.0f);
		    	
	        	break;
	        default:
	        	break;
		}
    }
    
    public int get_current_strobe()
    {
    	return m_current_strobe;
    }
    
    /**
     * Moves the 1080 slider for one frame. While dragging, it sets the offset from the finger and
     * finds the slot from last frame's position. After release, it pulls the slider toward that
     * slot's detent at 1000 units per second. Either way, m_pos.x ends as rest x plus offset.
     */
    void UpdateButton_1080(float elapsed_second)
    {
    	if(m_move_on)
    	{
    		if(m_when_not_auto_move)
    		{
    			// The offset is the total finger travel since m_start_x, so the slider moves
    			// one-to-one with the finger from its rest position.
    			m_dir_x = m_move_x - m_start_x;
    		}
    		
    		// Slots are 62 units wide from -1414.5 to -50.5, and the last one is closed at both
    		// ends. A position outside that range leaves m_index unchanged. Example: m_pos.x =
    		// -1300 lies in [-1352.5, -1290.5), so it is slot 1.
    		if(m_pos.x >= -1414.5f && m_pos.x < -1352.5f)
    		{
    			m_index = 0;
    		}
    		else if(m_pos.x >= -1352.5f && m_pos.x < -1290.5f) 
    		{
    			m_index = 1;
    			// Being in slot 1 means the slider has moved off the minimum end, so the minimum
    			// click may play again.
    			m_reached_min_sound_toggle = true;
    		}
    		else if(m_pos.x >= -1290.5f && m_pos.x < -1228.5f) 
    		{
    			m_index = 2;
    		}
    		else if(m_pos.x >= -1228.5f && m_pos.x < -1166.5f) 
    		{
    			m_index = 3;
    		}
    		else if(m_pos.x >= -1166.5f && m_pos.x < -1104.5f) 
    		{
    			m_index = 4;
    		}
    		else if(m_pos.x >= -1104.5f && m_pos.x < -1042.5f) 
    		{
    			m_index = 5;
    		}
    		else if(m_pos.x >= -1042.5f && m_pos.x < -980.5f) 
    		{
    			m_index = 6;
    		}
    		else if(m_pos.x >= -980.5f && m_pos.x < -918.5f)
    		{
    			m_index = 7;
    		}
    		else if(m_pos.x >= -918.5f && m_pos.x < -856.5f)
    		{
    			m_index = 8;
    		}
    		else if(m_pos.x >= -856.5f && m_pos.x < -794.5f)
    		{
    			m_index = 9;
    		}
    		else if(m_pos.x >= -794.5f && m_pos.x < -732.5f)
    		{
    			m_index = 10;
    		}
    		else if(m_pos.x >= -732.5f && m_pos.x < -670.5f)
    		{
    			m_index = 11;
    		}
    		else if(m_pos.x >= -670.5f && m_pos.x < -608.5f)
    		{
    			m_index = 12;
    		}
    		else if(m_pos.x >= -608.5f && m_pos.x < -546.5f)
    		{
    			m_index = 13;
    		}
    		else if(m_pos.x >= -546.5f && m_pos.x < -484.5f)
    		{
    			m_index = 14;
    		}
    		else if(m_pos.x >= -484.5f && m_pos.x < -422.5f)
    		{
    			m_index = 15;
    		}
    		else if(m_pos.x >= -422.5f && m_pos.x < -360.5f)
    		{
    			m_index = 16;
    		}
    		else if(m_pos.x >= -360.5f && m_pos.x < -298.5f)
    		{
    			m_index = 17;
    		}
    		else if(m_pos.x >= -298.5f && m_pos.x < -236.5f)
    		{
    			m_index = 18;
    		}
    		else if(m_pos.x >= -236.5f && m_pos.x < -174.5f)
    		{
    			m_index = 19;
    		}
    		else if(m_pos.x >= -174.5f && m_pos.x < -112.5f)
    		{
    			m_index = 20;
    		}
    		else if(m_pos.x >= -112.5f && m_pos.x <= -50.5f)
    		{
    			m_index = 21;
    		}
    	}
    	
    	if(m_button_up)
    	{
    		switch(m_index)
    		{
	    		// Even slots lie left of their detent, so the offset grows by 1000 *
	    		// elapsed_second per frame. At 60 fps (0.0167 s per frame) that is about 16.7
	    		// units, so crossing a 62-unit slot takes about four frames.
	    		case 0: case 2: case 4: case 6: case 8: case 10: case 12: case 14: case 16: case 18: case 20:
	            	m_dir_x += 1000.0f * elapsed_second;
	            	m_when_not_auto_move = false;
	            	
	            	// The test uses last frame's position, so the slider can pass the detent by up
	            	// to one step for one frame before it is set back onto it here.
	            	if(m_pos.x >= m_min_max[m_index])
	            	{
	            		m_pos.x = m_min_max[m_index];
	            		// Making the detent the new rest x and zeroing the offset keeps the slider
	            		// there. Writing the exact table value lets SelectStrobeNumber's equality
	            		// test recognise the detent.
	            		m_current_strobe_pos_x = m_min_max[m_index];
	            		m_dir_x = 0;
	            		
	            		m_when_not_auto_move = true;
	            	}
					break;
					
	    		// Odd slots lie right of their detent, so the offset shrinks until the slider
	    		// reaches the detent from the right.
	    		case 1: case 3: case 5: case 7: case 9: case 11: case 13: case 15: case 17: case 19: case 21:
	    			m_dir_x -= 1000.0f * elapsed_second;
	    			m_when_not_auto_move = false;
	    			
	            	if(m_pos.x <= m_min_max[m_index])
	            	{
	            		m_pos.x = m_min_max[m_index];
	            		m_current_strobe_pos_x = m_min_max[m_index];
	            		m_dir_x = 0;
	            		
	            		m_when_not_auto_move = true;
	            	}
					break;
					
				default :
					break;
    		}
    	}
    	
    	m_pos.x = m_current_strobe_pos_x + m_dir_x;
    }
    
    /**
     * Same as UpdateButton_1080 with every coordinate halved. The snap speed is still 1000 units
     * per second, so a 31-unit slot is crossed in about half the time.
     */
    void UpdateButton_540(float elapsed_second)
    {
    	if(m_move_on)
    	{
    		if(m_when_not_auto_move)
    		{
    			m_dir_x = m_move_x - m_start_x;
    		}
    		
    		// Example: m_pos.x = -600 lies in [-614.25, -583.25), so it is slot 3, which snaps
    		// left to -614.25.
    		if(m_pos.x >= -707.25f && m_pos.x < -676.25f)
    		{
    			m_index = 0;
    		}
    		else if(m_pos.x >= -676.25f && m_pos.x < -645.25f) 
    		{
    			m_index = 1;
    			m_reached_min_sound_toggle = true;
    		}
    		else if(m_pos.x >= -645.25f && m_pos.x < -614.25f) 
    		{
    			m_index = 2;
    		}
    		else if(m_pos.x >= -614.25f && m_pos.x < -583.25f) 
    		{
    			m_index = 3;
    		}
    		else if(m_pos.x >= -583.25f && m_pos.x < -552.25f) 
    		{
    			m_index = 4;
    		}
    		else if(m_pos.x >= -552.25f && m_pos.x < -521.25f) 
    		{
    			m_index = 5;
    		}
    		else if(m_pos.x >= -521.25f && m_pos.x < -490.25f) 
    		{
    			m_index = 6;
    		}
    		else if(m_pos.x >= -490.25f && m_pos.x < -459.25f)
    		{
    			m_index = 7;
    		}
    		else if(m_pos.x >= -459.25f && m_pos.x < -428.25f)
    		{
    			m_index = 8;
    		}
    		else if(m_pos.x >= -428.25f && m_pos.x < -397.25f)
    		{
    			m_index = 9;
    		}
    		else if(m_pos.x >= -397.25f && m_pos.x < -366.25f)
    		{
    			m_index = 10;
    		}
    		else if(m_pos.x >= -366.25f && m_pos.x < -335.25f)
    		{
    			m_index = 11;
    		}
    		else if(m_pos.x >= -335.25f && m_pos.x < -304.25f)
    		{
    			m_index = 12;
    		}
    		else if(m_pos.x >= -304.25f && m_pos.x < -273.25f)
    		{
    			m_index = 13;
    		}
    		else if(m_pos.x >= -273.25f && m_pos.x < -242.25f)
    		{
    			m_index = 14;
    		}
    		else if(m_pos.x >= -242.25f && m_pos.x < -211.25f)
    		{
    			m_index = 15;
    		}
    		else if(m_pos.x >= -211.25f && m_pos.x < -180.25f)
    		{
    			m_index = 16;
    		}
    		else if(m_pos.x >= -180.25f && m_pos.x < -149.25f)
    		{
    			m_index = 17;
    		}
    		else if(m_pos.x >= -149.25f && m_pos.x < -118.25f)
    		{
    			m_index = 18;
    		}
    		else if(m_pos.x >= -118.25f && m_pos.x < -87.25f)
    		{
    			m_index = 19;
    		}
    		else if(m_pos.x >= -87.25f && m_pos.x < -56.25f)
    		{
    			m_index = 20;
    		}
    		else if(m_pos.x >= -56.25f && m_pos.x <= -25.25f)
    		{
    			m_index = 21;
    		}
    	}
    	
    	if(m_button_up)
    	{
    		switch(m_index)
    		{
	    		case 0: case 2: case 4: case 6: case 8: case 10: case 12: case 14: case 16: case 18: case 20:
	            	m_dir_x += 1000.0f * elapsed_second;
	            	m_when_not_auto_move = false;
	            	
	            	if(m_pos.x >= m_min_max[m_index])
	            	{
	            		m_pos.x = m_min_max[m_index];
	            		m_current_strobe_pos_x = m_min_max[m_index];
	            		m_dir_x = 0;
	            		
	            		m_when_not_auto_move = true;
	            	}
					break;
					
	    		case 1: case 3: case 5: case 7: case 9: case 11: case 13: case 15: case 17: case 19: case 21:
	    			m_dir_x -= 1000.0f * elapsed_second;
	    			m_when_not_auto_move = false;
	    			
	            	if(m_pos.x <= m_min_max[m_index])
	            	{
	            		m_pos.x = m_min_max[m_index];
	            		m_current_strobe_pos_x = m_min_max[m_index];
	            		m_dir_x = 0;
	            		
	            		m_when_not_auto_move = true;
	            	}
					break;
					
				default :
					break;
    		}
    	}
    	
    	m_pos.x = m_current_strobe_pos_x + m_dir_x;
    }
    
    /**
     * Clamps the 1080 slider to [-1414.5, -50.5] and plays the end click. It also keeps the drag
     * responsive at the ends by re-anchoring it where the finger turns back.
     */
    void CheckMinMax_1080()
    {
    	// At the maximum, the rest x moves to the end and the offset is cleared. The next frame's
    	// drag offset, still measured from the old m_start_x, pushes past the end again until the
    	// finger turns back.
    	if(m_pos.x >= (-50.5f))
    	{
    		m_pos.x = -50.5f;
    		m_current_strobe_pos_x = -50.5f;
    		m_dir_x = 0;
    		m_reached_to_max = true;

			// The click plays only with sound on, only once it is loaded, and only once per
			// arrival. Until it is loaded, the first arrival at either end asks for it instead.
			if(ms_gameApp.m_option.m_sound_on)
			{
				if(ms_gameApp.m_button_strobe_min_max_sound_loaded)
				{
					if(m_reached_max_sound_toggle)
					{
						ms_gameApp.PlaySound(ms_gameApp.m_button_strobe_min_max_sound);
						m_reached_max_sound_toggle = false;
					}
				}
				else
				{
					if(m_set_load_min_max_sound_toggle)
					{
						ms_gameApp.set_load_strobe_min_max_sound();
						m_set_load_min_max_sound_toggle = false;
					}
				}
			}
    	}    	
    	
    	// Mirror of the maximum case for the left end, using its own click flag.
    	if(m_pos.x <= (-1414.5f))
    	{
    		m_pos.x = -1414.5f;
    		m_current_strobe_pos_x = -1414.5f;
    		m_dir_x = 0;
    		m_reached_to_min = true;

			if(ms_gameApp.m_option.m_sound_on)
			{
				if(ms_gameApp.m_button_strobe_min_max_sound_loaded)
				{
					if(m_reached_min_sound_toggle)
					{
						ms_gameApp.PlaySound(ms_gameApp.m_button_strobe_min_max_sound);
						m_reached_min_sound_toggle = false;
					}
				}
				else
				{
					if(m_set_load_min_max_sound_toggle)
					{
						ms_gameApp.set_load_strobe_min_max_sound();
						m_set_load_min_max_sound_toggle = false;
					}
				}
			}
    	}
    	
    	// -112.5 is the last detent; at or left of it the maximum click re-arms.
    	if(m_pos.x <= (-112.5f))
    	{
    		m_reached_max_sound_toggle = true;
    	}
   	
    	// Re-anchoring example: a touch at x=500 with rest -1228.5, dragged to 300, gives -1428.5,
    	// which is clamped to -1414.5. At 250 the slider is still clamped. When the finger comes
    	// back to 260, the difference from 250 is not negative, so m_start_x becomes 250. At 270
    	// the slider is then at -1414.5 + 20 = -1394.5 and follows the finger at once.
    	if(m_move_on)
    	{
    		if(m_if_first_move_on)
    		{
    			// On the first move frame after a touch, this seeds the previous finger x and
    			// clears the end flags, including any set by the clamp above in this same frame.
    			m_before_move_x = m_move_x;
    			m_reached_to_min = false;
    			m_reached_to_max = false;
    			m_if_first_move_on = false;
    		}
    		
	    	if(m_reached_to_min)
	    	{
	    		// A zero difference also counts, so a finger that rests while the slider is held
	    		// at the end re-anchors too.
	    		if(m_move_x - m_before_move_x >= 0.0f)
	    		{
	    			m_start_x = m_before_move_x;
	    			m_reached_to_min = false;
	    		}
	    	}
	    	if(m_reached_to_max)
	    	{
	    		if(m_move_x - m_before_move_x <= 0.0f)
	    		{
	    			m_start_x = m_before_move_x;
	    			m_reached_to_max = false;
	    		}
	    	}
	    	
	    	// Stored on every move frame, so each comparison is between consecutive frames.
	    	m_before_move_x = m_move_x;
    	}
  	
    }
    
    /**
     * Same clamping, clicks and re-anchoring as CheckMinMax_1080, on the halved range [-707.25,
     * -25.25].
     */
    void CheckMinMax_540()
    {
    	if(m_pos.x >= (-25.25f))
    	{
    		m_pos.x = -25.25f;
    		m_current_strobe_pos_x = -25.25f;
    		m_dir_x = 0;
    		m_reached_to_max = true;

			if(ms_gameApp.m_option.m_sound_on)
			{
				if(ms_gameApp.m_button_strobe_min_max_sound_loaded)
				{
					if(m_reached_max_sound_toggle)
					{
						ms_gameApp.PlaySound(ms_gameApp.m_button_strobe_min_max_sound);
						m_reached_max_sound_toggle = false;
					}
				}
				else
				{
					if(m_set_load_min_max_sound_toggle)
					{
						ms_gameApp.set_load_strobe_min_max_sound();
						m_set_load_min_max_sound_toggle = false;
					}
				}
			}
    	}
    	if(m_pos.x <= (-707.25f))
    	{
    		m_pos.x = -707.25f;
    		m_current_strobe_pos_x = -707.25f;
    		m_dir_x = 0;
    		m_reached_to_min = true;

			if(ms_gameApp.m_option.m_sound_on)
			{
				if(ms_gameApp.m_button_strobe_min_max_sound_loaded)
				{
					if(m_reached_min_sound_toggle)
					{
						ms_gameApp.PlaySound(ms_gameApp.m_button_strobe_min_max_sound);
						m_reached_min_sound_toggle = false;
					}
				}
				else
				{
					if(m_set_load_min_max_sound_toggle)
					{
						ms_gameApp.set_load_strobe_min_max_sound();
						m_set_load_min_max_sound_toggle = false;
					}
				}
			}
    	}
   	
    	// -56.25 is the last detent in MODE_900; at or left of it the maximum click re-arms.
    	if(m_pos.x <= (-56.25f))
    	{
    		m_reached_max_sound_toggle = true;
    	}
    	
    	if(m_move_on)
    	{
    		if(m_if_first_move_on)
    		{
    			m_before_move_x = m_move_x;
    			m_reached_to_min = false;
    			m_reached_to_max = false;
    			m_if_first_move_on = false;
    		}
    		
	    	if(m_reached_to_min)
	    	{
	    		if(m_move_x - m_before_move_x >= 0.0f)
	    		{
	    			m_start_x = m_before_move_x;
	    			m_reached_to_min = false;
	    		}
	    	}
	    	if(m_reached_to_max)
	    	{
	    		if(m_move_x - m_before_move_x <= 0.0f)
	    		{
	    			m_start_x = m_before_move_x;
	    			m_reached_to_max = false;
	    		}
	    	}
	    	
	    	m_before_move_x = m_move_x;
    	}
    }
    
  	/**
  	 * Restarts the current pattern from step 0 with a zero timer. For mode value 1 it also marks
  	 * the light as needing to be switched on, so changing into steady mode turns the light on even
  	 * if the previous pattern left it off mid-cycle.
  	 */
  	void init_strobe_cmd_and_sec()
  	{
  	    if(m_current_strobe == 1)
  	    {
  	    	m_strobe_toggle = true;
  	    }
  	    
  	    m_command_strobe = 0;
  	    m_elapsed_second_strobe = 0;
  	}
    
    /**
     * Turns slot changes into a mode value with hysteresis: the mode changes only when the slider
     * crosses a detent, not when it crosses the midpoint between two detents. It then handles the
     * change sound and runs the selected pattern for this frame.
     */
    void SelectStrobeNumber(float elapsed_second)
    {
    	// Moving right into odd slot 2k+1 means detent k was just crossed, so the mode becomes k.
    	// Moving from 2k-1 into even slot 2k crosses only a midpoint and changes nothing. A jump
    	// of two or more slots into 2k crossed detent k-1, so the mode becomes k-1. Example: 4 to
    	// 5 gives 2, 5 to 6 keeps 2, and 4 to 6 gives 2.
    	if(m_before_index - m_index < 0)
    	{
    		switch(m_index)
    		{
    		case 1 :
    			m_current_strobe = 0;
    			break;
    		case 2 :
    			if(m_before_index - m_index <= -2)
    			{
    				m_current_strobe = 0;
    			}
    			break;
    		case 3 :
    			m_current_strobe = 1;
    			break;
    		case 4 :
    			if(m_before_index - m_index <= -2)
    			{
    				m_current_strobe = 1;
    			}
    			break;
    		case 5 :
    			m_current_strobe = 2;
    			break;
    		case 6 :
    			if(m_before_index - m_index <= -2)
    			{
    				m_current_strobe = 2;
    			}
    			break;
    		case 7 :
    			m_current_strobe = 3;
    			break;
    		case 8 :
    			if(m_before_index - m_index <= -2)
    			{
    				m_current_strobe = 3;
    			}
    			break;
    		case 9 :
    			m_current_strobe = 4;
    			break;
    		case 10 :
    			if(m_before_index - m_index <= -2)
    			{
    				m_current_strobe = 4;
    			}
    			break;
    		case 11 :
    			m_current_strobe = 5;
    			break;
    		case 12 :
    			if(m_before_index - m_index <= -2)
    			{
    				m_current_strobe = 5;
    			}
    			break;
    		case 13 :
    			m_current_strobe = 6;
    			break;
    		case 14 :
    			if(m_before_index - m_index <= -2)
    			{
    				m_current_strobe = 6;
    			}
    			break;
    		case 15 :
    			m_current_strobe = 7;
    			break;
    		case 16 :
    			if(m_before_index - m_index <= -2)
    			{
    				m_current_strobe = 7;
    			}
    			break;
    		case 17 :
    			m_current_strobe = 8;
    			break;
    		case 18 :
    			if(m_before_index - m_index <= -2)
    			{
    				m_current_strobe = 8;
    			}
    			break;
    		case 19 :
    			m_current_strobe = 9;
    			break;
    		case 20 :
    			if(m_before_index - m_index <= -2)
    			{
    				m_current_strobe = 9;
    			}
    			break;
    		case 21 :
    			m_current_strobe = 10;
    			break;
    		default :
    			break;
    		}
    	}
    	else if(m_before_index - m_index > 0)
    	{
    		// Moving left mirrors this. Entering even slot 2k crosses detent k and sets k.
    		// Entering odd slot 2k+1 by one slot changes nothing, and a jump of two or more sets
    		// k+1. Example: 7 to 6 gives 3, 6 to 5 keeps 3, and 7 to 5 gives 3.
    		switch(m_index)
    		{
    		case 0 :
    			m_current_strobe = 0;
    			break;
    		case 1 :
    			if(m_before_index - m_index >= 2)
    			{
    				m_current_strobe = 1;
    			}
    			break;
    		case 2 :
    			m_current_strobe = 1;
    			break;
    		case 3 :
    			if(m_before_index - m_index >= 2)
    			{
    				m_current_strobe = 2;
    			}
    			break;
    		case 4 :
    			m_current_strobe = 2;
    			break;
    		case 5 :
    			if(m_before_index - m_index >= 2)
    			{
    				m_current_strobe = 3;
    			}
    			break;
    		case 6 :
    			m_current_strobe = 3;
    			break;
    		case 7 :
    			if(m_before_index - m_index >= 2)
    			{
    				m_current_strobe = 4;
    			}
    			break;
    		case 8 :
    			m_current_strobe = 4;
    			break;
    		case 9 :
    			if(m_before_index - m_index >= 2)
    			{
    				m_current_strobe = 5;
    			}
    			break;
    		case 10 :
    			m_current_strobe = 5;
    			break;
    		case 11 :
    			if(m_before_index - m_index >= 2)
    			{
    				m_current_strobe = 6;
    			}
    			break;
    		case 12 :
    			m_current_strobe = 6;
    			break;
    		case 13 :
    			if(m_before_index - m_index >= 2)
    			{
    				m_current_strobe = 7;
    			}
    			break;
    		case 14 :
    			m_current_strobe = 7;
    			break;
    		case 15 :
    			if(m_before_index - m_index >= 2)
    			{
    				m_current_strobe = 8;
    			}
    			break;
    		case 16 :
    			m_current_strobe = 8;
    			break;
    		case 17 :
    			if(m_before_index - m_index >= 2)
    			{
    				m_current_strobe = 9;
    			}
    			break;
    		case 18 :
    			m_current_strobe = 9;
    			break;
    		case 19 :
    			if(m_before_index - m_index >= 2)
    			{
    				m_current_strobe = 10;
    			}
    			break;
    		case 20 :
    			m_current_strobe = 10;
    			break;
    		default :
    			break;
    		}
    	}
    	else
    	{
    		// With no slot change, the mode is confirmed only when the slider sits exactly on its
    		// pair's detent, after a snap or in the start position. The exact float match works
    		// because those paths copy the table value into m_pos.x.
    		switch(m_index)
    		{
    		case 0 : case 1:
    			if(m_pos.x == m_min_max[m_index])
    			{
    				m_current_strobe = 0;
    			}
    			break;
    		case 2 : case 3:
    			if(m_pos.x == m_min_max[m_index])
    			{
    				m_current_strobe = 1;
    			}
    			break;
    		case 4 : case 5:
    			if(m_pos.x == m_min_max[m_index])
    			{
    				m_current_strobe = 2;
    			}
    			break;
    		case 6 : case 7:
    			if(m_pos.x == m_min_max[m_index])
    			{
    				m_current_strobe = 3;
    			}
    			break;
    		case 8 : case 9:
    			if(m_pos.x == m_min_max[m_index])
    			{
    				m_current_strobe = 4;
    			}
    			break;
    		case 10 : case 11:
    			if(m_pos.x == m_min_max[m_index])
    			{
    				m_current_strobe = 5;
    			}
    			break;
    		case 12 : case 13:
    			if(m_pos.x == m_min_max[m_index])
    			{
    				m_current_strobe = 6;
    			}
    			break;
    		case 14 : case 15:
    			if(m_pos.x == m_min_max[m_index])
    			{
    				m_current_strobe = 7;
    			}
    			break;
    		case 16 : case 17:
    			if(m_pos.x == m_min_max[m_index])
    			{
    				m_current_strobe = 8;
    			}
    			break;
    		case 18 : case 19:
    			if(m_pos.x == m_min_max[m_index])
    			{
    				m_current_strobe = 9;
    			}
    			break;
    		case 20 : case 21:
    			if(m_pos.x == m_min_max[m_index])
    			{
    				m_current_strobe = 10;
    			}
    			break;
    		default :
    			break;
    		}
    	}

    	// Recorded after the comparison, so the next frame measures its change from this slot.
    	m_before_index = m_index;
    	
    	// A new mode restarts its pattern. If sound is on and the change sound has already played
    	// once, it plays now; otherwise the first such change asks ms_gameApp to load it.
    	if(m_before_strobe != m_current_strobe)
    	{
    		init_strobe_cmd_and_sec();
			if(ms_gameApp.m_option.m_sound_on)
			{
				if(m_loaded_and_played_strobe_on_sound)
				{
					ms_gameApp.PlaySound(ms_gameApp.m_button_strobe_on_sound);
				}
				else
				{
					if(m_set_load_strobe_on_sound_toggle)
					{
						ms_gameApp.set_load_strobe_on_sound();
						m_set_load_strobe_on_sound_toggle = false;
					}
				}
			}
    	}
		
		// Plays the change sound the first time ms_gameApp reports it loaded, which covers the
		// change that asked for the load. After that, m_loaded_and_played_strobe_on_sound sends
		// later changes through the direct play above.
		if(!m_loaded_and_played_strobe_on_sound)
		{
			if(ms_gameApp.m_button_strobe_on_sound_loaded)
			{
				ms_gameApp.PlaySound(ms_gameApp.m_button_strobe_on_sound);
				m_loaded_and_played_strobe_on_sound = true;
			}
		}
    	
    	m_before_strobe = m_current_strobe;
    	
    	// Runs the selected pattern every frame, whether or not the power switch is up; each
    	// pattern handles power-off itself.
    	switch(m_current_strobe)
    	{
    	case 0: // sos strobe
    		update_strobe_sos(elapsed_second);
    		break;
    	case 1: // strobe 0
    		update_strobe_0();
    		break;
    	case 2: // strobe 1
    		update_strobe_1(elapsed_second);
    		break;
    	case 3: // strobe 2
    		update_strobe_2(elapsed_second);
    		break;
    	case 4: // strobe 3
    		update_strobe_3(elapsed_second);
    		break;
    	case 5: // strobe 4
    		update_strobe_4(elapsed_second);
    		break;
    	case 6: // strobe 5
    		update_strobe_5(elapsed_second);
    		break;
    	case 7: // strobe 6
    		update_strobe_6(elapsed_second);
    		break;
    	case 8: // strobe 7
    		update_strobe_7(elapsed_second);
    		break;
    	case 9: // strobe 8
    		update_strobe_8(elapsed_second);
    		break;
    	case 10: // strobe 9
    		update_strobe_9(elapsed_second);
    		break;
    	}

    }

    /**
     * On finger up, drag tracking stops and the snap toward the current slot's detent begins on
     * the next update.
     */
    @Override
	public void on_point_up(float x, float y)
	{
    	m_end_x = x;
    	m_button_up = true;
    	m_move_on = false;
	}
	
    /**
     * On finger down, the drag is anchored at x and any snap in progress stops. The slider does
     * not follow the finger until a move event sets m_move_on.
     */
    @Override
	public void on_point_down(float x, float y)
	{
    	m_start_x = x;
    	m_move_x = x;
    	m_button_up = false;
    	m_if_first_move_on = true;
	}
	
    /**
     * Only x is used, because the slider moves horizontally and the finger's vertical position
     * does not matter.
     */
    @Override
	public void on_point_move(float x, float y)
	{
    	m_move_x = x;
    	m_move_on = true;
	}
    
    /**
     * SOS pattern as a state machine in m_command_strobe: three flashes of m_sos_short_second,
     * three of m_sos_long_second, three of m_sos_short_second, then a pause before it repeats. Each
     * step toggles the light once its duration has passed and resets the timer.
     */
    void update_strobe_sos(float elapsed_second)
    {
    	// With power on, every frame clears m_strobe_toggle, so switching power off later turns
    	// the light off exactly once.
    	if(ms_gameApp.m_option.m_power_switch_up)
    	{
    		m_strobe_toggle = false;
    		// One full cycle lasts about 15.24 s plus one frame for step 0. That is six short on
    		// phases and four short gaps (10 × 0.48576 s), three long on phases and four long gaps
    		// (7 × 1.12805 s), and the 2.48576 s closing pause.
    		switch(m_command_strobe)
    		{
    		// Step 0 turns the light on and does not fall through, so timing of the first short
    		// flash begins on the next frame.
    		case 0:
    			if(FlashlightActi.ms_support_flash_torch_mode == true)
    			{
    				ms_gameApp.OnGoToTorchModeOn();
    			}
    			else
    			{
    				ms_gameApp.OnGoToScreenModeOn();
    			}
    			m_elapsed_second_strobe = 0f;
    			m_command_strobe = 1;
    			break;
    		case 1:
    			// Each step resets the timer to 0 rather than carrying over the excess, so every
    			// phase lasts at least its threshold, rounded up to whole frames.
    			m_elapsed_second_strobe += elapsed_second;
    			if(m_elapsed_second_strobe >= m_sos_short_second)
    			{
    				if(FlashlightActi.ms_support_flash_torch_mode == true)
    				{
    					ms_gameApp.OnGoToTorchModeOff();
    				}
    				else
    				{
    					ms_gameApp.OnGoToScreenModeOff();
    				}
    				m_elapsed_second_strobe = 0f;
    				m_command_strobe = 2;
    			}
    			break;
    		case 2:
    			m_elapsed_second_strobe += elapsed_second;
    			if(m_elapsed_second_strobe >= m_sos_short_second)
    			{
    				if(FlashlightActi.ms_support_flash_torch_mode == true)
    				{
    					ms_gameApp.OnGoToTorchModeOn();
    				}
    				else
    				{
    					ms_gameApp.OnGoToScreenModeOn();
    				}
    				m_elapsed_second_strobe = 0f;
    				m_command_strobe = 3;
    			}
    			break;
    		case 3:
    			m_elapsed_second_strobe += elapsed_second;
    			if(m_elapsed_second_strobe >= m_sos_short_second)
    			{
    				if(FlashlightActi.ms_support_flash_torch_mode == true)
    				{
    					ms_gameApp.OnGoToTorchModeOff();
    				}
    				else
    				{
    					ms_gameApp.OnGoToScreenModeOff();
    				}
    				m_elapsed_second_strobe = 0f;
    				m_command_strobe = 4;
    			}
    			break;
    		case 4:
    			m_elapsed_second_strobe += elapsed_second;
    			if(m_elapsed_second_strobe >= m_sos_short_second)
    			{
    				if(FlashlightActi.ms_support_flash_torch_mode == true)
    				{
    					ms_gameApp.OnGoToTorchModeOn();
    				}
    				else
    				{
    					ms_gameApp.OnGoToScreenModeOn();
    				}
    				m_elapsed_second_strobe = 0f;
    				m_command_strobe = 5;
    			}
    			break;
    		case 5:
    			m_elapsed_second_strobe += elapsed_second;
    			if(m_elapsed_second_strobe >= m_sos_short_second)
    			{
    				if(FlashlightActi.ms_support_flash_torch_mode == true)
    				{
    					ms_gameApp.OnGoToTorchModeOff();
    				}
    				else
    				{
    					ms_gameApp.OnGoToScreenModeOff();
    				}
    				m_elapsed_second_strobe = 0f;
    				m_command_strobe = 6;
    			}
    			break;
    		// Step 6 is the off gap before the long group and waits m_sos_long_second, as do the
    		// gaps in steps 8, 10 and 12; steps 7, 9 and 11 are the long on phases.
    		case 6:
    			m_elapsed_second_strobe += elapsed_second;
    			if(m_elapsed_second_strobe >= m_sos_long_second)
    			{
    				if(FlashlightActi.ms_support_flash_torch_mode == true)
    				{
    					ms_gameApp.OnGoToTorchModeOn();
    				}
    				else
    				{
    					ms_gameApp.OnGoToScreenModeOn();
    				}
    				m_elapsed_second_strobe = 0f;
    				m_command_strobe = 7;
    			}
    			break;
    		case 7:
    			m_elapsed_second_strobe += elapsed_second;
    			if(m_elapsed_second_strobe >= m_sos_long_second)
    			{
    				if(FlashlightActi.ms_support_flash_torch_mode == true)
    				{
    					ms_gameApp.OnGoToTorchModeOff();
    				}
    				else
    				{
    					ms_gameApp.OnGoToScreenModeOff();
    				}
    				m_elapsed_second_strobe = 0f;
    				m_command_strobe = 8;
    			}
    			break;
    		case 8:
    			m_elapsed_second_strobe += elapsed_second;
    			if(m_elapsed_second_strobe >= m_sos_long_second)
    			{
    				if(FlashlightActi.ms_support_flash_torch_mode == true)
    				{
    					ms_gameApp.OnGoToTorchModeOn();
    				}
    				else
    				{
    					ms_gameApp.OnGoToScreenModeOn();
    				}
    				m_elapsed_second_strobe = 0f;
    				m_command_strobe = 9;
    			}
    			break;
    		case 9:
    			m_elapsed_second_strobe += elapsed_second;
    			if(m_elapsed_second_strobe >= m_sos_long_second)
    			{
    				if(FlashlightActi.ms_support_flash_torch_mode == true)
    				{
    					ms_gameApp.OnGoToTorchModeOff();
    				}
    				else
    				{
    					ms_gameApp.OnGoToScreenModeOff();
    				}
    				m_elapsed_second_strobe = 0f;
    				m_command_strobe = 10;
    			}
    			break;
    		case 10:
    			m_elapsed_second_strobe += elapsed_second;
    			if(m_elapsed_second_strobe >= m_sos_long_second)
    			{
    				if(FlashlightActi.ms_support_flash_torch_mode == true)
    				{
    					ms_gameApp.OnGoToTorchModeOn();
    				}
    				else
    				{
    					ms_gameApp.OnGoToScreenModeOn();
    				}
    				m_elapsed_second_strobe = 0f;
    				m_command_strobe = 11;
    			}
    			break;
    		case 11:
    			m_elapsed_second_strobe += elapsed_second;
    			if(m_elapsed_second_strobe >= m_sos_long_second)
    			{
    				if(FlashlightActi.ms_support_flash_torch_mode == true)
    				{
    					ms_gameApp.OnGoToTorchModeOff();
    				}
    				else
    				{
    					ms_gameApp.OnGoToScreenModeOff();
    				}
    				m_elapsed_second_strobe = 0f;
    				m_command_strobe = 12;
    			}
    			break;
    		case 12:
    			m_elapsed_second_strobe += elapsed_second;
    			if(m_elapsed_second_strobe >= m_sos_long_second)
    			{
    				if(FlashlightActi.ms_support_flash_torch_mode == true)
    				{
    					ms_gameApp.OnGoToTorchModeOn();
    				}
    				else
    				{
    					ms_gameApp.OnGoToScreenModeOn();
    				}
    				m_elapsed_second_strobe = 0f;
    				m_command_strobe = 13;
    			}
    			break;
    		// Steps 13 to 17 return to m_sos_short_second: on phases in 13, 15 and 17, and off
    		// gaps in 14 and 16.
    		case 13:
    			m_elapsed_second_strobe += elapsed_second;
    			if(m_elapsed_second_strobe >= m_sos_short_second)
    			{
    				if(FlashlightActi.ms_support_flash_torch_mode == true)
    				{
    					ms_gameApp.OnGoToTorchModeOff();
    				}
    				else
    				{
    					ms_gameApp.OnGoToScreenModeOff();
    				}
    				m_elapsed_second_strobe = 0f;
    				m_command_strobe = 14;
    			}
    			break;
    		case 14:
    			m_elapsed_second_strobe += elapsed_second;
    			if(m_elapsed_second_strobe >= m_sos_short_second)
    			{
    				if(FlashlightActi.ms_support_flash_torch_mode == true)
    				{
    					ms_gameApp.OnGoToTorchModeOn();
    				}
    				else
    				{
    					ms_gameApp.OnGoToScreenModeOn();
    				}
    				m_elapsed_second_strobe = 0f;
    				m_command_strobe = 15;
    			}
    			break;
    		case 15:
    			m_elapsed_second_strobe += elapsed_second;
    			if(m_elapsed_second_strobe >= m_sos_short_second)
    			{
    				if(FlashlightActi.ms_support_flash_torch_mode == true)
    				{
    					ms_gameApp.OnGoToTorchModeOff();
    				}
    				else
    				{
    					ms_gameApp.OnGoToScreenModeOff();
    				}
    				m_elapsed_second_strobe = 0f;
    				m_command_strobe = 16;
    			}
    			break;
    		case 16:
    			m_elapsed_second_strobe += elapsed_second;
    			if(m_elapsed_second_strobe >= m_sos_short_second)
    			{
    				if(FlashlightActi.ms_support_flash_torch_mode == true)
    				{
    					ms_gameApp.OnGoToTorchModeOn();
    				}
    				else
    				{
    					ms_gameApp.OnGoToScreenModeOn();
    				}
    				m_elapsed_second_strobe = 0f;
    				m_command_strobe = 17;
    			}
    			break;
    		case 17:
    			m_elapsed_second_strobe += elapsed_second;
    			if(m_elapsed_second_strobe >= m_sos_short_second)
    			{
    				if(FlashlightActi.ms_support_flash_torch_mode == true)
    				{
    					ms_gameApp.OnGoToTorchModeOff();
    				}
    				else
    				{
    					ms_gameApp.OnGoToScreenModeOff();
    				}
    				m_elapsed_second_strobe = 0f;
    				m_command_strobe = 18;
    			}
    			break;
    		case 18:
    			m_elapsed_second_strobe += elapsed_second;
    			// Closing pause of 2.48576 s, which is m_sos_short_second + 2.0, before the cycle
    			// restarts at step 0.
    			if(m_elapsed_second_strobe >= 2.48576f)
    			{
    				if(FlashlightActi.ms_support_flash_torch_mode == true)
    				{
    					ms_gameApp.OnGoToTorchModeOff();
    				}
    				else
    				{
    					ms_gameApp.OnGoToScreenModeOff();
    				}
    				m_elapsed_second_strobe = 0f;
    				m_command_strobe = 0;
    			}
    			break;
    		}
    	}
    	else
    	{
    	    // On power-off, the first frame after the pattern ran turns the light off, using the
    	    // alpha screen variant when there is no torch. It then resets the pattern and sets the
    	    // toggle, so later frames do nothing until power returns and step 0 restarts the
    	    // cycle.
    	    if(!m_strobe_toggle)
    	    {
    			if(FlashlightActi.ms_support_flash_torch_mode == true)
    			{
    				ms_gameApp.OnGoToTorchModeOff();
    			}
    			else
    			{
    				ms_gameApp.OnGoToScreenModeOffAlpha();
    			}
    	    	init_strobe_cmd_and_sec();
    	    	m_strobe_toggle = true;
    	    }
    	}
    }

    
    /**
     * Steady light with no timer: one on call per power-on and one off call per power-off, keyed
     * on m_strobe_toggle. On the screen path, both calls use the alpha variants.
     */
    void update_strobe_0()
    {
    	if(ms_gameApp.m_option.m_power_switch_up)
    	{
    		if(m_strobe_toggle)
    		{
    			if(FlashlightActi.ms_support_flash_torch_mode == true)
    			{
    				ms_gameApp.OnGoToTorchModeOn();
    			}
    			else
    			{
    				ms_gameApp.OnGoToScreenModeOnAlpha();
    			}
    			m_strobe_toggle = false;
    		}
    	}
    	else
    	{
    		if(!m_strobe_toggle)
    		{
    			if(FlashlightActi.ms_support_flash_torch_mode == true)
    			{
    				ms_gameApp.OnGoToTorchModeOff();
    			}
    			else
    			{
    				ms_gameApp.OnGoToScreenModeOffAlpha();
    			}
    			init_strobe_cmd_and_sec();
    			m_strobe_toggle = true;
    		}
    	}
    }
    
    /**
     * Equal on and off phases of m_strobe_base_period * 0.85, about 1.75 s each. Strobes 2 to 9
     * share this shape with factors stepping down by 0.10.
     */
    void update_strobe_1(float elapsed_second)
    {
    	// Mode value 2. m_strobe_toggle is cleared every frame with power on, so a later power-off
    	// issues one off call. Step 0 runs only after a restart; from then on, steps 1 and 2 swap
    	// back and forth.
    	if(ms_gameApp.m_option.m_power_switch_up)
    	{
    		m_strobe_toggle = false;
	    	switch(m_command_strobe)
	    	{
	    	case 0:
	    		if(FlashlightActi.ms_support_flash_torch_mode == true)
	    		{
	    			ms_gameApp.OnGoToTorchModeOn();
	    		}
	    		else
	    		{
	    			ms_gameApp.OnGoToScreenModeOn();
	    		}
	    		m_command_strobe = 1;
	    		// falls through: the on phase starts timing right away
	    	case 1:
				// Each phase lasts at least its threshold, rounded up to whole frames, because the
				// timer restarts at 0 instead of keeping the excess.
				m_elapsed_second_strobe += elapsed_second;
				if(m_elapsed_second_strobe >= m_strobe_base_period * 0.85)
				{
					if(FlashlightActi.ms_support_flash_torch_mode == true)
					{
						ms_gameApp.OnGoToTorchModeOff();
					}
					else
					{
						ms_gameApp.OnGoToScreenModeOff();
					}
					m_elapsed_second_strobe = 0f;
					m_command_strobe = 2;
				}
	    		break;
	    	case 2:
				m_elapsed_second_strobe += elapsed_second;
				if(m_elapsed_second_strobe >= m_strobe_base_period * 0.85)
				{
					if(FlashlightActi.ms_support_flash_torch_mode == true)
					{
						ms_gameApp.OnGoToTorchModeOn();
					}
					else
					{
						ms_gameApp.OnGoToScreenModeOn();
					}
					m_elapsed_second_strobe = 0f;
					m_command_strobe = 1;
				}
	    		break;
	    	}
    	}
    	else
    	{
    		// On power-off there is one off call, and the pattern resets to step 0, so the next
    		// power-on starts with the light on and a full on phase.
    		if(!m_strobe_toggle)
    		{
    			if(FlashlightActi.ms_support_flash_torch_mode == true)
    			{
    				ms_gameApp.OnGoToTorchModeOff();
    			}
    			else
    			{
    				ms_gameApp.OnGoToScreenModeOffAlpha();
    			}
    			init_strobe_cmd_and_sec();
    			m_strobe_toggle = true;
    		}
    	}
    }
    
    /**
     * Mode value 3: on and off phases of m_strobe_base_period * 0.75, about 1.544 s each, a full
     * cycle of about 3.09 s.
     */
    void update_strobe_2(float elapsed_second)
    {
    	if(ms_gameApp.m_option.m_power_switch_up)
    	{
    		m_strobe_toggle = false;
	    	switch(m_command_strobe)
	    	{
	    	case 0:
	    		if(FlashlightActi.ms_support_flash_torch_mode == true)
	    		{
	    			ms_gameApp.OnGoToTorchModeOn();
	    		}
	    		else
	    		{
	    			ms_gameApp.OnGoToScreenModeOn();
	    		}
	    		m_command_strobe = 1;
	    		// falls through: the on phase starts timing right away
	    	case 1:
				m_elapsed_second_strobe += elapsed_second;
				if(m_elapsed_second_strobe >= m_strobe_base_period * 0.75)
				{
					if(FlashlightActi.ms_support_flash_torch_mode == true)
					{
						ms_gameApp.OnGoToTorchModeOff();
					}
					else
					{
						ms_gameApp.OnGoToScreenModeOff();
					}
					m_elapsed_second_strobe = 0f;
					m_command_strobe = 2;
				}
	    		break;
	    	case 2:
				m_elapsed_second_strobe += elapsed_second;
				if(m_elapsed_second_strobe >= m_strobe_base_period * 0.75)
				{
					if(FlashlightActi.ms_support_flash_torch_mode == true)
					{
						ms_gameApp.OnGoToTorchModeOn();
					}
					else
					{
						ms_gameApp.OnGoToScreenModeOn();
					}
					m_elapsed_second_strobe = 0f;
					m_command_strobe = 1;
				}
	    		break;
	    	}
    	}
    	else
    	{
    		if(!m_strobe_toggle)
    		{
    			if(FlashlightActi.ms_support_flash_torch_mode == true)
    			{
    				ms_gameApp.OnGoToTorchModeOff();
    			}
    			else
    			{
    				ms_gameApp.OnGoToScreenModeOffAlpha();
    			}
    			init_strobe_cmd_and_sec();
    			m_strobe_toggle = true;
    		}
    	}
    }
    
    /**
     * Mode value 4: phases of m_strobe_base_period * 0.65, about 1.338 s each, about 2.68 s per
     * cycle.
     */
    void update_strobe_3(float elapsed_second)
    {
    	if(ms_gameApp.m_option.m_power_switch_up)
    	{
    		m_strobe_toggle = false;
	    	switch(m_command_strobe)
	    	{
	    	case 0:
	    		if(FlashlightActi.ms_support_flash_torch_mode == true)
	    		{
	    			ms_gameApp.OnGoToTorchModeOn();
	    		}
	    		else
	    		{
	    			ms_gameApp.OnGoToScreenModeOn();
	    		}
	    		m_command_strobe = 1;
	    		// falls through: the on phase starts timing right away
	    	case 1:
				m_elapsed_second_strobe += elapsed_second;
				if(m_elapsed_second_strobe >= m_strobe_base_period * 0.65)
				{
					if(FlashlightActi.ms_support_flash_torch_mode == true)
					{
						ms_gameApp.OnGoToTorchModeOff();
					}
					else
					{
						ms_gameApp.OnGoToScreenModeOff();
					}
					m_elapsed_second_strobe = 0f;
					m_command_strobe = 2;
				}
	    		break;
	    	case 2:
				m_elapsed_second_strobe += elapsed_second;
				if(m_elapsed_second_strobe >= m_strobe_base_period * 0.65)
				{
					if(FlashlightActi.ms_support_flash_torch_mode == true)
					{
						ms_gameApp.OnGoToTorchModeOn();
					}
					else
					{
						ms_gameApp.OnGoToScreenModeOn();
					}
					m_elapsed_second_strobe = 0f;
					m_command_strobe = 1;
				}
	    		break;
	    	}
    	}
    	else
    	{
    		if(!m_strobe_toggle)
    		{
    			if(FlashlightActi.ms_support_flash_torch_mode == true)
    			{
    				ms_gameApp.OnGoToTorchModeOff();
    			}
    			else
    			{
    				ms_gameApp.OnGoToScreenModeOffAlpha();
    			}
    			init_strobe_cmd_and_sec();
    			m_strobe_toggle = true;
    		}
    	}
    }
    
    /**
     * Mode value 5: phases of 0.55 × 2.0588, about 1.132 s each, about 2.26 s per cycle.
     */
    void update_strobe_4(float elapsed_second)
    {
    	if(ms_gameApp.m_option.m_power_switch_up)
    	{
    		m_strobe_toggle = false;
	    	switch(m_command_strobe)
	    	{
	    	case 0:
	    		if(FlashlightActi.ms_support_flash_torch_mode == true)
	    		{
	    			ms_gameApp.OnGoToTorchModeOn();
	    		}
	    		else
	    		{
	    			ms_gameApp.OnGoToScreenModeOn();
	    		}
	    		m_command_strobe = 1;
	    		// falls through: the on phase starts timing right away
	    	case 1:
				m_elapsed_second_strobe += elapsed_second;
				if(m_elapsed_second_strobe >= m_strobe_base_period * 0.55)
				{
					if(FlashlightActi.ms_support_flash_torch_mode == true)
					{
						ms_gameApp.OnGoToTorchModeOff();
					}
					else
					{
						ms_gameApp.OnGoToScreenModeOff();
					}
					m_elapsed_second_strobe = 0f;
					m_command_strobe = 2;
				}
	    		break;
	    	case 2:
				m_elapsed_second_strobe += elapsed_second;
				if(m_elapsed_second_strobe >= m_strobe_base_period * 0.55)
				{
					if(FlashlightActi.ms_support_flash_torch_mode == true)
					{
						ms_gameApp.OnGoToTorchModeOn();
					}
					else
					{
						ms_gameApp.OnGoToScreenModeOn();
					}
					m_elapsed_second_strobe = 0f;
					m_command_strobe = 1;
				}
	    		break;
	    	}
    	}
    	else
    	{
    		if(!m_strobe_toggle)
    		{
    			if(FlashlightActi.ms_support_flash_torch_mode == true)
    			{
    				ms_gameApp.OnGoToTorchModeOff();
    			}
    			else
    			{
    				ms_gameApp.OnGoToScreenModeOffAlpha();
    			}
    			init_strobe_cmd_and_sec();
    			m_strobe_toggle = true;
    		}
    	}
    }
    
    /**
     * Mode value 6: phases of 0.45 × 2.0588, about 0.926 s each, about 1.85 s per cycle.
     */
    void update_strobe_5(float elapsed_second)
    {
    	if(ms_gameApp.m_option.m_power_switch_up)
    	{
    		m_strobe_toggle = false;
	    	switch(m_command_strobe)
	    	{
	    	case 0:
	    		if(FlashlightActi.ms_support_flash_torch_mode == true)
	    		{
	    			ms_gameApp.OnGoToTorchModeOn();
	    		}
	    		else
	    		{
	    			ms_gameApp.OnGoToScreenModeOn();
	    		}
	    		m_command_strobe = 1;
	    		// falls through: the on phase starts timing right away
	    	case 1:
				m_elapsed_second_strobe += elapsed_second;
				if(m_elapsed_second_strobe >= m_strobe_base_period * 0.45)
				{
					if(FlashlightActi.ms_support_flash_torch_mode == true)
					{
						ms_gameApp.OnGoToTorchModeOff();
					}
					else
					{
						ms_gameApp.OnGoToScreenModeOff();
					}
					m_elapsed_second_strobe = 0f;
					m_command_strobe = 2;
				}
	    		break;
	    	case 2:
				m_elapsed_second_strobe += elapsed_second;
				if(m_elapsed_second_strobe >= m_strobe_base_period * 0.45)
				{
					if(FlashlightActi.ms_support_flash_torch_mode == true)
					{
						ms_gameApp.OnGoToTorchModeOn();
					}
					else
					{
						ms_gameApp.OnGoToScreenModeOn();
					}
					m_elapsed_second_strobe = 0f;
					m_command_strobe = 1;
				}
	    		break;
	    	}
    	}
    	else
    	{
    		if(!m_strobe_toggle)
    		{
    			if(FlashlightActi.ms_support_flash_torch_mode == true)
    			{
    				ms_gameApp.OnGoToTorchModeOff();
    			}
    			else
    			{
    				ms_gameApp.OnGoToScreenModeOffAlpha();
    			}
    			init_strobe_cmd_and_sec();
    			m_strobe_toggle = true;
    		}
    	}

    }
    
    /**
     * Mode value 7: phases of 0.35 × 2.0588, about 0.721 s each, about 1.44 s per cycle.
     */
    void update_strobe_6(float elapsed_second)
    {
    	if(ms_gameApp.m_option.m_power_switch_up)
    	{
    		m_strobe_toggle = false;
	    	switch(m_command_strobe)
	    	{
	    	case 0:
	    		if(FlashlightActi.ms_support_flash_torch_mode == true)
	    		{
	    			ms_gameApp.OnGoToTorchModeOn();
	    		}
	    		else
	    		{
	    			ms_gameApp.OnGoToScreenModeOn();
	    		}
	    		m_command_strobe = 1;
	    		// falls through: the on phase starts timing right away
	    	case 1:
				m_elapsed_second_strobe += elapsed_second;
				if(m_elapsed_second_strobe >= m_strobe_base_period * 0.35)
				{
					if(FlashlightActi.ms_support_flash_torch_mode == true)
					{
						ms_gameApp.OnGoToTorchModeOff();
					}
					else
					{
						ms_gameApp.OnGoToScreenModeOff();
					}
					m_elapsed_second_strobe = 0f;
					m_command_strobe = 2;
				}
	    		break;
	    	case 2:
				m_elapsed_second_strobe += elapsed_second;
				if(m_elapsed_second_strobe >= m_strobe_base_period * 0.35)
				{
					if(FlashlightActi.ms_support_flash_torch_mode == true)
					{
						ms_gameApp.OnGoToTorchModeOn();
					}
					else
					{
						ms_gameApp.OnGoToScreenModeOn();
					}
					m_elapsed_second_strobe = 0f;
					m_command_strobe = 1;
				}
	    		break;
	    	}
    	}
    	else
    	{
    		if(!m_strobe_toggle)
    		{
    			if(FlashlightActi.ms_support_flash_torch_mode == true)
    			{
    				ms_gameApp.OnGoToTorchModeOff();
    			}
    			else
    			{
    				ms_gameApp.OnGoToScreenModeOffAlpha();
    			}
    			init_strobe_cmd_and_sec();
    			m_strobe_toggle = true;
    		}
    	}

    }
    
    /**
     * Mode value 8: phases of 0.25 × 2.0588, about 0.515 s each, about 1.03 s per cycle.
     */
    void update_strobe_7(float elapsed_second)
    {
    	if(ms_gameApp.m_option.m_power_switch_up)
    	{
    		m_strobe_toggle = false;
	    	switch(m_command_strobe)
	    	{
	    	case 0:
	    		if(FlashlightActi.ms_support_flash_torch_mode == true)
	    		{
	    			ms_gameApp.OnGoToTorchModeOn();
	    		}
	    		else
	    		{
	    			ms_gameApp.OnGoToScreenModeOn();
	    		}
	    		m_command_strobe = 1;
	    		// falls through: the on phase starts timing right away
	    	case 1:
				m_elapsed_second_strobe += elapsed_second;
				if(m_elapsed_second_strobe >= m_strobe_base_period * 0.25)
				{
					if(FlashlightActi.ms_support_flash_torch_mode == true)
					{
						ms_gameApp.OnGoToTorchModeOff();
					}
					else
					{
						ms_gameApp.OnGoToScreenModeOff();
					}
					m_elapsed_second_strobe = 0f;
					m_command_strobe = 2;
				}
	    		break;
	    	case 2:
				m_elapsed_second_strobe += elapsed_second;
				if(m_elapsed_second_strobe >= m_strobe_base_period * 0.25)
				{
					if(FlashlightActi.ms_support_flash_torch_mode == true)
					{
						ms_gameApp.OnGoToTorchModeOn();
					}
					else
					{
						ms_gameApp.OnGoToScreenModeOn();
					}
					m_elapsed_second_strobe = 0f;
					m_command_strobe = 1;
				}
	    		break;
	    	}
    	}
    	else
    	{
    		if(!m_strobe_toggle)
    		{
    			if(FlashlightActi.ms_support_flash_torch_mode == true)
    			{
    				ms_gameApp.OnGoToTorchModeOff();
    			}
    			else
    			{
    				ms_gameApp.OnGoToScreenModeOffAlpha();
    			}
    			init_strobe_cmd_and_sec();
    			m_strobe_toggle = true;
    		}
    	}

    }
    
    /**
     * Mode value 9: phases of 0.15 × 2.0588, about 0.309 s each, about 0.62 s per cycle.
     */
    void update_strobe_8(float elapsed_second)
    {
    	if(ms_gameApp.m_option.m_power_switch_up)
    	{
    		m_strobe_toggle = false;
	    	switch(m_command_strobe)
	    	{
	    	case 0:
	    		if(FlashlightActi.ms_support_flash_torch_mode == true)
	    		{
	    			ms_gameApp.OnGoToTorchModeOn();
	    		}
	    		else
	    		{
	    			ms_gameApp.OnGoToScreenModeOn();
	    		}
	    		m_command_strobe = 1;
	    		// falls through: the on phase starts timing right away
	    	case 1:
				m_elapsed_second_strobe += elapsed_second;
				if(m_elapsed_second_strobe >= m_strobe_base_period * 0.15)
				{
					if(FlashlightActi.ms_support_flash_torch_mode == true)
					{
						ms_gameApp.OnGoToTorchModeOff();
					}
					else
					{
						ms_gameApp.OnGoToScreenModeOff();
					}
					m_elapsed_second_strobe = 0f;
					m_command_strobe = 2;
				}
	    		break;
	    	case 2:
				m_elapsed_second_strobe += elapsed_second;
				if(m_elapsed_second_strobe >= m_strobe_base_period * 0.15)
				{
					if(FlashlightActi.ms_support_flash_torch_mode == true)
					{
						ms_gameApp.OnGoToTorchModeOn();
					}
					else
					{
						ms_gameApp.OnGoToScreenModeOn();
					}
					m_elapsed_second_strobe = 0f;
					m_command_strobe = 1;
				}
	    		break;
	    	}
    	}
    	else
    	{
    		if(!m_strobe_toggle)
    		{
    			if(FlashlightActi.ms_support_flash_torch_mode == true)
    			{
    				ms_gameApp.OnGoToTorchModeOff();
    			}
    			else
    			{
    				ms_gameApp.OnGoToScreenModeOffAlpha();
    			}
    			init_strobe_cmd_and_sec();
    			m_strobe_toggle = true;
    		}
    	}

    }
    
    /**
     * Mode value 10, reached from the last detent: phases of about 0.103 s, about 0.21 s per
     * cycle.
     */
    void update_strobe_9(float elapsed_second)
    {
    	if(ms_gameApp.m_option.m_power_switch_up)
    	{
    		m_strobe_toggle = false;
	    	switch(m_command_strobe)
	    	{
	    	case 0:
	    		if(FlashlightActi.ms_support_flash_torch_mode == true)
	    		{
	    			ms_gameApp.OnGoToTorchModeOn();
	    		}
	    		else
	    		{
	    			ms_gameApp.OnGoToScreenModeOn();
	    		}
	    		m_command_strobe = 1;
	    		// falls through: the on phase starts timing right away
	    	case 1:
				m_elapsed_second_strobe += elapsed_second;
				// Fastest setting: m_strobe_base_period * 0.05 is about 0.103 s per phase. With a
				// frame longer than that, each phase lasts one frame.
				if(m_elapsed_second_strobe >= m_strobe_base_period * 0.05)
				{
					if(FlashlightActi.ms_support_flash_torch_mode == true)
					{
						ms_gameApp.OnGoToTorchModeOff();
					}
					else
					{
						ms_gameApp.OnGoToScreenModeOff();
					}
					m_elapsed_second_strobe = 0f;
					m_command_strobe = 2;
				}
	    		break;
	    	case 2:
				m_elapsed_second_strobe += elapsed_second;
				if(m_elapsed_second_strobe >= m_strobe_base_period * 0.05)
				{
					if(FlashlightActi.ms_support_flash_torch_mode == true)
					{
						ms_gameApp.OnGoToTorchModeOn();
					}
					else
					{
						ms_gameApp.OnGoToScreenModeOn();
					}
					m_elapsed_second_strobe = 0f;
					m_command_strobe = 1;
				}
	    		break;
	    	}
    	}
    	else
    	{
    		if(!m_strobe_toggle)
    		{
    			if(FlashlightActi.ms_support_flash_torch_mode == true)
    			{
    				ms_gameApp.OnGoToTorchModeOff();
    			}
    			else
    			{
    				ms_gameApp.OnGoToScreenModeOffAlpha();
    			}
    			init_strobe_cmd_and_sec();
    			m_strobe_toggle = true;
    		}
    	}

    }
    

    /**
     * Accepts a touch inside the button box, which moves with the slider because it is measured
     * from m_pos. The edges at m_pos.x, m_pos.x + m_size.x and m_pos.y are inclusive. The other y
     * edge is stretched to m_size.y × 1.22 and excluded: for a height of 100, the box covers y
     * from m_pos.y up to, but not including, m_pos.y + 122.
     */
    @Override
	public UIView HitTest(float x, float y)
	{
    	if(x < m_pos.x)
		{
			return null;
		}

		if(x > m_pos.x + m_size.x)
		{
			return null;
		}

		if(y < m_pos.y)
		{
			return null;
		}
		
		if(y >= m_pos.y + m_size.y * m_ToAddBelowBlankBitmapForHitTest)
		{
			return null;
		}

		return this;
	}
 
}

/*
 * Names the image assets used by the flashlight screens. Short clip names sit in the nested Clip
 * class, and texture file paths under tex/ are static constants on the manager itself. The
 * overrides of the BitmapMgrCore hooks supply nothing: both name collections come back as new
 * empty containers, and CacheBitmaps does nothing.
 */
package com.telrevan.flashlight.bitmapmgr;

import android.util.SparseArray;

import java.util.LinkedList;

public class BitmapMgr extends BitmapMgrCore
{	
	/**
	 * Clip names have no folder or extension, unlike the tex/ paths further down. Most images come
	 * in a 1080 and a 540 variant.
	 */
	static public class Clip {
		static public final String frame1_540		= "frame1_540";
		static public final String frame2_540		= "frame2_540";
		static public final String frame2_1080		= "frame2_1080";
		static public final String frame4_540		= "frame4_540";

		static public final String button_power_switch_1080	= "button_power_switch_1080";
		static public final String button_power_switch_540	= "button_power_switch_540";
		
		static public final String led_on_1080	= "led_on_1080";
		static public final String led_on_540	= "led_on_540";
		
		static public final String setting_1080	= "setting_1080";
		static public final String setting_540	= "setting_540";
		
		static public final String strobe_numbers_540	= "strobe_numbers_540";
	}

	@Override
	protected SparseArray<String> get_id_image_name_map() {
		return new SparseArray<String>();
	}
	
	@Override
	void CacheBitmaps() {
	}

	@Override
	protected LinkedList<BitmapMgrCore.StringPair> get_path_image_name_list(){
		return new LinkedList<BitmapMgrCore.StringPair>();
	}
	
	/**
	 * These are full asset paths with folder and .png extension. frame3 has one file per design
	 * resolution, 1080x1920, 1080x1776 and 540x900, which match the modes GameApp picks.
	 */
	static public final String white_screen = "tex/white_screen.png";
	static public final String frame1_1080 = "tex/frame1_1080.png";
	static public final String frame3_1080x1776 	= "tex/frame3_1080x1776.png";
	static public final String frame3_1080x1920 	= "tex/frame3_1080x1920.png";
	static public final String frame3_540x900 	= "tex/frame3_540x900.png";
	static public final String frame4_1080 = "tex/frame4_1080.png";
	
	static public final String button_strobe_1080 = "tex/button_strobe_switch_1080.png";
	static public final String button_strobe_540 = "tex/button_strobe_switch_540.png";
	static public final String strobe_numbers_1080 = "tex/strobe_numbers_1080.png";
	
}

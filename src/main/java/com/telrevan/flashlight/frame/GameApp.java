/*
 * Controls the flashlight screen: it holds the design-resolution scaling, the frame clock, the
 * sound pool, the option flags and the current mode, and forwards update, draw and touch calls to
 * that mode. set_screen_res picks a design resolution and stores it in static fields, which
 * SetResolution then reads to compute offsets and scale ratios for drawing and for touch points.
 * Torch, brightness, ad and screen power actions go to the FlashlightApp reached through the
 * context's application, so that object must be a FlashlightApp. InitVars also publishes this
 * instance and its bitmap manager in static Entity fields.
 */
package com.telrevan.flashlight.frame;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;

import com.telrevan.flashlight.FlashlightActi;
import com.telrevan.flashlight.FlashlightApp;
import com.telrevan.flashlight.GameRenderer;
import com.telrevan.flashlight.bitmapmgr.BitmapMgr;
import com.telrevan.flashlight.object.Entity;
import com.solmevia.militaryflashlight.R;

public class GameApp {
	/**
	 * Design resolution chosen by set_resolution_mode: MODE_1920 is 1080x1920, MODE_1776 is
	 * 1080x1776 and MODE_900 is 540x900.
	 */
	public enum RESOLUTION_MODE {
		MODE_1920,
		MODE_1776,
		MODE_900
	};

	public RESOLUTION_MODE m_resolution_mode;

	
	public static boolean ms_show_debug		= false;
	/**
	 * These are static, so the constructor's SetResolution call reads whatever an earlier
	 * set_resolution_mode stored. Both stay 0 until that runs.
	 */
	public static float	ms_orgWidth = 0;
	public static float	ms_orgHeight = 0;
	/**
	 * Raw screen size from set_screen_res, which set_resolution_mode then overwrites with the
	 * design size.
	 */
	float m_screen_width;
	float m_screen_height;

	public GameApp(Context context, GameRenderer renderer)
	{
		SetResolution(ms_orgWidth, ms_orgHeight);
		InitVars(context);
		SetRenderer(renderer);
		InitTick();
		InitLogo();

		ShowAdView();
	}
	
	public int get_current_strobe(){
		return m_mainMode.get_current_strobe();
	}
	
	public boolean allow_app_var(){
		return m_allow_app_var_init;
	}
	
	public void allow_app_var_false(){
		m_allow_app_var_init = false;
	}

	public void InitVars(Context context) {
		m_context = context;
		m_bitmap_mgr.set_res(m_context.getResources());
		m_status_bar_height = getStatusBarHeight();
		// These statics are shared by every Entity, so entities see the GameApp that was built or
		// re-initialised last.
		Entity.ms_gameApp = this;
		Entity.ms_bitmap_mgr = m_bitmap_mgr;
	}

	public float	m_status_bar_height = 0;
	/**
	 * Looks up the platform's status_bar_height dimension resource and returns 0 pixels when the
	 * identifier lookup gives 0.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = m_context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = m_context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
	/**
	 * Rebinds the context, the Entity statics and the renderer while keeping this instance's
	 * timer, mode and option state.
	 */
	public void ReInitStatic(Context context, GameRenderer renderer) {
		InitVars(context);
		SetRenderer(renderer);
	}

	public Context 		m_context;
	long			m_lastTick;
	public BitmapMgr		m_bitmap_mgr = new BitmapMgr();

	public BitmapFactory.Options		m_bmpOption = new BitmapFactory.Options();
	public SoundPool	m_soundPool;
	public float		m_width;
	public float		m_height;
	public float		m_adjHeight;
	
	public float		m_offsetX = 0.0f;
	public float		m_offsetY = 0.0f;
	
	public float		m_offsetX_no_ad = 0.0f;
	public float		m_offsetY_no_ad = 0.0f;
	
	public float		m_widthRatio = 1.0f;
	public float		m_heightRatio = 1.0f;
	public float		m_reverseWidthRatio = 1.0f;
	public float		m_reverseHeightRatio = 1.0f;
	
	public float		m_offsetX_for_point = 0.0f;
	public float		m_offsetY_for_point = 0.0f;
	
	public float		m_reverseWidthRatio_for_point = 1.0f;
	public float		m_reverseHeightRatio_for_point = 1.0f;
	
	public float		m_widthRatio_no_ad = 1.0f;
	public float		m_heightRatio_no_ad = 1.0f;
	
	boolean m_init_game = false;
	boolean m_bGameIsInProgress = false;
	boolean m_quit_game = false;
	boolean m_onetime_quit_game = true;

	public void InitTick() {
		m_lastTick = System.currentTimeMillis();
		
		// With inScaled false, BitmapFactory does not scale decoded bitmaps by screen density, so
		// images keep their file pixel size.
		m_bmpOption.inScaled = false;
	}
	
	Mode m_mode;
	public boolean m_led_on = false;
	
	/**
	 * This is the only mode created. m_mode points at it and receives update, draw and touch
	 * calls.
	 */
	MainMode m_mainMode;

	void InitLogo()
	{
		m_mainMode = new MainMode();
		m_mode = m_mainMode;
	}
	
	/**
	 * Loads image sizes and bitmaps once. Later calls do nothing because m_init_game stays true.
	 */
	void InitGame() {
		if (m_init_game == false) {
			m_init_game = true;
			m_bitmap_mgr.LoadImageFileSize();
			m_bitmap_mgr.LoadBmp();
		}
	}

	/**
	 * Returns seconds since the previous call, clamped to 0..45 ms. A 16 ms frame gives 0.016, a
	 * 100 ms gap gives 0.045, and a clock that went backwards gives 0. Each call resets the
	 * reference tick, so a second call in the same frame returns about 0.
	 */
	public float GetElapsedSecond() {
		long tick = System.currentTimeMillis();
		long delta = tick - m_lastTick;
		if (delta > 45) {
			delta = 45;
		}
		if (delta < 0) {
			delta = 0;
		}
		float elapsedSecond = delta * 0.001f;
		m_lastTick = tick;
		return elapsedSecond;
	}
	
	public long GetCurTick() {
		return System.currentTimeMillis();
	}

	public void update() {

		// When the application allows the one-time re-init, the torch is restored from the saved
		// power switch state, or the LED flag is cleared. The application is then told to block
		// further re-inits, and m_allow_app_var_init is raised for allow_app_var to report.
		if (this.decide_gameapp_var_init_or_not() == true) {
			if (m_option.m_power_switch_up == true) {
				OnGoToTorchModeOn();
				this.prohibit_gameapp_var_init();
				this.m_allow_app_var_init = true;
			} else {
				this.prohibit_gameapp_var_init();
				m_led_on = false;
				this.m_allow_app_var_init = true;
			}
		}

		float elapsedSecond = GetElapsedSecond();
		
		m_mode.update(elapsedSecond);
	}
	
	public void draw(GameRenderer canvas) {
		m_mode.draw(canvas);
	}
	
	public void updateTouchPos(float x, float y, int action, int id, boolean bPointerUp) {
		m_mode.updateTouchPos(x, y, action, id, bPointerUp);
	}
	
	boolean m_bOneTimeResolution = true;
	
	/**
	 * Forwards only the first surface change of this instance to the mode and ignores later ones.
	 */
	public void OnSurfaceChanged() {
		if (m_bOneTimeResolution) {
			m_bOneTimeResolution = false;
			if (m_mode != null) {
				m_mode.OnSurfaceChanged();
			}
		}
	}
	
	public void SetRenderer(GameRenderer renderer) {
		m_bitmap_mgr.SetRenderer(renderer);
	}
	
	public class Option {
		public boolean m_sound_on;
		public boolean m_power_switch_up;
	}

	/**
	 * The SoundPool is created only the first time sound is turned on, after which m_load_sound is
	 * false. It allows up to 10 simultaneous streams on the music stream, and turning sound off
	 * keeps the pool.
	 */
	public void set_sound_on(boolean sound_on){
		m_option.m_sound_on = sound_on;
		if(m_option.m_sound_on == true && m_load_sound == true){
			m_soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			set_listener_for_callback();			
			m_load_sound = false;
		}
	}
	
	/**
	 * Needs the pool created by set_sound_on(true). The returned sample id is what the load
	 * listener matches to set the loaded flag.
	 */
	public void set_load_button_power_on_off_sound(){
		m_button_power_on_off_sound = m_soundPool.load(m_context, R.raw.button_power_on_off, 1);
	}

	public void set_load_strobe_on_sound(){
		m_button_strobe_on_sound = m_soundPool.load(m_context, R.raw.button_strobe_on, 1);
	}
	
	public void set_load_strobe_min_max_sound(){
		m_button_strobe_min_max_sound = m_soundPool.load(m_context, R.raw.button_strobe_min_max, 1);
	}
	
	private void set_listener_for_callback() {
		SoundPool.OnLoadCompleteListener listener = new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// Status 0 marks a successful load. The sample id is compared with each stored id,
				// and those start at -1, so nothing matches before load has returned an id.
				if(status == 0) {
					if(m_button_power_on_off_sound == sampleId){
						m_button_power_on_off_sound_loaded = true;
					}
					else if(m_button_strobe_on_sound == sampleId){
						m_button_strobe_on_sound_loaded = true;
					}
					else if(m_button_strobe_min_max_sound == sampleId){
						m_button_strobe_min_max_sound_loaded = true;
					}
				}
			}
		};
		m_soundPool.setOnLoadCompleteListener(listener);
	}
	
	/**
	 * Plays at full left and right volume, priority 0, with no loop and at normal rate.
	 */
	public void PlaySound(int id) {
		m_soundPool.play(id, 1.0f, 1.0f, 0, 0, 1.0f);
	}
	
	public Option m_option = new Option();
	
	public boolean	m_allow_app_var_init = false;
	/**
	 * SoundPool sample ids, which stay -1 until the matching set_load method runs.
	 */
	public int		m_button_power_on_off_sound = -1;
	public int		m_button_strobe_on_sound = -1;
	public int		m_button_strobe_min_max_sound = -1;
	
	boolean m_load_sound = true;
	
	public boolean		m_button_power_on_off_sound_loaded = false;
	public boolean		m_button_strobe_on_sound_loaded = false;
	public boolean		m_button_strobe_min_max_sound_loaded = false;
	
	public void Quit() {
		m_quit_game = true;
	}
	
	public boolean is_quit_game(){
		return m_quit_game;
	}
	
	void set_resolution_mode(){
		// A width above 540 picks a 1080-wide design, but any screen with width/height at most
		// 0.57 gets 1080x1920 whatever its width. For example, 1080x1920 is 0.5625, giving
		// MODE_1920; 1080x1776 is about 0.608, giving MODE_1776; 480x800 is 0.6 with width at most
		// 540, giving MODE_900.
		if(m_screen_width > 540){
			if((m_screen_width / m_screen_height) <= 0.57f){
				m_resolution_mode = RESOLUTION_MODE.MODE_1920;
				ms_orgWidth = 1080;
				ms_orgHeight = 1920;
			}
			else{
				m_resolution_mode = RESOLUTION_MODE.MODE_1776;
				ms_orgWidth = 1080;
				ms_orgHeight = 1776;
			}
		}
		else{
			if((m_screen_width / m_screen_height) <= 0.57f){
				m_resolution_mode = RESOLUTION_MODE.MODE_1920;
				ms_orgWidth = 1080;
				ms_orgHeight = 1920;
			}
			else{
				m_resolution_mode = RESOLUTION_MODE.MODE_900;
				ms_orgWidth = 540;
				ms_orgHeight = 900;
			}
		}
		// The screen size is replaced by the design size. Because of this, the touch mapping in
		// SetResolution then gets reverse ratios of 1, an X offset of 0 and a Y offset of half the
		// status bar height.
		m_width = ms_orgWidth;
		m_height = ms_orgHeight;
		m_adjHeight = ms_orgHeight;
		
		m_screen_width = ms_orgWidth;
		m_screen_height = ms_orgHeight;
	}
	
	public void set_screen_res(int width, int height){
		m_screen_width = width;
		m_screen_height = height;
		
		set_resolution_mode();
	}
	
	/**
	 * Fits the design canvas into width x height while keeping its aspect ratio, centring it with
	 * an offset along the axis that has spare room. The forward ratios map design units to screen
	 * pixels, and the reverse ratios map back.
	 */
	public void SetResolution(float width, float height) {		
		m_width = width;
		m_height = height;

		float aspect = m_height / m_width;
		float org_aspect = ms_orgHeight / ms_orgWidth;
		
		// Here the area is relatively wider than the design, so height fills and width is padded.
		// With a 1080x1920 design and a 1200x1920 area, adjWidth is 1080, m_offsetX is 60 and both
		// ratios are 1.
		if (aspect < org_aspect) {
			m_adjHeight = m_height;
			float adjWidth = m_height * ms_orgWidth / ms_orgHeight;
			
			m_offsetX = (m_width - adjWidth) * 0.5f;
			m_offsetY = 0.0f;
			
			m_widthRatio = adjWidth / ms_orgWidth;
			m_heightRatio = m_height / ms_orgHeight;			
			m_reverseWidthRatio = ms_orgWidth / adjWidth;
			m_reverseHeightRatio = ms_orgHeight / m_height;
		} else {
			// Here the area is relatively taller, so width fills. With a 1080x1920 design and a
			// 1080x2160 area, m_adjHeight is 1920 and m_offsetY is 120.
			m_adjHeight = m_width * ms_orgHeight / ms_orgWidth;
			
			m_offsetX = 0.0f;
			m_offsetY = (m_height - m_adjHeight) * 0.5f;
			
			m_widthRatio = m_width / ms_orgWidth;
			m_heightRatio = m_adjHeight / ms_orgHeight;			
			m_reverseWidthRatio = ms_orgWidth / m_width;
			m_reverseHeightRatio = ms_orgHeight / m_adjHeight;
		}
		
		//point
		aspect = m_screen_height / m_screen_width;
		
		// Touch mapping uses the stored screen size instead and adds half the status bar height to
		// the Y offset. It keeps only reverse ratios, for converting touch points to design units.
		if (aspect < org_aspect) {
			float adjWidth = m_screen_height * ms_orgWidth / ms_orgHeight;
			
			m_offsetX_for_point = (m_screen_width - adjWidth) * 0.5f;
			m_offsetY_for_point = (m_status_bar_height * 0.5f);
			
			m_reverseWidthRatio_for_point = ms_orgWidth / adjWidth;
			m_reverseHeightRatio_for_point = ms_orgHeight / m_screen_height;
		} else {
			float adjHeight = m_screen_width * ms_orgHeight / ms_orgWidth;
			
			m_offsetX_for_point = 0.0f;
			m_offsetY_for_point = (m_screen_height - adjHeight) * 0.5f + (m_status_bar_height * 0.5f);
			
			m_reverseWidthRatio_for_point = ms_orgWidth / m_screen_width;
			m_reverseHeightRatio_for_point = ms_orgHeight / adjHeight;
		}
		
	}

	public boolean GetEnableSensor() {
		return true;
	}

	public void do_quit_game() {
		// Only clears the one-time flag; nothing else happens here.
		if (m_onetime_quit_game) {
			m_onetime_quit_game = false;
		}
	}
	
	public void PlayAndroidClickSound() {
		GetActivity().OnPlayAndroidClickSound();
	}
	
	public FlashlightActi GetActivity() {
		FlashlightApp app = (FlashlightApp)m_context.getApplicationContext();
		return app.GetActivity();
	}
	
	boolean m_ad_view_is_visible = false;
	
	public void request_show_ad_view(){
		ShowAdView();
	}
	
	/**
	 * The visibility flag stops two show or two hide requests in a row from both reaching the
	 * application.
	 */
	void ShowAdView() {
		if (m_ad_view_is_visible == false) {
			FlashlightApp app = (FlashlightApp) m_context.getApplicationContext();
			app.OnShowAdView();
			m_ad_view_is_visible = true;
		}
	}
	
	void HideAdView() {
		if (m_ad_view_is_visible) {
			FlashlightApp app = (FlashlightApp) m_context.getApplicationContext();
			app.OnHideAdView();
			m_ad_view_is_visible = false;
		}
	}
	
	void ActivateAdView() {
		FlashlightApp app = (FlashlightApp) m_context.getApplicationContext();
		app.OnActivateAdView();
	}
	
	/**
	 * Sends hide then show to the application only while the ad is marked visible, and leaves the
	 * flag unchanged.
	 */
	void ForceShowIfAdViewIsVisible() {
		if (m_ad_view_is_visible) {
			FlashlightApp app = (FlashlightApp) m_context.getApplicationContext();
			app.OnHideAdView();
			app.OnShowAdView();
		}
	}
	
	public void OpenGoogleMarket() {
		FlashlightApp app = (FlashlightApp)m_context.getApplicationContext();
		app.OnOpenGoogleMarket();
	}
	
	public void OnShowPreference(){
		FlashlightApp app = (FlashlightApp) m_context.getApplicationContext();
		app.GetActivity().OnShowOption();
	}
	
	public boolean OnShowKeepScreenOn(){
		FlashlightApp app = (FlashlightApp) m_context.getApplicationContext();
		return app.GetActivity().OnShowKeepScreenOn();
	}
	
	public void init_screen_flash_toggle_var(){
		m_mainMode.init_screen_flash_toggle_var();
	}
	
	/**
	 * The torch variants set the LED flag and notify the application. The screen variants below
	 * set the main mode's white screen alpha, and the Alpha variants only set the flag.
	 */
	public void OnGoToTorchModeOn(){
		m_led_on = true;
		FlashlightApp app = (FlashlightApp) m_context.getApplicationContext();
		app.OnTorchModeOn();
	}
	
	public void OnGoToTorchModeOff(){
		m_led_on = false;
		FlashlightApp app = (FlashlightApp) m_context.getApplicationContext();
		app.OnTorchModeOff();
	}
	
	public void OnGoToScreenModeOn(){
		m_led_on = true;
		m_mainMode.m_white_screen_alpha = 1.0f;
	}
	
	public void OnGoToScreenModeOff(){
		m_led_on = false;
		m_mainMode.m_white_screen_alpha = 0.0f;
	}
	
	public void OnGoToScreenModeOnAlpha(){
		m_led_on = true;
	}
	
	public void OnGoToScreenModeOffAlpha(){
		m_led_on = false;
	}
	
	public boolean decide_gameapp_var_init_or_not(){
		// The application decides whether the one-time re-init in update runs.
		FlashlightApp app = (FlashlightApp)m_context.getApplicationContext();
		
		return app.decide_gameapp_var_init_or_not();
	}
	
	void prohibit_gameapp_var_init(){
		FlashlightApp app = (FlashlightApp)m_context.getApplicationContext();
		
		app.prohibit_gameapp_var_init();
	}
	
	void restore_brightness(){
		FlashlightApp app = (FlashlightApp)m_context.getApplicationContext();
		app.on_restore_brightness();
	}
	
	void max_brightness(){
		FlashlightApp app = (FlashlightApp)m_context.getApplicationContext();
		app.on_max_brightness();
	}
	
	void lock_screen_power(){
		FlashlightApp app = (FlashlightApp)m_context.getApplicationContext();
		app.on_lock_screen_power();
	}
	
	void release_screen_power(){
		FlashlightApp app = (FlashlightApp)m_context.getApplicationContext();
		app.on_release_screen_power();
	}
	
	boolean m_ad_load_success = false;
	/**
	 * A successful ad load re-shows a visible ad view through ForceShowIfAdViewIsVisible.
	 */
	public void OnAdShowSuccess(){
		m_ad_load_success = true;
		ForceShowIfAdViewIsVisible();
	}
	
	public void OnAdShowFail(){
		m_ad_load_success = false;
	}
	
	public void refresh_display(){
		m_mainMode.refresh_display();
	}
	
	/**
	 * Only stores the switch state, which update reads when the application allows a re-init.
	 */
	public void set_light_on(boolean light_on){
		m_option.m_power_switch_up = light_on;
	}
}

/*
 * Main flashlight screen. It hosts a GL GameView whose renderer owns the app state, a CameraView
 * that holds the camera, and an ad banner. Code outside this activity cannot touch the camera,
 * wake lock, window brightness or dialogs directly. Instead it calls the On... methods, usually
 * through FlashlightApp. These post numeric codes to two static handlers, which call the private
 * workers through the static FlashlightActivi_this reference set in onCreate. onResume opens the
 * camera, reads brightness, preferences and saved options, and may take a wake lock. onPause
 * releases the camera unless the light must stay on, and always drops the wake lock. onDestroy
 * counts the run and saves the options.
 */
package com.telrevan.flashlight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.telrevan.flashlight.acti.CameraView;
import com.telrevan.flashlight.acti.PreferenceActivi;
import com.telrevan.flashlight.ad.Admob;
import com.solmevia.militaryflashlight.R;

import java.util.List;

public class FlashlightActi extends Activity
{
	// ---------------------------------
	// define var
	// ---------------------------------

	static FlashlightActi		FlashlightActivi_this = null;
	/**
	 * Set to true after each successful camera open and in onPause; only the attention dialog's
	 * negative button sets it to false.
	 */
	public static boolean   	ms_support_flash_torch_mode = true;	
	
	FlashlightApp 				m_app;
	Camera 						m_camera;
	CameraView					m_cameraView;
	
	
	/**
	 * Read and cleared by game code through FlashlightApp; Init_var_when_destroyed sets it back to
	 * true.
	 */
	boolean 					m_allow_gameapp_var_init = true;	
	Admob						m_admob = null;
	PowerManager.WakeLock 		m_wl = null;	
		
	private GameView 			m_gameView = null;
	
	GlflashOption 				m_option = new GlflashOption();	
	
	/**
	 * System brightness on the 0 to 255 scale. It stays 255 until ReadOriginalBrightness runs, and
	 * becomes -1 if the setting cannot be read.
	 */
	int 						m_prevUserBrightness = 255;

	
	/**
	 * true only when onPause left the camera open for keep-light-on, so the next
	 * ProcessSetCameraStatus must release the camera before reopening it.
	 */
	boolean			 			m_camera_is_open = false;
	
	
	/**
	 * Set in onPause and cleared in onDestroy. While true, a resume keeps the current light state
	 * instead of applying the light_on preference.
	 */
	boolean						m_if_app_is_paused = false;
	
	
	// ---------------------------------
	// dialog id
	// ---------------------------------
	
	private static final int RATE_DIALOG = 1;
	private static final int ATTENTION_DIALOG = 2;
	
	// ---------------------------------
	// static member var
	// ---------------------------------
	
	private static Handler ms_ad_handler = new Handler() {
		// Created with no Looper argument, so it runs on the looper of the thread that initialised
		// the class, whatever thread posts. Codes 0 to 4 handle the ad and store actions; codes 10
		// to 17 handle options, click sound, torch and screen power. Unknown codes are ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) 
			{
				// ---------------------ad
				case 0:
				{
					FlashlightActivi_this.ShowAdView();
				}break;
				
				// ---------------------
				case 1:
				{
					FlashlightActivi_this.HideAdView();
				}break;
				
				// ---------------------
				case 2:
				{
					FlashlightActivi_this.ActivateAdView();
				}break;
				
				// ---------------------
				case 3:
				{
					FlashlightActivi_this.RemoveAdView();
				}break;					
				
				// ---------------------
				case 4:
				{
					FlashlightActivi_this.open_google_market();
				}break;				
				
				// ---------------------
				case 10:
				{
					FlashlightActivi_this.show_option();
				}break;
				
				// ---------------------
				case 11:
				{
					FlashlightActivi_this.play_android_click_sound();
				}break;
				// ---------------------
				case 12:
				{
					FlashlightActivi_this.go_to_torch_mode_on();
				}break;
				// ---------------------
				case 13:
				{
					FlashlightActivi_this.go_to_torch_mode_off();
				}break;
				// ---------------------
				case 14:
				{
					FlashlightActivi_this.LockScreenPower();
				}break;
				// ---------------------
				case 15:
				{
					FlashlightActivi_this.ReleaseScreenPower();
				}break;
				// ---------------------
				case 16:
				{
					FlashlightActivi_this.go_to_restore_brightness();
				}break;
				// ---------------------
				case 17:
				{
					FlashlightActivi_this.go_to_max_brightness();
				}break;
				
			}
		
		}
	};	
	
	// ---------------------------------
	// static member var
	// ---------------------------------
	
	private static Handler ms_show_dialog_handler = new Handler() 
	{
		// Code 0 opens the rate dialog and code 1 opens the camera attention dialog. showDialog
		// has to run on the looper thread, so requests are posted here.
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
				// --------------------------			
				case 0:
				{
					FlashlightActivi_this.show_rate_dialog();
				}break;
				// --------------------------			
				case 1:
				{
					FlashlightActivi_this.show_attention_dialog();
				}break;
			}		
		}
	}; 	
	
	// ---------------------------------
	// 	onCreate
	// ---------------------------------

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Assigned first so that messages posted later in this method, or by code it starts, find
        // an instance.
        FlashlightActivi_this = this;
        
        m_app = (FlashlightApp)getApplicationContext();
        // Registers this instance so the forwarding methods of FlashlightApp reach it.
        m_app.SetActivity( FlashlightActivi_this );

        setContentView(R.layout.main);
        
        this.m_gameView = (GameView) this.findViewById( R.id.game_view );
    	
        // Needs m_gameView, so it must come after findViewById.
        set_screen_res();
        
        m_admob = new Admob( this, R.id.ad_layer, R.string.ad_unit_id, R.anim.in_animation );        
        
        // Turns on the banner created on the line above.
        ActivateAdView();
        
		m_cameraView = (CameraView) this.findViewById( R.id.camera_view );
	    // Raises the camera view above its siblings in the layout.
	    BringToFront( m_cameraView );	
        
        
    }
	
	// ---------------------------------
	// 	BringToFront
	// ---------------------------------
	
	void BringToFront( 
		View view )
	{
		// bringToFront only changes the child's order in its parent; the layout request and
		// invalidate make the new order visible.
		view.bringToFront();
        view.requestLayout();
        view.invalidate();		
	}
	
	
	// ---------------------------------
	// 	get gameview
	// ---------------------------------
	
	public GameView GetGameView( )
	{
		return m_gameView;
	}	

	// ---------------------------------
	// 	set resolution of screen
	// ---------------------------------
	
	void set_screen_res( )
	{
        DisplayMetrics dm = new DisplayMetrics();
        
        getWindowManager().getDefaultDisplay().getMetrics( dm );
        
        // Full display size in pixels, passed on so the game app can scale to it.
        int scr_width = dm.widthPixels;
        int scr_height = dm.heightPixels;
        
        m_gameView.GetRenderer().m_gameApp.set_screen_res( scr_width, scr_height );
	}	
	
	// ---------------------------------
	// 	decide_gameapp_var_init_or_not
	// ---------------------------------
	
	boolean decide_gameapp_var_init_or_not()
	{
		return m_allow_gameapp_var_init;
	}
	
	// ---------------------------------
	// 	prohibit_gameapp_var_init
	// ---------------------------------
	
	void prohibit_gameapp_var_init( )
	{ 
		m_allow_gameapp_var_init = false;
	}	

	// ---------------------------------
	// 	set keep screen on
	// ---------------------------------

	
	public void KeepScreenOn()
	{
		// Acts only when the preference is on and no lock is held yet. Wake locks are reference
		// counted by default, so a second acquire would need a second release.
		if( m_option.m_keep_screen_on == true && m_wl == null )
		{
	        PowerManager  pm =( PowerManager ) getSystemService(POWER_SERVICE);	
	        if( pm != null )
	        {
	        	m_wl = pm.newWakeLock( PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "GameFrame" );
	        	if( m_wl != null )
	        	{
	        		m_wl.acquire();
	        	}
	        }		
		}
	}
	
	// ---------------------------------
	//  setBrightness
	// ---------------------------------	

	private void setBrightness( int brightness ) 
	{
		WindowManager.LayoutParams lp = getWindow().getAttributes();

		// Maps 0 to 255 onto the window's 0 to 1 range, for example 128 becomes about 0.502. A
		// negative value, such as -1 from ReadOriginalBrightness, tells the window to use the
		// system brightness. Only this window changes; the system setting is left alone.
		lp.screenBrightness = brightness / (float) 255;
		
		getWindow().setAttributes(lp);
	}
	
	// ---------------------------------
	//  ReadOriginalBrightness
	// ---------------------------------	
	
	void ReadOriginalBrightness( )
	{
		// Returns -1 if the setting is absent, and go_to_restore_brightness later passes that
		// value on.
		m_prevUserBrightness = Settings.System.getInt( 
				getContentResolver(), 
				Settings.System.SCREEN_BRIGHTNESS, 
				-1);		
	}
	
	// ---------------------------------
	// ProcessSetCameraStatus
	// ---------------------------------
	
	private void ProcessSetCameraStatus( )
	{
        // Normal path: no camera was left open by onPause.
        if( m_camera_is_open == false )
        {
        	try
        	{
        		// Camera.open returns null when there is no back camera. Exceptions, such as the
        		// camera being busy, are swallowed, and the null check below treats both cases the
        		// same.
        		m_camera = Camera.open();
        	}catch( Exception ex ){}
        	
		    
			if( m_camera == null )
			{
				// On failure the user is asked through the attention dialog whether to continue
				// without the torch or quit.
				OnRequestShowAttentionDialog();
			}
			else
			{
				m_cameraView.setCamera( m_camera );
				ms_support_flash_torch_mode = true;
			}

        }
        else
        {
        	// The camera kept open during pause is detached from the view and released before
        	// reopening, because opening a camera that is already held fails.
        	m_cameraView.setCamera( null );
        	release_camera();
        	
        	try
        	{
        		m_camera = Camera.open();
        	}catch( Exception ex ){}
        	
		    if( m_camera == null )
			{
				OnRequestShowAttentionDialog();
			}
			else
			{
				m_cameraView.setCamera( m_camera );
				ms_support_flash_torch_mode = true;
			}        	
        }	
	}	
	
	// ---------------------------------
	// 	onResume
	// ---------------------------------

    @Override
    protected void onResume() 
    {
        super.onResume();  
        
        m_admob.resume();        
        // The renderer is unpaused before the GL view resumes.
        m_gameView.GetRenderer().setPause( false );
        m_gameView.onResume(); 
    	
        // set camera
        ProcessSetCameraStatus();
        
    	ReadOriginalBrightness();    
    	
    	// Preferences must be read before Init_setting_var_when_resume and KeepScreenOn, because
    	// both use m_option.
    	read_preference();
    	
    	Init_setting_var_when_resume();
    	
    	// Reloads the saved GameOption from file into the application.
    	load_option();   
    	
    	KeepScreenOn();
    	
    	
    	
    }

	// ---------------------------------
	// 	onPause
	// ---------------------------------

    @Override
    protected void onPause() 
    {
        super.onPause();  
        
        m_admob.pause();
        m_gameView.GetRenderer().setPause( true );
        m_gameView.onPause(); 
    	
        // Decision: if the LED is on, strobe value 1 is active and keep_light_on is set, the
        // camera stays open and m_camera_is_open is set to true. Every other case detaches and
        // releases the camera.
        if( m_gameView.GetRenderer().m_gameApp.m_led_on == true )
        {
        	if( get_current_strobe() == 1 )
        	{
	        	if( m_option.m_keep_light_on == true )
	        	{
	        		// init some var when activate is terminated while led on.
	        		Init_var_when_strobe_0_and_keep_light_on_is_true_with_paused();
	        		
	        		// Tells the next ProcessSetCameraStatus to take the else path.
	        		m_camera_is_open = true;
	        	}
	        	else
	        	{
	        		// camera variable var init.
	        		m_cameraView.setCamera( null );
	        		// Detaching from the view happens before the release, so the view no longer
	        		// holds a camera that has been freed.
	        		Init_var_when_strobe_0_and_keep_light_on_is_true_with_paused();
	        		release_camera();
	        		m_camera_is_open = false;
	        	}   
        	}
        	else
        	{
        		// camera variable var init.
        		m_cameraView.setCamera( null );
        		release_camera();
        		m_camera_is_open = false;
        	}        		
        }
        else
        {
    		// camera variable var init.
    		m_cameraView.setCamera( null );
        	release_camera();
        	m_camera_is_open = false;
        }
        
        // Reset so the next resume can offer the torch again.
        ms_support_flash_torch_mode = true;
        m_if_app_is_paused = true;
        
        // Runs in every branch, so the screen may sleep even while the light is kept on.
        ReleaseScreenPower();
    }	
	
	// ---------------------------------
	//  onStop
	// ---------------------------------	
    
    @Override
    protected void onStop() 
    {
        super.onStop();  

        
    }
	
	// ---------------------------------
	//  onDestroy
	// ---------------------------------	

    @Override
    protected void onDestroy() 
    {
    	// set each var initiated.
    	Init_var_when_destroyed();
    	
    	// increase game app run count
    	inc_run_count_and_save_data();
    	
    	//----------------------------------
    	m_if_app_is_paused = false;
    	
        // Releases the camera even if onPause kept it open.
        m_cameraView.setCamera( null );        
    	release_camera();
    	m_camera_is_open = false;
    	
    	// The ad view is destroyed just before the framework teardown.
    	m_admob.destroy();    	

    	super.onDestroy();  
    }    

    // ---------------------------------
    //onBackPressed
    // ---------------------------------

	public void onBackPressed() 
	{
		// When the rate prompt is due, the back press only shows the dialog; each dialog button or
		// cancel then finishes the activity.
		if( show_rate_condition() == true )
		{
			OnRequestShowRateDialog();
		}
		else
		{
			super.onBackPressed();
		}
	}     
	
	// ---------------------------------
	// release_camera
	// ---------------------------------
	
	void release_camera( )
	{
        // Safe to call more than once; m_camera is set to null after release.
        if( m_camera != null )
        {
            m_camera.release(); 
            m_camera = null;       	
        }		
	}
	
	// ---------------------------------
	//  go_to_torch_mode_on
	// ---------------------------------
	
    private void go_to_torch_mode_on()
    {
    	try
    	{
	        if( m_camera != null )
	        {
		        // Torch is set only if the device reports any flash modes; a null list means there
		        // is no flash.
		        Camera.Parameters  params = m_camera.getParameters();
		        List<String> flashes = params.getSupportedFlashModes();
		        if(flashes != null )
		        {
		        	params.setFlashMode( Camera.Parameters.FLASH_MODE_TORCH );     
		        	m_camera.setParameters( params );		  
		        	
		            // Preview is started after the torch parameters are applied. Any failure is
		            // swallowed, leaving the light off with no error shown.
		            m_camera.startPreview();	  
		        }
	        }
    	}catch( Exception ex ){}
    }     
	
	// ---------------------------------
	//  go_to_torch_mode_off
	// ---------------------------------
	
    private void go_to_torch_mode_off()
    {

    	try
    	{
	        if( m_camera != null )
	        {
		        Camera.Parameters  params = m_camera.getParameters();
		        List<String> flashes = params.getSupportedFlashModes();
		        if(flashes != null )
		        {
		        	// Turns the flash off without stopping the preview.
		        	params.setFlashMode( Camera.Parameters.FLASH_MODE_OFF );     
		        	m_camera.setParameters( params );		        
		        }
	        }
	        
    	}catch( Exception ex ){}
        
    } 
    
    // ---------------------------------
    // get_current_strobe
    // ---------------------------------
    
    private int get_current_strobe()
    {
    	return m_gameView.GetRenderer().m_gameApp.get_current_strobe();
    }     
    
    // ---------------------------------
    // Init_var_when_strobe_0_and_keep_light_on_is_true_with_paused
    // ---------------------------------
    
    void Init_var_when_strobe_0_and_keep_light_on_is_true_with_paused()
    {
    	// Only resets m_allow_gameapp_var_init to true.
    	Init_var_when_destroyed();
    }    
	
	// ---------------------------------
	//  onKeyUp
	// ---------------------------------

	public boolean onKeyUp( int keyCode, KeyEvent msg ) 
	{
        boolean ret = true;
        
	    // Back goes to the framework; every other key goes to the renderer, and its result is
	    // returned.
	    if( keyCode == KeyEvent.KEYCODE_BACK )
	    {
	        ret = super.onKeyUp(keyCode, msg);   
	    }
	    else
	    {
		    GameRenderer renderer = m_gameView.GetRenderer();
		    ret = renderer.doKeyUp(keyCode, msg);	        
	    }
	    
		return ret;

	}
	    
    // ---------------------------------
	//  onKeyDown
	// ---------------------------------

	public boolean onKeyDown( int keyCode, KeyEvent msg ) 
	{
		boolean ret = true;
	    int 	t_volume;
	    
	    switch(  keyCode ) 
	    {
	        case KeyEvent.KEYCODE_VOLUME_UP:
	        {
	            t_volume = ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).getStreamVolume( AudioManager.STREAM_MUSIC );
	            int max = ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume( AudioManager.STREAM_MUSIC );
	            // Volume is raised by one step and clamped. For example, at 15 with a maximum of
	            // 15, the value becomes 16 and is clamped back to 15.
	            t_volume++;
	            
	            if( t_volume > max )
	            {
	                t_volume = max;
	            }
	            
	            ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).setStreamVolume( 
	            		AudioManager.STREAM_MUSIC, 
	            		t_volume,
	                    AudioManager.FLAG_SHOW_UI);
	            ret = true;
	        }break;
	        
	        // --------------------------
	        
	        case KeyEvent.KEYCODE_VOLUME_DOWN:
	        {
	            t_volume = ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).getStreamVolume( AudioManager.STREAM_MUSIC );
	            t_volume--;
	            // Volume is lowered by one step and floored at 0, so 0 stays 0.
	            if( t_volume < 0 )
	            {
	                t_volume = 0;
	            }
	            ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).setStreamVolume( 
	                AudioManager.STREAM_MUSIC, 
	                t_volume,
	                AudioManager.FLAG_SHOW_UI);
	            ret = true;
	        }break;
	        
	        // Only back reaches the framework. Every other key returns true without calling super,
	        // so it is consumed here.
	        case KeyEvent.KEYCODE_BACK:
	        {
	            ret = super.onKeyDown(keyCode, msg);    
	        }
	        
	    }
	    
	    return ret;

	}    

	// ---------------------------------
	//  onTouchEvent
	// ---------------------------------	

	@Override
    public boolean onTouchEvent( MotionEvent event ) 	
	{
		// The renderer sees each touch first; the default handling result is what gets returned.
		m_gameView.GetRenderer().onTouchEvent( event );
		
		return super.onTouchEvent( event );
	}
	
	// ---------------------------------
	// 	show_rate_condition
	// ---------------------------------

	boolean show_rate_condition()
	{
		boolean ret = false;
		
		// The prompt never shows again once a dialog button has set m_rate_message_show.
		if( m_app.m_option.m_rate_message_show == false )
		{
			ret = false;
			
			// A run count of 1 gives true. Above 1, only multiples of 5 give true: 5 and 10 do, 6
			// does not. Counts 0 and below give false.
			switch( m_app.m_option.m_app_run_count )
			{
				case 1:
				{
					ret = true;
				}break;
			}	
		
			if( m_app.m_option.m_app_run_count > 1 )
			{		
				if( m_app.m_option.m_app_run_count  %  5 == 0 )
				{
					ret = true;
				}
				else
				{
					ret = false;
				}
			}
		}		
		
		return ret;
	}		
	
	// ---------------------------------
	// 	show_option
	// ---------------------------------
	
	private void show_option()
	{
		Intent launchPreferencesIntent = new Intent().setClass(this, PreferenceActivi.class);
		// Opens the preference screen; read_preference picks up changes on the next onResume.
		startActivity(launchPreferencesIntent);
	}
	
	// ---------------------------------
	// 	inc_run_count
	// ---------------------------------
	
	private void inc_run_count_and_save_data()
	{
    	// Runs from onDestroy, so each destroyed instance counts as one run. The save also writes
    	// m_rate_message_show.
    	m_app.m_option.m_app_run_count++;
    	m_app.SaveData();
	}
	
	// ---------------------------------
	// 	load_option
	// ---------------------------------
	
	private void load_option()
	{
    	// load option data
    	m_app.LoadData();	
	}	
	
	// ---------------------------------
	// 	read_preference
	// ---------------------------------
	
	private void read_preference()
	{
    	// Each key defaults to true when it is missing.
    	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    	
    	m_option.m_power_switch_up = sharedPreferences.getBoolean( "light_on", true );
    	m_option.m_sound_on = sharedPreferences.getBoolean( "sound_on", true );
    	m_option.m_keep_screen_on = sharedPreferences.getBoolean( "keep_screen_on", true );
    	m_option.m_keep_light_on = sharedPreferences.getBoolean( "keep_light_on", true );
    	// Pushes the sound setting to the game app as soon as it is read.
    	m_gameView.GetRenderer().m_gameApp.set_sound_on( m_option.m_sound_on );
    	
	}
	
	// ---------------------------------
	//  OnShowKeepScreenOn
	// ---------------------------------	
	
	public boolean OnShowKeepScreenOn()
	{
		return m_option.m_keep_screen_on;
	}
	
	// ---------------------------------
	// 	Init_var_when_destroyed
	// ---------------------------------

	private void Init_var_when_destroyed()
	{
		m_allow_gameapp_var_init = true;
	}

	// ---------------------------------
	// 	Init_setting_var_when_resume
	// ---------------------------------

	private void Init_setting_var_when_resume()
	{
		if( m_if_app_is_paused == false )
		{
			// Applies the light_on preference only to a fresh instance; a resume after pause keeps
			// the light as it was.
			m_gameView.GetRenderer().m_gameApp.set_light_on( m_option.m_power_switch_up );
		}
		m_gameView.GetRenderer().m_gameApp.set_sound_on( m_option.m_sound_on );
		// Flash toggle state is reset on every resume.
		m_gameView.GetRenderer().m_gameApp.init_screen_flash_toggle_var();
	}
	
	// ---------------------------------
	// 	LockScreenPower
	// ---------------------------------

	public void LockScreenPower( )
	{
		// Same as KeepScreenOn but ignores the keep-screen-on preference.
		if( m_wl == null )
		{
	        PowerManager  pm =( PowerManager ) getSystemService(POWER_SERVICE);	
	        if( pm != null )
	        {
	        	m_wl = pm.newWakeLock( PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "GameFrame" );
	        	if( m_wl != null )
	        	{
	        		m_wl.acquire();
	        	}
	        }		
		}
	}	
	
	// ---------------------------------
	// 	ReleaseScreenPower
	// ---------------------------------

	public void ReleaseScreenPower( )
	{
		if( m_wl != null )
		{
			m_wl.release();
			// Set to null so the lock can be acquired again later.
			m_wl = null;
		}	
	}		
	
	// ---------------------------------
	// 	go_to_restore_brightness
	// ---------------------------------

	public void go_to_restore_brightness( )
	{
		setBrightness( m_prevUserBrightness );	
	}	
	
	// ---------------------------------
	// 	go_to_max_brightness
	// ---------------------------------

	public void go_to_max_brightness( )
	{
		setBrightness( 255 );	
	}		
	
	// ---------------------------------
	// 	on_lock_screen_power
	// ---------------------------------
	
	public void on_lock_screen_power( )
	{
		// Posts to the handler rather than calling directly, so the wake lock change runs on the
		// handler's looper thread. The On... methods below follow the same pattern with the codes
		// shown.
		ms_ad_handler.sendEmptyMessage( 14 );
	}	
	
	// ---------------------------------
	// 	on_release_screen_power
	// ---------------------------------
	
	public void on_release_screen_power( )
	{
		ms_ad_handler.sendEmptyMessage( 15 );
	}		
	
	// ---------------------------------
	// 	on_restore_brightness
	// ---------------------------------

	public void on_restore_brightness( )
	{
		ms_ad_handler.sendEmptyMessage( 16 );
	}		
	
	// ---------------------------------
	// 	on_max_brightness
	// ---------------------------------

	public void on_max_brightness( )
	{
		ms_ad_handler.sendEmptyMessage( 17 );
	}		

	// ---------------------------------
	// 	OnShowAdView
	// ---------------------------------

	public void OnShowAdView()
	{
		ms_ad_handler.sendEmptyMessage( 0 );
	}

	// ---------------------------------
	// 	OnHideAdView
	// ---------------------------------

	public void OnHideAdView()
	{
		ms_ad_handler.sendEmptyMessage( 1 );
	}	
	
	// ---------------------------------
	// 	OnActivateAdView
	// ---------------------------------

	public void OnActivateAdView()
	{
		ms_ad_handler.sendEmptyMessage( 2 );
	}	
	
	// ---------------------------------
	// 	OnRemoveAdView
	// ---------------------------------

	public void OnRemoveAdView()
	{
		ms_ad_handler.sendEmptyMessage( 3 );
	}		
	
	// ---------------------------------
	// 	OnOpenGoogleMarket
	// ---------------------------------

	public void OnOpenGoogleMarket()
	{
		ms_ad_handler.sendEmptyMessage( 4 );
	}		
	
	// ---------------------------------
	// 	OnShowOption
	// ---------------------------------

	public void OnShowOption()
	{
		ms_ad_handler.sendEmptyMessage( 10 );
	}		
	
	// ---------------------------------
	// 	OnPlayAndroidClickSound
	// ---------------------------------

	public void OnPlayAndroidClickSound()
	{
		ms_ad_handler.sendEmptyMessage( 11 );
	}	
	
	// ---------------------------------
	// 	OnTorchModeOn
	// ---------------------------------

	public void OnTorchModeOn()
	{
		ms_ad_handler.sendEmptyMessage( 12 );
	}		
	
	// ---------------------------------
	// 	OnTorchModeOff
	// ---------------------------------

	public void OnTorchModeOff()
	{
		ms_ad_handler.sendEmptyMessage( 13 );
	}			

	// ---------------------------------
	// 	play_android_click_sound
	// ---------------------------------

	private void play_android_click_sound()
	{
		GameView gameView = GetGameView();

		// Uses the GameView's own sound effect, which plays only if the view has sound effects
		// enabled.
		gameView.playSoundEffect( android.view.SoundEffectConstants.CLICK );		
	}	
	
	// ---------------------------------
	// 	Activate AD View
	// ---------------------------------
	
	void ActivateAdView()
	{
		m_admob.ActivateAdView(); 
	}	
	
	// ---------------------------------
	// 	Remove AD View
	// ---------------------------------
	
	private void RemoveAdView()
	{
		m_admob.RemoveAdView(); 
	}		
	
	// ---------------------------------
	// 	Show AD View
	// ---------------------------------
	
	private void ShowAdView()
	{
		m_admob.ShowAdView(); 
	}		
	
	// ---------------------------------
	// 	Hide AD View
	// ---------------------------------
	
	private void HideAdView()
	{
		m_admob.HideAdView(); 
	}		
	

//-----------------------------------------------------
// 	dialog session
//-----------------------------------------------------
	// ---------------------------------
	// 	OnRequestShowRateDialog
	// ---------------------------------

	public void OnRequestShowRateDialog()
	{
		ms_show_dialog_handler.sendEmptyMessage( 0 );
	}	
	
	// ---------------------------------
	// 	OnRequestShowAttentionDialog
	// ---------------------------------

	public void OnRequestShowAttentionDialog()
	{
		ms_show_dialog_handler.sendEmptyMessage( 1 );
	}		
	
	// ---------------------------------
	// 	show_rate_dialog
	// ---------------------------------
	
	private void show_rate_dialog()
	{	
		// Managed dialog: onCreateDialog builds it on first use, and later calls reuse the same
		// Dialog.
		showDialog( RATE_DIALOG );
	} 	
	
	// ---------------------------------
	// 	show_attention_dialog
	// ---------------------------------
	
	private void show_attention_dialog()
	{	
		showDialog( ATTENTION_DIALOG );		
	}	
	
	// ---------------------------------
	// 	onCreateDialog
	// ---------------------------------

	@Override
	protected Dialog onCreateDialog( int id )
	{	
		Dialog dialog = null;
		
		switch( id )
		{
	        // --------------------------------------------------		
			case RATE_DIALOG:
			{
				// Positive: marks the prompt as shown, opens the store and finishes. Neutral:
				// finishes without marking, so the prompt comes back at the next qualifying count.
				// Negative: marks as shown and finishes. Cancel: finishes.
				dialog = new AlertDialog.Builder( this )
                    .setIcon(R.drawable.icon).setTitle(R.string.rating_dialog_title)
                    .setMessage(R.string.rating_dialog_message)
		            .setPositiveButton(R.string.rating_dialog_ok, new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int whichButton) 
			            {
			            	m_app.m_option.m_rate_message_show = true;
			            	open_google_market(); 	
			            	
			            	finish();
			            }
		            })
		            .setNeutralButton(R.string.rating_dialog_later, new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                    
		                	finish();
	
		                }
		            })		                               
		            .setNegativeButton(R.string.rating_dialog_no , new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                    
		                	m_app.m_option.m_rate_message_show = true;
		                	finish();		                	
	
		                } 
		            })
		            .setOnCancelListener( new DialogInterface.OnCancelListener() 
		            {
		            	public void onCancel( DialogInterface dialog ) 
		            	{
		            		finish();
						}
		            } )
		            .create();				
			}break;
	        // --------------------------------------------------	
			case ATTENTION_DIALOG:
			{
				// Negative ("ok") turns off torch support and keeps the app running. Positive
				// quits, and cancel also quits.
				dialog = new AlertDialog.Builder( this )
                    .setIcon(R.drawable.icon).setTitle(R.string.attention_dialog_title)
                    .setMessage(R.string.attention_dialog_message)
		            .setNegativeButton(R.string.attention_dialog_ok, new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int whichButton) 
			            {
			            	ms_support_flash_torch_mode = false;
			            }
		            })
		            .setPositiveButton(R.string.attention_dialog_quit, new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                    
		                	finish(); 	
	
		                } 
		            })
		            .setOnCancelListener( new DialogInterface.OnCancelListener() 
		            {
		            	public void onCancel( DialogInterface dialog ) 
		            	{
		            		finish();
						}
		            } )
		            .create();			
			}break;
		}
		
		// Null for unknown ids.
		return dialog;
	}
	
	// ---------------------------------
	// 	open_google_market
	// ---------------------------------
	
	private void open_google_market()
	{
		try
		{
			Intent intent = new Intent( Intent.ACTION_VIEW );
			intent.setData( Uri.parse("market://details?id=com.torch.military.flashlight") );
			// Failures, such as no app able to handle market URIs, are swallowed silently.
			startActivity( intent );		

		}catch( Exception ex ){}
	}	
	
	// *********************************
	// 	class option part	
	// *********************************	
	
	class GlflashOption
	{
		/**
		 * Filled by read_preference from the default shared preferences.
		 */
		boolean	m_power_switch_up;
		boolean	m_sound_on;
		boolean m_keep_screen_on;	
		boolean m_keep_light_on;
	};
	
	
};

/*
 * Application object that outlives the activity. It holds the saved GameOption and the game app,
 * renderer and activity registered through its setters. LoadData and SaveData persist m_option to
 * the private file gamedata.bin using GameOption.load and save over Data streams, and swallow all
 * I/O errors. The remaining public methods forward straight to the registered activity, so code
 * without an activity reference can reach it. They need SetActivity, which FlashlightActi.onCreate
 * calls, to have run.
 */
package com.telrevan.flashlight;

import android.app.Application;

import com.telrevan.flashlight.frame.GameApp;
import com.telrevan.flashlight.frame.GameOption;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FlashlightApp extends Application
{
	GameApp	m_gameApp = null;
	
	FlashlightActi m_activity = null;
	
	GameRenderer  m_game_renderer = null; 
	
	// ------------------------------------
	// 	game options
	// ------------------------------------
	
	public GameOption m_option = new GameOption();
	
	// ------------------------------------
	// 	application lifecycle
	// ------------------------------------	
	
	@Override
    public void onCreate()
    {
        super.onCreate();
    }

	@Override
    public void onTerminate()
    {
        super.onTerminate();
    }	
	
	// ------------------------------------
	// 	load data
	// ------------------------------------	
	
	public void LoadData()
	{
		LoadGameSlot();
	}
	
	// ------------------------------------
	// 	save data
	// ------------------------------------	
	
	public void SaveData()
	{
		SaveGameSlot();
	}	
	
	// ------------------------------------
	// 	SaveGameSlot
	// ------------------------------------
	
	private void SaveGameSlot()
	{
        // ---------------------------
        // save game file
        // ---------------------------

		// declare stream var.
		FileOutputStream		fo = null;
		DataOutputStream		dos = null;
        
        try
        {
        	// The file is replaced on each save and closed afterwards; errors are ignored.
        	fo = openFileOutput( "gamedata.bin", MODE_PRIVATE );
        	// DataOutputStream does no buffering of its own, so closing fo in finally is enough to
        	// leave the written bytes in the file.
        	dos = new DataOutputStream( fo );
        	
        	// MODE_PRIVATE replaces the previous contents on each save.
        	m_option.save( dos );

        }catch( Exception ex ){}
        finally
        {
        	// Closing in finally releases the file even when save throws.
        	try{ if( fo != null ) fo.close(); }catch( Exception ex ){}
        }
	}	
	
	// ------------------------------------
	// 	LoadGameSlot
	// ------------------------------------

	private void LoadGameSlot()
	{
		FileInputStream 		fi = null;
		DataInputStream			dis = null;

        try
        {
        	// Throws before the first save because the file does not exist yet; the catch then
        	// leaves m_option at its defaults.
        	fi = openFileInput( "gamedata.bin" );
        	
        	// An empty file also leaves m_option unchanged; finally still closes the stream after
        	// this return.
        	if( fi.available() == 0 )
        	{
        		return;
        	}
        	
        	dis = new DataInputStream( fi );
        
        	// Reads fields in the same order GameOption.save wrote them.
        	m_option.load( dis );
        	
        }catch( Exception ex ){}
        finally
        {
        	try{ if( fi != null ) fi.close(); }catch( Exception ex ){}
        }
	}

	// ------------------------------------
	// 	SetGameApp
	// ------------------------------------	
	
	public void SetGameApp( GameApp gameApp )
	{
		m_gameApp = gameApp;
	}
	
	// ------------------------------------
	// 	GetGameApp
	// ------------------------------------
	
	public GameApp GetGameApp( )
	{
		return m_gameApp;
	}

	// ------------------------------------
	// 	SetGameRenderer
	// ------------------------------------	
	
	public void SetGameRenderer( GameRenderer game_renderer )
	{
		m_game_renderer  = game_renderer;
	}
	
	// ------------------------------------
	// 	GetGameRenderer
	// ------------------------------------
	
	public GameRenderer GetGameRenderer( )
	{
		return m_game_renderer;
	}	
	
	// ------------------------------------
	// 	SetActivity
	// ------------------------------------	
	
	public void SetActivity( FlashlightActi activity )
	{
		m_activity = activity;
	}
	
	// ------------------------------------
	// 	GetActivity
	// ------------------------------------
	
	public FlashlightActi GetActivity( )
	{
		return m_activity;
	}	
	
	// -----------------------------
	// 	OnShowAdView
	// -----------------------------
	
	public void OnShowAdView() 
	{
		// m_activity must be set, or this call fails.
		m_activity.OnShowAdView(); 
	}
	
	// -----------------------------
	// 	OnHideAdView
	// -----------------------------
	
	public void OnHideAdView() 
	{
		m_activity.OnHideAdView(); 
	}	
	
	// -----------------------------
	// 	OnActivateAdView
	// -----------------------------
	
	public void OnActivateAdView() 
	{
		m_activity.OnActivateAdView(); 
	}		
	
	// -----------------------------
	// 	OnOpenGoogleMarket
	// -----------------------------
	
	public void OnOpenGoogleMarket() 
	{
		m_activity.OnOpenGoogleMarket(); 
	}		
	
	// -----------------------------
	// 	OnTorchModeOn
	// -----------------------------
	
	public void OnTorchModeOn() 
	{
		m_activity.OnTorchModeOn(); 
	}

	// -----------------------------
	// 	OnTorchModeOff
	// -----------------------------
	
	public void OnTorchModeOff() 
	{
		m_activity.OnTorchModeOff(); 
	}		

	// -----------------------------
	// 	decide_gameapp_var_init_or_not
	// -----------------------------
	
	public boolean decide_gameapp_var_init_or_not() 
	{
		// Lets game code read and clear the init flag, which belongs to the activity instance.
		return m_activity.decide_gameapp_var_init_or_not();
	}	

	// -----------------------------
	// 	prohibit_gameapp_var_init
	// -----------------------------
	
	public void prohibit_gameapp_var_init() 
	{
		m_activity.prohibit_gameapp_var_init();
	}	
	
	// -----------------------------
	// 	on_lock_screen_power
	// -----------------------------
	
	public void on_lock_screen_power()
	{
		// Goes through the activity's handler, so the wake lock and brightness changes run on its
		// looper thread.
		m_activity.on_lock_screen_power();
	}	
	
	// -----------------------------
	// 	on_release_screen_power
	// -----------------------------
	
	public void on_release_screen_power()
	{
		m_activity.on_release_screen_power();
	}	
	
	// -----------------------------
	// 	on_restore_brightness
	// -----------------------------
	
	public void on_restore_brightness()
	{
		m_activity.on_restore_brightness();
	}
	
	// -----------------------------
	// 	on_max_brightness
	// -----------------------------
	
	public void on_max_brightness()
	{
		m_activity.on_max_brightness();
	}	
}

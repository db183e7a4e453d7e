/*
 * Manages one banner AdView inside a container view that is looked up by id in any Activity.
 * ActivateAdView builds the banner once, attaches it full-width to the container and sends a
 * request. A successful load then shows the container and plays the show animation by itself,
 * while a failed load only records the state. HideAdView and ShowAdView toggle the container.
 * RemoveAdView detaches and destroys the banner and resets the state so it can be activated again.
 * pause, resume and destroy pass lifecycle calls through when a banner exists.
 */
package com.telrevan.flashlight.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Admob2
{
    /**
     * Load state: NONE before any request and after RemoveAdView, REQUEST once loadAd has been
     * sent, and SUCCESS or FAIL as the listener reports.
     */
    enum AD_FLAG
    {
        AD_FLAG_NONE,
        AD_FLAG_REQUEST,
        AD_FLAG_SUCCESS,
        AD_FLAG_FAIL
    }


    Activity m_activity;
    /**
     * Resource ids for the container view, the string holding the ad unit id, and the show
     * animation.
     */
    int     m_layer_id;
    int     m_ad_unit_id;
    int     m_show_ani_res_id;

    AD_FLAG m_ad_flag = AD_FLAG.AD_FLAG_NONE;
    boolean m_ad_view_is_visible = false;


    AdView m_adView = null;


    public Admob2( Activity activity, int layer_id, int ad_unit_id, int show_ani_res_id )
    {
        m_activity          = activity;
        m_layer_id          = layer_id;
        m_ad_unit_id        = ad_unit_id;
        m_show_ani_res_id   = show_ani_res_id;
    }

    // 激活
    public void ActivateAdView()
    {
        // Guarded by m_adView, so repeated calls never add a second banner; only RemoveAdView
        // clears the field.
        if( m_adView == null )
        {
            m_adView = new AdView( m_activity );

            m_adView.setAdUnitId( m_activity.getResources().getString( m_ad_unit_id ) );

    	    m_adView.setAdSize( AdSize.SMART_BANNER );

    	    m_adView.setAdListener( new AdListenerExt( m_activity, this ) );

            ViewGroup layout = (ViewGroup)m_activity.findViewById( m_layer_id );
            // Full width, with the height taken from the ad's own size.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
            layout.addView( m_adView, layoutParams );

            m_adView.loadAd( new AdRequest.Builder().build() );

        	m_ad_flag = AD_FLAG.AD_FLAG_REQUEST;
        }
    }

    // 移除
    public void RemoveAdView()
    {
        if( m_adView != null )
        {
            ViewGroup layout = (ViewGroup)m_activity.findViewById( m_layer_id );
            layout.removeView( m_adView );

            m_adView.destroy();
            m_adView = null;

            // The container is hidden as well, and the state is reset so a later ActivateAdView
            // can build a fresh banner.
            layout.setVisibility( View.GONE );

        	m_ad_flag = AD_FLAG.AD_FLAG_NONE;
        	m_ad_view_is_visible = false;
        }
    }

    // 动画
    void start_animation( int ani_res_id )
    {
        Animation anim = AnimationUtils.loadAnimation( m_activity, ani_res_id );
        // m_adView must exist here, so ShowAdView needs ActivateAdView first; otherwise this
        // throws NullPointerException.
        m_adView.startAnimation( anim );
    }

    // 显示
    public void ShowAdView()
    {
        ((ViewGroup)m_activity.findViewById( m_layer_id )).setVisibility( View.VISIBLE );
        m_ad_view_is_visible = true;

        start_animation( m_show_ani_res_id );
    }

    // 隐藏
    public void HideAdView()
    {
        ((ViewGroup)m_activity.findViewById( m_layer_id )).setVisibility( View.GONE );
        m_ad_view_is_visible = false;
    }

    // 暂停
    public void pause()
    {
        if( m_adView != null )
        {
            m_adView.pause();
        }
    }

    // 恢复
    public void resume()
    {
        if( m_adView != null )
        {
            m_adView.resume();
        }
    }

    // 销毁
    public void destroy()
    {
        // Destroys the banner but keeps the reference, so ActivateAdView will not build another
        // one afterwards; only RemoveAdView resets it.
        if( m_adView != null )
        {
            m_adView.destroy();
        }
    }

    // 加载 成功
    public void onAdLoaded()
    {
        m_ad_flag = AD_FLAG.AD_FLAG_SUCCESS;

        // The container is shown as soon as the ad loads, without any call from the app. The
        // container must still be in the activity's layout for this to work.
        ShowAdView();
    }

    // 加载 失败
    public void onAdFailedToLoad()
    {
        // A failure only records the flag; the container keeps whatever visibility it had.
        m_ad_flag = AD_FLAG.AD_FLAG_FAIL;
    }


    /**
     * Forwards load results to the owning Admob2; the other callbacks only build a message for
     * show_toast.
     */
    public class AdListenerExt extends AdListener
    {
        private Context m_context;
        private Admob2   m_admob;

        public AdListenerExt( Context context, Admob2 admob_class )
        {
            m_context = context;
            m_admob = admob_class;
        }

        void show_toast( String msg )
        {
        }

        @Override
        public void onAdLoaded()
        {
            show_toast( "onAdLoaded()" );
            m_admob.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad( int errorCode )
        {
            String errorReason = "";
            // Codes outside these four keep the empty reason, which gives the message
            // "onAdFailedToLoad()".
            switch( errorCode )
            {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
            }
            show_toast( String.format( "onAdFailedToLoad(%s)", errorReason ) );

            m_admob.onAdFailedToLoad();
        }

        @Override
        public void onAdOpened()
        {
            show_toast( "onAdOpened()" );
        }

        @Override
        public void onAdClosed() {
            show_toast( "onAdClosed()" );
        }

        @Override
        public void onAdLeftApplication() {
            show_toast( "onAdLeftApplication()" );
        }
    }
}

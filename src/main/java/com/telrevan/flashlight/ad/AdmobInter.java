/*
 * Wraps one full-screen interstitial ad for the activity. The constructor creates the ad with the
 * unit id from a string resource and attaches a listener. loadInterstitial sends a request, and
 * showInterstitial displays the ad only once a load has finished. The listener does nothing with
 * load results beyond building messages for show_toast. So the app can only act on the result by
 * calling showInterstitial and seeing whether anything appears.
 */
package com.telrevan.flashlight.ad;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.telrevan.flashlight.FlashlightActi;
import com.solmevia.militaryflashlight.R;

public class AdmobInter
{
    FlashlightActi m_activity;

    private InterstitialAd m_interstitialAd;

    public AdmobInter( FlashlightActi activity )
    {
        m_activity = activity;

        m_interstitialAd = new InterstitialAd( m_activity );
        // The unit id comes from a string resource, so changing it needs no code change.
        m_interstitialAd.setAdUnitId( m_activity.getResources().getString( R.string.inter_ad_unit_id ) );
        m_interstitialAd.setAdListener( new AdListenerInter( m_activity, this ) );
    }

    public void loadInterstitial()
    {
        m_interstitialAd.loadAd( new AdRequest.Builder().build() );
    }

    public void showInterstitial()
    {
        // Before a load completes this does nothing, so calling it too early shows nothing and
        // does not queue the ad for later.
        if( m_interstitialAd.isLoaded() )
        {
            m_interstitialAd.show();
        }
    }

    public class AdListenerInter extends AdListener
    {
        private Context m_context;
        private AdmobInter m_admob_inter;

        public AdListenerInter( Context context, AdmobInter admob_class )
        {
            m_context = context;
            m_admob_inter = admob_class;
        }

        void show_toast( String msg )
        {
        }

        @Override
        public void onAdLoaded()
        {
            show_toast( "onAdLoaded()" );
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

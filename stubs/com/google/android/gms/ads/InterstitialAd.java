// Stand-in for the Google Mobile Ads SDK (not served by any registry here); see README.md.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Full-screen ad. A loaded ad is shown once, as a placeholder dialog that fills the screen with
 * plain grey until it is dismissed; show does nothing before a load has succeeded.
 */
public class InterstitialAd
{
    Context    m_context;
    String     m_ad_unit_id;
    AdListener m_listener;
    boolean    m_loaded = false;

    public InterstitialAd( Context context )
    {
        m_context = context;
    }

    public void setAdUnitId( String ad_unit_id )
    {
        m_ad_unit_id = ad_unit_id;
    }

    public void setAdListener( AdListener listener )
    {
        m_listener = listener;
    }

    public void loadAd( AdRequest request )
    {
        // Answered on the main thread after the caller returns, as the SDK does.
        new Handler( Looper.getMainLooper() ).post( new Runnable()
        {
            public void run()
            {
                // A missing ad unit id fails as an invalid request here; the SDK throws
                // IllegalStateException from loadAd instead.
                if( AdRequest.serves( m_ad_unit_id ) )
                {
                    m_loaded = true;
                    if( m_listener != null )
                    {
                        m_listener.onAdLoaded();
                    }
                }
                else if( m_listener != null )
                {
                    m_listener.onAdFailedToLoad( AdRequest.ERROR_CODE_INVALID_REQUEST );
                }
            }
        } );
    }

    public boolean isLoaded()
    {
        return m_loaded;
    }

    public void show()
    {
        if( !m_loaded )
        {
            return;
        }
        m_loaded = false;

        Dialog dialog = new Dialog( m_context, android.R.style.Theme_NoTitleBar_Fullscreen );
        View ad = new View( m_context );
        ad.setBackgroundColor( 0xff808080 );
        dialog.setContentView( ad );
        dialog.setOnDismissListener( new DialogInterface.OnDismissListener()
        {
            public void onDismiss( DialogInterface d )
            {
                if( m_listener != null )
                {
                    m_listener.onAdClosed();
                }
            }
        } );
        dialog.show();

        if( m_listener != null )
        {
            m_listener.onAdOpened();
        }
    }
}

// Stand-in for the Google Mobile Ads SDK (not served by any registry here); see README.md.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Banner view. It takes no room until an ad has loaded; the loaded placeholder ad is a plain
 * grey bar of the ad size's height.
 */
public class AdView extends View
{
    String     m_ad_unit_id;
    AdSize     m_ad_size;
    AdListener m_listener;
    boolean    m_loaded = false;

    public AdView( Context context )
    {
        super( context );
    }

    public void setAdUnitId( String ad_unit_id )
    {
        m_ad_unit_id = ad_unit_id;
    }

    public void setAdSize( AdSize ad_size )
    {
        m_ad_size = ad_size;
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
                // A missing ad size only leaves the view at zero height here; the SDK throws
                // IllegalStateException when loadAd runs before ad size and unit id are set.
                if( AdRequest.serves( m_ad_unit_id ) )
                {
                    m_loaded = true;
                    setBackgroundColor( 0xff808080 );
                    requestLayout();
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

    // Nothing refreshes here, so there is nothing to pause or resume.
    public void pause()
    {
    }

    public void resume()
    {
    }

    /**
     * A destroyed view hears of no load that was still on its way.
     */
    public void destroy()
    {
        m_listener = null;
    }

    @Override
    protected void onMeasure( int width_spec, int height_spec )
    {
        int height = 0;
        if( m_loaded && m_ad_size != null )
        {
            height = (int)( m_ad_size.m_height_dp * getResources().getDisplayMetrics().density );
        }
        setMeasuredDimension( getDefaultSize( 0, width_spec ), resolveSize( height, height_spec ) );
    }
}

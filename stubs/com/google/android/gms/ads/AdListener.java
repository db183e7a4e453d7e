// Stand-in for the Google Mobile Ads SDK (not served by any registry here); see README.md.
package com.google.android.gms.ads;

/**
 * Receives the results of AdView and InterstitialAd loads; every callback does nothing unless
 * overridden.
 */
public abstract class AdListener
{
    public void onAdLoaded()
    {
    }

    public void onAdFailedToLoad( int errorCode )
    {
    }

    public void onAdOpened()
    {
    }

    public void onAdClosed()
    {
    }

    public void onAdLeftApplication()
    {
    }
}

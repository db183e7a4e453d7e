// Stand-in for the Google Mobile Ads SDK (not served by any registry here); see README.md.
package com.google.android.gms.ads;

/**
 * Banner size; SMART_BANNER spans the width of its container at a fixed height.
 */
public final class AdSize
{
    /**
     * Always 50 dp here; the SDK varies the height with screen height.
     */
    public static final AdSize SMART_BANNER = new AdSize( 50 );

    final int m_height_dp;

    private AdSize( int height_dp )
    {
        m_height_dp = height_dp;
    }
}

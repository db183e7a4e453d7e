// Stand-in for the Google Mobile Ads SDK (not served by any registry here); see README.md.
package com.google.android.gms.ads;

/**
 * A load request. There is no ad network here: a request for a well-formed ad unit id
 * (ca-app-pub-publisher/unit) loads a placeholder ad, any other fails as an invalid request.
 */
public final class AdRequest
{
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest()
    {
    }

    public static final class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }

    /**
     * Whether the placeholder ad is served for this ad unit id.
     */
    static boolean serves( String ad_unit_id )
    {
        // Only the shape of the id decides here; the SDK asks the ad network and can also fail
        // with no fill or a network error.
        return ad_unit_id != null && ad_unit_id.matches( "ca-app-pub-\\d+/\\d+" );
    }
}

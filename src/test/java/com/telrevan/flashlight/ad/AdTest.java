/*
 * Checks the banner and interstitial ad wrappers against AdView and InterstitialAd, which answer
 * each load through a main-looper post: a well-formed ad unit id loads a grey placeholder, and any
 * other id fails as an invalid request. Tests that build their own wrapper must idle the main
 * looper before checking results. They read private state of the activity and the game app through
 * AppHost.field.
 */
package com.telrevan.flashlight.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solmevia.militaryflashlight.R;
import com.telrevan.flashlight.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith( RobolectricTestRunner.class )
public class AdTest
{
    static boolean game_heard_success( AppHost host )
    {
        // The field comes back as an Object and the cast unboxes it, so a null value would throw
        // NullPointerException.
        return (Boolean)AppHost.field( host.renderer().GetGameApp(), "m_ad_load_success" );
    }

    @Test
    public void the_banner_loads_into_the_ad_layer_and_the_game_hears_of_it()
    {
        AppHost host = new AppHost();
        Admob admob = (Admob)AppHost.field( host.acti, "m_admob" );
        ViewGroup layer = host.acti.findViewById( R.id.ad_layer );

        assertEquals( admob.m_adView, layer.getChildAt( 0 ) );
        assertEquals( Admob.AD_FLAG.AD_FLAG_SUCCESS, admob.m_ad_flag );
        assertTrue( game_heard_success( host ) );
        assertEquals( View.VISIBLE, layer.getVisibility() );
        // AdView measures a height of zero until its load has set m_loaded, so a positive height
        // shows the ad really loaded (50 dp times the screen density).
        assertTrue( admob.m_adView.getHeight() > 0 );

        admob.HideAdView();
        assertEquals( View.GONE, layer.getVisibility() );
        admob.ShowAdView();
        assertEquals( View.VISIBLE, layer.getVisibility() );
        assertNotNull( admob.m_adView.getAnimation() );

        admob.RemoveAdView();
        assertEquals( 0, layer.getChildCount() );
        assertEquals( View.GONE, layer.getVisibility() );
    }

    @Test
    public void a_failed_load_reaches_the_game()
    {
        AppHost host = new AppHost();
        // The app name string is used as the ad unit id; the assertions rely on it not matching
        // the ca-app-pub-digits/digits form, so the load fails.
        Admob admob = new Admob( host.acti, R.id.ad_layer, R.string.app_name, R.anim.in_animation );
        admob.ActivateAdView();
        // The load result is posted to the main looper, so without idling it the flag would still
        // hold its starting value.
        ShadowLooper.idleMainLooper();

        assertEquals( Admob.AD_FLAG.AD_FLAG_FAIL, admob.m_ad_flag );
        assertFalse( game_heard_success( host ) );
    }

    @Test
    public void admob2_shows_its_banner_by_itself_once_loaded()
    {
        Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
        RelativeLayout layer = new RelativeLayout( activity );
        layer.setId( R.id.ad_layer );
        layer.setVisibility( View.GONE );
        activity.setContentView( layer );

        Admob2 admob = new Admob2( activity, R.id.ad_layer, R.string.ad_unit_id, R.anim.in_animation );
        admob.ActivateAdView();
        // Still gone: the load callback has only been posted, not run.
        assertEquals( View.GONE, layer.getVisibility() );
        ShadowLooper.idleMainLooper();
        assertEquals( View.VISIBLE, layer.getVisibility() );
        assertEquals( admob.m_adView, layer.getChildAt( 0 ) );
    }

    @Test
    public void the_interstitial_shows_only_once_loaded()
    {
        AppHost host = new AppHost();
        // Clearing dialogs left by earlier tests means getLatestDialog reflects only this test.
        ShadowDialog.reset();
        AdmobInter inter = new AdmobInter( host.acti );

        inter.showInterstitial();
        assertNull( ShadowDialog.getLatestDialog() );

        inter.loadInterstitial();
        ShadowLooper.idleMainLooper();
        inter.showInterstitial();
        assertTrue( ShadowDialog.getLatestDialog().isShowing() );
    }
}

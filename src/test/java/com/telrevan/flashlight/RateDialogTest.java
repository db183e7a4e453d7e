/*
 * Covers the rate dialog shown when the user leaves with the back key. It checks which runs show
 * it, what each of its three buttons does to the stored flag, and that the activity finishes in
 * each case tested.
 */
package com.telrevan.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.telrevan.flashlight.frame.GameOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith( RobolectricTestRunner.class )
public class RateDialogTest
{
    /** A launch on the given run, then the back key as the user presses it. */
    static AppHost back_on_run( int run_count )
    {
        AppHost host = new AppHost();
        // Set after launch, so the count the activity already has is overridden just for this
        // exit.
        host.acti.m_app.m_option.m_app_run_count = run_count;
        host.acti.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) );
        host.acti.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK ) );
        // Runs the posted work so that the dialog shows, or the activity finishes, before the test
        // looks.
        ShadowLooper.idleMainLooper();
        return host;
    }

    static void press( int button )
    {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue( dialog.isShowing() );
        // The button is clicked as a view, so the dialog's own listener runs; the main looper then
        // drains what that listener posted.
        dialog.getButton( button ).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rate_opens_the_store_and_stops_the_asking()
    {
        AppHost host = back_on_run( 1 );
        press( DialogInterface.BUTTON_POSITIVE );

        // Rate starts a view intent with a market: address and sets the flag that stops further
        // asking.
        Intent intent = shadowOf( host.acti ).getNextStartedActivity();
        assertEquals( Intent.ACTION_VIEW, intent.getAction() );
        assertEquals( "market", intent.getData().getScheme() );
        assertTrue( host.acti.m_app.m_option.m_rate_message_show );
        assertTrue( host.acti.isFinishing() );
    }

    @Test
    public void later_leaves_and_asks_again_no_leaves_and_stops_the_asking()
    {
        AppHost host = back_on_run( 5 );
        // The neutral button only leaves; the flag stays false, so later runs still ask.
        press( DialogInterface.BUTTON_NEUTRAL );
        assertTrue( host.acti.isFinishing() );
        assertFalse( host.acti.m_app.m_option.m_rate_message_show );

        host = back_on_run( 10 );
        // The negative button sets the same flag that Rate does, ending the asking without opening
        // the store.
        press( DialogInterface.BUTTON_NEGATIVE );
        assertTrue( host.acti.isFinishing() );
        assertTrue( host.acti.m_app.m_option.m_rate_message_show );
    }

    @Test
    public void on_other_runs_back_leaves_at_once()
    {
        // Clears dialogs left by earlier tests in this process, so the null check below sees only
        // this launch.
        ShadowAlertDialog.reset();
        AppHost host = back_on_run( 2 );
        assertNull( ShadowAlertDialog.getLatestAlertDialog() );
        assertTrue( host.acti.isFinishing() );
    }

    @Test
    public void the_dialog_shows_on_run_1_and_each_5th_until_rated_or_declined()
    {
        FlashlightActi acti = new AppHost().acti;
        GameOption option = acti.m_app.m_option;
        int[] runs = { 0, 1, 2, 4, 5, 6, 10, 15 };
        // Run 1 and each multiple of 5 ask; run 0 does not, though it is a multiple of 5.
        boolean[] shows = { false, true, false, false, true, false, true, true };
        for( int i = 0; i < runs.length; i++ )
        {
            option.m_app_run_count = runs[ i ];
            assertEquals( "run " + runs[ i ], shows[ i ], acti.show_rate_condition() );
        }
        // Once the flag is set, even run 5 does not ask.
        option.m_rate_message_show = true;
        option.m_app_run_count = 5;
        assertFalse( acti.show_rate_condition() );
    }
}

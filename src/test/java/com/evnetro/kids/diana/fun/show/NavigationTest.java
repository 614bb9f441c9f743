/*
 * Drives MainActivity's drawer menu, the order in which the back key acts, and the connectivity
 * dialog. choose opens the drawer with its icon, runs a menu item and waits for the drawer to
 * close before reading the next started intent, so each call takes one intent. RunApp's network
 * reports connectivity changes to the activity, and the test checks how the dialog and the refetch
 * respond.
 */
package com.evnetro.kids.diana.fun.show;

import static com.evnetro.kids.diana.fun.show.RunApp.network;
import static com.evnetro.kids.diana.fun.show.RunApp.settle;
import static com.evnetro.kids.diana.fun.show.RunApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evnetro.kids.diana.fun.show.Activities.PlayingCurrent;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The drawer, the back key and the connectivity dialog. */
public class NavigationTest extends LaunchedApp {

    /**
     * The app's package name, which must appear in the store links that share and rate build.
     */
    private static final String PACKAGE = "com.evnetro.kids.diana.fun.show";

    private DrawerLayout drawer() {
        return activity.findViewById(R.id.drawer_layout);
    }

    private void openDrawer() throws Exception {
        activity.findViewById(R.id.icon_drawer).performClick();
        assertTrue(waitFor(20, () -> drawer().isDrawerOpen(GravityCompat.START)));
    }

    /** Opens the drawer and taps a menu item; returns the intent that the app starts then, if any. */
    private Intent choose(int item) throws Exception {
        openDrawer();
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        assertTrue(waitFor(20, () -> !drawer().isDrawerOpen(GravityCompat.START)));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerItemsAboutShareAndRate() throws Exception {
        // About starts no activity, so getNextStartedActivity gives null.
        assertEquals(null, choose(R.id.nav_about));

        Intent chooser = choose(R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND intent in a chooser, and the shared text carries the market
        // link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("market://details?id=" + PACKAGE));

        Intent rate = choose(R.id.nav_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), rate.getData());
    }

    @Test
    public void rateOpensTheWebStorePageWhenNoAppTakesMarketLinks() throws Exception {
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser for the https store url only and turns on activity checking, so
        // nothing resolves the market link and rate must fall back to the web page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(web, choose(R.id.nav_rate).getData());
    }

    @Test
    public void backClosesTheDrawerThenTheShownScreenThenLeaves() throws Exception {
        activity.findViewById(R.id.btnHome).performClick();
        openDrawer();
        // The first back only closes the drawer and leaves home shown; the second hides home and
        // returns to the main screen.
        activity.onBackPressed();
        assertTrue(waitFor(20, () -> !drawer().isDrawerOpen(GravityCompat.START)));
        assertFalse(activity.fg_Home.isHidden());

        activity.onBackPressed();
        settle();
        assertTrue(activity.fg_Home.isHidden());
        assertMainScreen();

        activity.findViewById(R.id.btnFav).performClick();
        settle();
        // The favourites screen leaves rotation unspecified; back must restore portrait, which
        // assertMainScreen checks.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        activity.onBackPressed();
        settle();
        assertFalse(activity.fg_Favourite.isAdded());
        assertMainScreen();

        // With no screen shown, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // The player also finishes on a single back.
        PlayingCurrent player = PlayerTest.play("vid1", "Video One").get();
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void lostNetworkShowsTheDialogAndItsReturnClosesItAndRefetches() throws Exception {
        // Stopping the server before relaunch makes the first fetch fail and leaves the slider
        // empty; the server is then restarted so a later refetch can succeed.
        api.stop();
        relaunch();
        settle();
        assertEquals(0, activity.adapter.getCount());
        api = RunApp.startApi();

        network(false, activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be dismissed by back or by a tap outside it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.setting).performClick();
        // The settings button opens system settings and leaves the dialog showing.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(dialog.isShowing());
        network(false, activity);
        assertFalse(dialog.isShowing());

        network(true, activity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Getting the network back triggers a refetch that fills the slider to six pages.
        assertTrue(waitFor(300, () -> activity.adapter.getCount() == 6));
        network(false, activity);
        network(true, activity);
        // A second loss and return must not add pages, so the count is still 6 after settle.
        settle();
        assertEquals(6, activity.adapter.getCount());

        network(false, activity);
        // Cancel in the dialog finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}

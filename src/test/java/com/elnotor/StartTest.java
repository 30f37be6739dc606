/*
 * Checks what the launch activity does in each sign-in state. Signed out, it shows a three-page
 * carousel whose caption follows the page, and two launches report one download. With a stored
 * login, it starts PolishDashBoardActivity, finishes itself and reports no download.
 */
package com.elnotor;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.elnotor.Utility.Utility;
import com.elnotor.activity.PolishDashBoardActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Start: the launcher opens Home when signed out, the dashboard when a login is stored. */
public class StartTest extends AppTestBase {

    @Test
    public void signedOutOpensHomeWithCarouselAndReportsDownloadOnce() throws Exception {
        Activity home = launch();
        ViewPager pager = home.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        awaitText(home, R.id.lblImageTextView, "Check in to your salon straight from the app");
        pager.setCurrentItem(1, false);
        awaitText(home, R.id.lblImageTextView, "Find your next colour and keep your favourites");
        pager.setCurrentItem(2, false);
        awaitText(home, R.id.lblImageTextView, "Every visit and polish in one place");

        // The second launch waits until the first has set the appInstall flag, so the count of
        // exactly 1 afterwards shows the second launch sent no report of its own.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Utility.getBooleaPreferences(context, "appInstall");
            }
        });
        launch();
        await(() -> server.appDownloads() == 1);
    }

    @Test
    public void storedLoginOpensDashboard() throws Exception {
        signIn();
        Activity home = launch();
        assertOpens(PolishDashBoardActivity.class, awaitStarted(home));
        assertTrue(home.isFinishing());
        // settle lets pending work finish first, so a late download report would still fail the
        // zero check.
        settle();
        assertEquals(0, server.appDownloads());
    }
}

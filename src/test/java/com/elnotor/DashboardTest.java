/*
 * Tests the signed-in dashboard against the test server. One test checks the carousel captions and
 * where each button leads, and another checks that the booking poll opens the confirm screen only
 * from a live dashboard. Two static helpers are shared with other test classes through static
 * import. bookDueAppointment creates a booking five minutes ahead at SALON_OPEN and returns its
 * id, and visit reads the seed user's check-in record back from the server.
 */
package com.elnotor;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.*;

import com.elnotor.Utility.*;
import com.elnotor.activity.*;
import com.elnotor.model.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Dashboard: carousel, check-in card, poll, buttons; also a due booking and its look-up for the My Polish and confirm tests. */
public class DashboardTest extends AppTestBase {

    @Test
    public void carouselCaptionsSalonBoxAndButtons() throws Exception {
        signIn();
        Activity dash = launchToDashboard();
        awaitText(dash, R.id.dashBoardTextView, "Check in to your salon straight from the app");
        ((ViewPager) dash.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        assertEquals("Find your next colour and keep your favourites", text(dash, R.id.dashBoardTextView));
        assertEquals(View.VISIBLE, dash.findViewById(R.id.btnShowLocationBox).getVisibility());

        click(dash, R.id.btn_visits);
        // Visits and Favorites both open MyPolishActivity and differ only in the pager page, 1 for
        // visits and 2 for favorites.
        assertEquals(1, pagerItem(next(dash, MyPolishActivity.class)));
        click(dash, R.id.btn_Favorites);
        assertEquals(2, pagerItem(next(dash, MyPolishActivity.class)));
        int[] buttons = {R.id.btn_User_Dash, R.id.btnShowLocationBox, R.id.btn_View_All_Color_Dash};
        Class<?>[] screens = {UpdateProfileActivity.class, SearchElnoTorLocationActivity.class, SearchColorActivity.class};
        // buttons and screens are parallel arrays: index i pairs a dashboard button with the
        // screen it must open.
        for (int i = 0; i < 3; i++) {
            click(dash, buttons[i]);
            assertOpens(screens[i], awaitStarted(dash));
        }
    }

    @Test
    public void pollOpensConfirmScreenFromLiveDashboardOnly() throws Exception {
        signIn();
        // A dashboard is taken through its whole lifecycle to destroy before the live one opens.
        // The last assertion checks that this destroyed instance started nothing.
        Robolectric.buildActivity(PolishDashBoardActivity.class).setup().pause().stop().destroy();
        Activity dash = launchToDashboard();
        // Settling before booking means any confirm screen seen afterwards came from a poll made
        // after the booking existed.
        settle();
        long booked = System.currentTimeMillis();
        bookDueAppointment();
        assertOpens(ConfirmNotificationActivity.class, awaitStarted(dash));
        assertNotNull(find(dash.findViewById(R.id.showCheck_In_Ui), "Night Owl Nail Bar"));
        // Both timers have ticked since the booking; the destroyed one opened nothing.
        await(() -> System.currentTimeMillis() > booked + 10500);
        assertNull(shadowOf(dash).getNextStartedActivity());
    }

    /** Books the 24/7 salon five minutes ahead: due for confirmation. */
    static String bookDueAppointment() throws Exception {
        // These fields form the booking request body: the salon, the current UTC time as
        // checkInTime, and five as checkInInMinutes.
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("salonLocationId", SALON_OPEN);
        hm.put("checkInInMinutes", 5);
        hm.put("checkInTime", Utility.getCurrentUTC());
        BookAppointment booked = Constants.service.bookAppointment(SEED_TOKEN, hm).execute().body();
        // The server's message becomes the failure text, so a rejected booking reports why.
        assertTrue(booked.message, booked.status);
        return booked._id;
    }

    private int pagerItem(Activity myPolish) throws Exception {
        // The progress bar turning GONE marks the end of My Polish's load, after which the pager's
        // current item is final.
        await(() -> myPolish.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return ((ViewPager) myPolish.findViewById(R.id.pagerMyPolish)).getCurrentItem();
    }

    static MyCheckin visit() throws Exception {
        // A synchronous Retrofit call on the test thread, made with the seed user's token and id.
        return Constants.service.getMyCheckinMethod(SEED_TOKEN, SEED_USER_ID).execute().body();
    }
}

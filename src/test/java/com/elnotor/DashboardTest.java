package com.elnotor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.TextView;

import com.elnotor.Utility.*;
import com.elnotor.activity.*;
import com.elnotor.model.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Dashboard: carousel, check-in card, poll, buttons; also the helpers. */
public class DashboardTest extends AppTestBase {

    @Test
    public void carouselCaptionsSalonBoxAndButtons() throws Exception {
        signIn();
        Activity dash = open(awaitStarted(open(launch())));
        settle();
        TextView caption = dash.findViewById(R.id.dashBoardTextView);
        assertEquals("Check in to your salon straight from the app", caption.getText().toString());
        ((ViewPager) dash.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        assertEquals("Find your next colour and keep your favourites", caption.getText().toString());
        assertEquals(View.VISIBLE, dash.findViewById(R.id.btnShowLocationBox).getVisibility());

        click(dash, R.id.btn_visits);
        assertEquals(1, pagerItem(open(awaitStarted(dash))));
        click(dash, R.id.btn_Favorites);
        assertEquals(2, pagerItem(open(awaitStarted(dash))));
        int[] buttons = {R.id.btn_User_Dash, R.id.btnShowLocationBox, R.id.btn_View_All_Color_Dash};
        String[] screens = {"UpdateProfile", "SearchElnoTorLocation", "SearchColor"};
        for (int i = 0; i < 3; i++) {
            click(dash, buttons[i]);
            assertEquals(".activity." + screens[i] + "Activity", name(awaitStarted(dash)));
        }
    }

    @Test
    public void pollOpensConfirmScreenFromLiveDashboardOnly() throws Exception {
        signIn();
        Robolectric.buildActivity(PolishDashBoardActivity.class).setup().pause().stop().destroy();
        Activity dash = open(new Intent(context, PolishDashBoardActivity.class));
        settle();
        long booked = System.currentTimeMillis();
        bookDueAppointment();
        assertEquals(".activity.ConfirmNotificationActivity", name(awaitStarted(dash)));
        assertNotNull(find(dash.findViewById(R.id.showCheck_In_Ui), "Night Owl Nail Bar"));
        // Both timers have ticked since the booking; the destroyed one opened nothing.
        await(() -> System.currentTimeMillis() > booked + 10500);
        assertNull(shadowOf(dash).getNextStartedActivity());
    }

    void checkInOnSheet(String time) throws Exception {
        View sheet = awaitDialog("Manicure");
        tap(sheet, "Manicure");
        tap(sheet, time);
        sheet.findViewById(R.id.btnCheckInSalon).performClick();
    }

    /** Books the 24/7 salon five minutes ahead: due for confirmation. */
    static String bookDueAppointment() throws Exception {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("salonLocationId", SALON_OPEN);
        hm.put("checkInInMinutes", 5);
        hm.put("checkInTime", Utility.getCurrentUTC());
        BookAppointment booked = Constants.service.bookAppointment(SEED_TOKEN, hm).execute().body();
        assertTrue(booked.message, booked.status);
        return booked._id;
    }

    /** The launcher, up to its first screen's intent. */
    static Intent launch() throws Exception {
        return new DashboardTest().awaitStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    static String name(Intent intent) {
        return intent.getComponent().getShortClassName();
    }

    int pagerItem(Activity myPolish) throws Exception {
        await(() -> myPolish.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return ((ViewPager) myPolish.findViewById(R.id.pagerMyPolish)).getCurrentItem();
    }

    static MyCheckin visit() throws Exception {
        return Constants.service.getMyCheckinMethod(SEED_TOKEN, SEED_USER_ID).execute().body();
    }

    /** The My Polish fragment holding that list, once it shows the text. */
    View tab(Activity myPolish, int list, String text) throws Exception {
        await(() -> myPolish.findViewById(list) != null && find((View) myPolish.findViewById(list).getParent().getParent(), text) != null);
        return (View) myPolish.findViewById(list).getParent().getParent();
    }

    View awaitDialog(String text) throws Exception {
        await(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

}

/*
 * Drives the upcoming-visit row of MyPolishActivity for a booking from bookDueAppointment. The
 * row's address and detail button open its salon, Check-in goes through the sheet and Cancel
 * through a confirm dialog. With the server stopped, both actions toast a retry message. A row
 * still on screen after a reload has dropped its booking must still open its own salon.
 */
package com.elnotor;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.elnotor.Utility.Constants;
import com.elnotor.activity.*;
import com.elnotor.model.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static com.elnotor.DashboardTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UpcomingTest extends AppTestBase {

    @Test
    public void upcomingBookingOpensSalonChecksInAndCancels() throws Exception {
        signIn();
        launch(); // loads the settings: the check-in sheet's arrival times
        bookDueAppointment();
        Activity myPolish = start(MyPolishActivity.class, new Intent(context, MyPolishActivity.class));
        View tab = tab(myPolish, R.id.recyclerViewUpComing, "Night Owl Nail Bar");
        ((TabLayout) myPolish.findViewById(R.id.tabMyPolish)).getTabAt(0).select();
        String time = visit().checkinData.get(0).showConfirmScreenTime; // e.g. "Sat, Jun 6 3:05 PM"
        // The label puts "at" before the hour, so "Sat, Jun 6 3:05 PM" is looked up as
        // "Appointment Sat, Jun 6 at 3:05 PM".
        assertNotNull(find(tab, "Appointment " + time.replaceFirst(" (\\d+:)", " at $1")));
        tap(tab, "100 Congress Ave, Austin, TX 78701");
        assertOpens(SalonDetailActivity.class, shadowOf(myPolish).getNextStartedActivity());
        // The address tap must also store the row's salon as the shared selected location.
        assertEquals(SALON_OPEN, UserModel.getInstance().selectedLocationId);
        tab.findViewById(R.id.btn_upcoming_detail).performClick();
        assertOpens(SalonDetailActivity.class, shadowOf(myPolish).getNextStartedActivity());

        tap(tab, "Check-in");
        checkInOnSheet("In 15 minutes");
        // Check-in goes over the network, so the test polls until the success toast has been shown
        // and the row's Check-in button is gone.
        await(() -> "You are checked in at Night Owl Nail Bar.".equals(lastToast()) && find(tab, "Check-in") == null);

        tap(tab, "Cancel");
        awaitDialog("Cancel Booking").findViewById(R.id.btnOk).performClick();
        await(() -> tab.findViewById(R.id.upComingEmptyState).getVisibility() == View.VISIBLE);
        assertFalse(visit().status);
    }

    @Test
    public void failedCheckInAndCancelSayTryAgain() throws Exception {
        signIn();
        launch();
        bookDueAppointment();
        View tab = tab(start(MyPolishActivity.class, new Intent(context, MyPolishActivity.class)), R.id.recyclerViewUpComing, "Night Owl Nail Bar");
        tap(tab, "Check-in");
        // The sheet must be open before the server stops, so that only the check-in request itself
        // fails.
        awaitDialog("Manicure");
        server.stop();
        checkInOnSheet("In 15 minutes");
        await(() -> "Please try again.".equals(lastToast()));
        tap(tab, "Cancel");
        awaitDialog("Cancel Booking").findViewById(R.id.btnOk).performClick();
        // There is one toast per failed action, and the second must carry the same retry text.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Please try again.", lastToast());
    }

    @Test
    public void rowTappedAfterPastVisitsReloadOpensItsOwnSalon() throws Exception {
        signIn();
        HashMap<String, Object> cancel = new HashMap<>();
        // Status 4 is the cancel code. Sending it straight through the service leaves the app's
        // list still showing the booking.
        cancel.put("checkInStatus", 4);
        String booked = bookDueAppointment();
        Activity myPolish = start(MyPolishActivity.class, new Intent(context, MyPolishActivity.class));
        View tab = tab(myPolish, R.id.recyclerViewUpComing, "Night Owl Nail Bar");
        Constants.service.cancelVisitFromUpComingMethod(SEED_TOKEN, booked, cancel).execute();
        pull(tab(myPolish, R.id.recyclerViewVisits, "Maple Street Nails"));
        await(() -> UserModel.getInstance().visitData.upcoming.isEmpty());
        // This row was bound before the reload emptied the model's upcoming list, and it must
        // still open the salon it shows.
        tap(tab, "100 Congress Ave, Austin, TX 78701");
        assertOpens(SalonDetailActivity.class, shadowOf(myPolish).getNextStartedActivity());
        assertEquals(SALON_OPEN, UserModel.getInstance().selectedLocationId);
    }
}

package com.elnotor;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.elnotor.activity.*;
import com.elnotor.model.*;

import org.junit.Test;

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
        assertNotNull(find(tab, "Appointment " + time.replaceFirst(" (\\d+:)", " at $1")));
        tap(tab, "100 Congress Ave, Austin, TX 78701");
        assertOpens(SalonDetailActivity.class, shadowOf(myPolish).getNextStartedActivity());
        assertEquals(SALON_OPEN, UserModel.getInstance().selectedLocationId);

        tap(tab, "Check-in");
        checkInOnSheet("In 15 minutes");
        await(() -> "You are checked in at Night Owl Nail Bar.".equals(lastToast()) && find(tab, "Check-in") == null);

        tap(tab, "Cancel");
        awaitDialog("Cancel Booking").findViewById(R.id.btnOk).performClick();
        await(() -> tab.findViewById(R.id.upComingEmptyState).getVisibility() == View.VISIBLE);
        assertFalse(visit().status);
    }
}

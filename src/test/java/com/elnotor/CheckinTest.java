/*
 * Robolectric tests of checking in from a salon's detail screen. One test checks in at an open
 * salon and confirms against the server that the recorded time is the current time; the other
 * shows the refusals when a booking exists elsewhere or the salon is closed. Both use the salon
 * helpers and salon names of SalonTestBase.
 */
package com.elnotor;

import android.view.View;

import com.elnotor.Utility.Constants;
import com.elnotor.activity.SalonDetailActivity;
import com.elnotor.model.Location;
import com.elnotor.model.UserModel;

import org.junit.Test;

import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.*;

import static org.junit.Assert.*;

public class CheckinTest extends SalonTestBase {

    @Test
    public void openSalonChecksInWithAServiceAndShowsOnTheDashboard() throws Exception {
        SalonDetailActivity detail = salon(NIGHT_OWL);
        click(detail, R.id.btnCheckin);
        View sheet = dialog();
        // The sheet's visible texts in order: a title, the services, the arrival choices and the
        // button; a check-in with no service chosen only shows a toast.
        assertEquals(Arrays.asList("Check-in", "Select services", "Manicure", "Pedicure", "Gel Polish", "Nail Art",
                "When will you arrive?", "Now", "In 15 minutes", "In 30 minutes", "In 1 hour", "Check-in"), texts(sheet));
        sheet.findViewById(R.id.btnCheckInSalon).performClick();
        assertEquals("Please select a service.", lastToast());
        // A time tapped on a closed sheet is not sent from the next one.
        tap(sheet, "In 1 hour");
        sheet.findViewById(R.id.imageViewClose).performClick();
        // Reopening gives a fresh sheet, and only a service is tapped on it, so the check-in must
        // be for now; a carried-over "In 1 hour" would put the recorded time about 60 minutes out.
        click(detail, R.id.btnCheckin);
        tap(awaitDialog("Manicure"), "Manicure");
        dialog().findViewById(R.id.btnCheckInSalon).performClick();
        await(() -> detail.findViewById(R.id.ivCheckInStrip).isShown());
        assertEquals(View.GONE, detail.findViewById(R.id.bottomButton).getVisibility());
        String at = "";
        // The recorded time is read back from the server's salon search, where the NIGHT_OWL
        // entry's bookingDateTime has a "Checked in for " prefix before an "h:mm a" time.
        for (Location.LocationData s : Constants.service.getSearchLocation(SEED_USER_ID, "0", null).execute().body().locationData) {
            if (s.name.equals(NIGHT_OWL)) at = s.appointments.bookingDateTime.replace("Checked in for ", "");
        }
        // The user's timeZone is turned into an offset with its sign flipped: 420 gives -25200
        // seconds, which is UTC-07:00.
        LocalTime now = LocalTime.now(ZoneOffset.ofTotalSeconds(-UserModel.getInstance().timeZone * 60));
        // floorMod by 1440 keeps the gap right across midnight: a recorded 23:59 with now at 00:00
        // gives -1439 minutes, which becomes 1 and passes.
        assertTrue(at, Math.floorMod(Duration.between(LocalTime.parse(at, DateTimeFormatter.ofPattern("h:mm a", Locale.US)), now).toMinutes(), 1440) < 2);
        detail.finish();
        awaitDashboardCard(NIGHT_OWL);
    }

    @Test
    public void refusedAtAClosedSalonOrWhenBookedElsewhere() throws Exception {
        // Ava has booked Maple Street Nails for next Tuesday at 10:00, when it is open.
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("America/Los_Angeles"));
        HashMap<String, Object> booking = new HashMap<>();
        booking.put("salonLocationId", SALON_HOURS);
        // Minutes from now to 10:00 on the next Tuesday after today, never today itself, so the
        // booking always lies in the future.
        booking.put("checkInInMinutes", Duration.between(now,
                now.with(TemporalAdjusters.next(DayOfWeek.TUESDAY)).withHour(10).withMinute(0)).toMinutes());
        assertTrue(Constants.service.bookAppointment(SEED_TOKEN, booking).execute().body().status);

        SalonDetailActivity detail = salon(NIGHT_OWL);
        // Check-in and booking are both tried only after the existing booking shows, and each must
        // be refused with the same dialog.
        awaitDashboardCard(MAPLE);
        click(detail, R.id.btnCheckin);
        awaitDialog("You are already check-In");
        tap(dialog(), "Ok");
        click(detail, R.id.btnBookAppointment);
        awaitDialog("You are already check-In");
        detail.finish();
        // A closed salon is refused with a message different from the one for an existing booking.
        click(openSalon(HARBOR), R.id.btnCheckin);
        awaitDialog("This Salon is Closed");
    }
}

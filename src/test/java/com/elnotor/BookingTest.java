/*
 * Robolectric tests of the salon detail's Book Appointment sheet against the seeded salons.
 * Picking a later time books the appointment and shows it on the detail screen, the dashboard and
 * the upcoming visits tab; keeping the current time hands over to the check-in sheet; and a closed
 * salon refuses. open() captures the sheet's view tree once, and spin(), shown() and the taps
 * share it through the sheet field.
 */
package com.elnotor;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.NumberPicker;

import com.elnotor.activity.*;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Salon detail > Book Appointment (issue 5's sheet). */
public class BookingTest extends SalonTestBase {
    /**
     * Set by open() from the latest dialog and null if the click opened none, so open() must run
     * before spin() or shown().
     */
    private View sheet;

    private void open(SalonDetailActivity detail) {
        click(detail, R.id.btnBookAppointment);
        sheet = dialog();
    }

    /** Turns a picker (Robolectric's NumberPicker does not call its listener, so this does). */
    private void spin(int picker, int steps) {
        // setValue may wrap or clamp the target, so the listener is given the value the picker
        // actually took rather than old plus steps.
        NumberPicker view = sheet.findViewById(picker);
        int old = view.getValue();
        view.setValue(old + steps);
        shadowOf(view).getOnValueChangeListener().onValueChange(view, old, view.getValue());
    }

    @Test
    public void laterTimeBooksAndShowsInUpcomingAndOnTheDashboard() throws Exception {
        SalonDetailActivity detail = salon(NIGHT_OWL);
        Calendar now = Calendar.getInstance();
        open(detail);
        tap(sheet, "Book");
        assertEquals("Please select a service.", lastToast());
        // A minute back, then an hour back: whichever goes before the opening time springs back.
        int opened = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        spin(R.id.npMinute, -1);
        assertTrue(shown() >= opened);
        spin(R.id.npHour, -1);
        assertTrue(shown() >= opened);

        tap(sheet, "Manicure");
        // Moving the day picker one step on puts the booking later than now, so it is booked
        // rather than taken as a check-in.
        spin(R.id.npDay, 1);
        tap(sheet, "Book");
        await(() -> String.valueOf(lastToast()).startsWith("Your appointment at Night Owl Nail Bar is booked for "));
        assertFalse(sheet.isShown());
        // Running the clock for a second lets delayed screen updates happen before the detail's
        // buttons and strip are checked.
        pass(1000);
        assertEquals(View.GONE, detail.findViewById(R.id.bottomButton).getVisibility());
        assertTrue(detail.findViewById(R.id.ivCheckInStrip).isShown());
        detail.finish();
        awaitDashboardCard(NIGHT_OWL);
        click(dashboard.get(), R.id.btn_visits);
        MyPolishActivity visits = next(dashboard.get(), MyPolishActivity.class);
        tab(visits, R.id.recyclerViewUpComing, NIGHT_OWL);
        assertEquals(0, ((ViewPager) visits.findViewById(R.id.pagerMyPolish)).getCurrentItem());
    }

    /** The shown time, in minutes from today's start. */
    private int shown() {
        // Example: day 1, hour 10, minute 5 gives 1440 + 600 + 5 = 2045.
        NumberPicker day = sheet.findViewById(R.id.npDay), hour = sheet.findViewById(R.id.npHour);
        return day.getValue() * 1440 + hour.getValue() * 60 + ((NumberPicker) sheet.findViewById(R.id.npMinute)).getValue();
    }

    @Test
    public void nowHandsOverToTheCheckInSheet() throws Exception {
        open(salon(NIGHT_OWL));
        tap(sheet, "Manicure");
        // No picker is moved, so the sheet keeps the current time, and the screen closes it and
        // shows the check-in sheet instead of booking.
        tap(sheet, "Book");
        assertFalse(sheet.isShown());
        pass(50);
        assertTrue(texts(dialog()).contains("When will you arrive?"));
    }

    @Test
    public void closedSalonRefusesTheBooking() throws Exception {
        open(salon(HARBOR));
        tap(sheet, "Manicure");
        spin(R.id.npDay, 1);
        tap(sheet, "Book");
        awaitDialog("Salon Closed");
    }
}

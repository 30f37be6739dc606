/*
 * Checks the past-visits tab of MyPolishActivity against the backend reached through
 * Constants.service. Each test signs in and cancels a booked visit through the service. Rows are
 * then read as flat text lists through row and texts, so fixed indexes pick out each field. Edits
 * made in a row's dialogs are checked both on screen and in the server copy that completed()
 * fetches.
 */
package com.elnotor;

import android.app.*;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.elnotor.Utility.Constants;
import com.elnotor.activity.*;
import com.elnotor.model.UserModel;
import com.elnotor.model.myVisits.PastVisit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

import static com.elnotor.DashboardTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PastVisitTest extends AppTestBase {

    @Test
    public void pastVisitsTakeColourAndTechnicianAndOpenTheirSalon() throws Exception {
        signIn();
        HashMap<String, Object> cancel = new HashMap<>();
        cancel.put("checkInStatus", 4);
        // The cancel goes out before the activity starts, so the first load already holds both
        // past visits.
        Constants.service.cancelVisitFromUpComingMethod(SEED_TOKEN, bookDueAppointment(), cancel).execute();
        Activity myPolish = start(MyPolishActivity.class, new Intent(context, MyPolishActivity.class));
        View tab = tab(myPolish, R.id.recyclerViewVisits, "Maple Street Nails");
        List<String> cancelled = texts(row(tab, "Night Owl Nail Bar")), done = texts(row(tab, "Maple Street Nails"));
        // The first four texts of a row are skipped. From index 4 on, the cancelled row ends in
        // its phone and status, with no colour or technician.
        assertEquals(List.of("512-555-0101", "Cancelled"), cancelled.subList(4, cancelled.size()));
        assertEquals(List.of("503-555-0103", "Mint Sorbet", "Mia"), done.subList(4, done.size()));
        assertEquals("Saturday, May 10, 2025", done.get(1));

        tap(tab, "Mint Sorbet");
        tap(awaitDialog("Peach Fizz"), "Peach Fizz");
        // Waits until the row is bound again with the picked colour before the server copy is
        // read.
        await(() -> find(tab, "Peach Fizz") != null);
        assertEquals("Peach Fizz", completed().selectedColor);

        tap(tab, "Mia");
        Dialog technician = ShadowDialog.getLatestDialog();
        EditText name = technician.findViewById(R.id.technicianName);
        name.setText("  ");
        technician.findViewById(R.id.btnSave).performClick();
        // Blank input is refused, so the dialog stays open and the latest toast is still the one
        // left by the colour save.
        settle();
        assertTrue(technician.isShowing());
        assertEquals("Color saved to your visit.", lastToast()); // nothing sent
        name.setText("Zoe");
        technician.findViewById(R.id.btnSave).performClick();
        await(() -> find(tab, "Zoe") != null);
        assertEquals("Zoe", completed().technicianName);
        // Both stay when the rows are bound again, as after a scroll away and back.
        ((RecyclerView) myPolish.findViewById(R.id.recyclerViewVisits)).getAdapter().notifyDataSetChanged();
        pass(100);
        // Indexes 5 and 6 of the row's texts are the colour and technician slots.
        assertEquals(List.of("Peach Fizz", "Zoe"), texts(row(tab, "Maple Street Nails")).subList(5, 7));

        tap(tab, "48 Maple St, Portland, OR 97204");
        assertOpens(SalonDetailActivity.class, shadowOf(myPolish).getNextStartedActivity());
        // Opening the salon records its id in the UserModel singleton.
        assertEquals(SALON_HOURS, UserModel.getInstance().selectedLocationId);
        row(tab, "Maple Street Nails").findViewById(R.id.btnVisitDetail).performClick();
        assertOpens(SalonDetailActivity.class, shadowOf(myPolish).getNextStartedActivity());
    }

    @Test
    public void rowTappedAfterUpcomingReloadOpensItsOwnSalon() throws Exception {
        signIn();
        Activity myPolish = start(MyPolishActivity.class, new Intent(context, MyPolishActivity.class));
        View tab = tab(myPolish, R.id.recyclerViewVisits, "Maple Street Nails");
        HashMap<String, Object> cancel = new HashMap<>();
        cancel.put("checkInStatus", 4);
        Constants.service.cancelVisitFromUpComingMethod(SEED_TOKEN, bookDueAppointment(), cancel).execute();
        pull(tab(myPolish, R.id.recyclerViewUpComing, "View Salons"));
        // Waits until the pull on the upcoming tab has replaced the shared visit data with both
        // past visits.
        await(() -> UserModel.getInstance().visitData.pastVisits.size() == 2);
        // The row is tapped only after the reload, so the salon opened has to match the row's own
        // visit.
        tap(tab, "48 Maple St, Portland, OR 97204");
        assertEquals(SALON_HOURS, UserModel.getInstance().selectedLocationId);
    }

    static View row(View list, String text) {
        // Climbs from the view showing the text up to the RecyclerView's direct child. The text
        // must sit inside a row, or the walk fails on a null or non-view parent.
        View v = find(list, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private PastVisit completed() throws Exception {
        // Reads a fresh copy from the server. Index 1 is the completed visit whose colour and
        // technician the first test edits.
        return Constants.service.getVisits(SEED_TOKEN).execute().body().data.pastVisits.get(1);
    }
}

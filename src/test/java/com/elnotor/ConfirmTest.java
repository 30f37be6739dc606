/*
 * Tests the screen that asks a customer to confirm or cancel a due booking, reached either from
 * the dashboard or from a check-in notification tap. Each test books an appointment on the test
 * server through DashboardTest.bookDueAppointment, presses the screen's buttons, and reads the
 * result back through visit() or the shared UserModel singleton. Signed-out paths go through
 * askLogin, which runs the login screen by hand and passes its result back to the confirm screen.
 * Robolectric does not pass results between activities on its own, so this step is needed.
 */
package com.elnotor;

import android.app.Activity;
import android.content.Intent;

import com.elnotor.activity.*;
import com.elnotor.model.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.elnotor.DashboardTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ConfirmTest extends AppTestBase {

    @Test
    public void confirmFromDashboardChecksTheAppointmentIn() throws Exception {
        signIn();
        bookDueAppointment();
        Activity confirm = next(launchToDashboard(), ConfirmNotificationActivity.class);
        // The caption is the salon name above the server's own showConfirmScreenTime for the first
        // check-in entry, so the expected text comes from a fresh server read rather than a fixed
        // string.
        assertEquals("Night Owl Nail Bar\n" + visit().checkinData.get(0).showConfirmScreenTime, text(confirm, R.id.salonNameAndTime));
        click(confirm, R.id.btnConfirmBooking);
        checkInOnSheet("Now");
        await(confirm::isFinishing);
        assertTrue(UserModel.getInstance().alReadyCheckin);
        // A completed check-in leaves showConfirmScreen false on the server record.
        assertFalse(visit().checkinData.get(0).showConfirmScreen);
    }

    @Test
    public void failedCheckInAndCancelSayTryAgain() throws Exception {
        signIn();
        // bookDueAppointment returns the new booking's id, which PushTest.tapCheckin turns into
        // the intent this screen is started with.
        Activity confirm = start(ConfirmNotificationActivity.class, PushTest.tapCheckin(context, bookDueAppointment()));
        // The sheet's arrival times come with the settings the screen asks for.
        await(() -> !UserModel.getInstance().serviceTimeList.isEmpty());
        click(confirm, R.id.btnConfirmBooking);
        // Waiting for the sheet that names the service means the screen's own loads have answered
        // before the server is stopped, so only the check-in itself can fail.
        awaitDialog("Manicure");
        server.stop();
        checkInOnSheet("Now");
        await(() -> "Please try again.".equals(lastToast()));
        click(confirm, R.id.btnCancelBooking);
        awaitDialog("Cancel Booking").findViewById(R.id.btnOk).performClick();
        // Both failures show the same text, so counting two toasts is what proves the cancel
        // produced its own toast.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Please try again.", lastToast());
    }

    @Test
    public void signedOutCheckInLogsInFirst() throws Exception {
        Activity confirm = logInFrom(R.id.btnConfirmBooking);
        checkInOnSheet("Now");
        awaitDashboard(confirm);
        assertFalse(visit().checkinData.get(0).showConfirmScreen);
    }

    @Test
    public void signedOutCancelLogsInFirstThenAsks() throws Exception {
        Activity confirm = logInFrom(R.id.btnCancelBooking);
        // The cancel flow asks about cancelling alone, with no check-in sheet.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.btnCheckInSalon) != null));
        awaitDialog("Cancel Booking").findViewById(R.id.btnOk).performClick();
        awaitDashboard(confirm);
        // A cancelled booking has status false on the server record.
        assertFalse(visit().status);
    }

    @Test
    public void backingOutOfLoginOpensNothing() throws Exception {
        Activity confirm = start(ConfirmNotificationActivity.class, PushTest.tapCheckin(context, bookDueAppointment()));
        // Leaving login by its back arrow is tried for both buttons on the same screen.
        askLogin(confirm, R.id.btnConfirmBooking, false);
        askLogin(confirm, R.id.btnCancelBooking, false);
        // Neither abandoned login may leave a dialog behind.
        assertNull(dialog());
    }

    /** Notification tap, the button, the login it asks for. */
    private Activity logInFrom(int button) throws Exception {
        Activity confirm = start(ConfirmNotificationActivity.class, PushTest.tapCheckin(context, bookDueAppointment()));
        askLogin(confirm, button, true);
        return confirm;
    }

    /** The button, then the login it asks for: logged in, or left with its back arrow. */
    private void askLogin(Activity confirm, int button, boolean logIn) throws Exception {
        click(confirm, button);
        // The button asks for login with startActivityForResult; the shadow records that request
        // so its intent can be reused.
        ShadowActivity.IntentForResult asked = shadowOf(confirm).getNextStartedActivityForResult();
        assertOpens(LoginActivity.class, asked.intent);
        // Robolectric does not start the requested activity, so the test starts LoginActivity
        // itself with the recorded intent.
        Activity login = start(LoginActivity.class, asked.intent);
        if (logIn) logIn(login, SEED_MOBILE); else click(login, R.id.backLogin);
        await(login::isFinishing);
        // Delivering the login's result code and data through receiveResult calls the confirm
        // screen's onActivityResult, which carries the flow on or stops it.
        shadowOf(confirm).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    /**
     * Waits for the confirm screen to finish, then walks its queue of started activities until the
     * dashboard launch. If the queue runs out first, getNextStartedActivity returns null and the
     * loop throws NullPointerException, which fails the test.
     */
    private void awaitDashboard(Activity confirm) throws Exception {
        await(confirm::isFinishing);
        Intent next;
        do next = shadowOf(confirm).getNextStartedActivity();
        while (!next.getComponent().getClassName().equals(PolishDashBoardActivity.class.getName()));
    }
}

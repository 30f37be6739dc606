package com.elnotor;

import android.app.Activity;
import android.content.Intent;
import android.widget.*;

import com.elnotor.model.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static com.elnotor.DashboardTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ConfirmTest extends AppTestBase {
    private final DashboardTest steps = new DashboardTest();

    @Test
    public void confirmFromDashboardChecksTheAppointmentIn() throws Exception {
        signIn();
        bookDueAppointment();
        Activity confirm = open(awaitStarted(open(awaitStarted(open(launch())))));
        assertEquals("Night Owl Nail Bar\n" + visit().checkinData.get(0).showConfirmScreenTime,
                ((TextView) confirm.findViewById(R.id.salonNameAndTime)).getText().toString());
        click(confirm, R.id.btnConfirmBooking);
        steps.checkInOnSheet("Now");
        await(confirm::isFinishing);
        assertTrue(UserModel.getInstance().alReadyCheckin);
        assertFalse(visit().checkinData.get(0).showConfirmScreen);
    }

    @Test
    public void signedOutCheckInLogsInFirst() throws Exception {
        Activity confirm = logInFrom(R.id.btnConfirmBooking);
        steps.checkInOnSheet("Now");
        awaitDashboard(confirm);
        assertFalse(visit().checkinData.get(0).showConfirmScreen);
    }

    @Test
    public void signedOutCancelLogsInFirstThenAsks() throws Exception {
        Activity confirm = logInFrom(R.id.btnCancelBooking);
        steps.awaitDialog("Cancel Booking").findViewById(R.id.btnOk).performClick();
        awaitDashboard(confirm);
        assertFalse(visit().status);
    }

    /** Notification tap, the button, the login it asks for. */
    private Activity logInFrom(int button) throws Exception {
        Activity confirm = open(PushTest.tapCheckin(context, bookDueAppointment()));
        click(confirm, button);
        ShadowActivity.IntentForResult asked = shadowOf(confirm).getNextStartedActivityForResult();
        Activity login = open(asked.intent);
        ((EditText) login.findViewById(R.id.loginPhone)).setText(SEED_MOBILE);
        click(login, R.id.btnNextLogin);
        await(() -> login.findViewById(R.id.lblOtpNumber).isShown());
        ((EditText) login.findViewById(R.id.lblOtpNumber)).setText(server.lastSmsCode(SEED_MOBILE));
        click(login, R.id.btnNextLogin);
        await(login::isFinishing);
        shadowOf(confirm).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return confirm;
    }

    private void awaitDashboard(Activity confirm) throws Exception {
        await(confirm::isFinishing);
        Intent next;
        do next = shadowOf(confirm).getNextStartedActivity(); while (!name(next).equals(".activity.PolishDashBoardActivity"));
    }
}

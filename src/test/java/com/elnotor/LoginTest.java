/*
 * Drives LoginActivity from the home screen against the test server. With a known number, the
 * server sends an SMS code that the test reads back. Entering that code opens the dashboard,
 * finishes home, saves the login preferences and registers the push token. Other tests cover a
 * short number, a wrong code, an unknown number that is offered sign-up, and the code step's back,
 * resend and change-number actions. One activity shows both the number step and the code step,
 * switching its header and button text.
 */
package com.elnotor;

import android.app.Activity;

import com.elnotor.Utility.Utility;
import com.elnotor.activity.LoginActivity;
import com.elnotor.activity.PolishDashBoardActivity;
import com.elnotor.activity.SignUpActivity;
import com.elnotor.model.UserModel;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Login from Home: number, SMS code, and the ways off the main path. */
public class LoginTest extends JobTestBase {

    private Activity openLogin() throws Exception {
        Activity home = launch();
        click(home, R.id.btnHomeLogin);
        return next(home, LoginActivity.class);
    }

    @Test
    public void knownNumberAndCodeOpenDashboardAndFinishHome() throws Exception {
        // The token is in place before login starts, so the login flow can send it for awaitDevice
        // to find.
        deviceHasToken("device-token-login");
        Activity home = launch();
        click(home, R.id.btnHomeLogin);
        Activity login = next(home, LoginActivity.class);
        type(login, R.id.loginPhone, SEED_MOBILE);
        // The typed number shows formatted as (555)123-4567.
        assertEquals("(555)123-4567", text(login, R.id.loginPhone));
        click(login, R.id.btnNextLogin);
        awaitText(login, R.id.tvLoginHeader, "Enter Code");
        assertEquals("Login", text(login, R.id.btnNextLogin));
        // lastSmsCode returns the code the server sent to this number.
        type(login, R.id.lblOtpNumber, server.lastSmsCode(SEED_MOBILE));
        click(login, R.id.btnNextLogin);

        assertOpens(PolishDashBoardActivity.class, awaitStarted(login));
        // Home finishes once login succeeds.
        assertTrue(home.isFinishing());
        assertTrue(Utility.getBooleaPreferences(context, "isLogin"));
        assertFalse(Utility.getStringPreferences(context, "access_Token").isEmpty());
        awaitDevice("device-token-login");
        assertEquals(SEED_USER_ID, UserModel.getInstance().userId);
        assertEquals("Ava", UserModel.getInstance().userFirtsName);
    }

    @Test
    public void shortNumberRefusedAndWrongCodeShowsServerMessage() throws Exception {
        Activity login = openLogin();
        type(login, R.id.loginPhone, "555123");
        click(login, R.id.btnNextLogin);
        // Six digits are refused with a dialog before any request, so lastSmsCode stays null
        // afterwards.
        awaitDialog("Please enter valid mobile number");
        settle();
        assertNull(server.lastSmsCode(SEED_MOBILE));

        // The field still holds 555123, so adding 4567 makes the seed number, whose SMS code is
        // read next.
        type(login, R.id.loginPhone, "4567");
        click(login, R.id.btnNextLogin);
        awaitText(login, R.id.tvLoginHeader, "Enter Code");
        // One extra digit makes the code wrong, and the dialog shows the server's message word for
        // word.
        type(login, R.id.lblOtpNumber, server.lastSmsCode(SEED_MOBILE) + "9");
        click(login, R.id.btnNextLogin);
        awaitDialog("That code is not valid. Please try again.");
        assertFalse(Utility.getBooleaPreferences(context, "isLogin"));
    }

    @Test
    public void unknownNumberOffersSignUpWithIt() throws Exception {
        Activity login = openLogin();
        type(login, R.id.loginPhone, "5559876543");
        click(login, R.id.btnNextLogin);
        // The unknown number's dialog offers sign-up, and the number carries over to
        // SignUpActivity.
        awaitDialog("No account uses this number. Would you like to sign up?").findViewById(R.id.btnSing_UP).performClick();
        Activity signUp = next(login, SignUpActivity.class);
        assertEquals("(555)987-6543", text(signUp, R.id.singUpPhone));
    }

    @Test
    public void codeStepBackResendAndChangeNumber() throws Exception {
        Activity login = openLogin();
        type(login, R.id.loginPhone, SEED_MOBILE);
        click(login, R.id.btnNextLogin);
        awaitText(login, R.id.tvLoginHeader, "Enter Code");
        // Back from the code step returns to the number step in the same activity instead of
        // finishing it.
        click(login, R.id.backLogin);
        assertEquals("Login", text(login, R.id.tvLoginHeader));
        assertEquals("Next", text(login, R.id.btnNextLogin));
        assertFalse(login.isFinishing());

        click(login, R.id.btnNextLogin);
        awaitText(login, R.id.tvLoginHeader, "Enter Code");
        // System.out is swapped for a buffer to catch the server's printed SMS line; the finally
        // block restores it even if the wait fails.
        PrintStream out = System.out;
        final ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true));
        try {
            click(login, R.id.btnResendCode);
            awaitDialog("We will deliver a verification\ncode to (555)123-4567").findViewById(R.id.btnResend).performClick();
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The resend is seen only through this printed line, which carries the number
                    // in +1 form.
                    return sms.toString().contains("SMS to +15551234567");
                }
            });
        } finally {
            System.setOut(out);
        }

        click(login, R.id.btnResendCode);
        awaitDialog("Change Number").findViewById(R.id.btnChangeNumber).performClick();
        // Change Number starts a fresh LoginActivity and finishes this one, so the new one starts
        // with an empty phone field on the number step.
        Activity again = next(login, LoginActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("", text(again, R.id.loginPhone));
        assertEquals("Next", text(again, R.id.btnNextLogin));
    }
}

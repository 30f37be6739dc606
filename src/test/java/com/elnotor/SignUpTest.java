/*
 * Each test opens SignUpActivity from a fresh launch and drives it through typing, clicks and the
 * toasts it leaves. Results are confirmed outside the screen: in saved preferences, in the
 * server's user record and in the activity that gets started.
 */
package com.elnotor;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnotor.Utility.Constants;
import com.elnotor.Utility.Utility;
import com.elnotor.activity.LoginActivity;
import com.elnotor.activity.PolishDashBoardActivity;
import com.elnotor.activity.SignUpActivity;
import com.elnotor.activity.TermsAndConditionActivity;
import com.elnotor.model.UserModel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up from Home: the form's checks, a new account, a taken number, the legal links. */
public class SignUpTest extends JobTestBase {

    private Activity openSignUp() throws Exception {
        Activity home = launch();
        click(home, R.id.btnSinUp);
        return next(home, SignUpActivity.class);
    }

    @Test
    public void newMobileCreatesAccountAndOpensDashboard() throws Exception {
        // Sets the push token the device reports, so the test can later wait for it to reach the
        // server through awaitDevice.
        deviceHasToken("device-token-signup");
        Activity signUp = openSignUp();
        fillSignUp(signUp, "5559876543");
        // The phone field formats the ten digits as they are typed.
        assertEquals("(555)987-6543", text(signUp, R.id.singUpPhone));
        click(signUp, R.id.btnNextSingUp);

        assertOpens(PolishDashBoardActivity.class, awaitStarted(signUp));
        assertTrue(Utility.getBooleaPreferences(context, "isLogin"));
        // The saved access token must work against the server and return the new account.
        String token = Utility.getStringPreferences(context, "access_Token");
        assertEquals("Cole", Constants.service.getUserDetail(token).execute().body().userInfo.lastName);
        awaitDevice("device-token-signup");
        // The stored mobile number gains a leading 1 in front of the ten digits typed.
        assertEquals("15559876543", UserModel.getInstance().userMobileNo);
    }

    @Test
    public void eachEmptyOrInvalidFieldIsNamedAndNothingSent() throws Exception {
        Activity signUp = openSignUp();
        // Fields are checked one at a time in form order: first name, last name, mobile, then
        // email.
        click(signUp, R.id.btnNextSingUp);
        assertEquals("Please enter first name", lastToast());
        type(signUp, R.id.singUpFirstName, "Mia");
        click(signUp, R.id.btnNextSingUp);
        assertEquals("Please enter last name", lastToast());
        type(signUp, R.id.singUpLastName, "Cole");
        click(signUp, R.id.btnNextSingUp);
        assertEquals("Please enter mobile no.", lastToast());
        type(signUp, R.id.singUpPhone, "5559876543");
        type(signUp, R.id.singUpEmail, "mia@example");
        click(signUp, R.id.btnNextSingUp);
        assertEquals("Please enter valid email id", lastToast());
        // Lets pending work run, so a late start would still be caught by the null check.
        settle();
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void registeredMobileOffersLogin() throws Exception {
        Activity signUp = openSignUp();
        fillSignUp(signUp, SEED_MOBILE);
        click(signUp, R.id.btnNextSingUp);
        // button1 is the dialog's positive button.
        awaitDialog("An account with this mobile number already exists. Please log in.")
                .findViewById(android.R.id.button1).performClick();
        assertOpens(LoginActivity.class, awaitStarted(signUp));
    }

    @Test
    public void termsAndPrivacyLinksOpenSettingsPages() throws Exception {
        Activity signUp = openSignUp();
        checkLink(signUp, "Terms & Conditions", "http://localhost:8089/terms.html");
        checkLink(signUp, "Privacy Policy", "http://localhost:8089/privacy.html");
    }

    /** Taps the link on the phrase and checks the page it opens. */
    private void checkLink(Activity signUp, String phrase, String url) throws Exception {
        TextView view = signUp.findViewById(R.id.textSpan);
        Spanned text = (Spanned) view.getText();
        // Clicks every clickable span whose covered text equals the phrase; if none matches,
        // nothing is clicked and no page is started.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().equals(phrase)) {
                link.onClick(view);
            }
        }
        Activity page = next(signUp, TermsAndConditionActivity.class);
        assertEquals(phrase, text(page, R.id.titleTerms));
        // Robolectric's WebView loads nothing; its shadow records the URL it was asked to load.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.termsWebView)).getLastLoadedUrl());
    }
}

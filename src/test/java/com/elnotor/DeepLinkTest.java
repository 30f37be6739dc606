/*
 * Starts DeepLinkActivity with a VIEW intent for a salon link and follows where it leads. Signed
 * out, the link's mobile number fills in the login screen, and logging in then opens the salon.
 * Signed in, the link goes straight to the salon, while a link with no query starts nothing.
 */
package com.elnotor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.elnotor.activity.DeepLinkActivity;
import com.elnotor.activity.LoginActivity;
import com.elnotor.activity.SalonDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A salon link, as the system hands it to the app. */
public class DeepLinkTest extends AppTestBase {

    private Activity open(String link) {
        // The intent carries only an action and a data Uri, the parts the system supplies for a
        // link.
        return start(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /**
     * The query starts with the salon id as a bare key, followed by first name, last name and
     * mobile parameters.
     */
    private static final String LINK = "elnotor://salon?" + SALON_OPEN + "&first=Ava&last=Stone&mobile=15551234567";

    @Test
    public void signedOutLogsInThenOpensSalon() throws Exception {
        Activity login = next(open(LINK), LoginActivity.class);
        // The link's 11-digit mobile 15551234567 shows in the field without its leading 1,
        // formatted as (555)123-4567.
        assertEquals("(555)123-4567", text(login, R.id.loginPhone));
        logIn(login, SEED_MOBILE);
        Activity salon = next(login, SalonDetailActivity.class);
        awaitText(salon, R.id.tvSalonName, "Night Owl Nail Bar");
    }

    @Test
    public void signedInOpensSalonAndLinkWithoutQueryOpensNothing() throws Exception {
        signIn();
        Activity salon = next(open(LINK), SalonDetailActivity.class);
        awaitText(salon, R.id.tvSalonName, "Night Owl Nail Bar");

        Activity link = open("elnotor://salon");
        settle();
        // A null next started activity shows that the query-less link opened no screen.
        assertNull(shadowOf(link).getNextStartedActivity());
    }
}

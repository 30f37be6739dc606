/*
 * Exercises profile editing from the dashboard. openProfile reaches UpdateProfileActivity, shown
 * reads the four form fields in a fixed order, and onServer fetches the saved user from the
 * backend, so each check can compare the screen with the server.
 */
package com.elnotor;

import android.app.Activity;
import android.widget.EditText;

import com.elnotor.Utility.Constants;
import com.elnotor.activity.UpdateProfileActivity;
import com.elnotor.model.UsersModel.UserInfo;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Profile from the dashboard's profile button. */
public class ProfileTest extends AppTestBase {

    private Activity openProfile(Activity dashboard) throws Exception {
        click(dashboard, R.id.btn_User_Dash);
        return next(dashboard, UpdateProfileActivity.class);
    }

    private static List<String> shown(Activity profile) {
        return Arrays.asList(text(profile, R.id.etFirstName), text(profile, R.id.etLastName),
                text(profile, R.id.etEmail), text(profile, R.id.etMobile));
    }

    private void retype(Activity profile, int id, String keys) {
        ((EditText) profile.findViewById(id)).setText("");
        type(profile, id, keys);
    }

    private UserInfo onServer() throws Exception {
        return Constants.service.getUserDetail(SEED_TOKEN).execute().body().userInfo;
    }

    @Test
    public void changeIsSavedAndShownOnReopening() throws Exception {
        signIn();
        Activity dashboard = launchToDashboard();
        Activity profile = openProfile(dashboard);
        assertEquals(Arrays.asList("Ava", "Stone", "ava@example.com", "15551234567"), shown(profile));
        retype(profile, R.id.etLastName, "Rivers");
        click(profile, R.id.btnSaveProfile);
        // The toast marks the end of the save call; reading the server any earlier could still
        // return the old name.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Profile updated".equals(lastToast());
            }
        });
        assertEquals("Rivers", onServer().lastName);
        profile.finish();
        assertEquals(Arrays.asList("Ava", "Rivers", "ava@example.com", "15551234567"), shown(openProfile(dashboard)));

        // With the user model restarted, the value must come back from a fresh load, not from
        // memory.
        restartUserModel();
        assertEquals("Rivers", text(openProfile(launchToDashboard()), R.id.etLastName));
    }

    @Test
    public void invalidEmailIsRefused() throws Exception {
        signIn();
        Activity profile = openProfile(launchToDashboard());
        retype(profile, R.id.etEmail, "ava@example");
        click(profile, R.id.btnSaveProfile);
        assertEquals("Please enter valid email id", lastToast());
        // Lets any pending work finish, so an unchanged server email shows that the refused form
        // sent nothing.
        settle();
        assertEquals("ava@example.com", onServer().email);
    }
}

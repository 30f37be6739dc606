package com.elnotor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.elnotor.activity.SplashActivity;
import com.elnotor.model.UserModel;
import com.elnotor.service.MyFirebaseMessagingService;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the job tests share: the launcher path, typing, dialogs, the code login, the push token. */
public abstract class JobTestBase extends AppTestBase {
    /** Firebase's key of the push token: sender id (strings.xml), scope "*". */
    private static final String TOKEN_KEY = "|T|123456789012|*";

    /** The launcher: SplashActivity, then the screen it opens. */
    protected Activity launch() throws Exception {
        return startNext(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** Starts, as the system would, the activity that `from` starts next. */
    protected Activity startNext(Activity from) throws Exception {
        Intent next = awaitStarted(from);
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    protected static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Types key by key, as the keyboard does, so the field's watchers see every character. */
    protected void type(Activity activity, int id, String keys) {
        EditText field = activity.findViewById(id);
        for (char key : keys.toCharArray()) {
            field.append(String.valueOf(key));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void awaitText(final Activity activity, final int id, final String expected) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(activity, id));
            }
        });
    }

    /** Waits until the latest dialog shows the text, and returns it. */
    protected Dialog awaitDialog(final String shown) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(shown);
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** On the login screen: the number (unless filled in), then the code the stand-in sent. */
    protected void logIn(Activity login, String mobile) throws Exception {
        if (text(login, R.id.loginPhone).isEmpty()) {
            type(login, R.id.loginPhone, mobile);
        }
        click(login, R.id.btnNextLogin);
        awaitText(login, R.id.tvLoginHeader, "Enter Code");
        type(login, R.id.lblOtpNumber, server.lastSmsCode(mobile));
        click(login, R.id.btnNextLogin);
    }

    /** Waits until the stand-in records the token among the signed-in user's devices. */
    protected void awaitDevice(final String token) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String userId = UserModel.getInstance().userId;
                return userId != null && server.deviceTokens(userId).contains(token);
            }
        });
    }

    /** The push token as a phone has it once issued: told to the app's service, kept by Firebase. */
    protected void deviceHasToken(String token) throws Exception {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken(token);
        firebaseTokens().edit().putString(TOKEN_KEY, token).commit();
    }

    /** firebase-iid 20.1.5 keeps one token store per process, made with the first test's context. */
    private static SharedPreferences firebaseTokens() throws Exception {
        FirebaseInstanceId.getInstance();
        Field store = FirebaseInstanceId.class.getDeclaredField("zzb");
        store.setAccessible(true);
        Field prefs = store.getType().getDeclaredField("zza");
        prefs.setAccessible(true);
        return (SharedPreferences) prefs.get(store.get(null));
    }

    @After
    public void forgetToken() throws Exception {
        firebaseTokens().edit().remove(TOKEN_KEY).commit();
    }
}

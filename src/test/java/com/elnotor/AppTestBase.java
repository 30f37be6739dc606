package com.elnotor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnotor.Utility.Constants;
import com.elnotor.Utility.Utility;
import com.elnotor.activity.LoginActivity;
import com.elnotor.activity.PolishDashBoardActivity;
import com.elnotor.model.UserModel;
import com.elnotor.stubs.StandInServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in server and a fresh UserModel, as after a new install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Seeded user of stubs/seed.json. */
    protected static final String SEED_TOKEN = "seed-token-ava";
    protected static final String SEED_USER_ID = "5f2a00000000000000000001";
    protected static final String SEED_MOBILE = "5551234567";
    protected static final String SALON_OPEN = "5f1a00000000000000000001";
    protected static final String SALON_CLOSED = "5f1a00000000000000000002";
    protected static final String SALON_HOURS = "5f1a00000000000000000003";

    protected StandInServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(8089);
        context = RuntimeEnvironment.getApplication();
        LoginActivity.loginDone = null;
        Constants.isAppointmentConfirmend = false;
        PolishDashBoardActivity.isFavorites = false;
        restartUserModel();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What the app holds after the seeded user logged in: its stored login, then a new process. */
    protected void signIn() throws Exception {
        Utility.setBooleanPreferences(context, "isLogin", true);
        Utility.setStringPreferences(context, "access_Token", SEED_TOKEN);
        Utility.setStringPreferences(context, "userinfo",
                new Gson().toJson(Constants.service.getUserDetail(SEED_TOKEN).execute().body()));
        restartUserModel();
    }

    protected void restartUserModel() throws Exception {
        Field instance = UserModel.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UserModel.initInstance(context);
    }

    /**
     * Runs the main looper until the condition holds (server answers arrive on other threads). A
     * condition that throws, e.g. on a view not made yet, does not hold yet.
     */
    protected void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        RuntimeException last = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) return;
            } catch (RuntimeException e) {
                last = e;
            }
            Thread.sleep(20);
        }
        if (last != null) throw last;
        fail("condition not met in time");
    }

    /** Lets pending answers arrive for a while, for checks that something does not happen. */
    protected void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Waits for the activity to start another one and starts it as the system would. */
    protected Intent awaitStarted(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the shown text: the nearest view around it with a click listener gets it. */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView with that text, or null. */
    protected static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Every shown text of the view tree, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

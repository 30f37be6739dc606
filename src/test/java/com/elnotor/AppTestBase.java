/*
 * Shared Robolectric setup for the app's screen tests: before each test it starts a StandInServer
 * on port 8089, resets static flags on activity classes and makes a new UserModel, and after the
 * test it tears down any dashboard and stops the server. A test either calls signIn() first, which
 * stores the seeded user's login in preferences and rebuilds the model, or stays signed out. The
 * launch helpers then walk from SplashActivity through Home to the dashboard or the colour list,
 * each step waiting for the intent the previous screen fired and starting it by hand. Server
 * answers arrive on other threads, so checks go through await() or settle(), which pump the main
 * looper. find(), texts() and tap() work on the visible text of view trees rather than on view
 * ids.
 */
package com.elnotor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elnotor.Utility.Constants;
import com.elnotor.Utility.Utility;
import com.elnotor.activity.HomeActivity;
import com.elnotor.activity.LoginActivity;
import com.elnotor.activity.PolishDashBoardActivity;
import com.elnotor.activity.SearchColorActivity;
import com.elnotor.activity.SplashActivity;
import com.elnotor.model.Color;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in server and a fresh UserModel, as after a new install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Seeded user of stubs/seed.json. */
    protected static final String SEED_TOKEN = "seed-token-ava";
    /**
     * Id of the seeded user, sent where the server takes a user id rather than a token, as in
     * favourite() and CheckinTest's salon search.
     */
    protected static final String SEED_USER_ID = "5f2a00000000000000000001";
    protected static final String SEED_MOBILE = "5551234567";
    /**
     * Salon location ids from the same seed; CheckinTest books SALON_HOURS as its salonLocationId.
     */
    protected static final String SALON_OPEN = "5f1a00000000000000000001";
    protected static final String SALON_HOURS = "5f1a00000000000000000003";

    /**
     * Made new by startServer() for every test; tests use it to read sent SMS codes, change the
     * colour page size or make a request fail.
     */
    protected StandInServer server;
    protected Context context;
    /** The dashboard of launchToDashboard(), destroyed after the test so that its polls end. */
    protected ActivityController<PolishDashBoardActivity> dashboard;

    /**
     * Static fields can keep values set by an earlier test, so LoginActivity.loginDone and the two
     * flags are reset before each test, and restartUserModel() then makes a new UserModel.
     */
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
        // Only launchToDashboard() sets this controller, so tests that never reached the dashboard
        // skip this; pause, stop and destroy follow the real lifecycle order and run before the
        // server stops.
        if (dashboard != null) dashboard.pause().stop().destroy();
        server.stop();
    }

    /** What the app holds after the seeded user logged in: its stored login, then a new process. */
    protected void signIn() throws Exception {
        // The preferences are written first and restartUserModel() runs last, so the new UserModel
        // is made after the login is stored, as on a fresh process start.
        Utility.setBooleanPreferences(context, "isLogin", true);
        Utility.setStringPreferences(context, "access_Token", SEED_TOKEN);
        // The stored user info is the server's own answer for the seed token, fetched
        // synchronously with execute() and turned to JSON with Gson.
        Utility.setStringPreferences(context, "userinfo",
                new Gson().toJson(Constants.service.getUserDetail(SEED_TOKEN).execute().body()));
        restartUserModel();
    }

    protected void restartUserModel() throws Exception {
        // The private static field instance is cleared by reflection so that initInstance() makes
        // a new model instead of keeping the one from the previous test; renaming that field makes
        // getDeclaredField throw NoSuchFieldException.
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
        // The deadline is 15 seconds of wall-clock time; each round idles the main looper so
        // posted callbacks run, then checks the condition, then sleeps 20 ms so network threads
        // can make progress.
        long end = System.currentTimeMillis() + 15000;
        RuntimeException last = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) return;
            } catch (RuntimeException e) {
                // Any RuntimeException counts as not met, including a NullPointerException from a
                // missing view or from a condition that returns null; last keeps the most recent
                // one even if later rounds just returned false.
                last = e;
            }
            Thread.sleep(20);
        }
        // On timeout the most recent exception is rethrown so the failure shows its real cause;
        // fail() is reached only when the condition never threw.
        if (last != null) throw last;
        fail("condition not met in time");
    }

    /** Lets pending answers arrive for a while, for checks that something does not happen. */
    protected void settle() throws Exception {
        // Twenty-five rounds of idling with 20 ms sleeps give about half a second for answers to
        // arrive, with no condition that can end the wait early.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * A pull on the list of that view tree: the spinner starts and the listener the screen set is
     * called, as the spinner's end calls it once its animation has run (Robolectric draws none).
     */
    protected static SwipeRefreshLayout pull(View root) throws Exception {
        // findViewById returns the first view with id swipeLayout in the tree, so only that one is
        // pulled.
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipeLayout);
        swipe.setRefreshing(true);
        // SwipeRefreshLayout keeps its listener in the private field mListener, which is read here
        // by reflection; on a screen that set no listener it is null and the call throws
        // NullPointerException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The layout is returned so callers can wait for isRefreshing() to turn false, as
        // refreshSpinnerStopsWhenTheServerFails does.
        return swipe;
    }

    /** Lets the main looper's clock run. */
    protected static void pass(long millis) {
        // idleFor moves the looper's scheduled clock forward and runs the messages that fall due,
        // without any real sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible; the
        // controller is not kept, so the base class never destroys these activities.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Waits for the activity to start another one, and returns the intent. */
    protected Intent awaitStarted(Activity from) throws Exception {
        // The one-slot array carries the intent out of the lambda, which can only capture
        // effectively final locals; getNextStartedActivity() removes the intent it returns, so a
        // later call sees the next start.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void assertOpens(Class<?> screen, Intent intent) {
        // Only the target class name is compared; an intent with no component makes getComponent()
        // null, and this then throws NullPointerException.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Waits for `from` to start that screen, and starts it as the system would. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        // The target is checked before the screen starts, so a wrong target fails here rather than
        // by building the wrong activity.
        Intent intent = awaitStarted(from);
        assertOpens(screen, intent);
        return start(screen, intent);
    }

    /** The launcher: SplashActivity, then Home, which it opens once the settings have answered. */
    protected HomeActivity launch() throws Exception {
        // The splash screen is built and set up inline, and its controller is not kept.
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get(), HomeActivity.class);
    }

    /** Signed in: the launcher up to the dashboard Home opens. */
    protected PolishDashBoardActivity launchToDashboard() throws Exception {
        // The Home screen returned by launch() is awaited until it starts the dashboard; keeping
        // the controller in the dashboard field lets stopServer() destroy it.
        Intent intent = awaitStarted(launch());
        assertOpens(PolishDashBoardActivity.class, intent);
        dashboard = Robolectric.buildActivity(PolishDashBoardActivity.class, intent).setup();
        return dashboard.get();
    }

    /**
     * The colour list, once its first page shows: the dashboard's "view all colours" when signed
     * in, else Home's "view colours".
     */
    protected SearchColorActivity launchToColours() throws Exception {
        // The route depends on the stored isLogin preference, so signIn() must come first for the
        // dashboard path.
        boolean signedIn = Utility.getBooleaPreferences(context, "isLogin");
        Activity from = signedIn ? launchToDashboard() : launch();
        click(from, signedIn ? R.id.btn_View_All_Color_Dash : R.id.btnViewColorHome);
        SearchColorActivity colours = next(from, SearchColorActivity.class);
        // The first page of 10 colour rows and at least one tag chip must both show before this
        // returns, because several tests read the tag list's children straight away.
        awaitRows(colours.findViewById(R.id.color_recyclerView), 10);
        await(() -> ((RecyclerView) colours.findViewById(R.id.tag_recyclerView)).getChildCount() > 0);
        return colours;
    }

    /** Waits until the list holds, and shows, that many rows. */
    protected void awaitRows(RecyclerView list, int count) throws Exception {
        // The laid-out child count and the adapter count must both match, so an adapter that holds
        // new rows before layout, or stale children left after a shrink, does not pass.
        await(() -> list.getChildCount() == count && list.getAdapter().getItemCount() == count);
    }

    /** The My Polish fragment holding that list, once it shows the text. */
    protected View tab(Activity myPolish, int list, String text) throws Exception {
        // The fragment is taken to be the list's grandparent; find() returns null while the text
        // or a container inside that fragment is hidden, so this also waits for the tab to show.
        await(() -> find((View) myPolish.findViewById(list).getParent().getParent(), text) != null);
        return (View) myPolish.findViewById(list).getParent().getParent();
    }

    /** Types key by key, as the keyboard does, so the field's watchers see every character. */
    protected static void type(Activity activity, int id, String keys) {
        EditText field = activity.findViewById(id);
        // Appending one character at a time fires the field's text watchers once per character,
        // which a single setText() would not do; the looper is idled once at the end so work they
        // posted runs.
        for (char key : keys.toCharArray()) {
            field.append(String.valueOf(key));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Replaces the search field's text and presses Enter. */
    protected static void search(Activity activity, int id, String text) {
        EditText search = activity.findViewById(id);
        // setText replaces any earlier query; only the ACTION_DOWN of Enter is sent and the looper
        // is not idled, so callers follow with await() or settle().
        search.setText(text);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    protected void awaitText(Activity activity, int id, String expected) throws Exception {
        // A view that is not made yet makes text() throw NullPointerException, which await()
        // treats as not met.
        await(() -> expected.equals(text(activity, id)));
    }

    /** The shown dialog's view tree, or null. */
    protected static View dialog() {
        Dialog shown = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked; once it is dismissed this gives null even if another
        // dialog is still showing.
        return shown != null && shown.isShowing() ? shown.getWindow().getDecorView() : null;
    }

    /** Waits until the shown dialog shows the text, and returns its view tree. */
    protected View awaitDialog(String text) throws Exception {
        // While no dialog shows, find() is handed null and throws NullPointerException, which
        // await() treats as not yet.
        await(() -> find(dialog(), text) != null);
        return dialog();
    }

    /** On the check-in sheet: the first service, the arrival time, Check-in. */
    protected void checkInOnSheet(String time) throws Exception {
        // The service label showing marks the sheet as filled in; the arrival time is picked by
        // tapping its label.
        View sheet = awaitDialog("Manicure");
        tap(sheet, "Manicure");
        tap(sheet, time);
        sheet.findViewById(R.id.btnCheckInSalon).performClick();
    }

    /** On the login screen: the number (unless filled in), then the code the stand-in sent. */
    protected void logIn(Activity login, String mobile) throws Exception {
        // The number is typed only into an empty field, so a login screen that arrives with the
        // number already filled in keeps it.
        if (text(login, R.id.loginPhone).isEmpty()) {
            type(login, R.id.loginPhone, mobile);
        }
        click(login, R.id.btnNextLogin);
        // The header change marks that the number was accepted and a code was sent; only then is
        // the last SMS code for that number read from the server.
        awaitText(login, R.id.tvLoginHeader, "Enter Code");
        type(login, R.id.lblOtpNumber, server.lastSmsCode(mobile));
        click(login, R.id.btnNextLogin);
    }

    /** The sign-up form filled in for a new user with that number. */
    protected static void fillSignUp(Activity signUp, String mobile) {
        type(signUp, R.id.singUpFirstName, "Mia");
        type(signUp, R.id.singUpLastName, "Cole");
        type(signUp, R.id.singUpPhone, mobile);
        type(signUp, R.id.singUpEmail, "mia@example.com");
    }

    protected void click(Activity activity, int id) {
        // Idling after the click lets work the listener posted to the main looper run before the
        // caller checks anything.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the seeded user has the colour as a favourite, as the server holds it. */
    protected static boolean favourite(String colorId) throws Exception {
        // Reads page "0" for the seeded user straight from the server, not from the screen, and
        // returns the flag of the first colour with a matching id.
        for (Color.ColorData c : Constants.service.getAllColor(SEED_USER_ID, "0").execute().body().colorDataList) {
            if (c.id.equals(colorId)) return c.isFavorite;
        }
        // A colour that is not on that page fails with an AssertionError naming its id, rather
        // than counting as not a favourite.
        throw new AssertionError(colorId);
    }

    protected String lastToast() {
        // Gives null while no toast has shown, so callers that call a method on the result, as
        // BookingTest does, pass it through String.valueOf first.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        // A view that is not a TextView makes the cast throw ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the shown text, once it shows: the nearest view around it with a click listener gets it. */
    protected void tap(View root, String text) throws Exception {
        await(() -> find(root, text) != null);
        // The search runs again after the wait because the match found inside the lambda cannot
        // leave it; climbing to the first parent with a click listener means tapping a label
        // inside a row clicks the row.
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView with that text, or null. */
    protected static View find(View view, String text) {
        // The search is depth-first in child order and returns the first exact, whole-text match;
        // a hidden view stops the search of its whole subtree, so text inside a gone or invisible
        // container is never found.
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
        // Texts are collected pre-order, parent before children, and empty texts are left out, so
        // list indexes count only texts that show something.
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // EditText extends TextView, so the typed contents of a field count as shown text too.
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

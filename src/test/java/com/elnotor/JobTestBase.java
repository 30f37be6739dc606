/*
 * Shared setup for login and sign-up tests that check push-token registration. deviceHasToken
 * hands a token both to the app's messaging service and to Firebase's stored preferences, so the
 * app can find it at login. awaitDevice polls the test server until it lists that token for the
 * signed-in user. The @After hook removes the stored token again so each test starts without one.
 */
package com.elnotor;

import android.content.SharedPreferences;

import com.elnotor.model.UserModel;
import com.elnotor.service.MyFirebaseMessagingService;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** The push token of the login and sign-up tests: as the phone holds it, as the stand-in records it. */
public abstract class JobTestBase extends AppTestBase {
    /** Firebase's key of the push token: sender id (strings.xml), scope "*". */
    private static final String TOKEN_KEY = "|T|123456789012|*";

    /** Waits until the stand-in records the token among the signed-in user's devices. */
    protected void awaitDevice(final String token) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // userId stays null until login completes, so the check is false until then.
                String userId = UserModel.getInstance().userId;
                return userId != null && server.deviceTokens(userId).contains(token);
            }
        });
    }

    /** The push token as a phone has it once issued: told to the app's service, kept by Firebase. */
    protected void deviceHasToken(String token) throws Exception {
        // Creates the app's messaging service under Robolectric and calls onNewToken the way the
        // platform would on issuing a token.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken(token);
        // commit writes synchronously, so the token can be read before the next step runs.
        firebaseTokens().edit().putString(TOKEN_KEY, token).commit();
    }

    /** firebase-iid 20.1.5 keeps one token store per process, made with the first test's context. */
    private static SharedPreferences firebaseTokens() throws Exception {
        // getInstance runs first so the static store exists before reflection reads it.
        FirebaseInstanceId.getInstance();
        // The store is a private static field whose type keeps the SharedPreferences in a private
        // field; both are read by name, so other field names make getDeclaredField throw
        // NoSuchFieldException.
        Field store = FirebaseInstanceId.class.getDeclaredField("zzb");
        store.setAccessible(true);
        Field prefs = store.getType().getDeclaredField("zza");
        prefs.setAccessible(true);
        // store.get(null) reads the static field, then prefs.get reads the preferences from that
        // store object.
        return (SharedPreferences) prefs.get(store.get(null));
    }

    @After
    public void forgetToken() throws Exception {
        // The store lives for the whole process, so a token left here would carry into the next
        // test.
        firebaseTokens().edit().remove(TOKEN_KEY).commit();
    }
}

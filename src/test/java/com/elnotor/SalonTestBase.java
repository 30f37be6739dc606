/*
 * Shared steps for the salon tests, built around the list field. openList sets it from the next
 * started SearchElnoTorLocationActivity, and names, tapRow, scrollDown and openSalon all read it,
 * so openList must run first. Permissions and the GPS state are set through Robolectric shadows.
 */
package com.elnotor;

import android.app.*;
import android.location.*;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.TextView;

import com.elnotor.activity.*;

import java.util.*;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the salon jobs. */
abstract class SalonTestBase extends AppTestBase {
    static final String HARBOR = "Harbor Nail Studio", MAPLE = "Maple Street Nails", NIGHT_OWL = "Night Owl Nail Bar";
    /**
     * Holds the salon list opened last; it is null until openList runs.
     */
    SearchElnoTorLocationActivity list;

    void openList(Activity from) throws Exception {
        click(from, R.id.btnLocation);
        list = next(from, SearchElnoTorLocationActivity.class);
        // Lets the list's first request go out, then polls until at least one row is bound.
        pass(70);
        await(() -> !names().isEmpty());
    }

    /** Signed in: the dashboard, the list (its first page holds every salon, with no scroll), the salon. */
    SalonDetailActivity salon(String name) throws Exception {
        signIn();
        openList(launchToDashboard());
        await(() -> names().size() == 3);
        return openSalon(name);
    }

    void tapRow(String name) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // A row's position is its index in names(), which follows child order. A name that is not
        // shown gives -1 and a null child.
        rows.getChildAt(names().indexOf(name)).findViewById(R.id.layoutLocationInfo).performClick();
    }

    SalonDetailActivity openSalon(String name) throws Exception {
        tapRow(name);
        SalonDetailActivity detail = next(list, SalonDetailActivity.class);
        awaitText(detail, R.id.tvSalonName, name);
        // The services come in their own answer; the sheets list them as they open.
        await(() -> !SalonDetailActivity.servicesList.isEmpty());
        return detail;
    }

    void grant(String... permissions) {
        shadowOf((Application) context).grantPermissions(permissions);
    }

    void locate(boolean on, double lat, double lng) {
        LocationManager manager = (LocationManager) context.getSystemService(Activity.LOCATION_SERVICE);
        // Only the GPS provider is set up: whether it is enabled, and its last known location.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    List<String> names() {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        // Reads only the RecyclerView's attached children, in child order.
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.lblSalonName)).getText().toString());
        }
        return names;
    }

    void awaitNames(String... names) throws Exception {
        await(() -> names().equals(Arrays.asList(names)));
    }

    /** A swipe up the list from its top to its bottom. */
    void scrollDown() {
        NestedScrollView scroll = list.findViewById(R.id.nestedScrollView);
        // Resetting to the top first makes the jump to the bottom a full scroll, even if the view
        // was already at the bottom.
        scroll.scrollTo(0, 0);
        scroll.fullScroll(View.FOCUS_DOWN);
        pass(0);
    }

    void awaitTexts(View root, String... texts) throws Exception {
        await(() -> texts(root).equals(Arrays.asList(texts)));
    }

    /** Back on the dashboard, until its check-in card shows the salon. */
    void awaitDashboardCard(String name) throws Exception {
        // Pausing and resuming the dashboard makes it run its resume work again, as when the user
        // comes back to it.
        dashboard.pause().resume();
        await(() -> dashboard.get().findViewById(R.id.showCheck_In_Ui).isShown()
                && text(dashboard.get(), R.id.lblSalonName).equals(name));
    }
}

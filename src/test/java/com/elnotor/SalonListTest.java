/*
 * Tests the salon list's paging, pull-to-refresh, search and distance order against a server set
 * to pages of two. Rows come from names() in SalonTestBase. scrollDown asks for the next page and
 * pullDown reloads from the first, so each check waits for the row names that a page load should
 * leave. The error paths check that the paging spinner and the refresh spinner both end up
 * stopped.
 */
package com.elnotor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SalonListTest extends SalonTestBase {

    /** Pages of two, so that the 3 seeded salons take two pages and a third, empty one. */
    @Before
    public void pagesOfTwo() {
        server.salonPageSize(2);
    }

    @Test
    public void scrollingPagesUntilAnEmptyPageAndPullingDownStartsOver() throws Exception {
        openList(launch());
        awaitNames(HARBOR, MAPLE);
        scrollDown();
        awaitNames(HARBOR, MAPLE, NIGHT_OWL);
        scrollDown();
        await(() -> list.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // Page 3 was empty: the rows stay, paging stops (no spinner).
        scrollDown();
        assertEquals(View.GONE, list.findViewById(R.id.progressBar).getVisibility());
        awaitNames(HARBOR, MAPLE, NIGHT_OWL);
        pullDown();
        // A pull starts again from page one and drops the rows of page two.
        awaitNames(HARBOR, MAPLE);
        scrollDown();
        awaitNames(HARBOR, MAPLE, NIGHT_OWL);
        // A server error, then the server gone: each pull ends with both spinners stopped.
        server.fail("GET alllocations");
        pullDown();
        await(() -> "Server error".equals(lastToast()));
        assertFalse(((SwipeRefreshLayout) list.findViewById(R.id.swipeLayout)).isRefreshing());
        // With the server stopped the call fails outright, and both spinners must still stop.
        server.stop();
        pullDown();
        await(() -> list.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertFalse(((SwipeRefreshLayout) list.findViewById(R.id.swipeLayout)).isRefreshing());
    }

    /** A finger pulls the list down; the spinner's move ends (Robolectric draws no frames). */
    private void pullDown() throws Exception {
        // The swipe layout starts a refresh only when its content is scrolled to the top.
        list.findViewById(R.id.nestedScrollView).scrollTo(0, 0);
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipeLayout);
        long t = SystemClock.uptimeMillis();
        // Sends twenty-one events 30 px apart from 0 to 600: a down at 0, an up at 600 and moves
        // in between, each timed y ms after the start.
        for (int y = 0; y <= 600; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, y == 0 ? MotionEvent.ACTION_DOWN
                    : y == 600 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, y + 10, 0));
        }
        pass(1000);
        assertTrue(swipe.isRefreshing());
        // The spinner's view class is package-private in the support library, so it is matched by
        // its simple name and its onAnimationEnd is reached by reflection.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) end.invoke(swipe.getChildAt(i));
        }
    }

    @Test
    public void enterSearchesAndReplacesTheList() throws Exception {
        openList(launch());
        search(list, R.id.editSearch, "  ");
        // Input of whitespace only counts as empty.
        assertEquals("Please enter some text!", lastToast());
        search(list, R.id.editSearch, "harbor");
        awaitNames(HARBOR);
        search(list, R.id.editSearch, "nail");
        // Search results are also paged in twos, so the third match needs a scroll.
        awaitNames(HARBOR, MAPLE);
        scrollDown();
        awaitNames(HARBOR, MAPLE, NIGHT_OWL);
        // Paging keeps to the search: "ma" (Maple, and Harbor in MA) has no second page.
        search(list, R.id.editSearch, "ma");
        awaitNames(HARBOR, MAPLE);
        scrollDown();
        await(() -> list.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        settle();
        assertEquals(Arrays.asList(HARBOR, MAPLE), names());
        assertTrue(list.findViewById(R.id.recyclerView).isShown());
        search(list, R.id.editSearch, "zzz");
        await(() -> list.findViewById(R.id.sendEmailView).isShown());
        // No match swaps the list for the send-email view.
        assertEquals(View.GONE, list.findViewById(R.id.recyclerView).getVisibility());
        // A pull on the empty result stops its spinner.
        pullDown();
        assertFalse(((SwipeRefreshLayout) list.findViewById(R.id.swipeLayout)).isRefreshing());
    }

    @Test
    public void aSalonWithoutCoordinatesSortsLastByMiles() throws Exception {
        // Strips the coordinates from one seeded salon, picked by its id.
        server.dropGeo("5f1a00000000000000000002");
        locate(true, 45.5231, -122.6765);
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        openList(launch());
        // Sorted by miles, the salon stripped of coordinates comes after the one that has them.
        awaitNames(MAPLE, HARBOR);
    }

    /** Both ways of enabling location reload the list from its first page, by miles, and page on. */
    @Test
    public void enablingLocationReloadsByMilesAndPagesOn() throws Exception {
        locate(true, 45.5231, -122.6765);
        Activity home = launch();
        openList(home);
        click(list, R.id.locationEnableView);
        ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
        // Grants exactly what the screen asked for, then hands the result back directly, since
        // Robolectric shows no permission prompt.
        grant(asked.requestedPermissions);
        // new int[2] holds two zeros, which is PERMISSION_GRANTED, one for each of the two
        // permissions the screen is expected to request.
        list.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[2]);
        pass(200);
        awaitNames(MAPLE, HARBOR);
        scrollDown();
        awaitNames(MAPLE, NIGHT_OWL, HARBOR);
        String rows = texts(list.findViewById(R.id.recyclerView)).toString();
        // Distances appear in rising order to one decimal place, with the nearest salon at the
        // device's own position.
        assertTrue(rows, rows.matches(".*0\\.0mi away.*1707\\.9mi away.*2532\\.7mi away.*"));

        locate(false, 45.5231, -122.6765);
        openList(home);
        click(list, R.id.locationEnableView);
        tap(dialog(), "Settings");
        // The settings screen is started for a result, and the provider is switched on before that
        // result comes back.
        Intent settings = shadowOf(list).getNextStartedActivityForResult().intent;
        locate(true, 45.5231, -122.6765);
        // Even a cancelled result reloads the list once the provider is on.
        shadowOf(list).receiveResult(settings, Activity.RESULT_CANCELED, null);
        awaitNames(MAPLE, HARBOR);
        scrollDown();
        awaitNames(MAPLE, NIGHT_OWL, HARBOR);
    }
}

/*
 * Tests the Favorites tab of My Polish. Favourites are toggled on the server before the dashboard
 * opens. favorites() then reaches the tab through the dashboard's button and keeps that MyPolish
 * activity in a field for later next() calls. Each salon group is a row whose ViewPager pages
 * through its colours. page and slot find views by pager position and by a colour's text, and
 * remove answers the confirmation dialog and waits for the outcome.
 */
package com.elnotor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.*;

import com.elnotor.Utility.Constants;
import com.elnotor.activity.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

import static android.content.DialogInterface.*;
import static com.elnotor.PastVisitTest.row;
import static org.junit.Assert.*;

/** My Polish > Favorites: salon groups, three colours a page, the hand screen, removal. */
public class FavoritesTest extends AppTestBase {
    /**
     * Set only by favorites(); tests that navigate onward from the tab read it, so favorites must
     * run first.
     */
    private Activity myPolish;

    /** Adds favourites (colour id end, salon); the dashboard's Favorites button. */
    private View favorites(String... added) throws Exception {
        signIn();
        toggle(added);
        Activity dash = launchToDashboard();
        click(dash, R.id.btn_Favorites);
        myPolish = next(dash, MyPolishActivity.class);
        return tab(myPolish, R.id.rvfavoriteNail, "Night Owl Nail Bar");
    }

    @Test
    public void groupsThreeAPageTapOpensHandOnThatColour() throws Exception {
        // Arguments are pairs of colour id end and salon id, here four for SALON_OPEN and three
        // for SALON_HOURS on top of whatever the server already holds.
        View tab = favorites("04", SALON_OPEN, "05", SALON_OPEN, "02", SALON_OPEN, "10", SALON_OPEN, "06", SALON_HOURS, "07", SALON_HOURS, "09", SALON_HOURS);
        ViewPager nightOwl = row(tab, "Night Owl Nail Bar").findViewById(R.id.favoritePager);
        // Page 1 of the Night Owl row holds two colours, each read as its name followed by its
        // code.
        assertEquals(List.of("Bare Beige", "PL-202", "Gold Rush", "GC-110"), texts(page(nightOwl, 1)));
        // With the other row on its second page, the tap still reads the tapped row's own page.
        ((ViewPager) row(tab, "Maple Street Nails").findViewById(R.id.favoritePager)).setCurrentItem(1, false);
        // Slot 0 is the colour's image, which opens the hand screen.
        slot(page(nightOwl, 0), "Midnight Plum", 0).performClick();
        assertEquals("Midnight Plum GC-104", text(next(myPolish, ModelHandPolishingActivity.class), R.id.tvSelectedNailName));
    }

    @Test
    public void removeAsksThenColourThenGroupThenEmpty() throws Exception {
        View tab = favorites("04", SALON_OPEN);
        edit(tab, "Night Owl Nail Bar");
        // The negative answer must leave the colour in place.
        remove(tab, "Cherry Kiss", BUTTON_NEGATIVE);
        assertNotNull(find(tab, "Cherry Kiss"));
        remove(tab, "Cherry Kiss", BUTTON_POSITIVE);
        remove(tab, "Midnight Plum", BUTTON_POSITIVE);
        // Removing a group's last colour removes the whole group row, not just the colour.
        assertNull(find(tab, "Night Owl Nail Bar"));
        edit(tab, "Maple Street Nails");
        remove(tab, "Peach Fizz", BUTTON_POSITIVE);
        // The Colors group is the last left; removing its colour must empty the tab and the
        // server's favourite list.
        edit(tab, "Colors");
        remove(tab, "Gold Rush", BUTTON_POSITIVE);
        await(() -> tab.findViewById(R.id.favoriteEmptyState).getVisibility() == View.VISIBLE);
        assertTrue(Constants.service.getVisits(SEED_TOKEN).execute().body().data.favorite.isEmpty());
        tap(tab, "View Colors");
        assertNotNull(find(next(myPolish, SearchColorActivity.class).getWindow().getDecorView(), "Back to Favorites"));
    }

    /** Favourites (colour id end, salon or null) the server toggles: a seeded one goes. */
    private static void toggle(String... colours) throws Exception {
        // The index steps by two: colours[i] is the id end and colours[i + 1] the salon, so an odd
        // count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < colours.length; i += 2) {
            HashMap<String, Object> hm = new HashMap<>();
            // The two-character end completes a fixed prefix, so "04" gives the id
            // "5f1e00000000000000000004".
            hm.put("colorId", "5f1e000000000000000000" + colours[i]);
            // A null salon is sent as it is.
            hm.put("locationId", colours[i + 1]);
            // The response is not checked; a toggle that failed shows up only in later assertions.
            Constants.service.doFavoriteMethod(SEED_TOKEN, hm).execute();
        }
    }

    @Test
    public void emptyScreenOutlivesRemovalElsewhereAndFailedRefreshStopsSpinner() throws Exception {
        signIn();
        // These three pairs are the ones that must leave the favourite list empty once toggled.
        toggle("01", SALON_OPEN, "08", SALON_HOURS, "10", null);
        // The static flag is set by hand because this My Polish is started directly rather than
        // from the dashboard's Favorites button.
        PolishDashBoardActivity.isFavorites = true;
        Activity empty = start(MyPolishActivity.class, new Intent(context, MyPolishActivity.class));
        await(() -> empty.findViewById(R.id.favoriteEmptyState).getVisibility() == View.VISIBLE);
        // The empty screen stays alive while a second My Polish, opened through the dashboard,
        // adds and then removes a favourite.
        View tab = favorites("04", SALON_OPEN);
        edit(tab, "Night Owl Nail Bar");
        remove(tab, "Midnight Plum", BUTTON_POSITIVE);
        server.stop();
        // With the server stopped, the pull to refresh fails, and the spinner must still stop.
        SwipeRefreshLayout swipe = pull(tab);
        await(() -> !swipe.isRefreshing());
    }

    private void edit(View tab, String group) throws Exception {
        row(tab, group).findViewById(R.id.btnEditFavorite).performClick();
        // Edit mode shows the remove buttons that slot(..., 1) taps.
        settle();
    }

    private void remove(View tab, String colour, int answer) throws Exception {
        slot(tab, colour, 1).performClick();
        // The latest dialog must be the support AlertDialog titled Remove Favorite Color, or the
        // cast fails.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(find(ask.getWindow().getDecorView(), "Remove Favorite Color"));
        ask.getButton(answer).performClick();
        // Only a positive answer has a disappearance to wait for; a kept colour just needs pending
        // work to settle.
        if (answer == BUTTON_POSITIVE) await(() -> find(tab, colour) == null); else settle();
    }

    /** Pages sit a pager width apart. */
    private static View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages are matched by left edge, not child index: in a 300-pixel-wide pager, page 1
            // is the child whose left is 300.
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page " + position);
    }

    /** The slot showing the colour: 0 its image, 1 its remove button. */
    private static View slot(View root, String colour, int which) {
        // From the colour's text view, goes up to its parent and takes that parent's first child,
        // the frame holding the image and the remove button.
        ViewGroup frame = (ViewGroup) ((ViewGroup) find(root, colour).getParent()).getChildAt(0);
        // which 0 picks the frame's first child and any other value its last.
        return frame.getChildAt(which == 0 ? 0 : frame.getChildCount() - 1);
    }
}

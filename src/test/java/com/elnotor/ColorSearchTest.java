/*
 * Robolectric tests of the colour list screen against the server's seeded colours: paging on
 * scroll, text search, the brand sheet, tag chips, pull to refresh, a row without a name and the
 * favourite heart. Each test reaches the list through launchToColours(), most of them after
 * signIn(), and reads rows through texts(). The indexes used assume two texts per row, so the
 * second text of row n sits at index 2n - 1. The fixed screen qualifiers keep layout and scroll
 * distances the same from run to run.
 */
package com.elnotor;

import android.app.Activity;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.elnotor.activity.LoginActivity;
import com.elnotor.activity.MyPolishActivity;
import com.elnotor.activity.PolishDashBoardActivity;
import com.elnotor.activity.SearchColorActivity;
import com.elnotor.model.Color;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dashboard > view all colours: paging, search, brand sheet, tags, refresh and the heart. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColorSearchTest extends AppTestBase {

    /**
     * Looked up again on every call, so the list being read is always the screen's current one,
     * even after its adapter is replaced.
     */
    static RecyclerView list(Activity colours) {
        return colours.findViewById(R.id.color_recyclerView);
    }

    /** From the top down to the bottom, as a finger does. */
    private static void scrollToBottom(Activity colours) {
        ((NestedScrollView) colours.findViewById(R.id.nestedScrollView)).scrollTo(0, 0);
        ((NestedScrollView) colours.findViewById(R.id.nestedScrollView)).scrollTo(0, 100000);
    }


    @Test
    public void firstPageOnOpeningAndMoreAtTheBottom() throws Exception {
        signIn();
        SearchColorActivity colours = launchToColours();
        // Index 1 is the second text of the first row.
        assertEquals("Cherry Kiss GC-101", texts(list(colours)).get(1));
        scrollToBottom(colours);
        // Reaching the bottom loads the next page: 10 rows become 12, so index 23 is the second
        // text of the twelfth row.
        awaitRows(list(colours), 12);
        assertEquals("Rose Sparkle NN-312", texts(list(colours)).get(23));
    }

    @Test
    public void searchReplacesTheListAndEmptySearchIsRefused() throws Exception {
        signIn();
        SearchColorActivity colours = launchToColours();
        // A query of only spaces is refused with a toast and the list keeps its 10 rows; settle()
        // is used because nothing is expected to change.
        search(colours, R.id.edit_color_search, "  ");
        settle();
        assertEquals("Please enter some text!", lastToast());
        assertEquals(10, list(colours).getAdapter().getItemCount());
        // A real query replaces the list rather than adding to it, leaving one row.
        search(colours, R.id.edit_color_search, "plum");
        awaitRows(list(colours), 1);
        assertEquals("Midnight Plum GC-104", texts(list(colours)).get(1));
    }

    @Test
    public void brandSheetFiltersWhenClosedAndRefreshClearsIt() throws Exception {
        signIn();
        SearchColorActivity colours = launchToColours();
        click(colours, R.id.btn_filter_color);
        RecyclerView brands = colours.findViewById(R.id.colorfilterRecycler);
        // The brand names come from the sheet's own list, and child 1 is its second brand.
        await(() -> "Petal Lacquer".equals(texts(brands.getChildAt(1)).get(0)));
        brands.getChildAt(1).performClick();
        settle();
        // Choosing a brand only updates the count in the label; the list stays at 10 rows until
        // the sheet is closed, and then narrows to 4.
        assertEquals("Brands (1)", text(colours, R.id.filterText));
        assertEquals(10, list(colours).getAdapter().getItemCount());
        click(colours, R.id.btnCloseFilter);
        awaitRows(list(colours), 4);
        assertEquals("Copper Leaf PL-205", texts(list(colours)).get(3));

        // The pull drops the brand choice: the list is back to 10 rows and the label back to plain
        // Brands.
        pull(colours.getWindow().getDecorView());
        awaitRows(list(colours), 10);
        assertEquals("Brands", text(colours, R.id.filterText));

        // The sheet now shows no brand chosen, so closing it filters by none.
        click(colours, R.id.btn_filter_color);
        // The current adapter is kept so the wait can end when a new one is set, which marks the
        // reload after closing; only then is its count of 10 checked.
        final RecyclerView.Adapter<?> before = list(colours).getAdapter();
        click(colours, R.id.btnCloseFilter);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(colours).getAdapter() != before;
            }
        });
        assertEquals(10, list(colours).getAdapter().getItemCount());
    }

    @Test
    public void tagChipsFilterByTag() throws Exception {
        signIn();
        SearchColorActivity colours = launchToColours();
        RecyclerView tags = colours.findViewById(R.id.tag_recyclerView);
        // Chips are clicked through their tagName view.
        assertEquals("Nude", texts(tags.getChildAt(0)).get(0));
        tags.getChildAt(0).findViewById(R.id.tagName).performClick();
        awaitRows(list(colours), 4);
        assertEquals("Rose Sparkle NN-312", texts(list(colours)).get(7));
        // Chips combine: adding the third chip to the first widens the list to 7 rows, and tapping
        // the first again deselects it, leaving 4 rows.
        tags.getChildAt(2).findViewById(R.id.tagName).performClick();
        awaitRows(list(colours), 7);
        tags.getChildAt(0).findViewById(R.id.tagName).performClick();
        awaitRows(list(colours), 4);
        assertEquals("Copper Leaf PL-205", texts(list(colours)).get(1));
    }

    @Test
    public void scrollingOnPagesTheTagOrBrandFilterShown() throws Exception {
        signIn();
        SearchColorActivity colours = launchToColours();
        // From here the server answers in pages of 4, so each filter first shows 4 rows and
        // scrolling must fetch the next page of that filter rather than of the unfiltered list.
        server.colorPageSize(4);
        RecyclerView tags = colours.findViewById(R.id.tag_recyclerView);
        tags.getChildAt(0).findViewById(R.id.tagName).performClick();
        awaitRows(list(colours), 4);
        tags.getChildAt(2).findViewById(R.id.tagName).performClick();
        // With two chips chosen the first page also holds 4 rows, so the wait is on a row's text
        // instead of the row count.
        await(() -> "Copper Leaf PL-205".equals(texts(list(colours)).get(5)));
        scrollToBottom(colours);
        awaitRows(list(colours), 7);
        assertEquals("Rose Sparkle NN-312", texts(list(colours)).get(13));

        click(colours, R.id.btn_filter_color);
        RecyclerView brands = colours.findViewById(R.id.colorfilterRecycler);
        // Both brands are chosen while the sheet is open; the label must read Brands (2) before
        // closing applies them, and the paged result then grows from 4 to 8 rows on scroll.
        await(() -> "Nova Nails".equals(texts(brands.getChildAt(2)).get(0)));
        brands.getChildAt(1).performClick();
        brands.getChildAt(2).performClick();
        awaitText(colours, R.id.filterText, "Brands (2)");
        click(colours, R.id.btnCloseFilter);
        await(() -> "Bare Beige PL-202".equals(texts(list(colours)).get(1)));
        awaitRows(list(colours), 4);
        scrollToBottom(colours);
        awaitRows(list(colours), 8);
        assertEquals("Rose Sparkle NN-312", texts(list(colours)).get(15));
    }

    @Test
    public void refreshSpinnerStopsWhenTheServerFails() throws Exception {
        signIn();
        SearchColorActivity colours = launchToColours();
        // The next colour request fails, and the spinner must still stop rather than keep
        // spinning.
        server.fail("GET color");
        SwipeRefreshLayout swipe = pull(colours.getWindow().getDecorView());
        await(() -> !swipe.isRefreshing());
    }

    @Test
    public void rowOfAColourWithoutNameShowsNothingOfTheRowBefore() throws Exception {
        signIn();
        SearchColorActivity colours = launchToColours();
        // The screen's private colorModels list is changed by reflection so that its first item
        // has no name, and then the adapter rebinds; that row must show no text at all, not the
        // texts its view held from an earlier binding.
        Field shown = SearchColorActivity.class.getDeclaredField("colorModels");
        shown.setAccessible(true);
        ((List<Color.ColorData>) shown.get(colours)).get(0).colorName = null;
        list(colours).getAdapter().notifyDataSetChanged();
        settle();
        assertEquals(Collections.emptyList(), texts(list(colours).getChildAt(0)));
    }

    @Test
    public void heartWhileSignedOutOpensLoginAndLeavesTheColourUnliked() throws Exception {
        // There is no signIn() here, so launchToColours() goes through Home and the heart opens
        // the login screen.
        SearchColorActivity colours = launchToColours();
        list(colours).getChildAt(0).findViewById(R.id.btn_like).performClick();
        assertOpens(LoginActivity.class, awaitStarted(colours));
        // The rows are rebound after login opens, so the heart checked is the one the adapter
        // draws from its data, and it must still be the unfilled drawable.
        list(colours).getAdapter().notifyDataSetChanged();
        settle();
        ImageView heart = list(colours).getChildAt(0).findViewById(R.id.btn_like);
        // getCreatedFromResId gives the drawable resource the image was made from.
        assertEquals(R.drawable.heart_unfilled, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void heartTogglesTheFavouriteShownInMyPolish() throws Exception {
        signIn();
        SearchColorActivity colours = launchToColours();
        // The second and tenth rows are clicked once each; the server must then hold the first of
        // the two colours as a favourite and the second not, so each click flips the stored state.
        list(colours).getChildAt(1).findViewById(R.id.btn_like).performClick();
        list(colours).getChildAt(9).findViewById(R.id.btn_like).performClick();
        await(() -> favourite("5f1e00000000000000000002") && !favourite("5f1e00000000000000000010"));
        click(colours, R.id.back_to_dashBoard);
        Activity dashboard = next(colours, PolishDashBoardActivity.class);
        click(dashboard, R.id.btn_Favorites);
        // The favourites tab is read once its first expected colour shows; the colour unliked
        // above must be gone from it.
        List<String> shown = texts(tab(next(dashboard, MyPolishActivity.class), R.id.rvfavoriteNail, "Bare Beige"));
        assertTrue(shown.toString(), shown.contains("Bare Beige"));
        assertFalse(shown.toString(), shown.contains("Gold Rush"));
    }
}

package com.elnotor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.elnotor.activity.SearchColorActivity;
import com.elnotor.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Dashboard > view all colours: paging, search, brand sheet, tags, refresh and the heart. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColorSearchTest extends AppTestBase {

    /** Starts the activity that from started, as the system would. */
    static Activity next(AppTestBase t, Activity from) throws Exception {
        Intent intent = t.awaitStarted(from);
        return t.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Launcher > Home > dashboard (signed in). */
    static Activity dashboard(AppTestBase t) throws Exception {
        return next(t, next(t, Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }

    /** Dashboard > view all colours, with its first page shown. */
    static SearchColorActivity openColours(AppTestBase t) throws Exception {
        Activity dashboard = dashboard(t);
        t.click(dashboard, R.id.btn_View_All_Color_Dash);
        SearchColorActivity colours = (SearchColorActivity) next(t, dashboard);
        awaitRows(t, colours, 10);
        return colours;
    }

    static RecyclerView list(Activity colours) {
        return colours.findViewById(R.id.color_recyclerView);
    }

    static void awaitRows(AppTestBase t, final Activity colours, final int count) throws Exception {
        t.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(colours).getChildCount() == count && list(colours).getAdapter().getItemCount() == count;
            }
        });
    }

    private void enter(SearchColorActivity colours, String text) {
        EditText search = colours.findViewById(R.id.edit_color_search);
        search.setText(text);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private String label(Activity colours) {
        return ((TextView) colours.findViewById(R.id.filterText)).getText().toString();
    }

    @Test
    public void firstPageOnOpeningAndMoreAtTheBottom() throws Exception {
        signIn();
        SearchColorActivity colours = openColours(this);
        assertEquals("Cherry Kiss GC-101", texts(list(colours)).get(1));
        ((NestedScrollView) colours.findViewById(R.id.nestedScrollView)).scrollTo(0, 100000);
        awaitRows(this, colours, 12);
        assertEquals("Rose Sparkle NN-312", texts(list(colours)).get(23));
    }

    @Test
    public void searchReplacesTheListAndEmptySearchIsRefused() throws Exception {
        signIn();
        SearchColorActivity colours = openColours(this);
        enter(colours, "  ");
        settle();
        assertEquals("Please enter some text!", lastToast());
        assertEquals(10, list(colours).getAdapter().getItemCount());
        enter(colours, "plum");
        awaitRows(this, colours, 1);
        assertEquals("Midnight Plum GC-104", texts(list(colours)).get(1));
    }

    @Test
    public void brandSheetFiltersWhenClosedAndRefreshClearsIt() throws Exception {
        signIn();
        SearchColorActivity colours = openColours(this);
        click(colours, R.id.btn_filter_color);
        RecyclerView brands = colours.findViewById(R.id.colorfilterRecycler);
        assertEquals("Petal Lacquer", texts(brands.getChildAt(1)).get(0));
        brands.getChildAt(1).performClick();
        settle();
        assertEquals("Brands (1)", label(colours));
        assertEquals(10, list(colours).getAdapter().getItemCount());
        click(colours, R.id.btnCloseFilter);
        awaitRows(this, colours, 4);
        assertEquals("Copper Leaf PL-205", texts(list(colours)).get(3));

        // The pull gesture ends in the layout's listener once the spinner's animation has run,
        // which Robolectric does not draw; the listener the screen set is called as it would be.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(colours.findViewById(R.id.swipeLayout))).onRefresh();
        awaitRows(this, colours, 10);
        assertEquals("Brands", label(colours));

        // The sheet now shows no brand chosen, so closing it filters by none.
        click(colours, R.id.btn_filter_color);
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
        SearchColorActivity colours = openColours(this);
        RecyclerView tags = colours.findViewById(R.id.tag_recyclerView);
        assertEquals("Nude", texts(tags.getChildAt(0)).get(0));
        tags.getChildAt(0).findViewById(R.id.tagName).performClick();
        awaitRows(this, colours, 4);
        assertEquals("Rose Sparkle NN-312", texts(list(colours)).get(7));
        tags.getChildAt(2).findViewById(R.id.tagName).performClick();
        awaitRows(this, colours, 7);
        tags.getChildAt(0).findViewById(R.id.tagName).performClick();
        awaitRows(this, colours, 4);
        assertEquals("Copper Leaf PL-205", texts(list(colours)).get(1));
    }

    @Test
    public void heartTogglesTheFavouriteShownInMyPolish() throws Exception {
        signIn();
        SearchColorActivity colours = openColours(this);
        list(colours).getChildAt(1).findViewById(R.id.btn_like).performClick();
        list(colours).getChildAt(9).findViewById(R.id.btn_like).performClick();
        settle();
        click(colours, R.id.back_to_dashBoard);
        Activity dashboard = next(this, colours);
        click(dashboard, R.id.btn_Favorites);
        final Activity myPolish = next(this, dashboard);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView favourites = myPolish.findViewById(R.id.rvfavoriteNail);
                return favourites != null && favourites.getChildCount() == 3;
            }
        });
        List<String> shown = texts(myPolish.findViewById(R.id.rvfavoriteNail));
        assertTrue(shown.toString(), shown.contains("Bare Beige"));
        assertFalse(shown.toString(), shown.contains("Gold Rush"));
    }
}

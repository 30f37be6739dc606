/*
 * Walks the salon detail screen reached from the salon list: its hours, photo and colour
 * collections, the paging of one collection's colours, the brand and tag filters, and the call and
 * directions actions. Collections are compared as full ordered text lists, so every filter result
 * is checked in exact order.
 */
package com.elnotor;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.elnotor.activity.*;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SalonDetailTest extends SalonTestBase {
    /**
     * Holds every text of the collection list in display order, used as the unfiltered result.
     */
    private static final String[] ALL = {"Autumn Edit", "Bare Beige", "PL-202", "Cherry Kiss", "GC-101", "Midnight Plum",
            "GC-104", "Copper Leaf", "PL-205", "Party Shimmer", "Gold Rush", "GC-110", "Silver Screen", "PL-211",
            "Rose Sparkle", "NN-312"};

    @Test
    public void rowOpensTheSalonAndATappedColourOpensOnTheHand() throws Exception {
        SalonDetailActivity detail = salon(NIGHT_OWL);
        assertEquals("Open from 12:00 AM to 11:59 PM", text(detail, R.id.tvSalonTime));
        ImageView photo = detail.findViewById(R.id.imageSalonProfile);
        // Glide loads the photo off the main thread, so the test waits until the image holds a
        // Glide drawable.
        await(() -> photo.getDrawable() instanceof GlideBitmapDrawable);
        awaitTexts(detail.findViewById(R.id.rvSalonCollection), ALL);
        // Autumn Edit's four colours: three on the first page, one on the second (listed first).
        ViewPager autumn = detail.findViewById(R.id.colorPager);
        assertEquals(2, autumn.getAdapter().getCount());
        // Mid-swipe to page 2 (the last scrolled page is still page 1), page 2's colour is tapped.
        autumn.beginFakeDrag();
        // Dragging left by half the pager's width leaves it between pages.
        autumn.fakeDragBy(-autumn.getWidth() / 2f);
        ((View) find(autumn, "Bare Beige").getParent()).findViewById(R.id.collectionImage1).performClick();
        autumn.endFakeDrag();
        // The hand screen shows the tapped colour's name and code, not one from the page the pager
        // last settled on.
        assertEquals("Bare Beige PL-202", text(next(detail, ModelHandPolishingActivity.class), R.id.tvSelectedNailName));
    }

    @Test
    public void signedOutTapSignsUpThenListsSalonsAgain() throws Exception {
        openList(launch());
        tapRow(HARBOR);
        // When signed out, a salon row leads to sign-up instead of the salon.
        SignUpActivity signUp = next(list, SignUpActivity.class);
        fillSignUp(signUp, "5559876543");
        click(signUp, R.id.btnNextSingUp);
        list = next(signUp, SearchElnoTorLocationActivity.class);
        pass(70);
        awaitNames(HARBOR, MAPLE, NIGHT_OWL);
        assertEquals("Back to Home", text(list, R.id.backToDashBoard));
    }

    @Test
    public void brandSheetAndTagChipsFilterTheCollections() throws Exception {
        SalonDetailActivity detail = salon(NIGHT_OWL);
        View collections = detail.findViewById(R.id.rvSalonCollection), tags = detail.findViewById(R.id.tag_recyclerView);
        // The sheet lists the brands that have arrived when it opens.
        Field brands = SalonDetailActivity.class.getDeclaredField("colorBrandNames");
        // The brand list is a private field, read by reflection to tell when the brand data has
        // loaded.
        brands.setAccessible(true);
        await(() -> !((List<?>) brands.get(detail)).isEmpty());
        click(detail, R.id.textFilter);
        awaitTexts(detail.findViewById(R.id.colorfilterRecycler), "Gloss & Co", "Petal Lacquer", "Nova Nails");
        tap(detail.findViewById(R.id.filterSheet), "Nova Nails");
        // The filter label counts the brands picked.
        assertEquals("Brands (1)", text(detail, R.id.textFilter));
        click(detail, R.id.btnCloseFilter);
        awaitTexts(collections, "Party Shimmer", "Rose Sparkle", "NN-312");
        tap(tags, "Bold");
        // The Bold result includes collections outside the Nova Nails result, so picking a tag
        // does not narrow the brand result.
        awaitTexts(collections, "Autumn Edit", "Cherry Kiss", "GC-101", "Midnight Plum", "GC-104", "Copper Leaf", "PL-205",
                "Party Shimmer", "Gold Rush", "GC-110");
        tap(tags, "Bold");
        // Tapping the same chip again clears it and brings back the full list.
        awaitTexts(collections, ALL);
    }

    @Test
    public void callAsksThenDialsAndDirectionsOpenMaps() throws Exception {
        // Call and location permissions are granted up front, so neither action stops at a system
        // prompt.
        grant(Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locate(true, 30.5, -97.5);
        SalonDetailActivity detail = salon(NIGHT_OWL);
        click(detail, R.id.btnCall);
        assertTrue(texts(dialog()).contains("Would you like to call?"));
        tap(dialog(), "Yes");
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:512-555-0101", call.getAction() + " " + call.getDataString());
        click(detail, R.id.tvDirection);
        pass(70);
        // The maps link runs from the position set by locate to the salon's coordinates.
        assertEquals("http://maps.google.com/maps?saddr=30.5,-97.5+&daddr=30.2672,-97.7431",
                shadowOf(detail).getNextStartedActivity().getDataString());
    }
}

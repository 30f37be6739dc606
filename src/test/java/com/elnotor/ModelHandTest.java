/*
 * Tests the model hand screen, which paints eight nail images in the chosen colour. The tests run
 * under Robolectric's native graphics on a fixed 360x640dp xhdpi screen so real pixels can be
 * read. The hand is reached from a colour list row, a favourite or a salon collection. Before each
 * tap, the helpers wait for the source image to load and then draw the screen. The checks cover
 * painting, read from each nail's centre pixel, the favourite heart, the shade slider kept in
 * preferences, adding a colour to a past visit, and sharing a JPEG of the hand.
 */
package com.elnotor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.StrictMode;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.elnotor.Utility.Utility;
import com.elnotor.activity.LoginActivity;
import com.elnotor.activity.ModelHandPolishingActivity;
import com.elnotor.activity.MyPolishActivity;
import com.elnotor.activity.PolishDashBoardActivity;
import com.elnotor.activity.SalonDetailActivity;
import com.elnotor.activity.SearchColorActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The model hand, opened from the colour list, a salon collection or a favourite. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ModelHandTest extends AppTestBase {
    /**
     * Four top and four bottom nails; assertPainted checks the colour of every one.
     */
    private static final int[] NAILS = {R.id.nailTop1, R.id.nailTop2, R.id.nailTop3, R.id.nailTop4,
            R.id.nailbottom5, R.id.nailbottom6, R.id.nailbottom7, R.id.nailbottom8};

    /** Lets images fade in: draws the screen, then lets the clock run. */
    private void drawn(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Drawing the window into an offscreen ARGB_8888 bitmap of its own size runs the view draw
        // pass before the clock moves on.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        pass(1000);
    }

    /** Taps the hand button of a row of the colour list and opens the hand screen. */
    private ModelHandPolishingActivity hand(SearchColorActivity colours, int row) throws Exception {
        return start(ModelHandPolishingActivity.class, tapHand(colours, row));
    }

    /** Waits until the image of that id in the row has come from the server (the hand copies it). */
    private void awaitImage(View row, int id) throws Exception {
        ImageView image = row.findViewById(id);
        // A plain ColorDrawable does not count as loaded, so only a real image ends the wait.
        await(() -> image.getDrawable() != null && !(image.getDrawable() instanceof ColorDrawable));
    }

    private Intent tapHand(SearchColorActivity colours, int row) throws Exception {
        // The row's colour image must be loaded and drawn before the hand button is pressed.
        awaitImage(ColorSearchTest.list(colours).getChildAt(row), R.id.colorImage);
        drawn(colours);
        ColorSearchTest.list(colours).getChildAt(row).findViewById(R.id.btnShowHandPage).performClick();
        // Returns the started intent instead of an activity, so callers choose when to start the
        // hand; one test starts it while holding the server lock.
        return awaitStarted(colours);
    }

    /** Dashboard > Visits or Favorites > My Polish, with the given list filled. */
    private Activity myPolish(Activity dashboard, int button, int listId, int rows) throws Exception {
        click(dashboard, button);
        Activity myPolish = next(dashboard, MyPolishActivity.class);
        // First waits for the list view to exist, then for it to hold the expected number of rows.
        await(() -> myPolish.findViewById(listId) != null);
        awaitRows((RecyclerView) myPolish.findViewById(listId), rows);
        return myPolish;
    }

    private static void assertPainted(Activity hand, String name, int rgb) {
        assertEquals(name, text(hand, R.id.tvSelectedNailName));
        for (int id : NAILS) {
            // Each nail's drawable must be a BitmapDrawable, or the cast throws
            // ClassCastException.
            Bitmap nail = ((BitmapDrawable) ((ImageView) hand.findViewById(id)).getDrawable()).getBitmap();
            // Reads the centre pixel: a 100x80 nail bitmap is sampled at (50, 40).
            assertNear(nail.getPixel(nail.getWidth() / 2, nail.getHeight() / 2), rgb);
        }
    }

    private static void assertNear(int pixel, int rgb) {
        // Shifts of 0, 8 and 16 compare the blue, green and red bytes and ignore alpha, and each
        // must be within 11. For 0xB0102A, a red byte of 0xB5 differs by 5 and passes.
        for (int shift = 0; shift <= 16; shift += 8) {
            // The failing pixel's hex value is the assertion message.
            assertTrue(Integer.toHexString(pixel), Math.abs((pixel >> shift & 0xff) - (rgb >> shift & 0xff)) < 12);
        }
    }

    private static int heart(Activity hand) {
        // getCreatedFromResId tells which drawable resource the heart currently shows.
        return shadowOf(((ImageView) hand.findViewById(R.id.imageViewFavorite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void colourFromTheListIsPaintedAndAnotherSwatchRepaints() throws Exception {
        signIn();
        ModelHandPolishingActivity hand = hand(launchToColours(), 0);
        // The first row of the colour list is Cherry Kiss, painted 0xB0102A, with its heart still
        // unfilled.
        assertPainted(hand, "Cherry Kiss GC-101", 0xB0102A);
        assertEquals(R.drawable.favorite_unfilled_black, heart(hand));
        click(hand, R.id.imageViewFavorite);
        assertEquals(R.drawable.favorite_filled_red, heart(hand));

        // Row 1 of the hand's own swatch list, whose image must load and be drawn before it is
        // tapped.
        awaitImage(((RecyclerView) hand.findViewById(R.id.rvNailColor)).getChildAt(1), R.id.ivNailColor1);
        drawn(hand);
        ((RecyclerView) hand.findViewById(R.id.rvNailColor)).getChildAt(1).findViewById(R.id.ivNailColor1).performClick();
        assertPainted(hand, "Bare Beige PL-202", 0xD8B69A);
        // A newly picked colour shows its own heart state, unfilled here.
        assertEquals(R.drawable.favorite_unfilled_black, heart(hand));
        click(hand, R.id.imageViewFavorite);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Both colours must end up in the server's favourites; the check is retried
                // because the heart's request completes after the tap.
                return favourite("5f1e00000000000000000001") && favourite("5f1e00000000000000000002");
            }
        });
    }

    @Test
    public void heartWhileSignedOutOpensLoginAndStaysEmpty() throws Exception {
        ModelHandPolishingActivity hand = hand(launchToColours(), 0);
        click(hand, R.id.imageViewFavorite);
        assertOpens(LoginActivity.class, awaitStarted(hand));
        // Signed out, tapping the heart only opens login and leaves the heart unfilled.
        assertEquals(R.drawable.favorite_unfilled_black, heart(hand));
    }

    @Test
    public void salonCollectionAndFavouriteOpenTheHand() throws Exception {
        signIn();
        // The favourites list must show three rows before the first image is waited on.
        Activity favourites = myPolish(launchToDashboard(), R.id.btn_Favorites, R.id.rvfavoriteNail, 3);
        awaitImage(((RecyclerView) favourites.findViewById(R.id.rvfavoriteNail)).getChildAt(0), R.id.ivNailImage);
        drawn(favourites);
        ((RecyclerView) favourites.findViewById(R.id.rvfavoriteNail)).getChildAt(0).findViewById(R.id.ivNailImage).performClick();
        Activity hand = next(favourites, ModelHandPolishingActivity.class);
        assertPainted(hand, "Cherry Kiss GC-101", 0xB0102A);
        // The hand also names the salon that the favourite belongs to.
        assertEquals("Night Owl Nail Bar", text(hand, R.id.tvSalonName));

        Activity visits = myPolish(launchToDashboard(), R.id.btn_visits, R.id.recyclerViewVisits, 1);
        ((RecyclerView) visits.findViewById(R.id.recyclerViewVisits)).getChildAt(0).findViewById(R.id.mainLayout).performClick();
        Activity salon = next(visits, SalonDetailActivity.class);
        RecyclerView collections = salon.findViewById(R.id.rvSalonCollection);
        awaitRows(collections, 2);
        awaitImage(collections.getChildAt(1), R.id.collectionImage1);
        drawn(salon);
        // The first text in collection row 1 is the collection's name.
        assertEquals("Everyday Nudes", texts(collections.getChildAt(1)).get(0));
        collections.getChildAt(1).findViewById(R.id.collectionImage1).performClick();
        hand = next(salon, ModelHandPolishingActivity.class);
        assertPainted(hand, "Bare Beige PL-202", 0xD8B69A);
        assertEquals("Maple Street Nails", text(hand, R.id.tvSalonName));
    }

    @Test
    public void shadeChangesTheOverlayAndIsKeptForTheNextOpening() throws Exception {
        signIn();
        SearchColorActivity colours = launchToColours();
        ModelHandPolishingActivity hand = hand(colours, 0);
        // With no shade chosen yet, the overlay's alpha is 0.
        assertEquals(0f, hand.findViewById(R.id.changeImageColorView).getAlpha(), 0);
        click(hand, R.id.imageViewHand);
        assertEquals(View.VISIBLE, hand.findViewById(R.id.layoutChangeShade).getVisibility());
        ((SeekBar) hand.findViewById(R.id.seekbarShade)).setProgress(35);
        // Slider progress 35 becomes overlay alpha 0.35, that is progress divided by 100.
        assertEquals(0.35f, hand.findViewById(R.id.changeImageColorView).getAlpha(), 0.001);
        // The preference keeps alpha and progress joined by a comma.
        assertEquals("0.35,35", Utility.getStringPreferences(context, "handBrightness"));
        click(hand, R.id.backSalonInfo);

        hand = hand(colours, 2);
        // A hand opened for another row restores both slider and alpha from the stored preference.
        assertEquals(35, ((SeekBar) hand.findViewById(R.id.seekbarShade)).getProgress());
        assertEquals(0.35f, hand.findViewById(R.id.changeImageColorView).getAlpha(), 0.001);
    }

    @Test
    public void plusSheetOpenedBeforeTheAnswerListsTheVisitsAndAddsTheColour() throws Exception {
        signIn();
        SearchColorActivity colours = launchToColours();
        Intent intent = tapHand(colours, 0);
        Dialog sheet;
        RecyclerView visits;
        // The stand-in answers one call at a time, so holding it keeps the visits from arriving
        // before the sheet is open.
        synchronized (server) {
            ModelHandPolishingActivity hand = start(ModelHandPolishingActivity.class, intent);
            hand.findViewById(R.id.imageViewPlusIcon).performClick();
            sheet = ShadowDialog.getLatestDialog();
            visits = sheet.findViewById(R.id.recyclerViewHandLocation);
            // Zero rows proves the sheet opened before the visits arrived.
            assertEquals(0, visits.getAdapter().getItemCount());
        }
        awaitRows(visits, 1);
        // Each visit row reads as its date followed by its salon.
        assertEquals("[Saturday, May 10, 2025, Maple Street Nails]", texts(visits).toString());
        // Tapping the visit saves the colour to it and closes the sheet.
        visits.getChildAt(0).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !sheet.isShowing();
            }
        });
        assertEquals("Color saved to your visit.", lastToast());

        click(colours, R.id.back_to_dashBoard);
        Activity past = myPolish(next(colours, PolishDashBoardActivity.class), R.id.btn_visits, R.id.recyclerViewVisits, 1);
        // The past visit now shows the colour that was added.
        assertEquals("Cherry Kiss", text(past, R.id.tvAddColor));
    }

    @Test
    public void shareWritesAJpegOfTheHandOrAsksForStorage() throws Exception {
        signIn();
        // As the platform does at start for an app targeting API 24 or later.
        StrictMode.class.getDeclaredMethod("enableDeathOnFileUriExposure").invoke(null);
        ModelHandPolishingActivity hand = hand(launchToColours(), 0);
        Application app = (Application) context;
        // Storage write is denied first, so the share must stop at the permission check.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(hand, R.id.btnShareImage);
        pass(50);
        assertEquals("Need Storage Permissions", lastToast());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(hand).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started activity with that action, and
        // the null after it shows nothing else, such as a share chooser, was started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(hand).getNextStartedActivity().getAction());
        assertNull(shadowOf(hand).getNextStartedActivity());
        // A share stopped by the permission check leaves the logo view hidden.
        assertEquals(View.GONE, hand.findViewById(R.id.shareAppLogo).getVisibility());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(hand, R.id.btnShareImage);
        pass(50);
        Intent chooser = shadowOf(hand).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // What the platform checks as the chooser leaves the app (Robolectric does not).
        Intent.class.getDeclaredMethod("migrateExtraStreamToClipData", Context.class).invoke(chooser, context);
        Intent.class.getDeclaredMethod("prepareToLeaveProcess", Context.class).invoke(chooser, context);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        // The stream Uri's path is opened as a local file to read the shared bytes.
        byte[] jpeg = Files.readAllBytes(Paths.get(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
        // The first two bytes must form 0xFFD8, the JPEG start-of-image marker.
        assertEquals(0xFFD8, (jpeg[0] & 0xff) << 8 | (jpeg[1] & 0xff));
        Bitmap shared = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The shared image has the same size as the captureImage view.
        assertEquals(hand.findViewById(R.id.captureImage).getWidth(), shared.getWidth());
        assertEquals(hand.findViewById(R.id.captureImage).getHeight(), shared.getHeight());
        View frame = hand.findViewById(R.id.nailFrame), nail = hand.findViewById(R.id.nailTop3);
        // The nail's centre is found by adding the frame's and the nail's offsets plus half the
        // nail's size, which assumes the frame sits at the captured view's origin. For example, a
        // frame at (20, 100) and a 60x80 nail at (40, 10) give pixel (90, 150).
        assertNear(shared.getPixel(frame.getLeft() + nail.getLeft() + nail.getWidth() / 2,
                frame.getTop() + nail.getTop() + nail.getHeight() / 2), 0xB0102A);
    }
}

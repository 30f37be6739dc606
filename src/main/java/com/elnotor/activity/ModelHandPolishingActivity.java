/*
 * Shows a hand picture whose eight nail views are painted with a chosen polish color, and lets the
 * user switch colors, darken the hand with a shade overlay, favourite a color, add it to a visit
 * and share a snapshot. onCreate sizes the views for the physical screen, reads intent extras and
 * the shared UserModel singleton (color list, hand bitmap, token, ids) and routes every button to
 * onClick. colorPosition is the shared cursor: the color list updates it, and the favourite, visit
 * and label logic all read it. onResume loads visit locations into visitLocationList, which the
 * plus dialog's adapter shows. Sharing shows a logo, waits briefly, then snapshots captureImage to
 * a JPEG file.
 */
package com.elnotor.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.elnotor.R;
import com.elnotor.Utility.Constants;
import com.elnotor.Utility.Utility;
import com.elnotor.adapter.HandLocationAdapter;
import com.elnotor.adapter.NailPolishColorAdapter;
import com.elnotor.databinding.ActivityModelHandPolishBinding;
import com.elnotor.model.CheckinAppointment;
import com.elnotor.model.Color;
import com.elnotor.model.UserModel;
import com.elnotor.model.UsersModel.User;
import com.elnotor.model.handscreen.LocationScreen;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for its own buttons, so every tap arrives in onClick and is told
 * apart by comparing the view with each binding field.
 */
public class ModelHandPolishingActivity extends AppCompatActivity implements View.OnClickListener {
    private ActivityModelHandPolishBinding binding;

    /**
     * Holds the latest snapshot from shareImageMethod and is overwritten on every share.
     */
    private Bitmap bitmap;
    /**
     * Replaced in onCreate by the singleton's list, so the adapter and this screen share one list
     * and favourite flags are changed in place on its items.
     */
    private List<Color.ColorData> nailColorList;
    /**
     * A new dialog is built on each plus tap; the visit request callbacks dismiss whichever dialog
     * this field points to when they run.
     */
    private BottomSheetDialog plusDialog;
    private Context mContext;
    /**
     * Stays null until the plus dialog is first opened, which is why getHandScreenLocations checks
     * it before notifying.
     */
    private HandLocationAdapter handLocationAdapter;
    /**
     * Filled in place by getHandScreenLocations, so an adapter already bound to it picks up new
     * rows through notifyDataSetChanged.
     */
    private ArrayList<LocationScreen.LocationScreenData> visitLocationList;
    /**
     * Index into nailColorList of the color now shown; it starts from the intent extra and
     * defaults to 0.
     */
    private int colorPosition;
    /**
     * Favourite taps are ignored unless this is true.
     */
    private boolean isFromColor = false;
    /**
     * Chooses the header layout, whether the header follows the picked color, and which ids the
     * favourite request and login screen receive.
     */
    private boolean isFromSalonDetail;
    private String salonTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_model_hand_polish);

        overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
        mContext = this;

        // Reads the real display size so the diagonal can be computed in inches.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Screen diagonal in inches, rounded to one decimal
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        // The int pixel count divided by the float dpi gives inches; for 1080 by 2160 pixels at
        // 400 dpi this is 2.7 and 5.4, whose squares add to 36.45.
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // Pythagoras gives the diagonal; in the example sqrt(36.45) is about 6.04.
        double screenInches = Math.sqrt(x + y);
        // Rounds to one decimal so the thresholds compare tidy values: 6.04 becomes round(60.4) /
        // 10.0 = 6.0.
        screenInches = Math.round(screenInches * 10) / 10.0d;

        // Screens of 5.8 inches or more get the largest layout; below 5.5 inches none of these
        // sizes are set and the layout file's sizes stand.
        if (screenInches >= 5.8) {
            // Convert the dps to pixels for Images
            final float scaleImg = getResources().getDisplayMetrics().density;
            // Each nail is 50 by 90 dp; at density 3.0 that is 150 by 270 pixels, truncated by the
            // int cast.
            int dpWidthInPxImg = (int) (50 * scaleImg);
            int dpHeightInPxImg = (int) (90 * scaleImg);
            Utility.setHeightWidth(binding.nailTop1, dpWidthInPxImg, dpHeightInPxImg);
            Utility.setHeightWidth(binding.nailTop2, dpWidthInPxImg, dpHeightInPxImg);
            Utility.setHeightWidth(binding.nailTop3, dpWidthInPxImg, dpHeightInPxImg);
            Utility.setHeightWidth(binding.nailTop4, dpWidthInPxImg, dpHeightInPxImg);
            Utility.setHeightWidth(binding.nailbottom5, dpWidthInPxImg, dpHeightInPxImg);
            Utility.setHeightWidth(binding.nailbottom6, dpWidthInPxImg, dpHeightInPxImg);
            Utility.setHeightWidth(binding.nailbottom7, dpWidthInPxImg, dpHeightInPxImg);
            Utility.setHeightWidth(binding.nailbottom8, dpWidthInPxImg, dpHeightInPxImg);

            // Convert the dps to pixels
            final float scale = getResources().getDisplayMetrics().density;
            // The frame, hand layout and capture image get one common size, 1035 by 1095 pixels at
            // density 3.0, so the nail offsets line up with the hand and the snapshot covers it
            // all.
            int dpWidthInPx = (int) (345 * scale);
            int dpHeightInPx = (int) (365 * scale);

            Utility.setHeightWidth(binding.nailFrame, dpWidthInPx, dpHeightInPx);
            Utility.setHeightWidth(binding.mailHandLayout, dpWidthInPx, dpHeightInPx);
            Utility.setHeightWidth(binding.captureImage, dpWidthInPx, dpHeightInPx);

            // Convert the dps to pixels
            final float scaleMargin = getResources().getDisplayMetrics().density;

            // Each nail gets two fixed dp offsets scaled by density like the sizes, so the
            // positions keep their proportions on any density; the last two arguments are zero for
            // every nail.
            Utility.setMargins(binding.nailTop1, (int) (60 * scaleMargin), (int) (115 * scaleMargin), 0, 0);
            Utility.setMargins(binding.nailTop2, (int) (104 * scaleMargin), (int) (35 * scaleMargin), 0, 0);
            Utility.setMargins(binding.nailTop3, (int) (151 * scaleMargin), (int) (0 * scaleMargin), 0, 0);
            Utility.setMargins(binding.nailTop4, (int) (204 * scaleMargin), (int) (40 * scaleMargin), 0, 0);
            Utility.setMargins(binding.nailbottom5, (int) (75 * scaleMargin), (int) (207 * scaleMargin), 0, 0);
            Utility.setMargins(binding.nailbottom6, (int) (108 * scaleMargin), (int) (130 * scaleMargin), 0, 0);
            Utility.setMargins(binding.nailbottom7, (int) (160 * scaleMargin), (int) (140 * scaleMargin), 0, 0);
            Utility.setMargins(binding.nailbottom8, (int) (224 * scaleMargin), (int) (190 * scaleMargin), 0, 0);
        } else if (screenInches >= 5.5) {

            // Convert the dps to pixels for Images
            final float scaleImg = getResources().getDisplayMetrics().density;
            int dpWidthInPxImg = (int) (40 * scaleImg);
            int dpHeightInPxImg = (int) (80 * scaleImg);
            Utility.setHeightWidth(binding.nailTop1, dpWidthInPxImg, dpHeightInPxImg);
            Utility.setHeightWidth(binding.nailTop2, dpWidthInPxImg, dpHeightInPxImg);
            Utility.setHeightWidth(binding.nailTop3, dpWidthInPxImg, dpHeightInPxImg);
            Utility.setHeightWidth(binding.nailTop4, dpWidthInPxImg, dpHeightInPxImg);
            Utility.setHeightWidth(binding.nailbottom5, dpWidthInPxImg, dpHeightInPxImg);
            Utility.setHeightWidth(binding.nailbottom6, dpWidthInPxImg, dpHeightInPxImg);
            Utility.setHeightWidth(binding.nailbottom7, dpWidthInPxImg, dpHeightInPxImg);
            Utility.setHeightWidth(binding.nailbottom8, dpWidthInPxImg, dpHeightInPxImg);

            // Convert the dps to pixels
            final float scale = getResources().getDisplayMetrics().density;
            int dpWidthInPx = (int) (335 * scale);
            int dpHeightInPx = (int) (340 * scale);

            Utility.setHeightWidth(binding.nailFrame, dpWidthInPx, dpHeightInPx);
            Utility.setHeightWidth(binding.mailHandLayout, dpWidthInPx, dpHeightInPx);
            Utility.setHeightWidth(binding.captureImage, dpWidthInPx, dpHeightInPx);

            // Convert the dps to pixels
            final float scaleMargin = getResources().getDisplayMetrics().density;

            Utility.setMargins(binding.nailTop1, (int) (60 * scaleMargin), (int) (115 * scaleMargin), 0, 0);
            Utility.setMargins(binding.nailTop2, (int) (103 * scaleMargin), (int) (35 * scaleMargin), 0, 0);
            Utility.setMargins(binding.nailTop3, (int) (148 * scaleMargin), (int) (0 * scaleMargin), 0, 0);
            Utility.setMargins(binding.nailTop4, (int) (200 * scaleMargin), (int) (35 * scaleMargin), 0, 0);
            Utility.setMargins(binding.nailbottom5, (int) (75 * scaleMargin), (int) (198 * scaleMargin), 0, 0);
            Utility.setMargins(binding.nailbottom6, (int) (106 * scaleMargin), (int) (125 * scaleMargin), 0, 0);
            Utility.setMargins(binding.nailbottom7, (int) (155 * scaleMargin), (int) (130 * scaleMargin), 0, 0);
            Utility.setMargins(binding.nailbottom8, (int) (220 * scaleMargin), (int) (180 * scaleMargin), 0, 0);
        }
        // Created before onResume runs its fetch, which fills this same list.
        visitLocationList = new ArrayList<>();
        // Clears the thread checks, so work done on the main thread, such as writing the share
        // JPEG in shareImageMethod, is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Lets the share chooser take the file:// URI of the hand picture, which the platform
        // refuses by default for apps targeting API 24 or later.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // All six click targets go to onClick.
        binding.imageViewHand.setOnClickListener(this);
        binding.ivCloseShade.setOnClickListener(this);
        binding.imageViewPlusIcon.setOnClickListener(this);
        binding.backSalonInfo.setOnClickListener(this);
        binding.imageViewFavorite.setOnClickListener(this);
        binding.btnShareImage.setOnClickListener(this);
        nailColorList = new ArrayList<>();

        // Mode flags and header text come from the launching intent; missing booleans default to
        // false.
        isFromColor = getIntent().getBooleanExtra("isFromColor", false);
        isFromSalonDetail = getIntent().getBooleanExtra("isFromSalonDetail", false);
        salonTime = getIntent().getStringExtra("salonTime");

        // From salon detail the header row is made visible and the time row is shown only when a
        // time was passed.
        if (isFromSalonDetail) {
            binding.layoutHeader.setVisibility(View.VISIBLE);
            binding.tvHeader.setText(getIntent().getStringExtra("salonCollection"));

            if (salonTime.equalsIgnoreCase("")) {
                binding.tvSalonTime.setVisibility(View.GONE);
            } else {
                binding.tvSalonTime.setText(getIntent().getStringExtra("salonTime"));
                binding.tvSalonTime.setVisibility(View.VISIBLE);
            }

        } else {

            // Outside salon detail the header text is set but the header row keeps the visibility
            // from the layout file.
            binding.tvHeader.setText(getIntent().getStringExtra("salonCollection"));
            binding.tvSalonTime.setVisibility(View.GONE);
        }

        binding.tvSalonName.setText(getIntent().getStringExtra("salonName"));
        // The list comes from the singleton, filled by an earlier screen; colorPosition must be a
        // valid index in it, or the get calls below throw IndexOutOfBoundsException.
        nailColorList = UserModel.getInstance().colorListForHand;
        colorPosition = getIntent().getIntExtra("colorPosition", 0);
        // The first paint uses the singleton's stored hand bitmap, while later picks paint with a
        // bitmap taken from the tapped swatch.
        changeImageColorMethod(colorPosition, UserModel.getInstance().imageBitmap);

        // Same icon choice as setFavoriteIcon with toggle false, for the starting color.
        if (nailColorList.get(colorPosition).isFavorite) {
            binding.imageViewFavorite.setImageResource(R.drawable.favorite_filled_red);
        } else {
            binding.imageViewFavorite.setImageResource(R.drawable.favorite_unfilled_black);
        }

        binding.rvNailColor.setHasFixedSize(true);
        binding.rvNailColor.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter is given the starting position so it can mark the current color, and the
        // list scrolls to it.
        final NailPolishColorAdapter polishColorAdapter = new NailPolishColorAdapter(getApplicationContext(), nailColorList, colorPosition);
        binding.rvNailColor.setAdapter(polishColorAdapter);
        binding.rvNailColor.smoothScrollToPosition(colorPosition);
        polishColorAdapter.setOnItemClickListener(new NailPolishColorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the tapped row's swatch image through its drawing cache and turns the
                // cache off again afterwards.
                ImageView imageView = view.findViewById(R.id.ivNailColor1);
                imageView.setDrawingCacheEnabled(true);
                Bitmap bitmap1 = Bitmap.createBitmap(imageView.getDrawingCache());
                imageView.setDrawingCacheEnabled(false);
                // Resized through Utility with the fixed values 190 and 108 before being painted
                // on the nails.
                bitmap1 = Utility.getResizedBitmap(bitmap1, 190, 108);
                changeImageColorMethod(position, bitmap1);

                // The cursor moves only after painting; the favourite icon and collection id below
                // then follow the new color.
                colorPosition = position;
                setFavoriteIcon(position, false);
                // Stores the id of the color's first salon collection in the singleton, where
                // doFovariteMethod reads it for salon detail favourites that carry a location.
                UserModel.getInstance().collectionId = nailColorList.get(position).salonCollection.get(0).id;
                // Outside salon detail the header shows the picked color's collection name; in
                // salon detail it keeps the passed collection text.
                if (!isFromSalonDetail) {
                    binding.tvHeader.setText(nailColorList.get(position).salonCollection.get(0).collectionName);
                }
            }
        });

        // The bar runs from 0 to 100 in steps of 1, mapped to overlay alpha 0.0 to 1.0.
        binding.seekbarShade.setKeyProgressIncrement(1);
        binding.seekbarShade.setMax(100);
        String temp;
        // The preference holds "alpha,progress", for example "0.35,35"; an empty string means it
        // was never saved, so both start at zero.
        temp = Utility.getStringPreferences(mContext, "handBrightness");
        String tempAlpha, tempProgress;
        if (temp.equalsIgnoreCase("")) {
            tempAlpha = "0";
            tempProgress = "0";
        } else {
            String[] separated = temp.split(",");
            tempAlpha = separated[0];
            tempProgress = separated[1];
        }
        // Restores the overlay and the bar before the listener is attached, so restoring does not
        // write the preference back.
        binding.changeImageColorView.setAlpha(Float.parseFloat(tempAlpha));
        binding.seekbarShade.setProgress(Integer.parseInt(tempProgress));
        binding.seekbarShade.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 35 gives alpha 0.35; the pair is saved on each change so the next visit
                // restores the same shade.
                float alpha = progress / 100.0F;
                binding.changeImageColorView.setAlpha(alpha);
                Utility.setStringPreferences(mContext, "handBrightness", alpha + "," + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * With toggle true, flips the color's favourite flag in the shared list first; in either case
     * the icon is then redrawn from the flag, filled red for true and unfilled black for false.
     */
    private void setFavoriteIcon(int colorPosition, boolean toggle) {
        if (toggle)
            nailColorList.get(colorPosition).isFavorite = !nailColorList.get(colorPosition).isFavorite;

        if (nailColorList.get(colorPosition).isFavorite) {
            binding.imageViewFavorite.setImageResource(R.drawable.favorite_filled_red);
        } else {
            binding.imageViewFavorite.setImageResource(R.drawable.favorite_unfilled_black);
        }
    }

    /**
     * Labels the selection with color name and code, then paints all eight nails; only nailTop1
     * gets a copy scaled to its current layout width and height, and the other seven get the
     * passed bitmap as it is.
     */
    private void changeImageColorMethod(int position, Bitmap bitmap) {
        binding.tvSelectedNailName.setText(nailColorList.get(position).colorName + " " + nailColorList.get(position).originalColorCode);

        Bitmap image;
        image = Bitmap.createScaledBitmap(bitmap, binding.nailTop1.getLayoutParams().width, binding.nailTop1.getLayoutParams().height, true);
        binding.nailTop1.setImageBitmap(image);
        binding.nailTop2.setImageBitmap(bitmap);
        binding.nailTop3.setImageBitmap(bitmap);
        binding.nailTop4.setImageBitmap(bitmap);
        binding.nailbottom5.setImageBitmap(bitmap);
        binding.nailbottom6.setImageBitmap(bitmap);
        binding.nailbottom7.setImageBitmap(bitmap);
        binding.nailbottom8.setImageBitmap(bitmap);
    }

    /**
     * The checks are separate ifs, each comparing the tapped view with one button, so only the
     * matching block runs.
     */
    @Override
    public void onClick(View v) {
        // The logo is shown first and the snapshot is delayed 50 ms so the logo has been drawn and
        // appears in the shared image.
        if (v == binding.btnShareImage) {
            binding.shareAppLogo.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    shareImageMethod();
                }
            }, 50);

        }
        // The hand opens the shade panel and hides the share bar; the close button reverses this.
        if (v == binding.imageViewHand) {
            binding.layoutChangeShade.setVisibility(View.VISIBLE);
            binding.layoutShare.setVisibility(View.GONE);
        }
        if (v == binding.ivCloseShade) {
            binding.layoutChangeShade.setVisibility(View.GONE);
            binding.layoutShare.setVisibility(View.VISIBLE);
        }
        if (v == binding.imageViewPlusIcon) {
            // Peek height is set to the screen height so the sheet opens fully, and the parent's
            // background is made transparent so only the sheet layout's own background shows.
            plusDialog = new BottomSheetDialog(this);
            plusDialog.setContentView(R.layout.layout_select_visit);
            View view = plusDialog.findViewById(R.id.selectVisitLayout);
            BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) view.getParent());
            mBehavior.setPeekHeight(Utility.getScreenHeight());
            ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

            ImageView btnCloseVisit = plusDialog.findViewById(R.id.btnCloseVisit);
            RecyclerView recyclerViewLocation = plusDialog.findViewById(R.id.recyclerViewHandLocation);
            recyclerViewLocation.setHasFixedSize(true);
            recyclerViewLocation.setLayoutManager(new LinearLayoutManager(mContext));
            // The adapter wraps visitLocationList; if the onResume fetch has not finished, rows
            // appear later through its notifyDataSetChanged.
            handLocationAdapter = new HandLocationAdapter(visitLocationList, mContext);
            recyclerViewLocation.setAdapter(handLocationAdapter);
            handLocationAdapter.notifyDataSetChanged();
            handLocationAdapter.setOnItemClickListener(new HandLocationAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The body is {"selectedColor": [id]} for the color shown when the row is
                    // tapped, sent for that row's appointment id with the user's token.
                    ArrayList<String> strings = new ArrayList<>();
                    strings.add(nailColorList.get(colorPosition).id);
                    HashMap<String, Object> hm = new HashMap<>();
                    hm.put("selectedColor", strings);
                    Call<CheckinAppointment> addColorCall = Constants.service.putvisitColorMethod(UserModel.getInstance().access_Token, visitLocationList.get(position).appointment_Id, hm);
                    addColorCall.enqueue(new Callback<CheckinAppointment>() {
                        @Override
                        public void onResponse(Call<CheckinAppointment> call, Response<CheckinAppointment> response) {
                            // The dialog is dismissed on a response and on a failure; a failure
                            // shows no message.
                            plusDialog.dismiss();
                            // A successful response shows the server's message text; an error
                            // status shows a generic retry toast.
                            if (response.isSuccessful())
                                Toast.makeText(mContext, response.body().message + "", Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(mContext, "Please Try again.", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(Call<CheckinAppointment> call, Throwable t) {
                            plusDialog.dismiss();
                        }
                    });
                }
            });

            // With cancel disabled, back presses do not close the sheet, so it closes through this
            // button or after a visit request finishes.
            btnCloseVisit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    plusDialog.cancel();
                }
            });

            plusDialog.setCancelable(false);
            plusDialog.show();
        }

        // Favouriting works only when the screen was opened with isFromColor. When logged in, the
        // icon toggles right away, without waiting for the response; a failed request turns it
        // back. When logged out, only login opens.
        if (v == binding.imageViewFavorite && isFromColor) {
            // The request is queued before the local flip, but Retrofit delivers callbacks later
            // on the main thread, so the flip has already happened when onFailure reverses it.
            doFovariteMethod(colorPosition);
            if (Utility.getBooleaPreferences(mContext, "isLogin"))
                setFavoriteIcon(colorPosition, true);
        }

        // Closes the screen with the reverse slide of the one used on entry.
        if (v == binding.backSalonInfo) {
            finish();
            overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
        }
    }


    /**
     * Snapshots captureImage as a JPEG at quality 100. It writes the file and opens the share
     * chooser only if the storage check passes. The logo is hidden again on the shared, the refused
     * and the failed path.
     */
    private void shareImageMethod() {
        bitmap = getBitmapOFRootView(binding.captureImage);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The JPEG is encoded in memory before the storage check, so the work is done even when
        // the check fails.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        try {
            if (Utility.ChackPermissionForStorage(mContext)) {
                String fileName = Utility.getFilename();
                // The bytes are written and the stream closed before the file URI is handed to the
                // chooser.
                FileOutputStream fo = new FileOutputStream(fileName);
                fo.write(bytes.toByteArray());
                fo.close();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                Uri bmpUri = Uri.fromFile(new File(fileName));
                // The text extra carries a fixed link next to the image stream.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "http://shareapp.example");
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                shareIntent.setType("image/jpeg");
                startActivity(Intent.createChooser(shareIntent, "Share image to.."));
                // The chooser runs as its own activity, so the logo can be hidden as soon as it is
                // started.
                binding.shareAppLogo.setVisibility(View.GONE);
            } else {
                binding.shareAppLogo.setVisibility(View.GONE);
                Toast.makeText(mContext, "Need Storage Permissions", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            binding.shareAppLogo.setVisibility(View.GONE);
            Toast.makeText(mContext, "Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Enables the view's drawing cache, builds a bitmap from it and disables the cache again;
     * shareImageMethod uses it on captureImage.
     */
    public Bitmap getBitmapOFRootView(View v) {
        v.setDrawingCacheEnabled(true);
        Bitmap b1 = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return b1;
    }

    /**
     * When logged in, sends colorId, adding locationId and collectionId only in salon detail with
     * a non-empty selected location. When logged out, opens login with the same ids as extras plus
     * an isLocation flag, so the favourite can be completed after login.
     */
    private void doFovariteMethod(final int pos) {
        if (Utility.getBooleaPreferences(mContext, "isLogin")) {
            HashMap<String, Object> hm = new HashMap<>();
            if (isFromSalonDetail) {
                if (UserModel.getInstance().selectedLocationId.equalsIgnoreCase("")) {
                    hm.put("colorId", nailColorList.get(pos).id);
                } else {
                    hm.put("colorId", nailColorList.get(pos).id);
                    hm.put("locationId", UserModel.getInstance().selectedLocationId);
                    hm.put("collectionId", UserModel.getInstance().collectionId);
                }
            } else {
                hm.put("colorId", nailColorList.get(pos).id);
            }

            Call<User> favoriteCall = Constants.service.doFavoriteMethod(UserModel.getInstance().access_Token, hm);
            favoriteCall.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    Log.d("ModelHand", "onResponse() called with: call = [" + call + "], response = [" + response + "]");
                    // An error status is routed into onFailure with a null throwable, so both
                    // failure kinds undo the optimistic flip.
                    if (!response.isSuccessful()) onFailure(call, null);
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    // Flips the flag of the color that was sent, then redraws the icon for
                    // whatever color is current, which may differ if the user picked another
                    // meanwhile.
                    nailColorList.get(pos).isFavorite = !nailColorList.get(pos).isFavorite;
                    setFavoriteIcon(colorPosition, false);
                }
            });
        } else {
            // The singleton flag is set before either branch, so login knows it was opened from
            // this screen.
            UserModel.getInstance().loginFromModelHand = true;
            if (isFromSalonDetail) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                if (UserModel.getInstance().selectedLocationId.equalsIgnoreCase("")) {
                    intent.putExtra("loginFromModelHand", true);
                    intent.putExtra("isLocation", false);
                    intent.putExtra("colorId", nailColorList.get(pos).id);
                } else {
                    intent.putExtra("loginFromModelHand", true);
                    intent.putExtra("colorId", nailColorList.get(pos).id);
                    intent.putExtra("locationId", UserModel.getInstance().selectedLocationId);
                    intent.putExtra("collectionId", UserModel.getInstance().collectionId);
                    intent.putExtra("isLocation", true);
                }
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("loginFromModelHand", true);
                intent.putExtra("isLocation", false);
                intent.putExtra("colorId", nailColorList.get(pos).id);
                startActivity(intent);
            }
        }
    }

    /**
     * Fetches the visit locations for the user's token and replaces the list contents in place; a
     * failed call or error status leaves the previous rows.
     */
    public void getHandScreenLocations() {
        Call<LocationScreen> call = Constants.service.getLocationOnHandMethod(UserModel.getInstance().access_Token);
        call.enqueue(new Callback<LocationScreen>() {
            @Override
            public void onResponse(Call<LocationScreen> call, Response<LocationScreen> response) {
                if (response.isSuccessful()) {
                    visitLocationList.clear();
                    visitLocationList.addAll(response.body().data.locationScreen);
                    if (handLocationAdapter != null) handLocationAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<LocationScreen> call, Throwable t) {
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume reloads locations after returning from login or any other
        // screen.
        getHandScreenLocations();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == HomeActivity.PERMISSION_CALLBACK_CONSTANT) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission is GRANTED
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareImageMethod();
                        }
                    }, 50);
                }
            }

            // If the platform says a rationale should be shown, the user denied without choosing
            // not to be asked again, so the permission is requested once more.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // user rejected the permission
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, HomeActivity.PERMISSION_CALLBACK_CONSTANT);
            }
        }
    }
}

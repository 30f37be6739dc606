/*
 * Pages a favorite's nail colors through a ViewPager, up to three colors per page, and lets the
 * user remove a color or open a tapped color on the hand-polish screen. instantiateItem inflates
 * one cell per page, fills its slots from localNailColorList, and wires the remove icons and the
 * images. Removal works on the favorite at FavoriteCellAdapter.lastPosition in the UserModel
 * singleton: it sends the server request through removeFavoriteColor, deletes the color locally
 * and broadcasts "refresh", or "emptyFavoriteList" once that favorite has no colors left. An image
 * tap runs sendToHandScreen, which flattens all pages into one list and hands it to
 * ModelHandPolishingActivity with the tapped color's index.
 */
package com.elnotor.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnotor.R;
import com.elnotor.Utility.Constants;
import com.elnotor.Utility.Utility;
import com.elnotor.activity.ModelHandPolishingActivity;
import com.elnotor.fragment.FavoritesFragment;
import com.elnotor.model.CheckinAppointment;
import com.elnotor.model.Color;
import com.elnotor.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoriteNailCellPagerAdapter extends PagerAdapter {
    /**
     * Outer list holds the pages, inner list the colors on one page. The adapter reads it but
     * never changes it, so pages rebuilt after notifyDataSetChanged show whatever the caller's
     * list holds at that moment.
     */
    private ArrayList<ArrayList<Color.ColorData>> localNailColorList;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Reassigned on every instantiateItem call, so they refer to the slots of the page built last;
     * the image listeners read the tapped view instead.
     */
    private ImageView ivNailImage1, ivNailImage2, ivNailImage3;
    /**
     * isEdit shows the remove icons and also gates the removal itself when Yes is pressed; newPage
     * forces the per-page layout branch in instantiateItem.
     */
    private boolean isEdit, newPage;
    private int pos;
    /**
     * Index of the tapped color in the flattened list built by sendToHandScreen; starts at 0 and
     * lives as long as the adapter.
     */
    private int selectPos = 0;


    /**
     * Keeps the caller's page list as given; nothing is laid out until the pager asks for a page.
     */
    public FavoriteNailCellPagerAdapter(Context context, ArrayList<ArrayList<Color.ColorData>> localNailColorList, boolean isEdit, boolean newPage) {
        this.localNailColorList = localNailColorList;
        this.context = context;
        this.isEdit = isEdit;
        layoutInflater = LayoutInflater.from(context);
        this.newPage = newPage;
    }

    /**
     * Builds one page with three slots, each a name, a code and an image, filled from the colors
     * at this position, with trailing slots hidden when there are fewer colors. The inflated view
     * is returned as the page key that isViewFromObject compares against.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Inflated without attaching, because container.addView near the end adds it at index 0.
        View view = layoutInflater.inflate(R.layout.favorite_nail_cell, container, false);
        assert view != null;
        ivNailImage1 = (ImageView) view.findViewById(R.id.ivNailImage);
        TextView tvNailColorName1 = (TextView) view.findViewById(R.id.pagerColorName);
        ImageView removeNail1 = (ImageView)view.findViewById(R.id.removeNail1);

        TextView tvNailColorNumber1 = (TextView) view.findViewById(R.id.pagerColorNumber);

        ivNailImage2 = (ImageView) view.findViewById(R.id.collection_ImeView);
        ImageView removeNail2 = (ImageView)view.findViewById(R.id.removeNail2);
        TextView tvNailColorName2 = (TextView) view.findViewById(R.id.pagerColName);
        TextView tvNailColorNumber2 = (TextView) view.findViewById(R.id.pagerColoNumber);

        ivNailImage3 = (ImageView) view.findViewById(R.id.collection_ImageVie);
        ImageView removeNail3 = (ImageView)view.findViewById(R.id.removeNail3);
        TextView tvNailColorName3 = (TextView) view.findViewById(R.id.pagerColorNa);
        TextView tvNailColorNumber3 = (TextView) view.findViewById(R.id.pagerColorNumbr);
        LinearLayout layoutNail2 = (LinearLayout) view.findViewById(R.id.layoutNail2);
        LinearLayout layoutNail3 = (LinearLayout) view.findViewById(R.id.layoutNail3);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.cellViewPagerFavorite);

        // Outside edit mode the icons are INVISIBLE rather than GONE, so they keep their space in
        // the layout.
        if (isEdit) {
            removeNail1.setVisibility(View.VISIBLE);
            removeNail2.setVisibility(View.VISIBLE);
            removeNail3.setVisibility(View.VISIBLE);
        } else {
            removeNail1.setVisibility(View.INVISIBLE);
            removeNail2.setVisibility(View.INVISIBLE);
            removeNail3.setVisibility(View.INVISIBLE);
        }
        try{
            // Any size other than 3 or 2 shows only the first slot. An empty page throws at
            // get(0), and the catch below swallows it. A page 0 of three is laid out here too,
            // page by page, as the switch below has no case for it.
            if(newPage || localNailColorList.get(0).size() == 3){
                if(localNailColorList.get(position).size() == 3){
                    tvNailColorName1.setText(localNailColorList.get(position).get(0).colorName);
                    tvNailColorNumber1.setText(localNailColorList.get(position).get(0).originalColorCode);
                    Utility.loadImage(localNailColorList.get(position).get(0).colorPhotos.get(0), context).into(ivNailImage1);
                    tvNailColorName2.setText(localNailColorList.get(position).get(1).colorName);
                    tvNailColorNumber2.setText(localNailColorList.get(position).get(1).originalColorCode);
                    Utility.loadImage(localNailColorList.get(position).get(1).colorPhotos.get(0), context).into(ivNailImage2);
                    tvNailColorName3.setText(localNailColorList.get(position).get(2).colorName);
                    tvNailColorNumber3.setText(localNailColorList.get(position).get(2).originalColorCode);
                    Utility.loadImage(localNailColorList.get(position).get(2).colorPhotos.get(0), context).into(ivNailImage3);
                }else if(localNailColorList.get(position).size() == 2){
                    layoutNail3.setVisibility(View.GONE);
                    tvNailColorName1.setText(localNailColorList.get(position).get(0).colorName);
                    tvNailColorNumber1.setText(localNailColorList.get(position).get(0).originalColorCode);
                    Utility.loadImage(localNailColorList.get(position).get(0).colorPhotos.get(0), context).into(ivNailImage1);
                    tvNailColorName2.setText(localNailColorList.get(position).get(1).colorName);
                    tvNailColorNumber2.setText(localNailColorList.get(position).get(1).originalColorCode);
                    Utility.loadImage(localNailColorList.get(position).get(1).colorPhotos.get(0), context).into(ivNailImage2);
                }else{
                    layoutNail2.setVisibility(View.GONE);
                    layoutNail3.setVisibility(View.GONE);
                    tvNailColorName1.setText(localNailColorList.get(position).get(0).colorName);
                    tvNailColorNumber1.setText(localNailColorList.get(position).get(0).originalColorCode);
                    Utility.loadImage(localNailColorList.get(position).get(0).colorPhotos.get(0), context).into(ivNailImage1);
                }
            }else{
                // Reached only when newPage is false and page 0 holds other than three colors, and
                // page 0's size then picks the layout for every page. Example: pages [[a,b],[c]]
                // take case 2; page 1 fills slot 1 with c, then throws at get(1), and the catch
                // leaves slot 2 as inflated. In case 1 a page with more colors shows just its
                // first. A page 0 of size 0 reaches default and fills nothing.
                switch (localNailColorList.get(0).size()) {
                    case 1:
                        layoutNail2.setVisibility(View.GONE);
                        layoutNail3.setVisibility(View.GONE);

                        tvNailColorName1.setText(localNailColorList.get(position).get(0).colorName);
                        tvNailColorNumber1.setText(localNailColorList.get(position).get(0).originalColorCode);
                        Utility.loadImage(localNailColorList.get(position).get(0).colorPhotos.get(0), context).into(ivNailImage1);

                        break;
                    case 2:
                        layoutNail3.setVisibility(View.GONE);

                        tvNailColorName1.setText(localNailColorList.get(position).get(0).colorName);
                        tvNailColorNumber1.setText(localNailColorList.get(position).get(0).originalColorCode);
                        Utility.loadImage(localNailColorList.get(position).get(0).colorPhotos.get(0), context).into(ivNailImage1);

                        tvNailColorName2.setText(localNailColorList.get(position).get(1).colorName);
                        tvNailColorNumber2.setText(localNailColorList.get(position).get(1).originalColorCode);
                        Utility.loadImage(localNailColorList.get(position).get(1).colorPhotos.get(0), context).into(ivNailImage2);
                        break;
                    default:
                        break;
                }
            }
        }catch (Exception e){
            // A failure while filling stops the remaining slots but not the page: the listeners
            // below are still wired and the view is still added.
            e.printStackTrace();
        }

        removeNail1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                // Not cancelable, so only Yes or No closes the dialog; No does nothing.
                builder.setCancelable(false);
                builder.setTitle("Remove Favorite Color");
                builder.setMessage("Are you sure you want to remove this nail color from your favorites");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {

                            // Checked again when Yes is pressed, so removal runs only in edit mode
                            // with this icon shown. The slot's color is matched against the
                            // favorite at FavoriteCellAdapter.lastPosition by originalColorCode,
                            // ignoring case, not by id.
                            if (removeNail1.getVisibility() == View.VISIBLE && isEdit) {
                                for (int j = 0; j < UserModel.getInstance().visitData.favorite.get(FavoriteCellAdapter.lastPosition).colors.size(); j++) {
                                    if (UserModel.getInstance().visitData.favorite.get(FavoriteCellAdapter.lastPosition).colors.get(j).originalColorCode.equalsIgnoreCase(localNailColorList.get(position).get(0).originalColorCode)) {
                                        // The server request is enqueued and the local list
                                        // changes right away, without waiting for the answer.
                                        removeFavoriteColor( UserModel.getInstance().visitData.favorite.get(FavoriteCellAdapter.lastPosition).colors.get(j).id);
                                        notifyDataSetChanged();
                                        UserModel.getInstance().visitData.favorite.get(FavoriteCellAdapter.lastPosition).colors.remove(j);

                                        // Sent once for each matched color.
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh"));
                                        notifyDataSetChanged();
                                    }
                                }
                                // With no colors left, the favorite itself is dropped,
                                // FavoriteCellAdapter leaves edit mode, and the favorite's id goes
                                // out under the "locationId" extra.
                                if(UserModel.getInstance().visitData.favorite.get(FavoriteCellAdapter.lastPosition).colors.size()==0){
                                    FavoriteCellAdapter.isEditable=false;
                                    // The id is read before remove, since removal shifts the list
                                    // and lastPosition would then point at another favorite or
                                    // past the end.
                                    String id = UserModel.getInstance().visitData.favorite.get(FavoriteCellAdapter.lastPosition).id;
                                    UserModel.getInstance().visitData.favorite.remove(FavoriteCellAdapter.lastPosition);
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("emptyFavoriteList").putExtra("locationId",id));
                                }

                            }

                        } catch (Exception e) {
                            // A failure here, such as lastPosition out of range, is only logged;
                            // the dialog has already closed.
                            e.printStackTrace();
                        }
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog alert = builder.create();
                // show can throw when the window behind the dialog's context is no longer valid;
                // the failure is only logged.
                try {
                    alert.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        removeNail2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                builder.setCancelable(false);
                builder.setTitle("Remove Favorite Color");
                builder.setMessage("Are you sure you want to remove this nail color from your favorites");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {

                            if (removeNail2.getVisibility() == View.VISIBLE && isEdit) {
                                for (int j = 0; j < UserModel.getInstance().visitData.favorite.get(FavoriteCellAdapter.lastPosition).colors.size(); j++) {
                                    // Slot 2 matches the page's second color; slot 3 below matches
                                    // the third.
                                    if (UserModel.getInstance().visitData.favorite.get(FavoriteCellAdapter.lastPosition).colors.get(j).originalColorCode.equalsIgnoreCase(localNailColorList.get(position).get(1).originalColorCode)) {
                                        removeFavoriteColor( UserModel.getInstance().visitData.favorite.get(FavoriteCellAdapter.lastPosition).colors.get(j).id);
                                        notifyDataSetChanged();
                                        UserModel.getInstance().visitData.favorite.get(FavoriteCellAdapter.lastPosition).colors.remove(j);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh"));
                                        notifyDataSetChanged();
                                    }
                                }
                                // As in slot 1, edit mode ends and the removed favorite's id
                                // goes with the broadcast.
                                if(UserModel.getInstance().visitData.favorite.get(FavoriteCellAdapter.lastPosition).colors.size()==0){
                                    FavoriteCellAdapter.isEditable=false;
                                    String id = UserModel.getInstance().visitData.favorite.get(FavoriteCellAdapter.lastPosition).id;
                                    UserModel.getInstance().visitData.favorite.remove(FavoriteCellAdapter.lastPosition);
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("emptyFavoriteList").putExtra("locationId",id));

                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog alert = builder.create();
                try {
                    alert.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        removeNail3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                builder.setCancelable(false);
                builder.setTitle("Remove Favorite Color");
                builder.setMessage("Are you sure you want to remove this nail color from your favorites");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {

                            if (removeNail3.getVisibility() == View.VISIBLE && isEdit) {
                                for (int j = 0; j < UserModel.getInstance().visitData.favorite.get(FavoriteCellAdapter.lastPosition).colors.size(); j++) {
                                    if (UserModel.getInstance().visitData.favorite.get(FavoriteCellAdapter.lastPosition).colors.get(j).originalColorCode.equalsIgnoreCase(localNailColorList.get(position).get(2).originalColorCode)) {
                                        removeFavoriteColor( UserModel.getInstance().visitData.favorite.get(FavoriteCellAdapter.lastPosition).colors.get(j).id);
                                        notifyDataSetChanged();
                                        UserModel.getInstance().visitData.favorite.get(FavoriteCellAdapter.lastPosition).colors.remove(j);

                                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh"));
                                        notifyDataSetChanged();
                                    }
                                }

                                // The <= 0 test acts as == 0 in the other slots, since a size is
                                // never negative.
                                if(UserModel.getInstance().visitData.favorite.get(FavoriteCellAdapter.lastPosition).colors.size()<=0)
                                {
                                    FavoriteCellAdapter.isEditable=false;
                                    String id = UserModel.getInstance().visitData.favorite.get(FavoriteCellAdapter.lastPosition).id;
                                    UserModel.getInstance().visitData.favorite.remove(FavoriteCellAdapter.lastPosition);
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("emptyFavoriteList").putExtra("locationId",id));

                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog alert = builder.create();
                try {
                    alert.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        
        // Each image tap passes its slot index 0 to 2, the page count and this page's position. v
        // is the image itself, and findViewById returns the view itself when its own id matches.
        ivNailImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                   sendToHandScreen(((ImageView)v.findViewById(R.id.ivNailImage)), 0,getCount(), position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        ivNailImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    sendToHandScreen(((ImageView)v.findViewById(R.id.collection_ImeView)), 1,getCount(), position);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        ivNailImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    sendToHandScreen(((ImageView)v.findViewById(R.id.collection_ImageVie)), 2,getCount(), position);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Added at index 0; destroyItem later removes this same view object.
        container.addView(view, 0);

        return view;
    }

    @Override
    public int getCount() {
        // One page per inner list.
        return localNailColorList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // Forces every page to be recreated on notifyDataSetChanged()
    public int getItemPosition(Object object) {

        return POSITION_NONE;

    }


    /**
     * Captures the tapped image as a bitmap resized by Utility.getResizedBitmap with 190 and 108,
     * stores it in UserModel along with the flattened color list, the selected color's first
     * collection id and the salon's location id, then starts ModelHandPolishingActivity. The
     * intent carries the selected index, two true flags, the salon name, an empty salonTime and
     * the collection name.
     */
    private void sendToHandScreen(ImageView imageView, int posImage, int pageCount, int page) {
        // salonName and salonId stay empty when no entry in collectionIdSalonName matches id.
        String id="",salonName="",salonId="";
        // pageCount receives getCount(). With a single page, the lookup below is pinned to page 0.
        if(pageCount==1)
        {
            FavoriteCellAdapter.scrolledPosition=0;
        }
        // The drawing cache is only built while enabled, so it is switched on just for this read
        // and off right after.
        imageView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(imageView.getDrawingCache());
        imageView.setDrawingCacheEnabled(false);
        bitmap = Utility.getResizedBitmap(bitmap, 190, 108);
        UserModel.getInstance().imageBitmap = bitmap;
        ArrayList<Color.ColorData> tempColorList = new ArrayList<>();

            // Flattens the pages in order. id is set to the first color of page 0 on every pass,
            // so the salon lookup below uses that color whichever one was tapped; an empty page 0
            // throws here and the caller's catch logs it.
            for (int i = 0; i < localNailColorList.size(); i++) {
                tempColorList.addAll(localNailColorList.get(i));
                id = localNailColorList.get(0).get(0).id;
            }

            // When several entries share the id, the last one wins.
            for (int j=0;j<FavoritesFragment.collectionIdSalonName.size();j++)
            {
                if(FavoritesFragment.collectionIdSalonName.get(j).colorId.equalsIgnoreCase(id))
                {
                    salonName = FavoritesFragment.collectionIdSalonName.get(j).salonName;
                    salonId = FavoritesFragment.collectionIdSalonName.get(j).locationId;
                }
            }
            // selectPos becomes the last flattened index whose id equals the tapped color on the
            // tapped page. Example: pages [[a,b,c],[d,e]],
            // page 1, posImage 1 → color e → flattened [a,b,c,d,e] → selectPos 4. With
            // no match, selectPos keeps its value from the previous call.
            for (int index = 0; index < tempColorList.size(); index++) {
                if (localNailColorList.get(page).get(posImage).id.equalsIgnoreCase(tempColorList.get(index).id)) {
                    selectPos = index;
                }
            }


        // The list and ids travel through the UserModel singleton; the intent carries only the
        // index, two flags and text labels.
        UserModel.getInstance().colorListForHand = tempColorList;
        // Only the first salonCollection of the selected color is used, both here and for the
        // collectionName extra. A selectPos left from an earlier, longer list throws here, and the
        // caller's catch logs it without starting the activity.
        UserModel.getInstance().collectionId = tempColorList.get(selectPos).salonCollection.get(0).id;
        UserModel.getInstance().selectedLocationId=salonId;
        Intent intent = new Intent(context, ModelHandPolishingActivity.class);
        intent.putExtra("colorPosition", selectPos);
        intent.putExtra("isFromColor", true);
        intent.putExtra("isFromSalonDetail",true);
        intent.putExtra("salonName",salonName);
        intent.putExtra("salonTime","");
        intent.putExtra("salonCollection", tempColorList.get(selectPos).salonCollection.get(0).collectionName);
            context.startActivity(intent);



    }


    /**
     * Asks the server to drop colorId from favorites, adding locationId only when UserModel's
     * editFavoriteLocationId is not empty. The call is enqueued, so the caller goes on before any
     * answer, and nothing in the callback undoes the local removal already made.
     */
    private void removeFavoriteColor(String colorId) {
        HashMap<String, Object> hm = new HashMap<String, Object>();
        if (UserModel.getInstance().editFavoriteLocationId.equalsIgnoreCase("")) {
            hm.put("colorId", colorId);

        } else {
            hm.put("colorId", colorId);
            hm.put("locationId", UserModel.getInstance().editFavoriteLocationId);
        }
        Call<CheckinAppointment> call = Constants.service.updateFavoriteColorMethod(UserModel.getInstance().access_Token, hm);
        call.enqueue(new Callback<CheckinAppointment>() {
            @Override
            public void onResponse(Call<CheckinAppointment> call, Response<CheckinAppointment> response) {
                // A successful response with status false shows the server message. "" + turns a
                // null message into "null". A network failure asks to try again.
                if (response.isSuccessful()) {
                    if (!response.body().status) {
                        Toast.makeText(context, "" + response.body().message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckinAppointment> call, Throwable t) {
                Toast.makeText(context, "Please try again.", Toast.LENGTH_SHORT).show();
            }
        });

    }

}

/*
 * Fills the horizontal pages of one collection row with up to three color cells, each page drawn
 * from one inner list of the nested list it is given. instantiateItem inflates a page, fills slots
 * according to that inner list's size, hides the slots it doesn't need, and wires each image to
 * sendToHandScreen with the slot index and the page position. sendToHandScreen flattens the pages
 * back into one list and stores it, with a snapshot of the tapped image, in the UserModel
 * singleton. It then starts ModelHandPolishingActivity at the tapped color's flat index.
 */
package com.elnotor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnotor.R;
import com.elnotor.Utility.Utility;
import com.elnotor.activity.ModelHandPolishingActivity;
import com.elnotor.model.Color;
import com.elnotor.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * This Adapter is for viewpager to display collection/Color in SalonCollection Screen
 */
class SalonCollectionCellPagerAdapter extends PagerAdapter {

    /**
     * Outer list is the pages, inner lists the colors of each page in slot order; the same lists
     * are read again on every tap, so the flattened list reflects their content at tap time.
     */
    List<List<Color.ColorData>> localNailColorList;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Picks the branch in instantiateItem; a page of exactly three colors is filled the same way
     * whichever value this holds.
     */
    private boolean newPage;
    /**
     * Flat index of the last tapped color; as a field it keeps its value between taps and is
     * overwritten by the search in sendToHandScreen.
     */
    private int selectPos = 0;


    /**
     * When newPage is true, each page is laid out by its own size. When it is false, so is each
     * page, but only sizes 1 to 3 are filled.
     */
    public SalonCollectionCellPagerAdapter(Context context, List<List<Color.ColorData>> localNailColorList, boolean newPage) {
        this.localNailColorList = localNailColorList;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.newPage = newPage;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without attaching so it can be added to the container below; the view itself is
        // the key handed back to the ViewPager.
        View view = layoutInflater.inflate(R.layout.salon_collection_pager_cell, container, false);
        assert view != null;
        ImageView collectionImage1, collectionImage2, collectionImage3;
        TextView collectionName1, collectionName2, collectionName3;
        TextView collectionNumber1, collectionNumber2, collectionNumber3;
        LinearLayout collectionLayout2, collectionLayout3;

        collectionImage1 = (ImageView) view.findViewById(R.id.collectionImage1);
        collectionImage2 = (ImageView) view.findViewById(R.id.collectionImage2);
        collectionImage3 = (ImageView) view.findViewById(R.id.collectionImage3);

        collectionName1 = (TextView) view.findViewById(R.id.collectionName1);
        collectionName2 = (TextView) view.findViewById(R.id.collectionName2);
        collectionName3 = (TextView) view.findViewById(R.id.collectionName3);

        collectionNumber1 = (TextView) view.findViewById(R.id.collectionNumber1);
        collectionNumber2 = (TextView) view.findViewById(R.id.collectionNumber2);
        collectionNumber3 = (TextView) view.findViewById(R.id.collectionNumber3);

        // Only slots two and three have containers that get hidden; slot one is always shown.
        collectionLayout2 = (LinearLayout) view.findViewById(R.id.collectionLayout2);
        collectionLayout3 = (LinearLayout) view.findViewById(R.id.collectionLayout3);


        // Any exception here, such as an empty inner list or a color with no photos, is printed
        // and the page stays as far as it was filled; the click listeners below are still
        // attached.
        try {
            // Trace with newPage true: size 3 fills all slots, size 2 hides the third, and any
            // other size takes the last branch and fills only slot one, so a page of 5 shows just
            // its first color and a page of 0 throws at get(0).
            if (newPage || localNailColorList.get(position).size() == 3) {
                if (localNailColorList.get(position).size() == 3) {
                    collectionName1.setText(localNailColorList.get(position).get(0).colorName);
                    collectionNumber1.setText(localNailColorList.get(position).get(0).originalColorCode);
                    // Only the first photo of each color is shown.
                    Utility.loadImage(localNailColorList.get(position).get(0).colorPhotos.get(0), context)
                            .into(collectionImage1);


                    collectionName2.setText(localNailColorList.get(position).get(1).colorName);
                    collectionNumber2.setText(localNailColorList.get(position).get(1).originalColorCode);
                    Utility.loadImage(localNailColorList.get(position).get(1).colorPhotos.get(0), context)
                            .into(collectionImage2);


                    collectionName3.setText(localNailColorList.get(position).get(2).colorName);
                    collectionNumber3.setText(localNailColorList.get(position).get(2).originalColorCode);
                    Utility.loadImage(localNailColorList.get(position).get(2).colorPhotos.get(0), context)
                            .into(collectionImage3);

                } else if (localNailColorList.get(position).size() == 2) {
                    // GONE removes slot three from the layout, so the two filled slots take the
                    // space.
                    collectionLayout3.setVisibility(View.GONE);
                    //Color1
                    collectionName1.setText(localNailColorList.get(position).get(0).colorName);
                    collectionNumber1.setText(localNailColorList.get(position).get(0).originalColorCode);
                    Utility.loadImage(localNailColorList.get(position).get(0).colorPhotos.get(0), context)
                            .into(collectionImage1);

                    //Color2
                    collectionName2.setText(localNailColorList.get(position).get(1).colorName);
                    collectionNumber2.setText(localNailColorList.get(position).get(1).originalColorCode);
                    Utility.loadImage(localNailColorList.get(position).get(1).colorPhotos.get(0), context)
                            .into(collectionImage2);

                } else {
                    collectionLayout2.setVisibility(View.GONE);
                    collectionLayout3.setVisibility(View.GONE);

                    //Color1
                    collectionName1.setText(localNailColorList.get(position).get(0).colorName);
                    collectionNumber1.setText(localNailColorList.get(position).get(0).originalColorCode);
                    Utility.loadImage(localNailColorList.get(position).get(0).colorPhotos.get(0), context)
                            .into(collectionImage1);

                }
            } else {
                // A page of three is filled above. Other pages are laid out by their own size, and
                // sizes other than 1 or 2 fall to default and leave the slots as inflated, unfilled.
                switch (localNailColorList.get(position).size()) {
                    case 1:
                        collectionLayout2.setVisibility(View.GONE);
                        collectionLayout3.setVisibility(View.GONE);

                        //Color1
                        collectionName1.setText(localNailColorList.get(position).get(0).colorName);
                        collectionNumber1.setText(localNailColorList.get(position).get(0).originalColorCode);
                        Utility.loadImage(localNailColorList.get(position).get(0).colorPhotos.get(0), context)
                                .into(collectionImage1);

                        break;
                    case 2:
                        collectionLayout3.setVisibility(View.GONE);

                        //Color1
                        collectionName1.setText(localNailColorList.get(position).get(0).colorName);
                        collectionNumber1.setText(localNailColorList.get(position).get(0).originalColorCode);
                        Utility.loadImage(localNailColorList.get(position).get(0).colorPhotos.get(0), context)
                                .into(collectionImage1);

                        //Color2
                        collectionName2.setText(localNailColorList.get(position).get(1).colorName);
                        collectionNumber2.setText(localNailColorList.get(position).get(1).originalColorCode);
                        Utility.loadImage(localNailColorList.get(position).get(1).colorPhotos.get(0), context)
                                .into(collectionImage2);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each listener passes its fixed slot index and the position captured by this call, so a
        // tap maps to page position, slot N. v is the tapped ImageView, and findViewById with its
        // own id returns v itself.
        collectionImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToHandScreen((ImageView) v.findViewById(R.id.collectionImage1), 0, getCount(), position);

            }
        });
        collectionImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToHandScreen((ImageView) v.findViewById(R.id.collectionImage2), 1, getCount(), position);

            }
        });
        collectionImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToHandScreen((ImageView) v.findViewById(R.id.collectionImage3), 2, getCount(), position);

            }
        });


        container.addView(view, 0);
        // The returned view is the object isViewFromObject and destroyItem receive back.
        return view;
    }

    @Override
    public int getCount() {
        return localNailColorList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-create every page on
        // notifyDataSetChanged instead of keeping old views, so changed lists are redrawn.
        return POSITION_NONE;
    }

    /**
     * Copies the tapped image and flattens all pages into one list. It then finds the tapped
     * color's index in that list and opens the hand screen there. With one page (pageCount 1),
     * the shared scrolledPosition is reset to 0. page is the tapped page.
     */
    private void sendToHandScreen(ImageView imageView, int posImage, int pageCount, int page) {
        if (pageCount == 1) {
            SalonColorCollectionAdapter.scrolledPosition = 0;
        }
        // Enabling the drawing cache builds a snapshot of what the image shows; createBitmap
        // copies it, so the copy stays usable after the cache is disabled on the next line.
        imageView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(imageView.getDrawingCache());
        imageView.setDrawingCacheEnabled(false);
        // The resized copy, not the on-screen snapshot, is what the hand screen receives through
        // the singleton.
        bitmap = Utility.getResizedBitmap(bitmap, 190, 108);

        UserModel.getInstance().imageBitmap = bitmap;

        // Example: pages [[a,b,c],[d,e]] flatten to [a,b,c,d,e], in page then slot order.
        ArrayList<Color.ColorData> tempColorList = new ArrayList<>();
        for (int i = 0; i < localNailColorList.size(); i++) {
            tempColorList.addAll(localNailColorList.get(i));
        }

        // The loop doesn't stop at a match, so if two colors share an id (case ignored) the later
        // index wins. Tapping page 1, slot 1 in the example above finds e, so selectPos becomes 4.
        for (int i = 0; i < tempColorList.size(); i++) {
            // The tapped color is read from the tapped page.
            if (localNailColorList.get(page).get(posImage).id.equalsIgnoreCase(tempColorList.get(i).id)) {
                selectPos = i;
            }
        }

        // The flat list and the chosen color's collection id travel through the UserModel
        // singleton, while the index and labels travel as intent extras.
        UserModel.getInstance().colorListForHand = tempColorList;
        // Needs at least one entry in the chosen color's salonCollection list; get(0) throws
        // otherwise.
        UserModel.getInstance().collectionId = tempColorList.get(selectPos).salonCollection.get(0).id;
        Intent intent = new Intent(context, ModelHandPolishingActivity.class);
        intent.putExtra("colorPosition", selectPos);
        intent.putExtra("isFromColor", true);
        intent.putExtra("isFromSalonDetail", true);
        intent.putExtra("salonName", UserModel.getInstance().salonName);
        intent.putExtra("salonTime", UserModel.getInstance().salonTime);
        intent.putExtra("salonCollection", tempColorList.get(selectPos).salonCollection.get(0).collectionName);
        context.startActivity(intent);

    }
}

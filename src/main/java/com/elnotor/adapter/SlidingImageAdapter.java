/*
 * Feeds a ViewPager one inflated image page per entry in the supplied photo list. The pager
 * creates and removes pages on demand, and each page view is also the key object the pager tracks.
 */
package com.elnotor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnotor.R;
import com.elnotor.Utility.Utility;
import com.elnotor.model.Setting;

import java.util.ArrayList;

/**
 * One pager page per app photo. The captions are shown by the screens that own the pager.
 */
public class SlidingImageAdapter extends PagerAdapter {
    private ArrayList<Setting.AppPhotos> appPhotos;
    private LayoutInflater layoutInflater;
    private Context context;

    public SlidingImageAdapter(Context context, ArrayList<Setting.AppPhotos> appPhotos) {
        this.context = context;
        this.appPhotos = appPhotos;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = layoutInflater.inflate(R.layout.sliding_image_page, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.slidingImage);
        // Runs each time the pager creates a page, so a page destroyed and later recreated loads
        // its photo again.
        Utility.loadImage(appPhotos.get(position).photoUrl, context).into(imageView);
        container.addView(view, 0);
        return view;
    }

    @Override
    public int getCount() {
        return appPhotos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Because instantiateItem returns the view itself, the test is simply whether the two are
        // the same page view.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem returned for this page.
        container.removeView((View) object);
    }
}

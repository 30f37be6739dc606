/*
 * Wraps the salon-detail layout, whose root is a CoordinatorLayout, and exposes its twenty-four
 * id'd children as typed public final fields. A static SparseIntArray assigns each id a slot from
 * 1 to 24. The constructor asks mapBindings for a 25-slot array and casts every slot into its
 * field, with slot 0 as the private root. The bind overloads build the binding only when the root
 * carries this layout's marker tag, and the inflate overloads either delegate to DataBindingUtil
 * or inflate and then bind. A single long flag, read and written under the instance lock, records
 * whether a rebind is pending. No variable or observable field feeds it.
 */
package com.elnotor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnotor.R;
import com.elnotor.Utility.AutoResizeTextView;

public class ActivitySalonDetailBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout bottomButton;
    @NonNull
    public final TextView btnBookAppointment;
    @NonNull
    public final TextView btnCall;
    @NonNull
    public final TextView btnCheckin;
    @NonNull
    public final TextView btnCloseFilter;
    @NonNull
    public final ProgressBar colorProgressBar;
    @NonNull
    public final RecyclerView colorfilterRecycler;
    @NonNull
    public final LinearLayout filterSheet;
    @NonNull
    public final ImageView imageSalonProfile;
    @NonNull
    public final ImageButton imageViewBack;
    @NonNull
    public final RelativeLayout ivCheckInStrip;
    @NonNull
    public final LinearLayout layoutMain;
    @NonNull
    public final RelativeLayout layoutToolbar;
    @NonNull
    public final TextView lblNoBrandText;
    /**
     * Nonzero while a rebind is pending. invalidateAll sets it to 1 and executeBindings resets it
     * to 0, both inside synchronized blocks.
     */
    private long mDirtyFlags;
    /**
     * Slot 0 of the mapped array. It is private, so callers reach the root only through the base
     * class.
     */
    @NonNull
    private final CoordinatorLayout mboundView0;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ProgressBar progressBarBrand;
    @NonNull
    public final RecyclerView rvSalonCollection;
    @NonNull
    public final SwipeRefreshLayout swipeLayout;
    @NonNull
    public final RecyclerView tagRecyclerView;
    @NonNull
    public final TextView textFilter;
    @NonNull
    public final RelativeLayout topLayout;
    @NonNull
    public final TextView tvDirection;
    @NonNull
    public final AutoResizeTextView tvSalonName;
    @NonNull
    public final TextView tvSalonTime;
    /**
     * Set to null in the static block, meaning this layout has no included sub-layouts for
     * mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-to-slot table that fixes the array index each field is read from. Changing a number here
     * without changing the matching cast in the constructor would hand a field the wrong view or
     * throw ClassCastException.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Both statics are final and assigned once here, before any constructor can run, even
        // though they are declared after the instance fields.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topLayout, 1);
        sViewsWithIds.put(R.id.layoutToolbar, 2);
        sViewsWithIds.put(R.id.imageViewBack, 3);
        sViewsWithIds.put(R.id.tvSalonName, 4);
        sViewsWithIds.put(R.id.tvSalonTime, 5);
        sViewsWithIds.put(R.id.textFilter, 6);
        sViewsWithIds.put(R.id.swipeLayout, 7);
        sViewsWithIds.put(R.id.imageSalonProfile, 8);
        sViewsWithIds.put(R.id.ivCheckInStrip, 9);
        sViewsWithIds.put(R.id.progressBar, 10);
        sViewsWithIds.put(R.id.layoutMain, 11);
        sViewsWithIds.put(R.id.btnCall, 12);
        sViewsWithIds.put(R.id.tvDirection, 13);
        sViewsWithIds.put(R.id.tag_recyclerView, 14);
        sViewsWithIds.put(R.id.rvSalonCollection, 15);
        sViewsWithIds.put(R.id.colorProgressBar, 16);
        sViewsWithIds.put(R.id.bottomButton, 17);
        sViewsWithIds.put(R.id.btnCheckin, 18);
        sViewsWithIds.put(R.id.btnBookAppointment, 19);
        sViewsWithIds.put(R.id.filterSheet, 20);
        sViewsWithIds.put(R.id.colorfilterRecycler, 21);
        sViewsWithIds.put(R.id.lblNoBrandText, 22);
        sViewsWithIds.put(R.id.progressBarBrand, 23);
        sViewsWithIds.put(R.id.btnCloseFilter, 24);
    }

    public ActivitySalonDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Starts with every bit set; the invalidateAll call at the end of the constructor
        // overwrites it with 1.
        this.mDirtyFlags = -1;
        // 25 slots cover indexes 0 to 24, and 24 (btnCloseFilter) is the largest index the table
        // uses.
        Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        this.bottomButton = (LinearLayout) bindings[17];
        this.btnBookAppointment = (TextView) bindings[19];
        this.btnCall = (TextView) bindings[12];
        this.btnCheckin = (TextView) bindings[18];
        this.btnCloseFilter = (TextView) bindings[24];
        this.colorProgressBar = (ProgressBar) bindings[16];
        this.colorfilterRecycler = (RecyclerView) bindings[21];
        this.filterSheet = (LinearLayout) bindings[20];
        this.imageSalonProfile = (ImageView) bindings[8];
        this.imageViewBack = (ImageButton) bindings[3];
        this.ivCheckInStrip = (RelativeLayout) bindings[9];
        this.layoutMain = (LinearLayout) bindings[11];
        this.layoutToolbar = (RelativeLayout) bindings[2];
        this.lblNoBrandText = (TextView) bindings[22];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Nulls the root's plain tag after mapping. A repeat bind on this view then fails the tag
        // check.
        this.mboundView0.setTag(null);
        this.progressBar = (ProgressBar) bindings[10];
        this.progressBarBrand = (ProgressBar) bindings[23];
        this.rvSalonCollection = (RecyclerView) bindings[15];
        this.swipeLayout = (SwipeRefreshLayout) bindings[7];
        this.tagRecyclerView = (RecyclerView) bindings[14];
        this.textFilter = (TextView) bindings[6];
        this.topLayout = (RelativeLayout) bindings[1];
        this.tvDirection = (TextView) bindings[13];
        // Slot 4 is cast to the app's AutoResizeTextView, so the view with that id must be of that
        // class or a subclass.
        this.tvSalonName = (AutoResizeTextView) bindings[4];
        this.tvSalonTime = (TextView) bindings[5];
        setRootTag(root);
        // Puts the binding in the dirty state and schedules a rebind through the base class.
        invalidateAll();
    }

    /**
     * The flag write is locked and requestRebind runs after the lock is released.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Reports whether executeBindings has yet to clear the flag set by invalidateAll.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Accepts no variable id; false tells the caller the variable was not set.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * With zero local fields passed to super, there is no observed field whose change could mark
     * the binding dirty.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and zeroes the flag inside one synchronized block so a concurrent invalidateAll is
     * not lost between the read and the reset.
     */
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivitySalonDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Delegates to DataBindingUtil with this layout's id and the given component, casting the
     * returned binding.
     */
    @NonNull
    public static ActivitySalonDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivitySalonDetailBinding) DataBindingUtil.inflate(inflater, R.layout.activity_salon_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySalonDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySalonDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent or attachment, then validates the tag in bind.
        return bind(inflater.inflate(R.layout.activity_salon_detail, null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySalonDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySalonDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the exact marker tag passes; for example, a null tag (a view already bound) or a
        // different layout's tag throws below.
        if ("layout/activity_salon_detail_0".equals(view.getTag())) {
            return new ActivitySalonDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

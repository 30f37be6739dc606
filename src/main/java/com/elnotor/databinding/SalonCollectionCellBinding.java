/*
 * Provides typed references to the views of salon_collection_cell: a ViewPager, a
 * CirclePageIndicator from the viewpagerindicator library, a LinearLayout, a TextView and a plain
 * View, with a private FrameLayout root. Both static inflate routes and bind end in the
 * constructor, which maps the tree, assigns the fields, clears the root tag, records the binding
 * and marks it dirty. One dirty flag, guarded by the instance lock, links invalidateAll,
 * hasPendingBindings and executeBindings. No variables or observable fields exist.
 */
package com.elnotor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnotor.R;
import com.viewpagerindicator.CirclePageIndicator;

public class SalonCollectionCellBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Gives each of the five ids an index from 1 to 5. Index 0 holds the root, and the constructor
     * reads every view back at these numbers.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layoutColorCollection, 1);
        sViewsWithIds.put(R.id.lblCollection_name, 2);
        sViewsWithIds.put(R.id.colorPager, 3);
        sViewsWithIds.put(R.id.indicator, 4);
        sViewsWithIds.put(R.id.lineView, 5);
    }
    // views
    @NonNull
    public final ViewPager colorPager;
    @NonNull
    public final CirclePageIndicator indicator;
    @NonNull
    public final LinearLayout layoutColorCollection;
    @NonNull
    public final TextView lblCollectionName;
    /**
     * Typed as View, so its cast accepts whatever view class the layout uses for lineView.
     */
    @NonNull
    public final View lineView;

    /**
     * -1 means all flags are set, so the binding reads as pending before invalidateAll narrows it
     * to 0x1.
     */
    private long mDirtyFlags = -1;
    /**
     * The root, a FrameLayout at index 0. It has no id in the map and stays private.
     */
    private final FrameLayout mboundView0;
    public SalonCollectionCellBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: the five ids plus the root. The ViewPager and CirclePageIndicator casts throw
        // ClassCastException if the layout declares other classes for those ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.colorPager = (ViewPager) bindings[3];
        this.indicator = (CirclePageIndicator) bindings[4];
        this.layoutColorCollection = (LinearLayout) bindings[1];
        this.lblCollectionName = (TextView) bindings[2];
        this.lineView = (View) bindings[5];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clearing the root tag makes bind throw on any later direct call with this same view.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so that it can be retrieved from the view afterward.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets bit 0 under the instance lock and requests a rebind. executeBindings clears it later.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true until executeBindings zeroes the flags, since both the starting -1 and 0x1 are
     * nonzero.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variable id matches, so every call returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = false;
        return variableSet;
    }

    
    /**
     * No observable fields were registered, so there are no change events to handle and the result
     * is always false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and resets the flags under the lock. There are no expressions, so resetting them is
     * the whole effect.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static SalonCollectionCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SalonCollectionCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (SalonCollectionCellBinding)DataBindingUtil.<SalonCollectionCellBinding>inflate(inflater, R.layout.salon_collection_cell, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SalonCollectionCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * A null parent gives the root no LayoutParams, and the caller must add it to a container.
     */
    @NonNull
    public static SalonCollectionCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.salon_collection_cell, null, false), bindingComponent);
    }
    @NonNull
    public static SalonCollectionCellBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes only a view whose tag is the exact layout tag string. Any other tag, or null after a
     * previous binding, throws RuntimeException.
     */
    @NonNull
    public static SalonCollectionCellBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/salon_collection_cell_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SalonCollectionCellBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

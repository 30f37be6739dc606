/*
 * Gives callers direct references to the views of the favorite_nail_cell layout, so they need no
 * findViewById calls. Every static inflate or bind path ends in the constructor, either through
 * DataBindingUtil.inflate with the layout id or through bind after it checks the root's tag. The
 * constructor walks the view tree once, fills each field from the resulting array, records the
 * binding on the root and marks it dirty. The only mutable state is the dirty flag: invalidateAll
 * sets it, executeBindings clears it, and each access holds the instance lock. No variables or
 * observable fields take part.
 */
package com.elnotor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnotor.R;

public class FavoriteNailCellBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other layouts, so mapBindings creates no nested
     * bindings.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its index in the array that mapBindings returns. Index 0 is kept for
     * the root, so the values run 1 to 17 with no gaps, and the constructor reads each view back
     * at the same number.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The ids fall into three runs of the same shape, each starting with a LinearLayout:
        // indices 2–6, 7–11 and 12–17. The third run holds one extra ImageView, Vie at 14, which
        // is why it is one index longer.
        sViewsWithIds.put(R.id.multipleCellLayout, 1);
        sViewsWithIds.put(R.id.layoutNail1, 2);
        sViewsWithIds.put(R.id.ivNailImage, 3);
        sViewsWithIds.put(R.id.removeNail1, 4);
        sViewsWithIds.put(R.id.pagerColorName, 5);
        sViewsWithIds.put(R.id.pagerColorNumber, 6);
        sViewsWithIds.put(R.id.layoutNail2, 7);
        sViewsWithIds.put(R.id.collection_ImeView, 8);
        sViewsWithIds.put(R.id.removeNail2, 9);
        sViewsWithIds.put(R.id.pagerColName, 10);
        sViewsWithIds.put(R.id.pagerColoNumber, 11);
        sViewsWithIds.put(R.id.layoutNail3, 12);
        sViewsWithIds.put(R.id.collection_ImageVie, 13);
        sViewsWithIds.put(R.id.Vie, 14);
        sViewsWithIds.put(R.id.removeNail3, 15);
        sViewsWithIds.put(R.id.pagerColorNa, 16);
        sViewsWithIds.put(R.id.pagerColorNumbr, 17);
    }
    // views
    @NonNull
    public final ImageView Vie;
    @NonNull
    public final LinearLayout cellViewPagerFavorite;
    @NonNull
    public final ImageView collectionImageVie;
    @NonNull
    public final ImageView collectionImeView;
    @NonNull
    public final ImageView ivNailImage;
    @NonNull
    public final LinearLayout layoutNail1;
    @NonNull
    public final LinearLayout layoutNail2;
    @NonNull
    public final LinearLayout layoutNail3;
    @NonNull
    public final LinearLayout multipleCellLayout;
    @NonNull
    public final TextView pagerColName;
    @NonNull
    public final TextView pagerColoNumber;
    @NonNull
    public final TextView pagerColorNa;
    @NonNull
    public final TextView pagerColorName;
    @NonNull
    public final TextView pagerColorNumber;
    @NonNull
    public final TextView pagerColorNumbr;
    @NonNull
    public final ImageView removeNail1;
    @NonNull
    public final ImageView removeNail2;
    @NonNull
    public final ImageView removeNail3;

    /**
     * Starts at -1, every bit set, so the binding counts as pending even before the constructor's
     * invalidateAll narrows it to bit 0. A value of 0 means nothing is pending.
     */
    private long mDirtyFlags = -1;
    public FavoriteNailCellBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 18 is the array length: 17 identified views plus the root at index 0. Each cast below
        // assumes the view found for that id has the field's type, and a different type throws
        // ClassCastException while the binding is being built.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.Vie = (ImageView) bindings[14];
        this.cellViewPagerFavorite = (LinearLayout) bindings[0];
        // Clears the root's layout tag once mapping is done. After this, calling bind again
        // directly on the same view fails the tag check and throws.
        this.cellViewPagerFavorite.setTag(null);
        this.collectionImageVie = (ImageView) bindings[13];
        this.collectionImeView = (ImageView) bindings[8];
        this.ivNailImage = (ImageView) bindings[3];
        this.layoutNail1 = (LinearLayout) bindings[2];
        this.layoutNail2 = (LinearLayout) bindings[7];
        this.layoutNail3 = (LinearLayout) bindings[12];
        this.multipleCellLayout = (LinearLayout) bindings[1];
        this.pagerColName = (TextView) bindings[10];
        this.pagerColoNumber = (TextView) bindings[11];
        this.pagerColorNa = (TextView) bindings[16];
        this.pagerColorName = (TextView) bindings[5];
        this.pagerColorNumber = (TextView) bindings[6];
        this.pagerColorNumbr = (TextView) bindings[17];
        this.removeNail1 = (ImageView) bindings[4];
        this.removeNail2 = (ImageView) bindings[9];
        this.removeNail3 = (ImageView) bindings[15];
        // Stores this binding on the root view so that it can later be looked up from the view.
        setRootTag(root);
        // Sets the dirty flag and asks for a rebind, so hasPendingBindings reports true from here
        // until executeBindings runs.
        invalidateAll();
    }

    /**
     * Sets only bit 0, the single flag this layout has. It holds the same lock as
     * hasPendingBindings and executeBindings, then schedules a rebind through the base class.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads the flag under the shared lock, so it sees either the whole clear done by
     * executeBindings or none of it. Any nonzero value, including the starting -1, counts as
     * pending work.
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
     * The layout declares no variables, so every id is rejected with false and the argument is
     * ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = false;
        return variableSet;
    }

    
    /**
     * Returns false for every change because the constructor passed 0 observable fields to super,
     * so there is nothing to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reads and zeroes the dirty flags as one step under the lock. With no expressions to
     * evaluate, clearing the flags is the whole effect, and hasPendingBindings then returns false.
     */
    @Override
    protected void executeBindings() {

        synchronized(this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FavoriteNailCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates by layout id and builds the matching binding, so
     * R.layout.favorite_nail_cell here must be the same layout whose tag bind checks.
     */
    @NonNull
    public static FavoriteNailCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FavoriteNailCellBinding)DataBindingUtil.<FavoriteNailCellBinding>inflate(inflater, R.layout.favorite_nail_cell, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FavoriteNailCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attaching, so the root's layout_ attributes get no
     * LayoutParams. The caller must add the returned root to a container itself.
     */
    @NonNull
    public static FavoriteNailCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.favorite_nail_cell, null, false), bindingComponent);
    }
    @NonNull
    public static FavoriteNailCellBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Accepts only a view whose tag equals the exact layout tag string. Any other tag, including
     * null after a binding has already cleared it, throws RuntimeException with the tag that was
     * found.
     */
    @NonNull
    public static FavoriteNailCellBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/favorite_nail_cell_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FavoriteNailCellBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

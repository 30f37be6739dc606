/*
 * Holds references to the five identified views of nail_color_cell and to its root LinearLayout,
 * exposed here as selectVisit. Inflate and bind both reach the constructor, which maps the tree
 * into a six-slot array, clears the root's layout tag, records the binding on the root and marks
 * it dirty. The dirty flag is the only shared state, and each read or write holds the instance
 * lock. No variables or observable fields are bound.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnotor.R;

public class NailColorCellBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Index 0 is kept for the root, so the five ids take 1 to 5, and the constructor reads each
     * one back at the same index.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ivNailColorBg, 1);
        sViewsWithIds.put(R.id.ivNailColor, 2);
        sViewsWithIds.put(R.id.tvNailName, 3);
        sViewsWithIds.put(R.id.tvNailBrand, 4);
        sViewsWithIds.put(R.id.imagePlus2, 5);
    }
    // views
    @NonNull
    public final ImageView imagePlus2;
    @NonNull
    public final ImageView ivNailColor;
    @NonNull
    public final FrameLayout ivNailColorBg;
    @NonNull
    public final LinearLayout selectVisit;
    @NonNull
    public final TextView tvNailBrand;
    @NonNull
    public final TextView tvNailName;

    /**
     * -1 sets every bit so the binding is pending from creation. invalidateAll then narrows it to
     * 0x1, and executeBindings returns it to 0.
     */
    private long mDirtyFlags = -1;
    public NailColorCellBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Array length 6 is the five identified views plus the root. If a view's type differs from
        // its field, the cast below fails while the binding is being built.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.imagePlus2 = (ImageView) bindings[5];
        this.ivNailColor = (ImageView) bindings[2];
        this.ivNailColorBg = (FrameLayout) bindings[1];
        this.selectVisit = (LinearLayout) bindings[0];
        // Unlike the other cells, the root is a public field here. Clearing its tag means a second
        // direct bind on this view throws in the tag check.
        this.selectVisit.setTag(null);
        this.tvNailBrand = (TextView) bindings[4];
        this.tvNailName = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0 is the layout's only flag. Setting it under the lock and then requesting a rebind
     * makes executeBindings run on a later pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports true for any nonzero flags, which covers the time from construction or invalidateAll
     * until executeBindings.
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
     * No variable id is accepted, so this always returns false and leaves state unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = false;
        return variableSet;
    }

    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Swaps the flags to 0 under the lock, and this is the only work done, since there are no
     * expressions to apply.
     */
    @Override
    protected void executeBindings() {

        synchronized(this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static NailColorCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NailColorCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (NailColorCellBinding)DataBindingUtil.<NailColorCellBinding>inflate(inflater, R.layout.nail_color_cell, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static NailColorCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * A null parent means the root's layout_ attributes are not turned into LayoutParams, so the
     * caller must attach the view to a container itself.
     */
    @NonNull
    public static NailColorCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.nail_color_cell, null, false), bindingComponent);
    }
    @NonNull
    public static NailColorCellBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Throws RuntimeException unless the tag equals the exact layout tag string. A view that was
     * already bound now has a null tag and is rejected too.
     */
    @NonNull
    public static NailColorCellBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/nail_color_cell_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NailColorCellBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

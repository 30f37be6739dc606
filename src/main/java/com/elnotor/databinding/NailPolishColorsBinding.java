/*
 * Wraps one nail_polish_colors swatch view and exposes its colour image and selector marker as
 * typed fields. All entry points finish in the constructor. The constructor fills a three-slot
 * array by id, links the binding to the root view and marks it pending. The no-parent inflate and
 * the bind overloads need the root tag "layout/nail_polish_colors_0", while the parented inflate
 * is left to DataBindingUtil. Nothing is bound, so the single dirty bit only moves between
 * invalidateAll and executeBindings.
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

import com.elnotor.R;

/**
 * Holds typed references to the views of nail_polish_colors: one swatch of the hand screen colour
 * strip and its selection marker. No variables or expressions are bound.
 */
public class NailPolishColorsBinding extends ViewDataBinding {
    /**
     * No include tags appear in this layout, so no nested bindings are made.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Assigns each view id a slot in the mapBindings array; the constructor reads the slots by
     * these numbers.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 holds the root, so these ids take slots 1 to 2 and mapBindings is asked for 3.
        sViewsWithIds.put(R.id.ivNailColor1, 1);
        sViewsWithIds.put(R.id.nailColorSelector, 2);
    }
    // views
    @NonNull
    public final ImageView ivNailColor1;
    @NonNull
    public final View nailColorSelector;

    /**
     * All bits set marks the binding as pending until executeBindings runs.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;
    public NailPolishColorsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable fields are tracked here, so onFieldChange has nothing to react to.
        super(bindingComponent, root, 0);
        // The ImageView and LinearLayout casts must match the layout; another class there throws
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ivNailColor1 = (ImageView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // With the root tag cleared, a later bind on this view fails the tag check.
        this.mboundView0.setTag(null);
        this.nailColorSelector = (View) bindings[2];
        // Links the binding to its root so DataBindingUtil.getBinding returns it for that view.
        setRootTag(root);
        // Placed after every assignment so the first pending pass sees all fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the starting -1 with the only flag; nonzero means pending.
                mDirtyFlags = 0x1L;
        }
        // Requests a later executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no child bindings, so only this binding's flags count.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so any id is answered with false.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered, so this never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reset happens under the lock used by invalidateAll, so a concurrent flag is not dropped;
        // no views are updated.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static NailPolishColorsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which is null unless set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NailPolishColorsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot true adds the tree to root; false uses root only for layout params.
        return (NailPolishColorsBinding)DataBindingUtil.<NailPolishColorsBinding>inflate(inflater, R.layout.nail_polish_colors, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static NailPolishColorsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NailPolishColorsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates parentless, then checks the tag through bind.
        return bind(inflater.inflate(R.layout.nail_polish_colors, null, false), bindingComponent);
    }
    @NonNull
    public static NailPolishColorsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NailPolishColorsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag fails here as well and is printed as "null".
        if (!"layout/nail_polish_colors_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NailPolishColorsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

/*
 * Gives typed access to the five identified views of polish_color_search_cell, while its root
 * LinearLayout stays private. The static inflate methods either let DataBindingUtil build the
 * binding from the layout id or inflate the view and pass it to bind. bind checks the root tag
 * before calling the constructor. The constructor maps the tree, clears the root tag, records the
 * binding and sets the single dirty flag, which invalidateAll, hasPendingBindings and
 * executeBindings share under the instance lock.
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

public class PolishColorSearchCellBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Ids map to 1–5 in layout order, not in the alphabetical order of the fields. The constructor
     * uses these same indices, and index 0 is always the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.colorBrandName, 1);
        sViewsWithIds.put(R.id.btn_like, 2);
        sViewsWithIds.put(R.id.btnShowHandPage, 3);
        sViewsWithIds.put(R.id.colorImage, 4);
        sViewsWithIds.put(R.id.colorName, 5);
    }
    // views
    @NonNull
    public final ImageView btnLike;
    @NonNull
    public final LinearLayout btnShowHandPage;
    @NonNull
    public final TextView colorBrandName;
    @NonNull
    public final ImageView colorImage;
    @NonNull
    public final TextView colorName;

    private long mDirtyFlags = -1;
    /**
     * Root at index 0. It has no id in the map, so it is kept only to clear its tag and is not
     * exposed.
     */
    private final LinearLayout mboundView0;
    public PolishColorSearchCellBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 6 slots: five mapped ids plus the root. A view whose type does not match the cast below
        // throws ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnLike = (ImageView) bindings[2];
        this.btnShowHandPage = (LinearLayout) bindings[3];
        this.colorBrandName = (TextView) bindings[1];
        this.colorImage = (ImageView) bindings[4];
        this.colorName = (TextView) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root tag after mapping is why bind can succeed only once on a given view.
        this.mboundView0.setTag(null);
        // Links this binding to the root view so that it can be found from the view later.
        setRootTag(root);
        // Sets bit 0 and requests a rebind, so the binding stays pending until executeBindings
        // clears the flag.
        invalidateAll();
    }

    /**
     * Writes the layout's single flag under the lock shared with the two methods below, then hands
     * off to the base class to schedule the rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True while any flag bit is set, starting with -1 at construction and then 0x1 after
     * invalidateAll.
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
     * Every variable id is refused with false because the layout declares none.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = false;
        return variableSet;
    }

    
    /**
     * Never reports a change, since zero observable fields were registered in the super call.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The local value starts at 0 and is then overwritten under the lock. Zeroing mDirtyFlags is
     * the only lasting effect, because there is nothing to evaluate.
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
    public static PolishColorSearchCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PolishColorSearchCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (PolishColorSearchCellBinding)DataBindingUtil.<PolishColorSearchCellBinding>inflate(inflater, R.layout.polish_color_search_cell, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PolishColorSearchCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with a null parent and attachToRoot false, so no LayoutParams come from a
     * container. The tag check in bind then applies.
     */
    @NonNull
    public static PolishColorSearchCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.polish_color_search_cell, null, false), bindingComponent);
    }
    @NonNull
    public static PolishColorSearchCellBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Only the exact layout tag string passes. A mismatched or already cleared (null) tag throws
     * RuntimeException that includes the tag found.
     */
    @NonNull
    public static PolishColorSearchCellBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/polish_color_search_cell_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PolishColorSearchCellBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

/*
 * Exposes the nine identified views of polish_location_cell (TextViews, two LinearLayouts and one
 * ImageView), while its root LinearLayout is kept private. Any inflate or bind path ends in the
 * constructor. The constructor maps the tree into a ten-slot array, assigns each field by index,
 * clears the root's layout tag, records the binding on the root and marks it dirty. invalidateAll,
 * hasPendingBindings and executeBindings share one dirty flag under the instance lock. Nothing is
 * bound to data, so clearing that flag is all a rebind does.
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

public class PolishLocationCellBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Sets the index for each id. Index 0 goes to the root, so the nine ids take 1 to 9 in layout
     * order, for example lblSalonName 1 and btnLocationDetail 9.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.lblSalonName, 1);
        sViewsWithIds.put(R.id.lblDistance, 2);
        sViewsWithIds.put(R.id.layoutLocationInfo, 3);
        sViewsWithIds.put(R.id.lbl_location_Address, 4);
        sViewsWithIds.put(R.id.lbl_location_time, 5);
        sViewsWithIds.put(R.id.lbl_location_Phone, 6);
        sViewsWithIds.put(R.id.lbl_location_Confirm, 7);
        sViewsWithIds.put(R.id.btnLocationDetailLay, 8);
        sViewsWithIds.put(R.id.btnLocationDetail, 9);
    }
    // views
    @NonNull
    public final ImageView btnLocationDetail;
    @NonNull
    public final LinearLayout btnLocationDetailLay;
    @NonNull
    public final LinearLayout layoutLocationInfo;
    @NonNull
    public final TextView lblDistance;
    @NonNull
    public final TextView lblLocationAddress;
    @NonNull
    public final TextView lblLocationConfirm;
    @NonNull
    public final TextView lblLocationPhone;
    @NonNull
    public final TextView lblLocationTime;
    @NonNull
    public final TextView lblSalonName;

    /**
     * Starts at -1 (every bit set) so the binding is pending from the moment it exists, and 0
     * means nothing is left to bind.
     */
    private long mDirtyFlags = -1;
    /**
     * The untagged root at index 0 is held only so its tag can be cleared in the constructor.
     */
    private final LinearLayout mboundView0;
    public PolishLocationCellBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 10 = nine mapped ids + the root. The fields below are assigned in alphabetical order, so
        // their indices jump around, but each must match its value in the map above. For example,
        // lblLocationAddress reads index 4 because lbl_location_Address maps to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btnLocationDetail = (ImageView) bindings[9];
        this.btnLocationDetailLay = (LinearLayout) bindings[8];
        this.layoutLocationInfo = (LinearLayout) bindings[3];
        this.lblDistance = (TextView) bindings[2];
        this.lblLocationAddress = (TextView) bindings[4];
        this.lblLocationConfirm = (TextView) bindings[7];
        this.lblLocationPhone = (TextView) bindings[6];
        this.lblLocationTime = (TextView) bindings[5];
        this.lblSalonName = (TextView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // After this the root carries no layout tag, so passing the same view to bind again
        // throws.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view for later lookup from the view.
        setRootTag(root);
        // Moves the flags from -1 to 0x1 and schedules a rebind.
        invalidateAll();
    }

    /**
     * Sets bit 0, the only flag mapped for this layout, then requests a rebind. The lock matches
     * the one in executeBindings, so this write and the clear there cannot overlap.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Any nonzero flags count as pending, and only executeBindings returns them to 0.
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
     * Returns false for every id: the layout has no variables to set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = false;
        return variableSet;
    }

    
    /**
     * With no observable fields registered (the 0 passed to super), no change is ever handled, and
     * false tells the caller nothing was marked dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies the flags and zeroes them in one locked step. No views are updated, because nothing
     * is bound.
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
    public static PolishLocationCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PolishLocationCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (PolishLocationCellBinding)DataBindingUtil.<PolishLocationCellBinding>inflate(inflater, R.layout.polish_location_cell, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PolishLocationCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent, so the root's layout_ attributes are ignored until the caller
     * adds it to a container. It then checks the tag through bind.
     */
    @NonNull
    public static PolishLocationCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.polish_location_cell, null, false), bindingComponent);
    }
    @NonNull
    public static PolishLocationCellBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Rejects any view whose tag is not the exact layout tag string. A null tag, left by an
     * earlier binding, also throws.
     */
    @NonNull
    public static PolishLocationCellBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/polish_location_cell_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PolishLocationCellBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

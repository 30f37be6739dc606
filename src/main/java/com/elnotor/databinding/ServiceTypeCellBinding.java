/*
 * Wraps one service_type_cell view and exposes its name text as a typed field. Every entry point
 * reaches the constructor. The constructor maps views into a two-slot array by id, ties the
 * binding to the root view and marks it pending. The bind overloads and the no-parent inflate
 * require the root tag "layout/service_type_cell_0", while the parented inflate relies on
 * DataBindingUtil. No expressions exist, so the single dirty bit is only set by invalidateAll and
 * cleared by executeBindings.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnotor.R;

/**
 * Holds typed references to the views of service_type_cell: one service chip. No variables or
 * expressions are bound.
 */
public class ServiceTypeCellBinding extends ViewDataBinding {
    /**
     * The layout includes no other layouts, so mapBindings creates no child bindings.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Links the one view id to its array slot; the constructor reads that slot by the same number.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 holds the root, so this id takes slot 1 and mapBindings is asked for 2.
        sViewsWithIds.put(R.id.tvServiceName, 1);
    }
    // views
    @NonNull
    public final TextView tvServiceName;

    /**
     * All bits set marks the binding as pending until executeBindings runs.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;
    public ServiceTypeCellBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable fields are tracked, so onFieldChange stays empty.
        super(bindingComponent, root, 0);
        // Both casts rely on the layout using a LinearLayout root and a TextView; other classes
        // throw ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // With the root tag cleared, a later bind on this view fails the tag check.
        this.mboundView0.setTag(null);
        this.tvServiceName = (TextView) bindings[1];
        // Ties the binding to the root view for DataBindingUtil.getBinding.
        setRootTag(root);
        // Called last so the pending pass finds both fields set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The initial -1 becomes the one flag; pending is any nonzero value.
                mDirtyFlags = 0x1L;
        }
        // Defers executeBindings to a later pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // No child bindings exist, so this flag alone decides.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id returns false.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read and reset under the lock invalidateAll uses, so a flag set in between survives;
        // nothing else runs.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ServiceTypeCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, null unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ServiceTypeCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true the cell joins root; with false root only supplies layout params.
        return (ServiceTypeCellBinding)DataBindingUtil.<ServiceTypeCellBinding>inflate(inflater, R.layout.service_type_cell, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ServiceTypeCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ServiceTypeCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then runs the tag check in bind.
        return bind(inflater.inflate(R.layout.service_type_cell, null, false), bindingComponent);
    }
    @NonNull
    public static ServiceTypeCellBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ServiceTypeCellBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view with no tag fails this test too.
        if (!"layout/service_type_cell_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ServiceTypeCellBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

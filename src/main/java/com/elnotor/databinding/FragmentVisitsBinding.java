/*
 * Wraps a fragment_visits view tree and exposes its swipe layout, list, empty-state panel and the
 * panel's button as typed fields. Each entry point ends in the constructor. The constructor fills
 * a five-slot array by id, attaches the binding to the root view and flags it as pending. Both
 * bind overloads and the no-parent inflate demand the root tag "layout/fragment_visits_0", while
 * the parented inflate leaves the work to DataBindingUtil. With nothing bound, the one dirty bit
 * is set by invalidateAll and cleared by executeBindings.
 */
package com.elnotor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnotor.R;

/**
 * Holds typed references to the views of fragment_visits: the past visits list and its empty state.
 * No variables or expressions are bound.
 */
public class FragmentVisitsBinding extends ViewDataBinding {
    /**
     * There are no included layouts, so no child bindings come out of mapBindings.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Gives each view id its slot in the mapBindings array; the constructor reads the slots back
     * by the same numbers.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 holds the root, so these ids take slots 1 to 4 and mapBindings is asked for 5.
        sViewsWithIds.put(R.id.swipeLayout, 1);
        sViewsWithIds.put(R.id.recyclerViewVisits, 2);
        sViewsWithIds.put(R.id.pastVisitEmptyState, 3);
        sViewsWithIds.put(R.id.btnPastViewSalons, 4);
    }
    // views
    @NonNull
    public final TextView btnPastViewSalons;
    @NonNull
    public final LinearLayout pastVisitEmptyState;
    @NonNull
    public final RecyclerView recyclerViewVisits;
    @NonNull
    public final SwipeRefreshLayout swipeLayout;

    /**
     * All bits set marks the binding as pending until executeBindings runs.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final FrameLayout mboundView0;
    public FragmentVisitsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable fields are tracked, so onFieldChange never has work to do.
        super(bindingComponent, root, 0);
        // The casts that follow depend on the layout using these exact view classes; any other
        // class throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnPastViewSalons = (TextView) bindings[4];
        this.mboundView0 = (FrameLayout) bindings[0];
        // With the root tag cleared, a later bind on this view fails the tag check.
        this.mboundView0.setTag(null);
        this.pastVisitEmptyState = (LinearLayout) bindings[3];
        this.recyclerViewVisits = (RecyclerView) bindings[2];
        this.swipeLayout = (SwipeRefreshLayout) bindings[1];
        // Attaches this binding to the root so DataBindingUtil.getBinding finds it for that view.
        setRootTag(root);
        // Comes after all fields are set, so the first pending pass sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the starting -1 with the one flag; pending means any nonzero value.
                mDirtyFlags = 0x1L;
        }
        // Queues executeBindings instead of calling it directly.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // With no child bindings, this binding's own flags decide the result.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared in the layout, so every id is rejected with false.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable was registered, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The same lock as invalidateAll guards the read and reset, so a flag set in between is
        // not lost; there is nothing else to apply.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentVisitsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component, null unless one was installed.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentVisitsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // If attachToRoot is true the tree is added to root; otherwise root only provides layout
        // params.
        return (FragmentVisitsBinding)DataBindingUtil.<FragmentVisitsBinding>inflate(inflater, R.layout.fragment_visits, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentVisitsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentVisitsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root's layout params have no container to resolve
        // against, then goes through bind's tag check.
        return bind(inflater.inflate(R.layout.fragment_visits, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentVisitsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentVisitsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A missing tag fails this check too, and the message then shows "null".
        if (!"layout/fragment_visits_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentVisitsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

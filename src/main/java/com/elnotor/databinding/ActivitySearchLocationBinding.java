/*
 * Wraps an inflated activity_search_location view tree, giving typed access to the back controls,
 * the search field, the location and email prompts, the pull-to-refresh container, the scroll
 * view, the list and the progress bar. Instances come only from the static inflate and bind
 * methods, which end in the constructor: it maps the ten tagged views into slots 1 to 10, stores
 * each in its field and marks the binding dirty. The dirty word mDirtyFlags is shared by
 * invalidateAll, hasPendingBindings and executeBindings and is only touched under the instance
 * lock. Because nothing is bound, a rebind pass only resets that word.
 */
package com.elnotor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnotor.R;

/**
 * Holds typed references to the views of the salon list of activity_search_location. No variables
 * or expressions are bound.
 */
public class ActivitySearchLocationBinding extends ViewDataBinding {
    /**
     * Null because no other binding layout is included here.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * The constructor's array indexes must use the same numbers, so renumbering an id here means
     * changing the matching bindings index below.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 holds the root, so these ids take slots 1 to 10 and mapBindings is asked for 11.
        sViewsWithIds.put(R.id.btnBackToHomeBar, 1);
        sViewsWithIds.put(R.id.backToDashBoard, 2);
        sViewsWithIds.put(R.id.editSearch, 3);
        sViewsWithIds.put(R.id.locationEnableView, 4);
        sViewsWithIds.put(R.id.sendEmailView, 5);
        sViewsWithIds.put(R.id.btnSendEmail, 6);
        sViewsWithIds.put(R.id.swipeLayout, 7);
        sViewsWithIds.put(R.id.nestedScrollView, 8);
        sViewsWithIds.put(R.id.recyclerView, 9);
        sViewsWithIds.put(R.id.progressBar, 10);
    }
    // views
    @NonNull
    public final TextView backToDashBoard;
    @NonNull
    public final LinearLayout btnBackToHomeBar;
    @NonNull
    public final TextView btnSendEmail;
    @NonNull
    public final EditText editSearch;
    @NonNull
    public final TextView locationEnableView;
    @NonNull
    public final NestedScrollView nestedScrollView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout sendEmailView;
    @NonNull
    public final SwipeRefreshLayout swipeLayout;

    /**
     * All bits set marks the binding as pending until executeBindings runs.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;
    public ActivitySearchLocationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means no observable fields are tracked, so onFieldChange is never expected to
        // rebind.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        // Fields are assigned in name order, not slot order: backToDashBoard takes slot 2 while
        // btnBackToHomeBar, assigned next, takes slot 1.
        this.backToDashBoard = (TextView) bindings[2];
        this.btnBackToHomeBar = (LinearLayout) bindings[1];
        this.btnSendEmail = (TextView) bindings[6];
        this.editSearch = (EditText) bindings[3];
        this.locationEnableView = (TextView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // With the root tag cleared, a later bind on this view fails the tag check.
        this.mboundView0.setTag(null);
        // A cast throws ClassCastException if the layout declares a different view type under that
        // id.
        this.nestedScrollView = (NestedScrollView) bindings[8];
        this.progressBar = (ProgressBar) bindings[10];
        this.recyclerView = (RecyclerView) bindings[9];
        this.sendEmailView = (LinearLayout) bindings[5];
        this.swipeLayout = (SwipeRefreshLayout) bindings[7];
        // Tags the root with this binding so a later lookup of the root's binding returns this
        // instance.
        setRootTag(root);
        // Leaves bit 0 set and a rebind requested, so hasPendingBindings is true until the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit covers the whole layout because no variable needs a flag of its own.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, the initial -1 or 0x1, reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout declares no variables, so every id is refused with false.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no fields observed, no change notification leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing under the same lock as invalidateAll means a request that lands after this
            // point stays visible as pending.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivitySearchLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySearchLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaching it to root only when attachToRoot is
        // true, and creates the binding from the inflated root.
        return (ActivitySearchLocationBinding)DataBindingUtil.<ActivitySearchLocationBinding>inflate(inflater, R.layout.activity_search_location, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySearchLocationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySearchLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated with no parent and handed to bind, so it goes through the same tag
        // check as an outside caller.
        return bind(inflater.inflate(R.layout.activity_search_location, null, false), bindingComponent);
    }
    @NonNull
    public static ActivitySearchLocationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySearchLocationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of activity_search_location carries this tag; a null or different tag
        // throws, with the found tag in the message.
        if (!"layout/activity_search_location_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySearchLocationBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

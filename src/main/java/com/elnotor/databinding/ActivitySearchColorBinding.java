/*
 * Gives the colour-search screen typed handles to its fourteen id'd views, with a LinearLayout as
 * the root. The constructor fills a 15-slot array through mapBindings using the static id-to-slot
 * table, then casts each slot into a public final field and keeps slot 0 as the private root. The
 * bind overloads check the root's marker tag before constructing, and one inflate path goes
 * through DataBindingUtil. A locked dirty flag is the only state that changes after construction:
 * invalidateAll raises it and executeBindings lowers it.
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

public class ActivitySearchColorBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout backToDashBoard;
    @NonNull
    public final TextView btnCloseFilter;
    @NonNull
    public final LinearLayout btnFilterColor;
    @NonNull
    public final RecyclerView colorRecyclerView;
    @NonNull
    public final RecyclerView colorfilterRecycler;
    @NonNull
    public final EditText editColorSearch;
    @NonNull
    public final LinearLayout filterSheet;
    @NonNull
    public final TextView filterText;
    @NonNull
    public final TextView headerTextColor;
    @NonNull
    public final ProgressBar mainProgress;
    /**
     * Dirty marker read and written only inside synchronized blocks. 1 means a rebind is pending
     * and 0 means it is done.
     */
    private long mDirtyFlags;
    /**
     * The root LinearLayout, held privately from slot 0.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final NestedScrollView nestedScrollView;
    @NonNull
    public final SwipeRefreshLayout swipeLayout;
    @NonNull
    public final ProgressBar tagProgress;
    @NonNull
    public final RecyclerView tagRecyclerView;
    /**
     * Null here because the layout includes no sub-layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Fixes each view's slot: back_to_dashBoard takes 1, and btnCloseFilter takes the highest, 14.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_to_dashBoard, 1);
        sViewsWithIds.put(R.id.headerTextColor, 2);
        sViewsWithIds.put(R.id.btn_filter_color, 3);
        sViewsWithIds.put(R.id.filterText, 4);
        sViewsWithIds.put(R.id.swipeLayout, 5);
        sViewsWithIds.put(R.id.nestedScrollView, 6);
        sViewsWithIds.put(R.id.edit_color_search, 7);
        sViewsWithIds.put(R.id.tag_progress, 8);
        sViewsWithIds.put(R.id.tag_recyclerView, 9);
        sViewsWithIds.put(R.id.color_recyclerView, 10);
        sViewsWithIds.put(R.id.main_progress, 11);
        sViewsWithIds.put(R.id.filterSheet, 12);
        sViewsWithIds.put(R.id.colorfilterRecycler, 13);
        sViewsWithIds.put(R.id.btnCloseFilter, 14);
    }

    public ActivitySearchColorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // 15 slots cover indexes 0 through 14, one per id in the table plus the root at 0.
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.backToDashBoard = (LinearLayout) bindings[1];
        this.btnCloseFilter = (TextView) bindings[14];
        this.btnFilterColor = (LinearLayout) bindings[3];
        this.colorRecyclerView = (RecyclerView) bindings[10];
        this.colorfilterRecycler = (RecyclerView) bindings[13];
        // The view in slot 7 must be an EditText or a subclass, or this cast throws
        // ClassCastException.
        this.editColorSearch = (EditText) bindings[7];
        this.filterSheet = (LinearLayout) bindings[12];
        this.filterText = (TextView) bindings[4];
        this.headerTextColor = (TextView) bindings[2];
        this.mainProgress = (ProgressBar) bindings[11];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removing the root's tag makes a second bind on this view throw, because the tag check
        // then sees null.
        this.mboundView0.setTag(null);
        this.nestedScrollView = (NestedScrollView) bindings[6];
        this.swipeLayout = (SwipeRefreshLayout) bindings[5];
        this.tagProgress = (ProgressBar) bindings[8];
        this.tagRecyclerView = (RecyclerView) bindings[9];
        setRootTag(root);
        // Construction ends dirty, with a rebind requested.
        invalidateAll();
    }

    /**
     * Locks only around the flag write; requestRebind is called after the lock is released.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * True from invalidateAll until the next executeBindings clears the flag.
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
     * No variable is accepted, so the result is false for every variable id.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Nothing is observed, because the super call registered zero local fields.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Resets the flag under the lock; with no bound expressions, that reset is all it does.
     */
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivitySearchColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Uses DataBindingUtil so the result can be attached to root when attachToRoot is true.
        return (ActivitySearchColorBinding) DataBindingUtil.inflate(inflater, R.layout.activity_search_color, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySearchColorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The parent is null, so the new root is not attached to anything before bind checks its
        // tag.
        return bind(inflater.inflate(R.layout.activity_search_color, null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySearchColorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchColorBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view's tag must equal this string exactly. Otherwise the exception below reports the
        // tag it found.
        if ("layout/activity_search_color_0".equals(view.getTag())) {
            return new ActivitySearchColorBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

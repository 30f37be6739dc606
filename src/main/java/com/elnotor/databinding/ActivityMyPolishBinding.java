/*
 * Wraps an inflated activity_my_polish view tree so callers reach the close button, tab strip,
 * pager and progress bar as typed fields instead of looking each one up. The static inflate and
 * bind methods all end in the constructor, which maps the tagged views into slots, stores them and
 * marks the binding dirty. invalidateAll, hasPendingBindings and executeBindings share the
 * mDirtyFlags word, always under the instance lock: invalidateAll sets it and asks for a rebind,
 * executeBindings clears it. With no variables or observed fields, a rebind pass only resets that
 * word.
 */
package com.elnotor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.elnotor.R;

/**
 * Holds typed references to the views of activity_my_polish: the close button, the tabs and the
 * pager of the visits screen. No variables or expressions are bound.
 */
public class ActivityMyPolishBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other binding layouts, so mapBindings has no included
     * slots to fill.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 holds the root, so these ids take slots 1 to 4 and mapBindings is asked for 5.
        sViewsWithIds.put(R.id.closeMyPolish, 1);
        sViewsWithIds.put(R.id.tabMyPolish, 2);
        sViewsWithIds.put(R.id.pagerMyPolish, 3);
        sViewsWithIds.put(R.id.progressBar, 4);
    }
    // views
    @NonNull
    public final ImageView closeMyPolish;
    @NonNull
    public final ViewPager pagerMyPolish;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TabLayout tabMyPolish;

    /**
     * All bits set marks the binding as pending until executeBindings runs.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;
    public ActivityMyPolishBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class this binding observes no fields, which matches onFieldChange
        // always returning false.
        super(bindingComponent, root, 0);
        // The returned array is indexed by the slot numbers in sViewsWithIds, so bindings[3] is
        // the view with id pagerMyPolish.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Each cast throws ClassCastException if the layout puts a view of another type under that
        // id.
        this.closeMyPolish = (ImageView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // With the root tag cleared, a later bind on this view fails the tag check.
        this.mboundView0.setTag(null);
        this.pagerMyPolish = (ViewPager) bindings[3];
        this.progressBar = (ProgressBar) bindings[4];
        this.tabMyPolish = (TabLayout) bindings[2];
        // Tags the root with this binding so a later lookup of the root's binding finds this
        // instance.
        setRootTag(root);
        // Sets the dirty bit and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial -1 with the single bit 0, which is enough because no
                // variable has a bit of its own.
                mDirtyFlags = 0x1L;
        }
        // The flag stays set until the scheduled executeBindings pass clears it.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, so after construction this returns true until
            // executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is declared for this layout, so every id is refused with false.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so false here means no change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing in one lock means an invalidateAll arriving after this point
            // sets the bit again and is still reported by hasPendingBindings.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityMyPolishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMyPolishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, adding it to root only when attachToRoot is true,
        // and builds the binding from the new root view.
        return (ActivityMyPolishBinding)DataBindingUtil.<ActivityMyPolishBinding>inflate(inflater, R.layout.activity_my_polish, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMyPolishBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMyPolishBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and passes the new root straight to bind, so the tag check
        // below also guards this path.
        return bind(inflater.inflate(R.layout.activity_my_polish, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMyPolishBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMyPolishBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of activity_my_polish carries this tag; any other tag, null included,
        // throws, and the message shows the tag that was found.
        if (!"layout/activity_my_polish_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMyPolishBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

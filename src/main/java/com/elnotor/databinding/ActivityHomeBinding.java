/*
 * Binds activity_home once per view. The constructor asks mapBindings for an array of views keyed
 * by the slots in the static map, casts each slot into a typed field and records itself on the
 * root. The static inflate overloads create the view and end in the constructor, and bind rejects
 * views whose tag does not name this layout. The dirty flag only tracks the first rebind, since
 * the layout declares no variables.
 */
package com.elnotor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnotor.R;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Holds typed references to the views of the signed-out home screen of activity_home, including a
 * ViewPager and its CirclePageIndicator. No variables or expressions are bound.
 */
public class ActivityHomeBinding extends ViewDataBinding {
    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns; for example, R.id.viewPager
     * maps to 2, so bindings[2] is cast to ViewPager below.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 holds the root, so these ids take slots 1 to 9 and mapBindings is asked for 10.
        sViewsWithIds.put(R.id.headerText, 1);
        sViewsWithIds.put(R.id.viewPager, 2);
        sViewsWithIds.put(R.id.indicator, 3);
        sViewsWithIds.put(R.id.lblImageTextView, 4);
        sViewsWithIds.put(R.id.btnLocationBox, 5);
        sViewsWithIds.put(R.id.btnLocation, 6);
        sViewsWithIds.put(R.id.btnViewColorHome, 7);
        sViewsWithIds.put(R.id.btnHomeLogin, 8);
        sViewsWithIds.put(R.id.btnSinUp, 9);
    }
    // views
    @NonNull
    public final TextView btnHomeLogin;
    @NonNull
    public final ImageView btnLocation;
    @NonNull
    public final FrameLayout btnLocationBox;
    @NonNull
    public final TextView btnSinUp;
    @NonNull
    public final TextView btnViewColorHome;
    @NonNull
    public final TextView headerText;
    /**
     * From slot 3; the binding only references this indicator and never attaches it to viewPager.
     */
    @NonNull
    public final CirclePageIndicator indicator;
    @NonNull
    public final TextView lblImageTextView;
    @NonNull
    public final ViewPager viewPager;

    /**
     * All bits set marks the binding as pending until executeBindings runs.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;
    public ActivityHomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class there are no observable fields to listen to, which is why
        // onFieldChange never has work.
        super(bindingComponent, root, 0);
        // A registered id not found in the tree leaves its slot, and so its field, null.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        // Example: btnHomeLogin is registered as 8, so bindings[8] must be a TextView in the XML,
        // or this cast throws ClassCastException.
        this.btnHomeLogin = (TextView) bindings[8];
        this.btnLocation = (ImageView) bindings[6];
        this.btnLocationBox = (FrameLayout) bindings[5];
        this.btnSinUp = (TextView) bindings[9];
        this.btnViewColorHome = (TextView) bindings[7];
        this.headerText = (TextView) bindings[1];
        this.indicator = (CirclePageIndicator) bindings[3];
        this.lblImageTextView = (TextView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // With the root tag cleared, a later bind on this view fails the tag check.
        this.mboundView0.setTag(null);
        this.viewPager = (ViewPager) bindings[2];
        // Stores this binding on the root so DataBindingUtil can return it later for the same
        // view.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from construction until the first executeBindings clears the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Always false: no variable id is accepted, so any setVariable call is ignored.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the pending flag; with no expressions, nothing is written to the views.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Goes through DataBindingUtil, which attaches the view to root when asked and returns this
     * binding for the inflated view.
     */
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityHomeBinding)DataBindingUtil.<ActivityHomeBinding>inflate(inflater, R.layout.activity_home, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_home, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityHomeBinding bind(@NonNull View view) {
        // Uses the default component set on DataBindingUtil, which may be null.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view not inflated from activity_home has a different or null tag and is rejected
        // here.
        if (!"layout/activity_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHomeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

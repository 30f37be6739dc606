/*
 * Gives the dash-board screen typed access to its sixteen id'd views through public final fields,
 * so callers skip repeated view lookups. A static table gives each view id a slot number. The
 * constructor has mapBindings fill a 17-slot array, with slot 0 holding the root LinearLayout,
 * then casts each slot into its field. The bind overloads and the parent-less inflate reach that
 * constructor only after checking the root's layout tag. One dirty flag, guarded by the instance
 * monitor, is set by invalidateAll and cleared by executeBindings.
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

public class ActivityPolishDashBoardBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns; slots 1 to 16 are used, and
     * slot 0 is left for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView btnFavorites;
    @NonNull
    public final ImageView btnLocation;
    @NonNull
    public final FrameLayout btnShowLocationBox;
    @NonNull
    public final TextView btnTextFindLocation;
    @NonNull
    public final ImageView btnUserDash;
    @NonNull
    public final TextView btnViewAllColorDash;
    @NonNull
    public final TextView btnViewColorDash;
    @NonNull
    public final TextView btnVisits;
    @NonNull
    public final TextView dashBoardTextView;
    @NonNull
    public final CirclePageIndicator indicator;
    @NonNull
    public final TextView lblHeader;
    @NonNull
    public final TextView lblSalonName;
    /**
     * Pending-rebind marker: nonzero makes hasPendingBindings true. After construction only
     * invalidateAll sets it (to 1) and only executeBindings clears it (to 0).
     */
    private long mDirtyFlags;
    /**
     * Root view from slot 0, kept private so only the id'd children are exposed.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ImageView salonImageHome;
    @NonNull
    public final FrameLayout showCheckInUi;
    @NonNull
    public final LinearLayout statusBarHight;
    @NonNull
    public final ViewPager viewPager;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewPager, 1);
        sViewsWithIds.put(R.id.status_bar_hight, 2);
        sViewsWithIds.put(R.id.btn_User_Dash, 3);
        sViewsWithIds.put(R.id.lblHeader, 4);
        sViewsWithIds.put(R.id.dashBoardTextView, 5);
        sViewsWithIds.put(R.id.btn_View_All_Color_Dash, 6);
        sViewsWithIds.put(R.id.indicator, 7);
        sViewsWithIds.put(R.id.btn_visits, 8);
        sViewsWithIds.put(R.id.btn_Favorites, 9);
        sViewsWithIds.put(R.id.showCheck_In_Ui, 10);
        sViewsWithIds.put(R.id.salonImageHome, 11);
        sViewsWithIds.put(R.id.lblSalonName, 12);
        sViewsWithIds.put(R.id.btn_View_Color_Dash, 13);
        sViewsWithIds.put(R.id.btnShowLocationBox, 14);
        sViewsWithIds.put(R.id.btnTextFindLocation, 15);
        sViewsWithIds.put(R.id.btnLocation, 16);
    }

    public ActivityPolishDashBoardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // All bits set before the views are mapped; invalidateAll at the end of the constructor
        // replaces this with 1.
        this.mDirtyFlags = -1;
        // The count 17 is the highest slot in sViewsWithIds plus one, so slot 16 (btnLocation) is
        // in range.
        Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.btnFavorites = (TextView) bindings[9];
        this.btnLocation = (ImageView) bindings[16];
        this.btnShowLocationBox = (FrameLayout) bindings[14];
        this.btnTextFindLocation = (TextView) bindings[15];
        this.btnUserDash = (ImageView) bindings[3];
        this.btnViewAllColorDash = (TextView) bindings[6];
        this.btnViewColorDash = (TextView) bindings[13];
        this.btnVisits = (TextView) bindings[8];
        this.dashBoardTextView = (TextView) bindings[5];
        this.indicator = (CirclePageIndicator) bindings[7];
        this.lblHeader = (TextView) bindings[4];
        this.lblSalonName = (TextView) bindings[12];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout marker tag from the root, so a second bind on this same view sees a
        // null tag and throws.
        this.mboundView0.setTag(null);
        this.salonImageHome = (ImageView) bindings[11];
        this.showCheckInUi = (FrameLayout) bindings[10];
        this.statusBarHight = (LinearLayout) bindings[2];
        this.viewPager = (ViewPager) bindings[1];
        setRootTag(root);
        // Leaves the new binding dirty with a rebind requested, so hasPendingBindings is true
        // until executeBindings runs.
        invalidateAll();
    }

    /**
     * Sets the flag under the lock, then calls requestRebind after releasing it.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Reads the flag under the same monitor that invalidateAll and executeBindings use, so it sees
     * their latest write.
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
     * Returns false for every id, since this binding stores no variables.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * The super call registers 0 local observable fields, so no field change is handled here.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reads and zeroes the flag in one locked step; no view is updated, so clearing the flag is
     * the whole effect.
     */
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityPolishDashBoardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes the layout id to DataBindingUtil.inflate, which attaches the view to root only when
     * attachToRoot is true, and casts the binding it returns.
     */
    @NonNull
    public static ActivityPolishDashBoardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityPolishDashBoardBinding) DataBindingUtil.inflate(inflater, R.layout.activity_polish_dash_board, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPolishDashBoardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPolishDashBoardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and no attach, then binds the fresh root directly.
        return bind(inflater.inflate(R.layout.activity_polish_dash_board, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPolishDashBoardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPolishDashBoardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Exact string match on the root tag; a view from another layout, or one already bound
        // (its tag now null), falls through to the exception.
        if ("layout/activity_polish_dash_board_0".equals(view.getTag())) {
            return new ActivityPolishDashBoardBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

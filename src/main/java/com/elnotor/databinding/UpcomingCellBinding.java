/*
 * Gives typed access to the views of the upcoming_cell layout, so a list cell can set texts and
 * listeners on them directly. Each view with an id gets a fixed slot in the static table. The
 * constructor calls mapBindings once to gather a 13-slot array and casts every slot into its
 * field. Because the layout has no variables, the binding lifecycle methods only keep the dirty
 * flag in step and never touch a view. Obtain instances through inflate or bind, which checks the
 * root's layout tag first.
 */
package com.elnotor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnotor.R;

public class UpcomingCellBinding extends ViewDataBinding {

    /**
     * No included layouts exist in upcoming_cell, so this stays null.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot numbers 1 to 12 for the id'd views; mapBindings puts the root in slot 0 on its own.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TextView btnUpcomingCancel;
    public final TextView btnUpcomingCheckin;
    public final ImageView btnUpcomingDetail;
    public final LinearLayout btnUpcomingDetailLay;
    public final LinearLayout cellMainLayout;
    public final TextView lblUpcomingAddress;
    public final TextView lblUpcomingConfirm;
    public final TextView lblUpcomingDate;
    public final TextView lblUpcomingNo;
    public final TextView lblUpcomingTime;
    public final View lineView;
    /**
     * The private root LinearLayout from slot 0.
     */
    private final LinearLayout mboundView0;
    public final TextView tvUpComingSalonName;
    /**
     * All bits set at creation, so hasPendingBindings is true before the first binding pass.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_upComing_salonName, 1);
        sViewsWithIds.put(R.id.lbl_upcoming_date, 2);
        sViewsWithIds.put(R.id.cellMainLayout, 3);
        sViewsWithIds.put(R.id.lbl_upcoming_address, 4);
        sViewsWithIds.put(R.id.lbl_upcoming_time, 5);
        sViewsWithIds.put(R.id.lbl_upcoming_no, 6);
        sViewsWithIds.put(R.id.lbl_Upcoming_Confirm, 7);
        sViewsWithIds.put(R.id.btn_upcoming_detail_lay, 8);
        sViewsWithIds.put(R.id.btn_upcoming_detail, 9);
        sViewsWithIds.put(R.id.btn_upcoming_cancel, 10);
        sViewsWithIds.put(R.id.btn_upcoming_checkin, 11);
        sViewsWithIds.put(R.id.lineView, 12);
    }

    public UpcomingCellBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 13 slots: the root plus the 12 entries in sViewsWithIds; this must stay one above the
        // highest slot number used.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.btnUpcomingCancel = (TextView) bindings[10];
        this.btnUpcomingCheckin = (TextView) bindings[11];
        this.btnUpcomingDetail = (ImageView) bindings[9];
        this.btnUpcomingDetailLay = (LinearLayout) bindings[8];
        this.cellMainLayout = (LinearLayout) bindings[3];
        this.lblUpcomingAddress = (TextView) bindings[4];
        this.lblUpcomingConfirm = (TextView) bindings[7];
        this.lblUpcomingDate = (TextView) bindings[2];
        this.lblUpcomingNo = (TextView) bindings[6];
        this.lblUpcomingTime = (TextView) bindings[5];
        this.lineView = (View) bindings[12];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the layout tag that bind() checks, so the same root cannot be passed to bind() a
        // second time without an exception.
        this.mboundView0.setTag(null);
        this.tvUpComingSalonName = (TextView) bindings[1];
        // Stores this binding on the root view for later lookup by the library.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 stands for the whole layout, the only thing there is to refresh.
            this.mDirtyFlags = 1L;
        }
        // Schedules executeBindings instead of running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings resets the flags.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids exist for this layout, so nothing is ever accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields, there is no change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole pass; there are no expressions to evaluate.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static UpcomingCellBinding inflate(LayoutInflater inflater,
                                              ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static UpcomingCellBinding inflate(LayoutInflater inflater,
                                              ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflation and binding construction happen in one DataBindingUtil call, with the caller's
        // parent and attach choice.
        return (UpcomingCellBinding) DataBindingUtil
                .<UpcomingCellBinding>inflate(inflater, R.layout.upcoming_cell, root, attachToRoot,
                        bindingComponent);
    }

    public static UpcomingCellBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static UpcomingCellBinding inflate(LayoutInflater inflater,
                                              DataBindingComponent bindingComponent) {
        // A detached inflate with a null parent; the new root then goes through the same tag check
        // as any other view.
        return bind(inflater.inflate(R.layout.upcoming_cell, null, false), bindingComponent);
    }

    public static UpcomingCellBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static UpcomingCellBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for upcoming_cell, variant 0, is accepted; any other view throws and
        // the message shows the tag it found.
        if ("layout/upcoming_cell_0".equals(view.getTag())) {
            return new UpcomingCellBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

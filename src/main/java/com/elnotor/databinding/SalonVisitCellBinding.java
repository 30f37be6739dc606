/*
 * Holds direct references to the views of the salon_visit_cell layout, so callers can reach them
 * without findViewById. The static table gives each view with an id a fixed slot number. The
 * constructor has mapBindings walk the inflated tree once and fill an 18-slot array, then casts
 * each slot into a public final field. No layout variables are declared: setVariable refuses every
 * id and executeBindings only clears the dirty flags, so the class works purely as a view holder.
 * Instances come from the inflate overloads or from bind, and bind accepts only a root carrying
 * this layout's tag.
 */
package com.elnotor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnotor.R;

public class SalonVisitCellBinding extends ViewDataBinding {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 is the root
     * view, which has no id entry here.
     */
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout addBeautyTechLayout;
    public final LinearLayout addColorLayout;
    public final ImageView addNailColorImageView;
    public final ImageView addNailColorStatic;
    public final ImageView btnVisitDetail;
    public final LinearLayout btnVisitDetailLay;
    public final TextView lblVisitAddress;
    public final TextView lblVisitCancel;
    public final TextView lblVisitPhoneNumber;
    public final TextView lblVisitTime;
    public final View lineView;
    public final LinearLayout mainLayout;
    /**
     * The layout root, kept private; its tag is cleared during construction.
     */
    private final LinearLayout mboundView0;
    public final FrameLayout realImage;
    public final TextView tvAddColor;
    public final TextView tvAddTechnician;
    public final TextView tvPastVisitDate;
    public final TextView tvPastVisitSalonName;
    /**
     * Starts with every bit set, so pending bindings are reported from the moment the object
     * exists; the constructor's invalidateAll then narrows this to 1.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_pastVisit_salonName, 1);
        sViewsWithIds.put(R.id.tv_pastVisit_date, 2);
        sViewsWithIds.put(R.id.mainLayout, 3);
        sViewsWithIds.put(R.id.lbl_visit_Address, 4);
        sViewsWithIds.put(R.id.lbl_visit_time, 5);
        sViewsWithIds.put(R.id.lbl_visit_Phone_Number, 6);
        sViewsWithIds.put(R.id.addColorLayout, 7);
        sViewsWithIds.put(R.id.addNailColorStatic, 8);
        sViewsWithIds.put(R.id.realImage, 9);
        sViewsWithIds.put(R.id.addNailColorImageView, 10);
        sViewsWithIds.put(R.id.tvAddColor, 11);
        sViewsWithIds.put(R.id.addBeautyTechLayout, 12);
        sViewsWithIds.put(R.id.tvAddTechnician, 13);
        sViewsWithIds.put(R.id.lbl_visit_cancel, 14);
        sViewsWithIds.put(R.id.btnVisitDetailLay, 15);
        sViewsWithIds.put(R.id.btnVisitDetail, 16);
        sViewsWithIds.put(R.id.lineView, 17);
    }

    /**
     * The 0 passed to super is the count of observed local fields, which is why onFieldChange
     * never has anything to handle.
     */
    public SalonVisitCellBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 18 is the array length: the root in slot 0 plus the 17 id'd views in slots 1 to 17,
        // matching the highest index in sViewsWithIds; a new entry above 17 needs this number
        // raised, or the cast below reads past the array.
        Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.addBeautyTechLayout = (LinearLayout) bindings[12];
        this.addColorLayout = (LinearLayout) bindings[7];
        this.addNailColorImageView = (ImageView) bindings[10];
        this.addNailColorStatic = (ImageView) bindings[8];
        this.btnVisitDetail = (ImageView) bindings[16];
        this.btnVisitDetailLay = (LinearLayout) bindings[15];
        this.lblVisitAddress = (TextView) bindings[4];
        this.lblVisitCancel = (TextView) bindings[14];
        this.lblVisitPhoneNumber = (TextView) bindings[6];
        this.lblVisitTime = (TextView) bindings[5];
        this.lineView = (View) bindings[17];
        this.mainLayout = (LinearLayout) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the plain tag that bind() matched; after this, calling bind() again on the same
        // root throws, because getTag() is now null.
        this.mboundView0.setTag(null);
        this.realImage = (FrameLayout) bindings[9];
        this.tvAddColor = (TextView) bindings[11];
        this.tvAddTechnician = (TextView) bindings[13];
        this.tvPastVisitDate = (TextView) bindings[2];
        this.tvPastVisitSalonName = (TextView) bindings[1];
        // Attaches this binding to the root so the library can look it up from the view.
        setRootTag(root);
        // Marks the binding dirty and schedules a pass of executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which this method, hasPendingBindings and executeBindings
        // all read or write.
        synchronized (this) {
            // A single flag bit is enough because nothing but "everything" can be invalidated.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings pass resets the flags to 0.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flags; no view is written here, so the views keep what the XML or
            // callers set on them.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static SalonVisitCellBinding inflate(LayoutInflater inflater,
                                                ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SalonVisitCellBinding inflate(LayoutInflater inflater,
                                                ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout and construct the binding; attachToRoot behaves
        // as in LayoutInflater.inflate.
        return (SalonVisitCellBinding)DataBindingUtil.<SalonVisitCellBinding>inflate(
                inflater, R.layout.salon_visit_cell, root, attachToRoot, bindingComponent);
    }

    public static SalonVisitCellBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static SalonVisitCellBinding inflate(LayoutInflater inflater,
                                                DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout parameters are not resolved against a
        // container, then routes through bind for the tag check.
        return bind(inflater.inflate(R.layout.salon_visit_cell, null, false), bindingComponent);
    }

    public static SalonVisitCellBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SalonVisitCellBinding bind(View view, DataBindingComponent bindingComponent) {
        // A freshly inflated root is tagged with the layout name plus a variant suffix; a view
        // from any other layout fails this check and the exception message includes the tag it
        // actually had.
        if ("layout/salon_visit_cell_0".equals(view.getTag())) {
            return new SalonVisitCellBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

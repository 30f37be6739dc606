/*
 * Binds activity_model_hand_polish in one pass. The constructor has mapBindings fill an array
 * indexed by the slots registered in the static block, then casts each slot to its field type,
 * clears the root's plain tag and records itself on the root. Callers get an instance through
 * inflate or bind, and both paths end in the constructor. With no variables or expressions,
 * setVariable, onFieldChange and executeBindings do no view work, and mDirtyFlags only records
 * whether the first rebind is still pending.
 */
package com.elnotor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elnotor.R;

/**
 * Holds typed references to the views of activity_model_hand_polish: the hand frame with its eight
 * nails, the colour strip and the share and shade bars. No variables or expressions are bound.
 */
public class ActivityModelHandPolishBinding extends ViewDataBinding {
    /**
     * No included binding layouts, so mapBindings has none to resolve.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Slot numbers follow the order of the ids here; changing one means changing the matching cast
     * in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 holds the root, so these ids take slots 1 to 28 and mapBindings is asked for 29.
        sViewsWithIds.put(R.id.backSalonInfo, 1);
        sViewsWithIds.put(R.id.tvHeader, 2);
        sViewsWithIds.put(R.id.layoutHeader, 3);
        sViewsWithIds.put(R.id.tvSalonName, 4);
        sViewsWithIds.put(R.id.tvSalonTime, 5);
        sViewsWithIds.put(R.id.captureImage, 6);
        sViewsWithIds.put(R.id.mailHandLayout, 7);
        sViewsWithIds.put(R.id.changeImageColorView, 8);
        sViewsWithIds.put(R.id.nailFrame, 9);
        sViewsWithIds.put(R.id.nailTop1, 10);
        sViewsWithIds.put(R.id.nailTop2, 11);
        sViewsWithIds.put(R.id.nailTop3, 12);
        sViewsWithIds.put(R.id.nailTop4, 13);
        sViewsWithIds.put(R.id.nailbottom5, 14);
        sViewsWithIds.put(R.id.nailbottom6, 15);
        sViewsWithIds.put(R.id.nailbottom7, 16);
        sViewsWithIds.put(R.id.nailbottom8, 17);
        sViewsWithIds.put(R.id.shareAppLogo, 18);
        sViewsWithIds.put(R.id.tvSelectedNailName, 19);
        sViewsWithIds.put(R.id.rvNailColor, 20);
        sViewsWithIds.put(R.id.layoutShare, 21);
        sViewsWithIds.put(R.id.imageViewHand, 22);
        sViewsWithIds.put(R.id.imageViewPlusIcon, 23);
        sViewsWithIds.put(R.id.imageViewFavorite, 24);
        sViewsWithIds.put(R.id.btnShareImage, 25);
        sViewsWithIds.put(R.id.layoutChangeShade, 26);
        sViewsWithIds.put(R.id.seekbarShade, 27);
        sViewsWithIds.put(R.id.ivCloseShade, 28);
    }
    // views
    @NonNull
    public final ImageView backSalonInfo;
    @NonNull
    public final TextView btnShareImage;
    @NonNull
    public final FrameLayout captureImage;
    /**
     * Declared as a plain View, so only View methods are available without a cast; it is filled
     * from slot 8.
     */
    @NonNull
    public final View changeImageColorView;
    @NonNull
    public final ImageView imageViewFavorite;
    @NonNull
    public final ImageView imageViewHand;
    @NonNull
    public final ImageView imageViewPlusIcon;
    @NonNull
    public final ImageView ivCloseShade;
    @NonNull
    public final LinearLayout layoutChangeShade;
    @NonNull
    public final LinearLayout layoutHeader;
    @NonNull
    public final LinearLayout layoutShare;
    @NonNull
    public final FrameLayout mailHandLayout;
    @NonNull
    public final FrameLayout nailFrame;
    /**
     * The eight nail images fill consecutive slots 10 to 17: nailTop1 to nailTop4 take 10 to 13,
     * and nailbottom5 to nailbottom8 take 14 to 17.
     */
    @NonNull
    public final ImageView nailTop1;
    @NonNull
    public final ImageView nailTop2;
    @NonNull
    public final ImageView nailTop3;
    @NonNull
    public final ImageView nailTop4;
    @NonNull
    public final ImageView nailbottom5;
    @NonNull
    public final ImageView nailbottom6;
    @NonNull
    public final ImageView nailbottom7;
    @NonNull
    public final ImageView nailbottom8;
    /**
     * The colour strip, from slot 20; this binding gives it no adapter or layout manager.
     */
    @NonNull
    public final RecyclerView rvNailColor;
    /**
     * From slot 27; this class sets neither its progress nor a listener.
     */
    @NonNull
    public final SeekBar seekbarShade;
    @NonNull
    public final TextView shareAppLogo;
    @NonNull
    public final TextView tvHeader;
    @NonNull
    public final TextView tvSalonName;
    @NonNull
    public final TextView tvSalonTime;
    @NonNull
    public final TextView tvSelectedNailName;

    /**
     * All bits set marks the binding as pending until executeBindings runs.
     */
    private long mDirtyFlags = -1;
    /**
     * Slot 0 of the array; the constructor needs it only to clear its tag.
     */
    @NonNull
    private final LinearLayout mboundView0;
    public ActivityModelHandPolishBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable fields, matching an onFieldChange that always returns false.
        super(bindingComponent, root, 0);
        // A registered id absent from the inflated view tree leaves its slot null, so the matching
        // field would be null despite @NonNull.
        final Object[] bindings = mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds);
        this.backSalonInfo = (ImageView) bindings[1];
        this.btnShareImage = (TextView) bindings[25];
        // Example: R.id.captureImage is registered as 6, so bindings[6] becomes the FrameLayout
        // captureImage; if the XML holds a different type there, the cast throws
        // ClassCastException.
        this.captureImage = (FrameLayout) bindings[6];
        this.changeImageColorView = (View) bindings[8];
        this.imageViewFavorite = (ImageView) bindings[24];
        this.imageViewHand = (ImageView) bindings[22];
        this.imageViewPlusIcon = (ImageView) bindings[23];
        this.ivCloseShade = (ImageView) bindings[28];
        this.layoutChangeShade = (LinearLayout) bindings[26];
        this.layoutHeader = (LinearLayout) bindings[3];
        this.layoutShare = (LinearLayout) bindings[21];
        this.mailHandLayout = (FrameLayout) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        // With the root tag cleared, a later bind on this view fails the tag check.
        this.mboundView0.setTag(null);
        this.nailFrame = (FrameLayout) bindings[9];
        this.nailTop1 = (ImageView) bindings[10];
        this.nailTop2 = (ImageView) bindings[11];
        this.nailTop3 = (ImageView) bindings[12];
        this.nailTop4 = (ImageView) bindings[13];
        this.nailbottom5 = (ImageView) bindings[14];
        this.nailbottom6 = (ImageView) bindings[15];
        this.nailbottom7 = (ImageView) bindings[16];
        this.nailbottom8 = (ImageView) bindings[17];
        this.rvNailColor = (RecyclerView) bindings[20];
        this.seekbarShade = (SeekBar) bindings[27];
        this.shareAppLogo = (TextView) bindings[18];
        this.tvHeader = (TextView) bindings[2];
        this.tvSalonName = (TextView) bindings[4];
        this.tvSalonTime = (TextView) bindings[5];
        this.tvSelectedNailName = (TextView) bindings[19];
        // Stores this binding under the root view, so DataBindingUtil.getBinding on that view
        // returns it.
        setRootTag(root);
        // Sets the single dirty bit and asks for a rebind, which later runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 exists, matching the flag mapping at the end of the class.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Shares its lock with executeBindings, which reads and clears the flags in one step.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable ids are recognised, and returning false reports the value as not used.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Swapping the flags to 0 under the lock is the whole effect: hasPendingBindings then
        // reports false.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityModelHandPolishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityModelHandPolishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Passes the layout id to DataBindingUtil, which inflates it, attaches it to root if
        // asked, and returns this binding type.
        return (ActivityModelHandPolishBinding)DataBindingUtil.<ActivityModelHandPolishBinding>inflate(inflater, R.layout.activity_model_hand_polish, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityModelHandPolishBinding inflate(@NonNull LayoutInflater inflater) {
        // The overloads without a component use DataBindingUtil's default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityModelHandPolishBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, then checked and bound through bind.
        return bind(inflater.inflate(R.layout.activity_model_hand_polish, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityModelHandPolishBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityModelHandPolishBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of activity_model_hand_polish carries this exact tag after inflation; any other
        // view fails the check and throws.
        if (!"layout/activity_model_hand_polish_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityModelHandPolishBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

/*
 * Wraps an inflated activity_sign_up view tree, exposing the back image, the first name, last
 * name, email and phone fields, the span text and the next button as typed fields. Every static
 * inflate and bind overload ends in the constructor, which collects the seven tagged views by
 * slot, stores them and marks the binding dirty. invalidateAll, hasPendingBindings and
 * executeBindings coordinate only through mDirtyFlags, read and written under the instance lock.
 * No variable is bound, so executeBindings has nothing to apply and simply clears the flags.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnotor.R;

/**
 * Holds typed references to the views of the sign-up form of activity_sign_up. No variables or
 * expressions are bound.
 */
public class ActivitySignUpBinding extends ViewDataBinding {
    /**
     * Null because the sign-up layout includes no other binding layouts.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Each number here is the index the constructor reads from bindings, so the two must stay in
     * step.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 holds the root, so these ids take slots 1 to 7 and mapBindings is asked for 8.
        sViewsWithIds.put(R.id.backSignUp, 1);
        sViewsWithIds.put(R.id.singUpFirstName, 2);
        sViewsWithIds.put(R.id.singUpLastName, 3);
        sViewsWithIds.put(R.id.singUpEmail, 4);
        sViewsWithIds.put(R.id.singUpPhone, 5);
        sViewsWithIds.put(R.id.textSpan, 6);
        sViewsWithIds.put(R.id.btnNextSingUp, 7);
    }
    // views
    @NonNull
    public final ImageView backSignUp;
    @NonNull
    public final TextView btnNextSingUp;
    @NonNull
    public final EditText singUpEmail;
    @NonNull
    public final EditText singUpFirstName;
    @NonNull
    public final EditText singUpLastName;
    @NonNull
    public final EditText singUpPhone;
    @NonNull
    public final TextView textSpan;

    /**
     * All bits set marks the binding as pending until executeBindings runs.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;
    public ActivitySignUpBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the count of observed fields; none are tracked here.
        super(bindingComponent, root, 0);
        // The result is indexed by slot, so bindings[7] is the view with id btnNextSingUp.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // The cast throws ClassCastException if the view under backSignUp in the layout is not an
        // ImageView.
        this.backSignUp = (ImageView) bindings[1];
        this.btnNextSingUp = (TextView) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        // With the root tag cleared, a later bind on this view fails the tag check.
        this.mboundView0.setTag(null);
        this.singUpEmail = (EditText) bindings[4];
        // The four EditText fields take slots 2 to 5 in form order: first name, last name, email,
        // phone.
        this.singUpFirstName = (EditText) bindings[2];
        this.singUpLastName = (EditText) bindings[3];
        this.singUpPhone = (EditText) bindings[5];
        this.textSpan = (TextView) bindings[6];
        // Tags the root with this binding so looking up the root's binding later returns this
        // instance.
        setRootTag(root);
        // Sets the dirty bit and requests a rebind pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag, since no variable has a bit of its own.
                mDirtyFlags = 0x1L;
        }
        // The flag stays set until executeBindings clears it.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is declared, so every id is refused with false.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing under the lock keeps a concurrent invalidateAll from being lost; its bit
            // survives to the next check.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaching it to root only when attachToRoot is
        // true, and builds the binding from the inflated root.
        return (ActivitySignUpBinding)DataBindingUtil.<ActivitySignUpBinding>inflate(inflater, R.layout.activity_sign_up, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent and passed to bind, so this path also runs the tag check.
        return bind(inflater.inflate(R.layout.activity_sign_up, null, false), bindingComponent);
    }
    @NonNull
    public static ActivitySignUpBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySignUpBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of activity_sign_up carries this tag; a null or other tag throws with the
        // found tag in the message.
        if (!"layout/activity_sign_up_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySignUpBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

/*
 * Gives the login screen typed handles on ten views of activity_login, from the back image and
 * header texts to the phone and code EditTexts and the resend and next buttons. The constructor
 * fills every field from the slot array that mapBindings builds, then tags the root with this
 * binding. The static inflate and bind methods are the only ways in. No expressions exist, so the
 * binding never writes to these views itself.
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
 * Holds typed references to the views of the two-step login screen of activity_login. No variables
 * or expressions are bound.
 */
public class ActivityLoginBinding extends ViewDataBinding {
    /**
     * Null: activity_login pulls in no included binding layouts.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Lookup table from view id to array slot; for example, R.id.lblOtpNumber maps to 8, and the
     * constructor casts bindings[8] to EditText.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 holds the root, so these ids take slots 1 to 10 and mapBindings is asked for 11.
        sViewsWithIds.put(R.id.backLogin, 1);
        sViewsWithIds.put(R.id.tvLoginHeader, 2);
        sViewsWithIds.put(R.id.tvOne, 3);
        sViewsWithIds.put(R.id.tvTwo, 4);
        sViewsWithIds.put(R.id.tvLoginText, 5);
        sViewsWithIds.put(R.id.loginPhone, 6);
        sViewsWithIds.put(R.id.layoutLoginCode, 7);
        sViewsWithIds.put(R.id.lblOtpNumber, 8);
        sViewsWithIds.put(R.id.btnResendCode, 9);
        sViewsWithIds.put(R.id.btnNextLogin, 10);
    }
    // views
    @NonNull
    public final ImageView backLogin;
    @NonNull
    public final TextView btnNextLogin;
    @NonNull
    public final TextView btnResendCode;
    /**
     * A container from slot 7; this binding never touches its visibility.
     */
    @NonNull
    public final LinearLayout layoutLoginCode;
    @NonNull
    public final EditText lblOtpNumber;
    /**
     * From slot 6; the binding reads and writes none of its text.
     */
    @NonNull
    public final EditText loginPhone;
    @NonNull
    public final TextView tvLoginHeader;
    @NonNull
    public final TextView tvLoginText;
    @NonNull
    public final TextView tvOne;
    @NonNull
    public final TextView tvTwo;

    /**
     * All bits set marks the binding as pending until executeBindings runs.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;
    public ActivityLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local fields: nothing observable is watched, so onFieldChange is never given work.
        super(bindingComponent, root, 0);
        // Views whose ids are not in the map get no slot, and a mapped id absent from the tree
        // leaves a null slot and a null field.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.backLogin = (ImageView) bindings[1];
        // The order of these assignments does not matter; only each pairing of slot and type does.
        this.btnNextLogin = (TextView) bindings[10];
        this.btnResendCode = (TextView) bindings[9];
        this.layoutLoginCode = (LinearLayout) bindings[7];
        this.lblOtpNumber = (EditText) bindings[8];
        this.loginPhone = (EditText) bindings[6];
        this.mboundView0 = (LinearLayout) bindings[0];
        // With the root tag cleared, a later bind on this view fails the tag check.
        this.mboundView0.setTag(null);
        this.tvLoginHeader = (TextView) bindings[2];
        this.tvLoginText = (TextView) bindings[5];
        this.tvOne = (TextView) bindings[3];
        this.tvTwo = (TextView) bindings[4];
        // Stored under the binding's own tag key, separate from the plain tag cleared above.
        setRootTag(root);
        // Leaves hasPendingBindings true until the scheduled executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this layout has.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable id matches, so the call is reported as not handled.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and zeroing the flags under the lock is all this does; no view is updated.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Casts the result of DataBindingUtil.inflate, which builds this binding class for
        // R.layout.activity_login.
        return (ActivityLoginBinding)DataBindingUtil.<ActivityLoginBinding>inflate(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, so it is attached nowhere until the caller adds the root, for
        // example through setContentView.
        return bind(inflater.inflate(R.layout.activity_login, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view without this layout's tag is rejected with a RuntimeException that names the
        // tag it has.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

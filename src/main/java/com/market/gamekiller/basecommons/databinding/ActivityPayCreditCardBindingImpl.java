/*
 * Builds the concrete binding for activity_pay_credit_card. mapBindings walks the view tree into
 * an eleven-slot array: slot 0 is the root and slots 1 to 10 come from the ids in sViewsWithIds.
 * The private constructor hands those slots to the base fields. No variables or observed fields
 * exist, so the rebind cycle tracks one dirty bit. invalidateAll sets it and schedules a rebind,
 * executeBindings clears it, and hasPendingBindings reads it.
 */
package com.market.gamekiller.basecommons.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.market.gamekiller.basecommons.R;

public class ActivityPayCreditCardBindingImpl extends ActivityPayCreditCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to the slot mapBindings fills. The size 11 passed below must stay above the
        // highest slot, 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_detail_title, 1);
        sViewsWithIds.put(R.id.tv_total, 2);
        sViewsWithIds.put(R.id.tv_amount_int, 3);
        sViewsWithIds.put(R.id.tv_amount_fraction, 4);
        sViewsWithIds.put(R.id.ll_bind_credit_card, 5);
        sViewsWithIds.put(R.id.et_card_number, 6);
        sViewsWithIds.put(R.id.et_expiration, 7);
        sViewsWithIds.put(R.id.et_cvv_code, 8);
        sViewsWithIds.put(R.id.im_cvv_tips, 9);
        sViewsWithIds.put(R.id.tv_pay_now, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityPayCreditCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityPayCreditCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow field-name order, not slot order. For example, etCvvCode takes slot 8
        // while etExpiration takes slot 7. A view of another type at an id makes its cast throw
        // ClassCastException.
        super(bindingComponent, root, 0
            , (com.market.gamekiller.basecommons.view.actionbar.BamenActionBar) bindings[1]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the root's marker tag after mapping. setRootTag then attaches this binding to
        // the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Narrows the all-ones initial flags to the single bit in use and schedules the first
        // executeBindings.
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
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so the value is ignored and true is returned for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // With no expressions to evaluate, executing only clears the flag. Pending bindings stay
        // false until invalidateAll is called again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Builds the concrete binding for activity_more_payments. mapBindings scans the view tree into an
 * eight-slot array: slot 0 is the root and slots 1 to 7 come from the ids in sViewsWithIds. The
 * private constructor passes those slots to the base fields. With no variables or observed fields,
 * the rebind cycle keeps one dirty bit. invalidateAll sets it and requests a rebind, and
 * executeBindings clears it.
 */
package com.market.gamekiller.basecommons.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.market.gamekiller.basecommons.R;

public class ActivityMorePaymentsBindingImpl extends ActivityMorePaymentsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to the array slot it fills. The size 8 passed to mapBindings must exceed
        // the highest slot, 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_bar, 1);
        sViewsWithIds.put(R.id.ll_pay_info, 2);
        sViewsWithIds.put(R.id.iv_address, 3);
        sViewsWithIds.put(R.id.tv_country, 4);
        sViewsWithIds.put(R.id.et_content, 5);
        sViewsWithIds.put(R.id.iv_clear, 6);
        sViewsWithIds.put(R.id.recycler_view, 7);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public ActivityMorePaymentsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityMorePaymentsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow field-name order, not slot order. For example, etContent comes from
        // slot 5 and ivAddress from slot 3. A type mismatch in the layout makes the cast throw
        // ClassCastException.
        super(bindingComponent, root, 0
            , (com.market.gamekiller.basecommons.view.actionbar.BamenActionBar) bindings[1]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clears the root's marker tag once it has been mapped. setRootTag then records this
        // binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with the single bit in use and schedules the first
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
        // No variables exist in this layout, so the value is discarded and true is returned for
        // any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing is bound, so this only resets the flag. hasPendingBindings then stays false
        // until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

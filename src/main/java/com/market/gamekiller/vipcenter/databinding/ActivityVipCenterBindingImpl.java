/*
 * Maps the VIP center layout's twelve view IDs to slots 1 to 12 of the bindings array, with the
 * root at slot 0. It finds them in one pass with mapBindings and passes them to the base
 * constructor in that constructor's parameter order. With no variables or observed fields, a
 * rebind only clears the dirty flag.
 */
package com.market.gamekiller.vipcenter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.market.gamekiller.vipcenter.R;

/**
 * Wires views only: no variables or observed fields.
 */
public class ActivityVipCenterBindingImpl extends ActivityVipCenterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots follow layout order: action bar 1, info block 2, the five app items 3 to 7, price
        // text 8, pay button 9 and its text 10, start text 11, history 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_bar, 1);
        sViewsWithIds.put(R.id.linear_vip_info, 2);
        sViewsWithIds.put(R.id.app_item_h1, 3);
        sViewsWithIds.put(R.id.app_item_h2, 4);
        sViewsWithIds.put(R.id.app_item_h3, 5);
        sViewsWithIds.put(R.id.app_item_h4, 6);
        sViewsWithIds.put(R.id.app_item_h5, 7);
        sViewsWithIds.put(R.id.tv_price_time, 8);
        sViewsWithIds.put(R.id.ll_pay_now, 9);
        sViewsWithIds.put(R.id.tv_pay_now, 10);
        sViewsWithIds.put(R.id.tv_user_vip_start, 11);
        sViewsWithIds.put(R.id.ll_history, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityVipCenterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size: the root plus the twelve mapped views. Adding an ID means raising
        // it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityVipCenterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts run in the base class's parameter order, not slot order, so bindings[2] is
        // passed to linearVipInfo after the five app items.
        super(bindingComponent, root, 0
            , (com.market.gamekiller.basecommons.view.actionbar.BamenActionBar) bindings[1]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            );
        // Slot 0 is the root LinearLayout. Its tag is cleared, and setRootTag ties the root view
        // to this binding.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests a rebind, whose executeBindings just resets the flag to
        // 0.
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
            // Stays true from construction until the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable ID is accepted and nothing is kept.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Scans dialog_cloud_review once into a six-slot array and hands the five id views to the parent,
 * reordering them from layout slots to the parent's argument order. The root LinearLayout stays
 * here. Nothing is bound, so the dirty flag only notes a requested rebind until executeBindings
 * clears it.
 */
package com.market.gamekiller.basecommons.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.market.gamekiller.basecommons.R;

/**
 * Wires views only: no variables or observed fields.
 */
public class DialogCloudReviewBindingImpl extends DialogCloudReviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow the layout: tv_pass 1, tv_fail 2, cb_disable 3, tv_cancel 4, tv_submit 5;
        // slot 0 is the root.
        sViewsWithIds.put(R.id.tv_pass, 1);
        sViewsWithIds.put(R.id.tv_fail, 2);
        sViewsWithIds.put(R.id.cb_disable, 3);
        sViewsWithIds.put(R.id.tv_cancel, 4);
        sViewsWithIds.put(R.id.tv_submit, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogCloudReviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 covers the root and the five ids, so the highest slot, 5, stays within the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogCloudReviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reordered by slot: cbDisable is the first argument but is read from bindings[3], and
        // tvPass is the fourth argument yet is read from bindings[1]. A wrong index would either
        // fail the cast or silently hand over the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The matched layout tag is removed from the root before setRootTag records the binding
        // there.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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

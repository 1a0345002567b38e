/*
 * Holds final references to the five id views of dialog_cloud_review: a CheckBox, two
 * AppCompatTextViews and two TextViews. The fields are in alphabetical order by name, not in
 * layout order.
 */
package com.market.gamekiller.basecommons.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the dialog_cloud_review layout that have an id.
 */
public abstract class DialogCloudReviewBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbDisable;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final AppCompatTextView tvFail;

  @NonNull
  public final AppCompatTextView tvPass;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Arguments arrive in field order. The Impl must read each one from its own slot, and the slot
   * order differs from this order.
   */
  public DialogCloudReviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbDisable, TextView tvCancel, AppCompatTextView tvFail, AppCompatTextView tvPass, TextView tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbDisable = cbDisable;
    this.tvCancel = tvCancel;
    this.tvFail = tvFail;
    this.tvPass = tvPass;
    this.tvSubmit = tvSubmit;
  }
}

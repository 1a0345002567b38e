/*
 * Holds final references to the ImageView ivClose and the four TextViews of
 * dialog_common_description. The fields are in alphabetical order by name, not in the order they
 * appear in the layout.
 */
package com.market.gamekiller.basecommons.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the dialog_common_description layout that have an id.
 */
public abstract class DialogCommonDescriptionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvIKnow;

  @NonNull
  public final TextView tvUpdateContent;

  @NonNull
  public final TextView tvUpdateIntroduction;

  @NonNull
  public final TextView tvVersionTitle;

  /**
   * Takes the views in field order, and the Impl maps its layout slots onto this order. For
   * example, tvIKnow is second here but comes last in the layout.
   */
  public DialogCommonDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, TextView tvIKnow, TextView tvUpdateContent, TextView tvUpdateIntroduction, TextView tvVersionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.tvIKnow = tvIKnow;
    this.tvUpdateContent = tvUpdateContent;
    this.tvUpdateIntroduction = tvUpdateIntroduction;
    this.tvVersionTitle = tvVersionTitle;
  }
}

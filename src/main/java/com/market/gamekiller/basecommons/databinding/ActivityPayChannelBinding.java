/*
 * Holds final, non-null references to the action bar, the pay info container and the list of the
 * activity_pay_channel screen; PayChannelActivity reaches them through BmBaseActivity.binding.
 */
package com.market.gamekiller.basecommons.databinding;

import android.view.View;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.market.gamekiller.basecommons.view.actionbar.BamenActionBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the activity_pay_channel layout that have an id.
 */
public abstract class ActivityPayChannelBinding extends ViewDataBinding {
  @NonNull
  public final BamenActionBar actionBar;

  @NonNull
  public final LinearLayoutCompat llPayInfo;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The three views are assigned once here. _localFieldCount goes to ViewDataBinding, and the
   * subclass passes 0 because the layout observes nothing.
   */
  public ActivityPayChannelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BamenActionBar actionBar, LinearLayoutCompat llPayInfo, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.llPayInfo = llPayInfo;
    this.recyclerView = recyclerView;
  }
}

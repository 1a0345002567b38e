/*
 * Exposes the twelve views of the VIP center layout that have an ID as final fields, each assigned
 * once in the constructor. The five appItemH fields are typed as plain View, so callers must cast
 * them to reach anything more specific.
 */
package com.market.gamekiller.vipcenter.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.market.gamekiller.basecommons.view.actionbar.BamenActionBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the activity_vip_center layout that have an id.
 */
public abstract class ActivityVipCenterBinding extends ViewDataBinding {
  @NonNull
  public final BamenActionBar actionBar;

  @NonNull
  public final View appItemH1;

  @NonNull
  public final View appItemH2;

  @NonNull
  public final View appItemH3;

  @NonNull
  public final View appItemH4;

  @NonNull
  public final View appItemH5;

  @NonNull
  public final LinearLayout linearVipInfo;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final LinearLayout llPayNow;

  @NonNull
  public final TextView tvPayNow;

  @NonNull
  public final TextView tvPriceTime;

  @NonNull
  public final TextView tvUserVipStart;

  /**
   * Parameters follow the alphabetical order of the fields, not the layout order.
   * ActivityVipCenterBindingImpl passes its slots in this order, so appItemH1 receives slot 3
   * while linearVipInfo receives slot 2.
   */
  public ActivityVipCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BamenActionBar actionBar, View appItemH1, View appItemH2, View appItemH3, View appItemH4, View appItemH5, LinearLayout linearVipInfo, LinearLayout llHistory, LinearLayout llPayNow, TextView tvPayNow, TextView tvPriceTime, TextView tvUserVipStart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.appItemH1 = appItemH1;
    this.appItemH2 = appItemH2;
    this.appItemH3 = appItemH3;
    this.appItemH4 = appItemH4;
    this.appItemH5 = appItemH5;
    this.linearVipInfo = linearVipInfo;
    this.llHistory = llHistory;
    this.llPayNow = llPayNow;
    this.tvPayNow = tvPayNow;
    this.tvPriceTime = tvPriceTime;
    this.tvUserVipStart = tvUserVipStart;
  }
}

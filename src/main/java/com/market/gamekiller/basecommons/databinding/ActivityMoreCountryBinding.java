/*
 * Gives typed access to the eight id-carrying views of the activity_more_country layout: the
 * action bar, search field, clear icon, list, side bar and labels. Inflate overloads build the
 * layout through ViewDataBinding.inflateInternal. Bind overloads attach to a view that is already
 * inflated. Both paths end in the concrete subclass constructor, which fills each final field
 * once. Overloads without a component argument substitute DataBindingUtil.getDefaultComponent()
 * and then delegate, so every call funnels into one inflate or bind path.
 */
package com.market.gamekiller.basecommons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.market.gamekiller.basecommons.R;
import com.market.gamekiller.basecommons.view.actionbar.BamenActionBar;
import com.market.gamekiller.forum.widget.SideBar;

public abstract class ActivityMoreCountryBinding extends ViewDataBinding {
  @NonNull
  public final BamenActionBar actionBar;

  @NonNull
  public final TextView appsDialog;

  @NonNull
  public final SideBar appsSideBar;

  @NonNull
  public final AppCompatEditText etContent;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final LinearLayoutCompat llPayInfo;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvCountryName;

  /**
   * Each field is final and set exactly once here. Parameters come in field-name order, so a
   * subclass must pass views in that order rather than in layout order. _localFieldCount tells the
   * base class how many observable fields it must track.
   */
  public ActivityMoreCountryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BamenActionBar actionBar, TextView appsDialog, SideBar appsSideBar,
      AppCompatEditText etContent, AppCompatImageView ivClear, LinearLayoutCompat llPayInfo,
      RecyclerView recyclerView, AppCompatTextView tvCountryName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.appsDialog = appsDialog;
    this.appsSideBar = appsSideBar;
    this.etContent = etContent;
    this.ivClear = ivClear;
    this.llPayInfo = llPayInfo;
    this.recyclerView = recyclerView;
    this.tvCountryName = tvCountryName;
  }

  @NonNull
  public static ActivityMoreCountryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached. LayoutInflater also ignores the
    // layout_ attributes on the layout's root element, because there is no parent to build layout
    // params from.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMoreCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent, the root's layout_ attributes are turned into params for that parent.
    // attachToRoot true also adds the inflated view to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMoreCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMoreCountryBinding>inflateInternal(inflater, R.layout.activity_more_country, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityMoreCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMoreCountryBinding>inflateInternal(inflater, R.layout.activity_more_country, null, false, component);
  }

  public static ActivityMoreCountryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMoreCountryBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to build for the view. The cast succeeds
    // only when the view was inflated from activity_more_country.
    return (ActivityMoreCountryBinding)bind(component, view, R.layout.activity_more_country);
  }
}

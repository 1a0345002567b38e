/*
 * Gives typed access to the seven id-carrying views of activity_more_payments: the action bar,
 * search field, address and clear icons, list and country label. Inflate overloads create the
 * layout via ViewDataBinding.inflateInternal. Bind overloads wrap a view that already exists.
 * Calls without a component fall back to DataBindingUtil.getDefaultComponent(). Every path ends in
 * the concrete subclass constructor, which assigns the final fields once.
 */
package com.market.gamekiller.basecommons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public abstract class ActivityMorePaymentsBinding extends ViewDataBinding {
  @NonNull
  public final BamenActionBar actionBar;

  @NonNull
  public final AppCompatEditText etContent;

  @NonNull
  public final AppCompatImageView ivAddress;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final LinearLayoutCompat llPayInfo;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvCountry;

  /**
   * ivAddress and ivClear share the AppCompatImageView type. Swapping their arguments still
   * compiles but points each field at the other view, so callers must keep this field-name order.
   */
  public ActivityMorePaymentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BamenActionBar actionBar, AppCompatEditText etContent, AppCompatImageView ivAddress,
      AppCompatImageView ivClear, LinearLayoutCompat llPayInfo, RecyclerView recyclerView,
      AppCompatTextView tvCountry) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.etContent = etContent;
    this.ivAddress = ivAddress;
    this.ivClear = ivClear;
    this.llPayInfo = llPayInfo;
    this.recyclerView = recyclerView;
    this.tvCountry = tvCountry;
  }

  @NonNull
  public static ActivityMorePaymentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and attachToRoot false. The root comes back detached, and the
    // layout_ attributes on its XML root are dropped.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMorePaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplying a parent keeps the root's layout_ attributes. attachToRoot true also inserts the
    // view into that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMorePaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here, naming activity_more_payments as the resource to inflate.
    return ViewDataBinding.<ActivityMorePaymentsBinding>inflateInternal(inflater, R.layout.activity_more_payments, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityMorePaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMorePaymentsBinding>inflateInternal(inflater, R.layout.activity_more_payments, null, false, component);
  }

  public static ActivityMorePaymentsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMorePaymentsBinding bind(@NonNull View view, @Nullable Object component) {
    // The resource id selects which binding the base class creates. The cast holds only for views
    // inflated from activity_more_payments.
    return (ActivityMorePaymentsBinding)bind(component, view, R.layout.activity_more_payments);
  }
}

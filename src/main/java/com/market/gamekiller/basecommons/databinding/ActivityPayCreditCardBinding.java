/*
 * Gives typed access to the ten id-carrying views of activity_pay_credit_card: the title bar, card
 * number, expiration and CVV fields, CVV tip icon, amount and total labels, and the pay button
 * text. Inflate overloads create the layout through ViewDataBinding.inflateInternal. Bind
 * overloads attach to an existing view. Calls without a component use
 * DataBindingUtil.getDefaultComponent(). All paths reach the concrete subclass constructor, which
 * assigns every final field once.
 */
package com.market.gamekiller.basecommons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.market.gamekiller.basecommons.R;
import com.market.gamekiller.basecommons.view.actionbar.BamenActionBar;

public abstract class ActivityPayCreditCardBinding extends ViewDataBinding {
  @NonNull
  public final BamenActionBar appDetailTitle;

  @NonNull
  public final EditText etCardNumber;

  @NonNull
  public final EditText etCvvCode;

  @NonNull
  public final EditText etExpiration;

  @NonNull
  public final ImageView imCvvTips;

  @NonNull
  public final LinearLayout llBindCreditCard;

  @NonNull
  public final TextView tvAmountFraction;

  @NonNull
  public final TextView tvAmountInt;

  @NonNull
  public final TextView tvPayNow;

  @NonNull
  public final TextView tvTotal;

  /**
   * Three EditText and four TextView parameters share types, so a wrong order still compiles but
   * binds the wrong views. Callers must keep this field-name order, for example etCardNumber,
   * etCvvCode, then etExpiration.
   */
  public ActivityPayCreditCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BamenActionBar appDetailTitle, EditText etCardNumber, EditText etCvvCode,
      EditText etExpiration, ImageView imCvvTips, LinearLayout llBindCreditCard,
      TextView tvAmountFraction, TextView tvAmountInt, TextView tvPayNow, TextView tvTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appDetailTitle = appDetailTitle;
    this.etCardNumber = etCardNumber;
    this.etCvvCode = etCvvCode;
    this.etExpiration = etExpiration;
    this.imCvvTips = imCvvTips;
    this.llBindCreditCard = llBindCreditCard;
    this.tvAmountFraction = tvAmountFraction;
    this.tvAmountInt = tvAmountInt;
    this.tvPayNow = tvPayNow;
    this.tvTotal = tvTotal;
  }

  @NonNull
  public static ActivityPayCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and attachToRoot false. The root comes back detached, and the layout_
    // attributes on its XML root are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPayCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A parent lets LayoutInflater apply the root's layout_ attributes. attachToRoot true also
    // adds the inflated view to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPayCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload reaches this call, which names activity_pay_credit_card as the
    // resource.
    return ViewDataBinding.<ActivityPayCreditCardBinding>inflateInternal(inflater, R.layout.activity_pay_credit_card, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityPayCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPayCreditCardBinding>inflateInternal(inflater, R.layout.activity_pay_credit_card, null, false, component);
  }

  public static ActivityPayCreditCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPayCreditCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding the base class creates. The cast holds only for views
    // inflated from activity_pay_credit_card.
    return (ActivityPayCreditCardBinding)bind(component, view, R.layout.activity_pay_credit_card);
  }
}

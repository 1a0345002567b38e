/*
 * Turns an inflated layout root into its binding object: getDataBinder checks the root's tag,
 * switches on the layout id and builds the matching BindingImpl from the basecommons or vipcenter
 * binding packages. The tag must be the string "layout/<name>_0" for the requested layout, or the
 * call throws. A layout id outside the switch gives null. The other three overrides return null or
 * 0 whatever they are given.
 */
package com.market.gamekiller;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Maps each layout that has a binding to its *BindingImpl (Gradle generates this class); the
 * layout's root carries the tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The null check runs before the id is looked at, so even an id outside the switch throws here
    // when the root has no tag.
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Each case needs both the id and the exact tag: layoutId R.layout.activity_pay_channel with
    // tag "layout/activity_pay_channel_0" returns a new ActivityPayChannelBindingImpl, while the
    // same id with any other tag throws IllegalArgumentException naming the tag it received.
    switch (layoutId) {
      case R.layout.activity_pay_credit_card:
        if ("layout/activity_pay_credit_card_0".equals(tag)) {
          return new com.market.gamekiller.basecommons.databinding.ActivityPayCreditCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pay_credit_card is invalid. Received: " + tag);
      case R.layout.activity_more_payments:
        if ("layout/activity_more_payments_0".equals(tag)) {
          return new com.market.gamekiller.basecommons.databinding.ActivityMorePaymentsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_more_payments is invalid. Received: " + tag);
      case R.layout.activity_more_country:
        if ("layout/activity_more_country_0".equals(tag)) {
          return new com.market.gamekiller.basecommons.databinding.ActivityMoreCountryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_more_country is invalid. Received: " + tag);
      case R.layout.activity_pay_channel:
        if ("layout/activity_pay_channel_0".equals(tag)) {
          return new com.market.gamekiller.basecommons.databinding.ActivityPayChannelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pay_channel is invalid. Received: " + tag);
      case R.layout.activity_pay_webview:
        if ("layout/activity_pay_webview_0".equals(tag)) {
          return new com.market.gamekiller.basecommons.databinding.ActivityPayWebviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pay_webview is invalid. Received: " + tag);
      case R.layout.dialog_cloud_review:
        if ("layout/dialog_cloud_review_0".equals(tag)) {
          return new com.market.gamekiller.basecommons.databinding.DialogCloudReviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_cloud_review is invalid. Received: " + tag);
      case R.layout.dialog_common_description:
        if ("layout/dialog_common_description_0".equals(tag)) {
          return new com.market.gamekiller.basecommons.databinding.DialogCommonDescriptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_common_description is invalid. Received: " + tag);
      // These two cases build bindings from the vipcenter package, so one switch serves the
      // layouts of both packages.
      case R.layout.activity_vip_center:
        if ("layout/activity_vip_center_0".equals(tag)) {
          return new com.market.gamekiller.vipcenter.databinding.ActivityVipCenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_vip_center is invalid. Received: " + tag);
      case R.layout.activity_subscription_history:
        if ("layout/activity_subscription_history_0".equals(tag)) {
          return new com.market.gamekiller.vipcenter.databinding.ActivitySubscriptionHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_subscription_history is invalid. Received: " + tag);
    }
    // Reached only for ids without a case; they give null, not an exception.
    return null;
  }

  /**
   * Returns null for any layout, so none of the listed layouts can be bound from several root
   * views through this mapper.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  /**
   * Gives 0 for every tag, so no tag resolves to a layout id here.
   */
  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}

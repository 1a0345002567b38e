/*
 * Holds final references to the action bar and the WebView of activity_pay_webview, which
 * PayWebviewActivity sets up and loads.
 */
package com.market.gamekiller.basecommons.databinding;

import android.view.View;
import android.webkit.WebView;
import com.market.gamekiller.basecommons.view.actionbar.BamenActionBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the activity_pay_webview layout that have an id.
 */
public abstract class ActivityPayWebviewBinding extends ViewDataBinding {
  @NonNull
  public final BamenActionBar actionBar;

  @NonNull
  public final WebView webView;

  /**
   * Each view is assigned once; the Impl passes 0 for _localFieldCount because nothing is
   * observed.
   */
  public ActivityPayWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BamenActionBar actionBar, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.webView = webView;
  }
}

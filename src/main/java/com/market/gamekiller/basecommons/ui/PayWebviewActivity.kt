/*
 * Shows a payment page in a WebView. initView enables JavaScript and sets a plain WebViewClient so
 * that links open inside this WebView, and loadData loads the "url" extra.
 */
package com.market.gamekiller.basecommons.ui

import android.annotation.SuppressLint
import android.webkit.WebViewClient
import com.market.gamekiller.basecommons.R
import com.market.gamekiller.basecommons.base.activity.BmBaseActivity
import com.market.gamekiller.basecommons.databinding.ActivityPayWebviewBinding
import com.market.gamekiller.basecommons.utils.clickNoRepeat

/**
 * Shows the pay page of the "url" extra.
 */
class PayWebviewActivity : BmBaseActivity<ActivityPayWebviewBinding>() {

    override fun getClassName() = "Payment"

    override fun getLayoutId() = R.layout.activity_pay_webview

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        binding?.actionBar?.run {
            setBackBtnResource(R.drawable.back_white)
            setLeftTitle("Payment", R.color.color_FFFFFF)
            backBtn?.clickNoRepeat { finish() }
        }
        binding?.webView?.apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
        }
    }

    override fun loadData() {
        // With no url extra, nothing loads and the page stays blank.
        intent.getStringExtra("url")?.let { binding?.webView?.loadUrl(it) }
    }

    /**
     * No LiveData is watched here.
     */
    override fun observe() {}
}

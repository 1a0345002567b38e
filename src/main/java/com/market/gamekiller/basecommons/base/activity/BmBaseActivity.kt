/*
 * Runs the shared setup of each screen subclass in onCreate. The layout is inflated through
 * DataBindingUtil into binding, and then the hooks run in a fixed order, so views exist before
 * observers attach and observers are in place before the first load starts. One LoadingDialog is
 * made on first use and then reused.
 */
package com.market.gamekiller.basecommons.base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import n2.LoadingDialog

/**
 * Base of the screens: binds getLayoutId(), then runs initViewModel, initView, observe and loadData.
 */
abstract class BmBaseActivity<VB : ViewDataBinding> : AppCompatActivity() {
    /**
     * Null until onCreate sets it, so subclasses reach views through safe calls.
     */
    var binding: VB? = null
    private var progressDialog: LoadingDialog? = null

    abstract fun getLayoutId(): Int

    abstract fun getClassName(): String

    abstract fun initView()

    abstract fun loadData()

    abstract fun observe()

    open fun initViewModel() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, getLayoutId())
        initViewModel()
        initView()
        observe()
        loadData()
    }

    fun <VM : ViewModel> getActivityViewModel(modelClass: Class<VM>): VM =
        ViewModelProvider(this)[modelClass]

    fun showProgressDialog(text: String) {
        if (progressDialog == null) progressDialog = LoadingDialog(this)
        progressDialog?.setLoadingText(text)
        progressDialog?.show()
    }

    fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so a dialog that is still showing is not left on a
        // finished activity.
        progressDialog?.dismiss()
        super.onDestroy()
    }
}

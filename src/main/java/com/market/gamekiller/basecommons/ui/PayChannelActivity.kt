/*
 * Lists the pay channels from PayChannelViewModel under a LoadSir wrapper on llPayInfo and
 * forwards the purchase to the next screen. initView reads type, amount and member from the
 * intent, observe maps the LiveData onto success, error or timeout screens, and loadData sends
 * only the public params. A tap on a channel passes the three values on, with amount and member
 * converted from strings, and then finishes this screen.
 */
package com.market.gamekiller.basecommons.ui

import android.content.Intent
import androidx.activity.viewModels
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.market.gamekiller.basecommons.R
import com.market.gamekiller.basecommons.base.activity.BmBaseActivity
import com.market.gamekiller.basecommons.databinding.ActivityPayChannelBinding
import com.market.gamekiller.basecommons.ext.vertical
import com.market.gamekiller.basecommons.ui.adapter.ActivityPayChannelAdapter
import com.market.gamekiller.basecommons.utils.CommonParamsUtils
import com.market.gamekiller.basecommons.utils.clickNoRepeat
import com.market.gamekiller.basecommons.viewmodel.PayChannelViewModel
import com.market.gamekiller.download.utils.BmNetWorkUtils
import com.market.gamekiller.forum.view.ErrorCallback
import com.market.gamekiller.forum.view.LoadingCallback
import com.market.gamekiller.forum.view.TimeoutCallback

/**
 * Lists the pay channels; a CreditCard channel opens the card form, any other More Payments.
 */
class PayChannelActivity : BmBaseActivity<ActivityPayChannelBinding>() {
    private val viewModel: PayChannelViewModel by viewModels()
    private val mAdapter by lazy { ActivityPayChannelAdapter() }
    private var loadService: LoadService<*>? = null
    private var type = 0
    private var totalAmount = ""
    private var memberId = ""

    override fun getClassName() = "Payment Method"

    override fun getLayoutId() = R.layout.activity_pay_channel

    override fun initView() {
        type = intent.getIntExtra("type", 0)
        // A missing extra becomes "", which the tap handler later turns into 0.0 or 0L.
        totalAmount = intent.getStringExtra("totalAmount") ?: ""
        memberId = intent.getStringExtra("memberId") ?: ""
        binding?.actionBar?.run {
            setBackBtnResource(R.drawable.back_white)
            setLeftTitle("Payment Method", R.color.color_FFFFFF)
            backBtn?.clickNoRepeat { finish() }
        }
        // The lambda is the reload handler LoadSir calls from a callback screen: it shows the
        // loading screen, then requests again.
        loadService = LoadSir.getDefault().register(binding?.llPayInfo) {
            loadService?.showCallback(LoadingCallback::class.java)
            loadData()
        }
        binding?.recyclerView?.apply {
            vertical()
            adapter = mAdapter
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            val channel = mAdapter.getItem(position)
            // Only the exact string "CreditCard" opens the card form, and only that form gets
            // channelId. A null or differently spelled mode goes to More Payments.
            val intent = if (channel.paymentMode == "CreditCard") {
                Intent(this, CreditCardPayActivity::class.java).putExtra("channelId", channel.id)
            } else {
                Intent(this, MorePaymentsActivity::class.java)
            }
            // The strings become numbers here. totalAmount "9.99" is sent as 9.99, and "" or "abc"
            // as 0.0. memberId "123" is sent as 123L, and anything that does not parse as 0L.
            intent.putExtra("type", type)
                .putExtra("totalAmount", totalAmount.toDoubleOrNull() ?: 0.0)
                .putExtra("memberId", memberId.toLongOrNull() ?: 0L)
            startActivity(intent)
            // The VIP center is on top again when the order comes back.
            finish()
        }
    }

    override fun loadData() {
        viewModel.getPayChannelList(CommonParamsUtils.getPublicParams())
    }

    override fun observe() {
        viewModel.payChannelLD.observe(this) {
            // A null list counts as failure; connectivity only decides which screen explains it:
            // ErrorCallback when BmNetWorkUtils reports a connection, TimeoutCallback when it does
            // not.
            if (it != null) {
                loadService?.showSuccess()
                mAdapter.setNewInstance(it)
            } else if (BmNetWorkUtils.isConnected()) {
                loadService?.showCallback(ErrorCallback::class.java)
            } else {
                loadService?.showCallback(TimeoutCallback::class.java)
            }
        }
    }
}

/*
 * Shows the subscription orders that VipCenterVM fetches, with LoadSir switching the llPayInfo
 * area between loading, error, timeout and content pages. initView registers that area with a
 * reload action, which shows the loading page and calls loadData again. observe then picks the
 * page from each result. Every call on loadService is null-safe, so a result that arrives while it
 * is still null only fills the adapter.
 */
package com.market.gamekiller.vipcenter

import androidx.activity.viewModels
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.market.gamekiller.basecommons.base.activity.BmBaseActivity
import com.market.gamekiller.basecommons.ext.vertical
import com.market.gamekiller.basecommons.utils.CommonConst
import com.market.gamekiller.basecommons.utils.clickNoRepeat
import com.market.gamekiller.download.utils.BmNetWorkUtils
import com.market.gamekiller.forum.view.ErrorCallback
import com.market.gamekiller.forum.view.LoadingCallback
import com.market.gamekiller.forum.view.TimeoutCallback
import com.market.gamekiller.vipcenter.bean.SubscriptionOrderEntity
import com.market.gamekiller.vipcenter.databinding.ActivitySubscriptionHistoryBinding
import com.market.gamekiller.vipcenter.vm.VipCenterVM
import java.math.BigDecimal
import com.market.gamekiller.basecommons.R as CommonR

/**
 * Lists this device's subscription orders as the server keeps them.
 */
class SubscriptionHistoryActivity : BmBaseActivity<ActivitySubscriptionHistoryBinding>() {
    private val viewModel: VipCenterVM by viewModels()
    private val mAdapter by lazy { OrderAdapter() }
    private var loadService: LoadService<*>? = null

    override fun getClassName() = "Subscription History"

    override fun getLayoutId() = R.layout.activity_subscription_history

    override fun initView() {
        binding?.actionBar?.run {
            setBackBtnResource(CommonR.drawable.back_white)
            setLeftTitle("Subscription History", CommonR.color.color_FFFFFF)
            // clickNoRepeat drops a second tap within 500 ms, so finish is not called twice in a
            // row.
            backBtn?.clickNoRepeat { finish() }
        }
        // This lambda is the reload action, run when the error or timeout page is tapped.
        // LoadingCallback consumes taps, so no reload starts while the loading page is shown.
        loadService = LoadSir.getDefault().register(binding?.llPayInfo) {
            loadService?.showCallback(LoadingCallback::class.java)
            loadData()
        }
        binding?.recyclerView?.apply {
            vertical()
            adapter = mAdapter
        }
    }

    override fun loadData() {
        viewModel.getOrderHistory()
    }

    override fun observe() {
        // A null list means the request failed. With a network the error page shows, and without
        // one the timeout page shows; either page reloads on a tap.
        viewModel.orderHistoryLD.observe(this) {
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

    private class OrderAdapter : BaseQuickAdapter<SubscriptionOrderEntity, BaseViewHolder>(R.layout.item_subscription_history) {
        override fun convert(holder: BaseViewHolder, item: SubscriptionOrderEntity) {
            // Falls back to the order number when no member name is set.
            holder.setText(R.id.tv_name, item.memberName ?: item.orderNo)
            // Cents to dollars, e.g. 599 gives "$5.99".
            holder.setText(R.id.tv_amount, "$" + BigDecimal.valueOf(item.totalAmount, 2).toPlainString())
            holder.setText(R.id.tv_time, item.createTime)
            // Only a payStatus equal to CommonConst.COMMON_ONE shows "Paid"; any other value shows
            // "Not paid".
            holder.setText(R.id.tv_status, if (item.payStatus == CommonConst.COMMON_ONE) "Paid" else "Not paid")
        }
    }
}

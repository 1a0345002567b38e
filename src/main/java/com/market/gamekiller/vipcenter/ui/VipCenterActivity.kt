/*
 * Sells VIP memberships: it loads a price list into up to five selectable plan slots, shows the
 * device's current VIP state, and passes the chosen plan to a payment channel screen. When a
 * credit card payment result arrives over EventBus, it polls the view model for the order status
 * in stages: first four silent queries under a loading dialog, then, if none succeeded, a
 * paid/not-paid dialog with more polling. Query results come back through the queryOrderSuccess
 * LiveData, and the shared flags isQuerySuccess, needShowFail and hasShownResult decide whether a
 * single success or failure toast appears. Only one polling coroutine runs at a time, because each
 * stage cancels queryJob and resets queryCount before it starts.
 */
package com.market.gamekiller.vipcenter.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.market.gamekiller.basecommons.base.activity.BmBaseActivity
import com.market.gamekiller.basecommons.utils.CommonParamsUtils
import com.market.gamekiller.basecommons.utils.RouteUtils
import com.market.gamekiller.basecommons.utils.ToastUtils
import com.market.gamekiller.basecommons.utils.clickNoRepeat
import com.market.gamekiller.download.utils.BmNetWorkUtils
import com.market.gamekiller.forum.dialog.NewRebateBottomSheetDialog
import com.market.gamekiller.forum.view.LoadingCallback
import com.market.gamekiller.vipcenter.SubscriptionHistoryActivity
import com.market.gamekiller.vipcenter.UserVipInfoEntity
import com.market.gamekiller.vipcenter.bean.MembersEntity
import com.market.gamekiller.vipcenter.databinding.ActivityVipCenterBinding
import com.market.gamekiller.vipcenter.vm.VipCenterVM
import com.market.gamekiller.vipcenter.R
import com.market.gamekiller.basecommons.R as CommonR
import c2.CreditCardPayResultEvent
import n2.LoadingDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VipCenterActivity : BmBaseActivity<ActivityVipCenterBinding>() {

    private var loadService: LoadService<*>? = null
    private val viewModel: VipCenterVM by viewModels()
    /**
     * Purchase type sent to the payment channel as "type"; it stays 2 until initUserInfo sees a
     * user type of 1 or 2, which switches it to 1.
     */
    private var type = 2
    /**
     * Price and id of the highlighted plan, written by selectMemberItem and forwarded by the Pay
     * Now button; empty until a plan list has been shown.
     */
    private var selectedMemberPrice = ""
    private var selectedMemberId = ""
    /**
     * Created fresh for each payment result event, then reused: startOrderQueryWithDialog
     * dismisses it, and the paid/not-paid buttons show the same instance again.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * The single polling coroutine; every loop starter cancels it first, and onOrderQuerySuccess
     * and onDestroy cancel it to stop polling.
     */
    private var queryJob: Job? = null
    /**
     * Counter of queries issued by whichever loop currently owns queryJob; each loop resets it to
     * zero.
     */
    private var queryCount = 0
    /**
     * Number of queries in both the automatic dialog loop and the loop started by the paid button.
     */
    private val maxQueryCount = 4
    /**
     * Non-cancelable paid/not-paid dialog built in startOrderQueryWithDialog and dismissed once a
     * final result is shown.
     */
    private var payResultDialog: AlertDialog? = null

    // 标志：是否未查询到成功（需要最终提示支付失败）
    private var needShowFail = false

    // 标志：是否已查询到成功
    private var isQuerySuccess = false

    // 标志：是否已经显示过最终结果提示（防止重复提示）
    private var hasShownResult = false

    // 标志：自动查询不弹窗的次数
    private val maxQueryCountNoDialog = 4
    // 自动查询不弹窗的间隔
    private val queryIntervalAutoNoDialog = 1000L
    // 自动查询弹窗的间隔
    private val queryIntervalAuto = 2000L
    // "Paid" 按钮点击后的间隔
    private val queryIntervalPaid = 2000L
    // "Not Paid" 按钮点击后的间隔
    private val queryIntervalNotPaid = 3000L
    /**
     * Order id from the last non-empty payment event; every queryOrder call polls this id.
     */
    private var orderNo = ""
    override fun getClassName() = "VIP中心"

    override fun getLayoutId() = R.layout.activity_vip_center

    override fun initView() {
        // Registered here so onCreditCardPayResultEvent receives results; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this)
        initActionBar()
        onLoadOnClick()
        binding?.llHistory?.clickNoRepeat { startActivity(Intent(this, SubscriptionHistoryActivity::class.java)) }
        // 立即购买按钮
        binding?.llPayNow?.clickNoRepeat {
            // The chosen plan's price and id and the current purchase type go to
            // PayChannelActivity by route path; with no network only a toast is shown.
            if (BmNetWorkUtils.isNetworkAvailable()) {
                val bundle = Bundle().apply {
                    putInt("type", type)
                    putString("totalAmount", selectedMemberPrice)
                    putString("memberId", selectedMemberId)
                }
                RouteUtils.byPathParams(bundle, "com.market.gamekiller.basecommons.ui.PayChannelActivity", this)
            } else {
                ToastUtils.show("Network Anomaly")
            }
        }
    }

    private fun onLoadOnClick() {
        // The retry callback of the LoadSir wrapper around the VIP info area shows the loading
        // state and calls loadData again; the memberInfo observer ends it with showSuccess.
        loadService = LoadSir.getDefault().register(binding?.linearVipInfo) {
            loadService?.showCallback(LoadingCallback::class.java)
            loadData()
        }
    }

    override fun loadData() {
        // Public request params plus fixed type 1 and platformSource 2 request the price list,
        // which arrives through viewModel.memberInfo.
        val params = CommonParamsUtils.getPublicParams(this).apply {
            put("type", 1)
            put("platformSource", 2)
        }
        viewModel.getPriceList(params)
    }

    override fun observe() {
        viewModel.userVipInfoLD.observe(this) {
            it?.let { initUserInfo(it) }
        }
        // Each queryOrder response lands here; a false one only leads to a toast when the current
        // stage has set needShowFail.
        viewModel.queryOrderSuccess.observe(this) { success ->
            if (success) {
                onOrderQuerySuccess()
                // 支付成功后，查询用户会员状态，以更新按钮文本
                viewModel.getUserVipInfo()
            } else {
                Log.d("VipCenter", "queryOrderSuccess false")
                checkAndShowFinalResult()
            }
        }
        viewModel.memberInfo.observe(this) { memberInfo ->
            loadService?.showSuccess()
            // A null price list falls back to three built-in plans, so the slots and the Pay Now
            // button still appear; only the yearly plan carries an original price and a discount.
            if (memberInfo != null) {
                setupMembersView(memberInfo.members)
            } else {
                val membersEntityList: ArrayList<MembersEntity> = arrayListOf()
                membersEntityList.add(MembersEntity("7 Days","3.99"))
                membersEntityList.add(MembersEntity("1 Month","5.99"))
                membersEntityList.add(MembersEntity("1 Year","59.99",
                    "74.99","20%"))
                setupMembersView(membersEntityList)
            }
            // Pay Now is revealed only after a plan list, loaded or built-in, has been laid out
            // and its first item selected.
            binding?.llPayNow?.visibility = View.VISIBLE
        }
    }

    private fun setupMembersView(members: MutableList<MembersEntity>?) {
        if (members == null) return

        val items = listOf(
            binding?.appItemH1,
            binding?.appItemH2,
            binding?.appItemH3,
            binding?.appItemH4,
            binding?.appItemH5
        )

        // 先全部隐藏
        items.forEach { it?.visibility = View.GONE }

        // Entries past the fifth are not shown, and slots past the list size stay hidden.
        for (i in 0 until minOf(members.size, items.size)) {
            val memberView = items[i]
            memberView?.visibility = View.VISIBLE
            val member = members[i]

            val tvName = memberView?.findViewById<TextView>(R.id.tv_name)
            val tvAmountInt = memberView?.findViewById<TextView>(R.id.tv_amount_int)
            val tvAmountFraction = memberView?.findViewById<TextView>(R.id.tv_amount_fraction)
            val tvOriginal = memberView?.findViewById<TextView>(R.id.tv_original)
            tvOriginal?.apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
            val tvDiscount = memberView?.findViewById<TextView>(R.id.tv_discount)

            tvName?.text = member.name

            member.priceStr?.let {
                // Splits the price at the dot into the whole part and a fraction label: "59.99"
                // gives "59" and ".99", while "5" gives "5" and an empty fraction.
                val parts = it.split(".")
                if (parts.size >= 2) {
                    tvAmountInt?.text = parts[0]
                    tvAmountFraction?.text = "." + parts[1]
                } else {
                    tvAmountInt?.text = it
                    tvAmountFraction?.text = ""
                }
            }

            // The original price gets a dollar sign and the strikethrough set above, e.g.
            // "$74.99"; without one, the view is removed from the layout.
            if (member.originalPriceStr != null){
                tvOriginal?.visibility = View.VISIBLE
                tvOriginal?.text = "$" + "${member.originalPriceStr}"
            }else{
                tvOriginal?.visibility = View.GONE
            }

            if (member.discountRateStr != null) {
                tvDiscount?.visibility = View.VISIBLE
                tvDiscount?.text = "Save ${member.discountRateStr}"
            } else {
                // INVISIBLE keeps the discount view's space in the layout, unlike the original
                // price above, which is set to GONE.
                tvDiscount?.visibility = View.INVISIBLE
            }

            // 设置点击选中
            memberView?.setOnClickListener {
                // Captures this slot's member and view, so a tap re-highlights only that card and
                // updates the stored selection.
                selectMemberItem(member, memberView, items, members)
            }
        }

        // 默认选中第一个
        if (members.isNotEmpty()) {
            // The Pay Now bundle carries the first plan's price and id until the user taps another
            // card.
            selectMemberItem(members[0], items[0], items, members)
        }
    }

    private fun selectMemberItem(
        member: MembersEntity,
        selectedView: View?,
        allViews: List<View?>,
        members: MutableList<MembersEntity>
    ) {
        // Only slots that hold a plan are reset to the default background before the selected one
        // is highlighted.
        allViews.forEachIndexed { i, view ->
            if (i < members.size) {
                view?.findViewById<LinearLayout>(R.id.ll_price_bg)
                    ?.setBackgroundResource(R.drawable.bm_vip_price_bg_defualt)
            }
        }
        selectedView?.findViewById<LinearLayout>(R.id.ll_price_bg)
            ?.setBackgroundResource(R.drawable.bm_vip_price_bg_select)

        // 更新选中的状态
        selectedMemberPrice = member.priceStr ?: ""
        // A missing price is stored as an empty string; the label below reads, for example,
        // "($59.99 / 1 Year)".
        selectedMemberId = member.id.toString()
        binding?.tvPriceTime?.text = "($" + member.priceStr + " / " + member.name + ")"
    }

    private fun initActionBar() {
        binding?.actionBar?.apply {
            setBackBtnResource(CommonR.drawable.back_white)
            setLeftTitle("Get VIP", CommonR.color.color_FFFFFF)
            setRightBtnResource(CommonR.drawable.ic_vip_setting)
            backBtn?.clickNoRepeat { finish() }
            // The right button opens the rebate bottom sheet; showNow adds it immediately under
            // the tag rebateDialog.
            rightBtn?.setOnClickListener { NewRebateBottomSheetDialog().showNow(supportFragmentManager, "rebateDialog") }
        }
    }

    // --- 支付结果处理 ---

    /**
     * 建立独立的查询循环：2秒一次，最多查询4次
     */
    private fun startQueryLoop() {
        // Started by the paid button: it sends queries at about 0, 2, 4 and 6 seconds.
        queryJob?.cancel()
        queryCount = 0
        queryJob = lifecycleScope.launch {
            while (queryCount < maxQueryCount ) {
                queryCount++
                Log.d("VipCenter", "startQueryLoop_queryCount: ${queryCount}")
                viewModel.queryOrder(orderNo)
                // needShowFail is set right after the fourth request is sent, before its response
                // can arrive, so only a false fourth response produces the failure toast.
                if (queryCount >= maxQueryCount) {
                    needShowFail = true
                }
                delay(queryIntervalPaid) // 2秒间隔
            }
        }
    }

    /**
     * Second stage after silent polling fails: it resets the result flags, restarts polling in the
     * background and asks the user whether they paid.
     */
    private fun startOrderQueryWithDialog() {
        // 如果之前有 loadingDialog，则安全关闭
        loadingDialog?.let { dialog ->
            safeDismissDialog(dialog)
        }
        // 订单开始后重置支付状态标志
        isQuerySuccess = false
        hasShownResult = false
        needShowFail = false

        queryJob?.cancel()

        // startAutoQueryLoop also cancels queryJob; its queries never set needShowFail, so
        // failures during this stage stay silent while the dialog waits for an answer.
        startAutoQueryLoop()
        // 显示结果查询对话框

        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_result, null)
        val tvNotPaid = dialogView.findViewById<TextView>(R.id.tv_not_paid)
        val tvHasPaid = dialogView.findViewById<TextView>(R.id.tv_has_paid)

        // setCancelable(false) leaves the two buttons as the only way out, apart from a success
        // result dismissing the dialog.
        payResultDialog = AlertDialog.Builder(this, R.style.CustomDialogTheme)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        tvNotPaid?.setOnClickListener {
            queryJob?.cancel()
            queryJob = lifecycleScope.launch {
                // Not-paid path: the running loop is cancelled, then after 3 seconds one last
                // query is sent with needShowFail already true, so a false result shows Payment
                // Failed and a true one shows success.
                queryCount = 0
                delay(queryIntervalNotPaid) // 3秒间隔
                Log.d("VipCenter", "noPaidText_queryCount: ${queryCount}")

                // 执行的是最终一次查询，如果失败则提示
                needShowFail = true
                viewModel.queryOrder(orderNo)
            }
            // The loading dialog from the payment event is shown again over the final queries
            // while this dialog closes.
            loadingDialog?.show()
            payResultDialog?.dismiss()
        }

        tvHasPaid?.setOnClickListener {
            queryJob?.cancel()
            // 开启新的查询任务
            startQueryLoop()
            loadingDialog?.show()
            payResultDialog?.dismiss()
        }

        // 显示 payResultDialog
        payResultDialog?.window?.setBackgroundDrawableResource(R.drawable.dialog_background_rounded)
        payResultDialog?.show()
        // Width is fixed through dpToPx(300) and height wraps content; both are set after show().
        payResultDialog?.window?.setLayout(dpToPx(300), WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /** 定时间隔查询逻辑 (用在 startOrderQueryWithDialog 的轮询) */
    private fun startAutoQueryLoop() {
        // Sends queries at about 0, 2, 4 and 6 seconds while the paid/not-paid dialog is open; a
        // success response still ends everything through onOrderQuerySuccess.
        queryJob?.cancel()
        queryCount = 0
        queryJob = lifecycleScope.launch {
            while (queryCount < maxQueryCount) {
                queryCount++
                Log.d("VipCenter", "startAutoQueryLoop_queryCount: ${queryCount}")
                viewModel.queryOrder(orderNo)
                delay(queryIntervalAuto) // 2秒间隔
            }
        }
    }

    /**
     * 检查是否需要显示最终失败结果
     * 查询成功或已显示过结果后都不需要再弹出失败提示
     */
    private fun checkAndShowFinalResult() {
        Log.d("VipCenter","queryOrderSuccess:hasShownResult:${hasShownResult}-isQuerySuccess:${isQuerySuccess}-needShowFail:${needShowFail}")
        // 只有当没有显示过最终结果、查询未成功、且标记为需要在失败时显示
        if (!hasShownResult && !isQuerySuccess && needShowFail) {
            // Marked before dismissing, so later false responses, such as a delayed one from an
            // earlier loop, cannot repeat the toast.
            hasShownResult = true // 标记已经显示过最终结果
            loadingDialog?.let { dialog ->
                safeDismissDialog(dialog)
            }
            payResultDialog?.dismiss()

            ToastUtils.show("Payment Failed")
        }
    }

    /**
     * 订单查询成功的逻辑
     * 在任何时候查询到成功后都可以直接调用此方法进行提示
     */
    private fun onOrderQuerySuccess() {
        // 标记查询成功，避免后续提示失败
        isQuerySuccess = true
        // Polling stops even if a result was already shown, so no further queries follow a
        // success.
        stopAllQueries()
        // hasShownResult also blocks this toast, so a success that comes after Payment Failed was
        // shown only stops polling and refreshes VIP info.
        if (!hasShownResult) {
            hasShownResult = true

            loadingDialog?.let { dialog ->
                safeDismissDialog(dialog)
            }
            payResultDialog?.dismiss()
            ToastUtils.show("Payment Successful")
        }
    }

    /**
     * 安全关闭对话框的方法，避免在Activity销毁时调用导致崩溃
     */
    private fun safeDismissDialog(dialog: LoadingDialog?) {
        // Dismissal is skipped while the activity is finishing or destroyed, and any exception
        // thrown by dismiss is swallowed.
        try {
            if (!isFinishing && !isDestroyed) {
                dialog?.dismiss()
            }
        } catch (e: Exception) {
            // 忽略关闭过程中的异常
        }
    }

    private fun stopAllQueries() {
        // 取消协程任务
        queryJob?.cancel()
    }

    /**
     * Unregisters from EventBus before tearing down the dialogs and cancelling polling;
     * lifecycleScope coroutines also end with the activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // 在销毁时关闭对话框. safeDismissDialog would skip them here, as the activity is already
        // finishing or destroyed.
        loadingDialog?.dismiss()
        payResultDialog?.dismiss()
        stopAllQueries()
        super.onDestroy()
    }

    override fun onResume() {
        // Runs on every return to the screen, so the button label and validity line are refreshed
        // each time.
        super.onResume()
        // 在 onResume 时查询用户信息以更新按钮状态
            viewModel.getUserVipInfo()
        }

    /**
     * Maps the user's VIP type to a purchase type and button label: 0 keeps "Pay Now" with type 2,
     * while 1 and 2 switch to "Renew" with type 1; any other value changes nothing, not even the
     * validity line.
     */
    private fun initUserInfo(userVIPInfo: UserVipInfoEntity?) {
if (userVIPInfo!=null) {
    Log.d("VipCenter","vCenter_type:${userVIPInfo.type}")
    when (userVIPInfo.type) {
        0 -> {
            type = 2
            binding?.tvPayNow?.text = "Pay Now"
            checkStandard(userVIPInfo)
        }

        1 -> {
            type = 1
            binding?.tvPayNow?.text = "Renew"
            checkStandard(userVIPInfo)
        }

        2 -> {
            type = 1
            binding?.tvPayNow?.text = "Renew"
            checkStandard(userVIPInfo)
        }

    }
}else{
    // Without VIP info the button reads "Pay Now", type keeps its last value, and checkStandard
    // shows the not-a-member text.
    binding?.tvPayNow?.text = "Pay Now"
    checkStandard(userVIPInfo)
}
}

    /**
     * A non-empty standard end time wins over the premium one; a null or empty time counts as
     * absent.
     */
    private fun checkStandard(userVIPInfo: UserVipInfoEntity?) {
        val color = Color.parseColor("#9A3CFF")
        if (userVIPInfo!=null && userVIPInfo.standardValidEndTime?.length!=null && userVIPInfo.standardValidEndTime.length>0){
            binding?.tvUserVipStart?.setTextColor(ContextCompat.getColor(this, CommonR.color.color_4B1881))
            val str= "Standard valid until: "+ userVIPInfo.standardValidEndTime
            val spannable = SpannableString(str)
            // 22 is the length of "Standard valid until: ", so only the end time is drawn in
            // purple; the premium branch uses 21 for its shorter prefix.
            spannable.setSpan(ForegroundColorSpan(color), 22, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding?.tvUserVipStart?.text=spannable
        }else if (userVIPInfo!=null && userVIPInfo.premiumValidEndTime?.length!=null&& userVIPInfo.premiumValidEndTime.length>0){
            binding?.tvUserVipStart?.setTextColor(ContextCompat.getColor(this, CommonR.color.color_4B1881))
            val str= "Premium valid until: "+ userVIPInfo.premiumValidEndTime
            val spannable = SpannableString(str)
            spannable.setSpan(ForegroundColorSpan(color), 21, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding?.tvUserVipStart?.text=spannable
        }
        else{
            // With no non-empty end time, the line switches to the grey color and the not-a-member
            // message.
            binding?.tvUserVipStart?.setTextColor(ContextCompat.getColor(this, CommonR.color.color_8A9197))
            binding?.tvUserVipStart?.text= "Your device is not a member yet."
        }
    }

    /**
     * Delivered on the main thread, which the dialog and view work below needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreditCardPayResultEvent(event: CreditCardPayResultEvent) {
        Log.d("VipCenter","CreditCardPayResultEvent")
        orderNo=event.orderId
        Log.d("VipCenter", "CreditCardPayResultEvent_orderId: $orderNo")
        // An empty order id is ignored: no flags are reset, no dialog is shown and no polling
        // starts.
        if (orderNo.isNotEmpty()) {
            // 订单开始后重置支付状态标志
            isQuerySuccess = false
            hasShownResult = false
            needShowFail = false

            // A new LoadingDialog replaces any previous one; after a 200 ms delay in
            // lifecycleScope it is shown and silent polling begins.
            loadingDialog=LoadingDialog(this)
            loadingDialog?.setCancelableOnTouchOutside(false)
            lifecycleScope.launch {
                delay(200L)
                loadingDialog?.setLoadingText("Checking orders...")
                loadingDialog?.show()
                startQueryLoopNoDialog()
            }
        }
    }
    /**
     * First polling stage: up to four queries 1 second apart, at about 0, 1, 2 and 3 seconds,
     * stopping early once a success response has set isQuerySuccess.
     */
    private fun startQueryLoopNoDialog() {
        queryJob?.cancel()
        queryCount = 0
        queryJob = lifecycleScope.launch {
            while (queryCount < maxQueryCountNoDialog && !isQuerySuccess) {
                queryCount++
                Log.d("VipCenter", "startQueryLoopNoDialog_queryCount: ${queryCount}")
                // 发送查询订单请求
                viewModel.queryOrder(orderNo)
                // 如果达到最大次数或者支付成功则结束
                if (queryCount >= maxQueryCountNoDialog || isQuerySuccess) {
                    // The fourth query breaks out without waiting, so its response may still
                    // arrive after the dialog stage below has started and reset the flags.
                    break
                }
                delay(queryIntervalAutoNoDialog) // 自动查询间隔1000ms
            }
            // 循环结束后，如果支付仍未成功，执行失败逻辑
            if (!isQuerySuccess) {
                // Runs inside this coroutine: startOrderQueryWithDialog cancels queryJob, which is
                // this same job, but it still finishes building the dialog because cancellation
                // only takes effect at a suspension point.
                startOrderQueryWithDialog()
            }
        }
    }

    /**
     * Rounds to the nearest pixel: 300 dp at density 2.75 gives 825.5, which toInt truncates to
     * 825.
     */
    private fun dpToPx(dp: Int): Int {
        val scale = resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }
}

/*
 * Shows a searchable list of pay channel modes for a country and starts a combined payment when
 * one is tapped. loadData reads the order type, total amount and member id from the launching
 * intent, then calls requestData; observe receives the response, caches the list in
 * channelPayModes and fills the adapter. Typing, the keyboard search action and the clear icon all
 * rebuild the adapter from that cached list, and choosing a country reloads it. A tap stores the
 * row in entity for pay, whose order response opens the pay URL and closes the screen.
 */
package com.market.gamekiller.basecommons.ui

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.net.toUri
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.market.gamekiller.basecommons.R
import com.market.gamekiller.basecommons.base.activity.BmBaseActivity
import com.market.gamekiller.basecommons.bean.ChannelPayModesEntity
import com.market.gamekiller.basecommons.databinding.ActivityMorePaymentsBinding
import com.market.gamekiller.basecommons.ext.vertical
import com.market.gamekiller.basecommons.ui.adapter.MorePaymentsAdapter
import com.market.gamekiller.basecommons.utils.AppUtils
import com.market.gamekiller.basecommons.utils.LogUtils
import com.market.gamekiller.basecommons.utils.CommonParamsUtils
import com.market.gamekiller.basecommons.utils.clickNoRepeat
import com.market.gamekiller.basecommons.viewmodel.MorePaymentsVM
import com.market.gamekiller.basecommons.viewmodel.PayChannelViewModel
import com.market.gamekiller.download.utils.BmNetWorkUtils
import com.market.gamekiller.forum.view.ErrorCallback
import com.market.gamekiller.forum.view.LoadingCallback
import com.market.gamekiller.forum.view.TimeoutCallback
import com.market.gamekiller.basecommons.utils.CommonConst
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Locale

class MorePaymentsActivity : BmBaseActivity<ActivityMorePaymentsBinding>() {

    private val mAdapter by lazy { MorePaymentsAdapter() }

    override fun getClassName(): String {
        return "More Payments"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_more_payments
    }

    private val viewModel: MorePaymentsVM by viewModels()
    private var loadService: LoadService<*>? = null
    /**
     * Unfiltered list from the latest response, which every search rebuilds from; it stays null
     * until a response arrives, so a search before then gives an empty list.
     */
    private var channelPayModes: MutableList<ChannelPayModesEntity>? = null
    /**
     * Country name sent to MoreCountryActivity so the picker knows the current choice; it is set
     * from the response's country, or to empty for "ALL".
     */
    private var name: String? = null
    /**
     * Sent with every list request, including the value "ALL"; pay leaves out "ALL" and empty
     * codes.
     */
    private var countryCode: String? = null
    /**
     * These three come from the launching intent and stay 0 when the extra is missing.
     */
    private var type: Int = 0
    private var totalAmount: Double = 0.0
    private var memberId: Long = 0

    /**
     * Acts only on RESULT_OK with a non-empty code. "ALL" also resets the label and icon, but the
     * code is still stored and sent by requestData.
     */
    private val selectCountryResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            val stringExtra = it.data?.getStringExtra("country_code")
            if (!TextUtils.isEmpty(stringExtra)) {
                if ("ALL" == stringExtra) {
                    name = ""
                    binding?.ivAddress?.setImageResource(R.drawable.ic_country)
                    binding?.tvCountry?.text = "Country/Region"
                }
                countryCode = stringExtra
                loadService?.showCallback(LoadingCallback::class.java)
                requestData()
            }
        }
    }

    override fun initView() {
        initActionBar()
        onLoadOnClick()

        binding?.tvCountry?.clickNoRepeat {
            selectCountry()
        }

        // Setting empty text also fires afterTextChanged, which hides this icon and restores the
        // full list.
        binding?.ivClear?.clickNoRepeat {
            binding?.etContent?.setText("")
            mAdapter.setNewInstance(channelPayModes)
        }

        binding?.etContent?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            // Keeps entries whose name contains the text, ignoring case in the default locale;
            // entries with no name never match. The text is not trimmed, so typing only a space
            // keeps just names that contain a space.
            override fun afterTextChanged(editable: Editable?) {
                val charSequence = editable.toString()
                if (TextUtils.isEmpty(charSequence)) {
                    binding?.ivClear?.visibility = View.GONE
                    mAdapter.setNewInstance(channelPayModes)
                } else {
                    binding?.ivClear?.visibility = View.VISIBLE
                    val mDataList: MutableList<ChannelPayModesEntity> = ArrayList()
                    channelPayModes?.forEach {
                        if (it.name != null && it.name?.lowercase(Locale.getDefault())
                                ?.contains(charSequence.lowercase(Locale.getDefault())) == true) {
                            mDataList.add(it)
                        }
                    }
                    mAdapter.setNewInstance(mDataList)
                }
            }
        })

        // Filter the pay modes when the search action is pressed on the keyboard
        binding?.etContent?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Trimming drops leading and trailing characters up to a space, so a query of only
                // spaces shows the full list instead of filtering.
                val charSequence = binding?.etContent?.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(charSequence)) {
                    binding?.ivClear?.visibility = View.GONE
                    mAdapter.setNewInstance(channelPayModes)
                } else {
                    binding?.ivClear?.visibility = View.VISIBLE
                    val mDataList: MutableList<ChannelPayModesEntity> = ArrayList()
                    channelPayModes?.forEach {
                        if (it.name != null && it.name?.lowercase(Locale.getDefault())
                                    ?.contains(charSequence.lowercase(Locale.getDefault())) == true) {
                            mDataList.add(it)
                        }
                    }
                    mAdapter.setNewInstance(mDataList)
                }
                hideKeyboard(binding?.etContent)
                // True consumes the search action; any other action returns false and goes to the
                // default handling.
                true
            } else {
                false
            }
        }

        binding?.recyclerView?.apply {
            vertical()
            setAdapter(mAdapter)
        }

        // The position refers to the adapter's current data, so after filtering it picks the row
        // shown, not the cached row at that index.
        mAdapter.setOnItemClickListener { _, _, position ->
            entity = mAdapter.getItem(position)
            pay()
        }
    }

    private fun selectCountry() {
        val intent = Intent(this, MoreCountryActivity::class.java)
        intent.putExtra("country_name", name)
        selectCountryResult.launch(intent)
    }

    private fun hideKeyboard(v: View?) {
        val imm: InputMethodManager? = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(v?.windowToken, 0)
    }

    private fun initActionBar() {
        binding?.actionBar?.run {
            setBackBtnResource(R.drawable.back_white)
            setLeftTitle("More Payments", R.color.color_FFFFFF)
            getBackBtn()?.clickNoRepeat {
                finish()
            }
        }
    }

    private fun onLoadOnClick() {
        // Wraps llPayInfo so loading, error and timeout pages can replace it; tapping one of those
        // pages shows loading and requests the list again. Until this runs, loadService is null
        // and state changes are skipped.
        loadService = LoadSir.getDefault().register(binding?.llPayInfo) {
            loadService?.showCallback(LoadingCallback::class.java)
            requestData()
        }
    }

    override fun loadData() {
        type = intent.getIntExtra("type", 0)
        totalAmount = intent.getDoubleExtra("totalAmount", 0.0)
        memberId = intent.getLongExtra("memberId", 0L)
        requestData()
    }

    private fun requestData() {
        val params = CommonParamsUtils.getPublicParams()
        // Null on the first request, so no country is sent; once a response names a country, its
        // code is reused here.
        countryCode?.let {
            params["countryCode"] = it
        }
        viewModel.getCustomList(params)
    }

    override fun observe() {
        // A null value means the request failed: the error page shows when the network is
        // connected, the timeout page when it is not.
        viewModel.paymentsLD.observe(this) {
            if (it != null) {
                loadService?.showSuccess()
                // Stores the country the server returned, so later requests and the picker use it
                // even if the user never picked one.
                if (it.country != null) {
                    name = it.country?.name
                    countryCode = it.country?.code
                    binding?.ivAddress?.setImageResource(R.drawable.ic_address)
                    binding?.tvCountry?.text = it.country?.name
                }
                // The last used pay mode is shown first in the list
                it.lastUsePayMode?.let { lastUsePayMode ->
                    lastUsePayMode.isLastUseState = true
                    // The last used mode is inserted before the list is cached, so search and
                    // clear also keep it at the head. Nothing is added when the response has no
                    // channel list, or when a response redelivered after recreation already has it at
                    // the head.
                    if (it.channelPayModes?.firstOrNull() !== lastUsePayMode) {
                        it.channelPayModes?.add(CommonConst.COMMON_ZERO, lastUsePayMode)
                    }
                }
                // Cached after the last used mode is inserted, so clearing a search shows the same
                // order as the first load.
                channelPayModes = it.channelPayModes
                mAdapter.setNewInstance(it.channelPayModes)
            } else {
                if (BmNetWorkUtils.isConnected()) {
                    loadService?.showCallback(ErrorCallback::class.java)
                } else {
                    loadService?.showCallback(TimeoutCallback::class.java)
                }
            }
        }

        // Only dismisses the progress dialog shown by pay; no other action is taken here.
        mPayChannelViewModel.creditPayOrderEntity.observe(this) {
            dismissProgressDialog()
        }

        mPayChannelViewModel.payOrderEntity.observe(this) {
            dismissProgressDialog()
            if (it != null) {
                // A jumpType equal to COMMON_ONE opens the pay URL in the in-app web view. Any
                // other value hands it to an external app in a new task; when no app can open it, or
                // the link is missing, nothing opens.
                if (entity?.jumpType == CommonConst.COMMON_ONE) {
                    val intent = Intent(this@MorePaymentsActivity, PayWebviewActivity::class.java)
                    intent.putExtra("url", it.payUrl)
                    startActivity(intent)
                } else {
                    val intent = Intent(Intent.ACTION_VIEW, it.payUrl?.toUri())
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    runCatching { startActivity(intent) }
                }
            }
            // Runs on every emission, including null, so a failed order also closes this screen.
            finish()
        }
    }

    /**
     * Set by an item tap just before pay; read both for the request and later for jumpType when
     * the order arrives.
     */
    private var entity: ChannelPayModesEntity? = null
    private val mPayChannelViewModel: PayChannelViewModel by viewModels()

    private fun pay() {
        showProgressDialog(this.getString(R.string.loading))
        // Values missing on entity are sent as 0.
        val params = CommonParamsUtils.getPublicNewParamsAny()
        params["type"] = type
        params["channelId"] = entity?.channelId ?: 0
        params["packageName"] = AppUtils.getPackageName(this@MorePaymentsActivity)
        params["totalAmount"] = doubleToLong()
        params["memberId"] = memberId
        // Sent as the fixed value 2 on every request.
        params["platformSource"] = 2
        params["channelModeId"] = entity?.id ?: 0
        params["channelModeType"] = entity?.channelType ?: 0
        // An empty code or "ALL" means no country is sent with the order.
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.equals(countryCode, "ALL")) {
            params["countryCode"] = countryCode ?: ""
        }
        // The result comes back through payOrderEntity, observed in observe.
        mPayChannelViewModel.goCombinationPay(params)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the result launcher when the activity is destroyed.
        selectCountryResult.unregister()
    }

    // Converts the amount to its value in hundredths
    private fun doubleToLong(): Long {
        // Building from the decimal string keeps the value as printed: 19.99 becomes "19.99",
        // times 100 gives 1999.00, so 1999 is sent rather than a binary rounding error.
        val amountBigDecimal = BigDecimal(totalAmount.toString())
        val resultBigDecimal = amountBigDecimal.multiply(BigDecimal("100"))
        // Any fraction left is dropped, not rounded: 0.125 gives 12.5, sent as 12.
        val result = resultBigDecimal.toLong()
        LogUtils.e("amount", "字符串：$result")
        return result
    }


}

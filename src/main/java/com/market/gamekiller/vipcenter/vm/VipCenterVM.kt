/*
 * Loads VIP-center data through VipCenterRepo and publishes each result to a LiveData field for
 * observers. Every public method launches a coroutine in viewModelScope, collects the repo's flow
 * and posts each emitted value. On an error the flow's catch block posts a failure value instead:
 * null for the three data fields, or false for the payment check. The calls are independent, so
 * they can run in any order.
 */
package com.market.gamekiller.vipcenter.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.market.gamekiller.basecommons.base.BaseViewModel
import com.market.gamekiller.basecommons.utils.CommonConst
import com.market.gamekiller.basecommons.utils.DeviceUtils
import com.market.gamekiller.basecommons.utils.CommonParamsUtils
import com.market.gamekiller.vipcenter.UserVipInfoEntity
import com.market.gamekiller.vipcenter.bean.MemberInfoEntity
import com.market.gamekiller.vipcenter.bean.SubscriptionOrderEntity
import com.market.gamekiller.vipcenter.repo.VipCenterRepo
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * 描述: 会员中心ViewModel
 */
class VipCenterVM : BaseViewModel() {
    /**
     * The repo is only created on the first request that needs it.
     */
    private val repo by lazy { VipCenterRepo() }
    val userVipInfoLD = MutableLiveData<UserVipInfoEntity>()
    val queryOrderSuccess = MutableLiveData<Boolean>()
    val memberInfo = MutableLiveData<MemberInfoEntity>()
    val orderHistoryLD = MutableLiveData<MutableList<SubscriptionOrderEntity>>()

    /**
     * The caller builds the params, which are passed to the repo unchanged.
     */
    fun getPriceList(params: Map<String, Any>) {
        viewModelScope.launch {
            repo.getPriceList(params).catch {
                it.printStackTrace()
                // Null tells observers that loading the price list failed.
                memberInfo.postValue(null)
            }.collect {
                memberInfo.postValue(it)
            }
        }
    }

    fun getUserVipInfo() {
        // Starts from the public params and adds the fixed code, the device time zone and
        // platformSource 2.
        val params = CommonParamsUtils.getPublicNewParamsAny().apply {
            put("code", "gg_open_screen_advert")
            put("timeZone", DeviceUtils.getTimeZone())
            put("platformSource", 2)
        }
        viewModelScope.launch {
            repo.getUserVipInfo(params).catch {
                it.printStackTrace()
                userVipInfoLD.postValue(null)
            }.collect {
                userVipInfoLD.postValue(it)
            }
        }
    }

    fun queryOrder(orderNo: String) {
        // Uses getPublicParams rather than the new-style params, with the order number added.
        val map = CommonParamsUtils.getPublicParams().apply {
            put("orderNo", orderNo)
        }
        viewModelScope.launch {
            repo.queryOrder(map).catch {
                it.printStackTrace()
                // A failed query posts false, so observers see it the same way as an unpaid order.
                queryOrderSuccess.postValue(false)
            }.collect {
                // The order counts as paid only when payStatus equals COMMON_ONE
                queryOrderSuccess.postValue(it?.payStatus == CommonConst.COMMON_ONE)
            }
        }
    }

    fun getOrderHistory() {
        viewModelScope.launch {
            repo.getOrderHistory(CommonParamsUtils.getPublicParams()).catch {
                // A failed request posts null, the error case for observers.
                orderHistoryLD.postValue(null)
            }.collect {
                // postValue delivers on the main thread, and if several values are posted before
                // dispatch, only the last one reaches observers.
                orderHistoryLD.postValue(it)
            }
        }
    }
}

/*
 * Requests the payment channel list and creates orders through PayRepo, each in its own coroutine
 * on viewModelScope, so the work stops when the view model is cleared. Each result, or null when
 * the flow fails, is posted to a LiveData that screens observe. The two calls are independent and
 * can be made in any order.
 */
package com.market.gamekiller.basecommons.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.market.gamekiller.basecommons.base.BaseViewModel
import com.market.gamekiller.basecommons.bean.CreditCardSuccessInfoEntity
import com.market.gamekiller.basecommons.bean.JokePayChannelEntity
import com.market.gamekiller.basecommons.bean.PayOrderEntity
import com.market.gamekiller.basecommons.repo.PayRepo
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class PayChannelViewModel : BaseViewModel() {
    //支付渠道列表
    val payChannelLD: MutableLiveData<MutableList<JokePayChannelEntity>> = MutableLiveData()

    //下单结果，失败为 null
    val payOrderEntity: MutableLiveData<PayOrderEntity> = MutableLiveData()

    val creditPayOrderEntity: MutableLiveData<CreditCardSuccessInfoEntity> = MutableLiveData()

    fun getPayChannelList(map: Map<String, Any>) {
        viewModelScope.launch {
            // catch handles only errors thrown upstream of it. Posting null tells the observer
            // that the request failed, so observers must accept a null list.
            PayRepo.getPayChannelList(map).catch {
                payChannelLD.postValue(null)
            }.collect {
                // postValue hands the result to the main thread. If two values are posted before
                // it runs, only the last one is delivered.
                payChannelLD.postValue(it)
            }
        }
    }

    /**
     * Creates the order; a failure posts null.
     */
    fun goCombinationPay(map: Map<String, Any?>) {
        viewModelScope.launch {
            PayRepo.createOrder(map).catch {
                payOrderEntity.postValue(null)
            }.collect {
                payOrderEntity.postValue(it)
            }
        }
    }
}

/*
 * Holds LiveData for the country list and the payment channel list, each filled by a coroutine in
 * viewModelScope that collects a PayRepo flow.
 */
package com.market.gamekiller.basecommons.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.market.gamekiller.basecommons.base.BaseViewModel
import com.market.gamekiller.basecommons.bean.ChannelPayEntity
import com.market.gamekiller.basecommons.bean.CountryEntity
import com.market.gamekiller.basecommons.repo.PayRepo
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class MorePaymentsVM : BaseViewModel() {
    //充值渠道列表
    val paymentsLD: MutableLiveData<ChannelPayEntity> = MutableLiveData();

    //国家列表
    val countryListLD: MutableLiveData<MutableList<CountryEntity>> = MutableLiveData();

    /**
     * 獲取国家列表
     */
    fun getCountryList(map:Map<String,Any>){
        viewModelScope.launch {
            // A failed flow posts null, so observers must treat null as a load error rather than
            // as an empty list.
            PayRepo.getCountryList(map).catch {
                countryListLD.postValue(null)
            }.collect{
                countryListLD.postValue(it)
            }
        }
    }

    /**
     * 充值渠道列表
     */
    fun getCustomList(map:Map<String,Any>){
        viewModelScope.launch {
            // Errors post null here as well; repeated calls launch separate collectors that may
            // post in any order.
            PayRepo.getCustomList(map).catch {
                paymentsLD.postValue(null)
            }.collect{
                paymentsLD.postValue(it)
            }
        }
    }
}

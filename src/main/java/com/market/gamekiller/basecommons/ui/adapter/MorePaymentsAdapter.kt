/*
 * Binds each payment mode to a row: a logo from its icon URL or a default drawable, a name that
 * adds country and currency when both are present, and a recently used marker.
 */
package com.market.gamekiller.basecommons.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.market.gamekiller.basecommons.R
import com.market.gamekiller.basecommons.bean.ChannelPayModesEntity
import com.market.gamekiller.basecommons.utils.ImageUtils

class MorePaymentsAdapter : BaseQuickAdapter<ChannelPayModesEntity, BaseViewHolder>(
        R.layout.item_more_payments) {

    override fun convert(holder: BaseViewHolder, item: ChannelPayModesEntity) {
        val logo = holder.getView<ImageView>(R.id.iv_pay_logo)
        if (TextUtils.isEmpty(item.icon)) {
            logo.setImageResource(R.drawable.bm_pay_channel_default)
        } else {
            ImageUtils.displayImage(context, item.icon, logo)
        }

        // Both fields are needed; for example, name Card with countryName Brazil and currency BRL
        // reads Card(Brazil, BRL), while a missing currency leaves just Card.
        if(!TextUtils.isEmpty(item.currency) && !TextUtils.isEmpty(item.countryName)){
            holder.setText(R.id.tv_pay_name, item.name + "(" + item.countryName + ", " + item.currency + ")")
        }else{
            holder.setText(R.id.tv_pay_name, item.name)
        }

        holder.setVisible(R.id.tv_recently_used, item.isLastUseState)
    }

}

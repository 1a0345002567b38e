/*
 * Binds each pay channel entry to one list row: it loads the icon as a round image, sets the
 * button name and shows a credit tag for one payment mode.
 */
package com.market.gamekiller.basecommons.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.market.gamekiller.basecommons.R
import com.market.gamekiller.basecommons.bean.JokePayChannelEntity
import com.market.gamekiller.basecommons.utils.ImageUtils

class ActivityPayChannelAdapter : BaseQuickAdapter<JokePayChannelEntity, BaseViewHolder>(R.layout.item_activity_pay_channel_new) {
    override fun convert(holder: BaseViewHolder, item: JokePayChannelEntity) {
        // getViewOrNull lets a layout without one of these views skip it instead of throwing.
        holder.getViewOrNull<ImageView>(R.id.iv_icom)?.let {
            ImageUtils.displayRoundImage(
                it.context,
                item.payButtonNewIconUrl, it, 0, R.drawable.ic_pay_channel_defualt
            )
        }
        holder.getViewOrNull<TextView>(R.id.tv_name)?.text = item.payButtonName
        // The tag stays visible only when paymentMode equals CreditCard exactly; any other value,
        // null included, hides it.
        holder.setGone(R.id.iv_credit_show_tag, item.paymentMode != "CreditCard")
    }

}

/*
 * Binds each PackageAppData into an item_mod_app row, setting a position-based left margin, the
 * name, and an icon from a URL, a drawable or a fallback logo.
 */
package com.market.gamekiller.mvp.ui.adapter

import android.text.TextUtils
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.market.gamekiller.R
import com.market.gamekiller.basecommons.utils.ImageLoadUtils
import com.market.gamekiller.basecommons.utils.LogoUtils
import com.market.gamekiller.basecommons.utils.getDp
import com.market.virtualbox_core.bean.PackageAppData

class ModAppAdapter : BaseQuickAdapter<PackageAppData, BaseViewHolder>(R.layout.item_mod_app) {

    override fun convert(holder: BaseViewHolder, item: PackageAppData) {

        // The first item in the data list gets a 16dp left inset and every other item gets 20dp.
        // Both branches set the margin because recycled holders would otherwise keep an earlier
        // row's value.
        if (getItemPosition(item) == 0) {
            (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = getDp(16)
            // Reassigning layoutParams requests a new layout, so the changed margin takes effect.
            holder.itemView.layoutParams = holder.itemView.layoutParams
        } else {
            (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = getDp(20)
            holder.itemView.layoutParams = holder.itemView.layoutParams
        }

        holder.setText(R.id.item_name, item.name)
        // If the layout has no item_icon view, binding stops once the name is set.
        val itemIcon = holder.getViewOrNull<AppCompatImageView>(R.id.item_icon) ?: return
        // The icon is chosen in this order: a non-empty iconHttp URL, then the icon drawable, then
        // the app logo.
        if (!TextUtils.isEmpty(item.iconHttp)) {
            ImageLoadUtils.displayImage(itemIcon.context, item.iconHttp, itemIcon)
        } else {
            if (item.icon != null) {
                holder.setImageDrawable(R.id.item_icon, item.icon)
            } else {
                holder.setImageResource(R.id.item_icon, LogoUtils.getLogoIcon(itemIcon.context))
            }
        }
    }
}

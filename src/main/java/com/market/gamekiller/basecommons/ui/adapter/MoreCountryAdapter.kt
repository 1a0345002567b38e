/*
 * Lists countries with a tick on the selected row, and finds the first row whose name starts with
 * a given letter so a sectioned list can jump to it.
 */
package com.market.gamekiller.basecommons.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.market.gamekiller.basecommons.R
import com.market.gamekiller.basecommons.bean.CountryEntity
import com.market.gamekiller.basecommons.utils.CommonConst
import java.util.Locale

class MoreCountryAdapter : BaseQuickAdapter<CountryEntity, BaseViewHolder>(
        R.layout.item_more_country) {

    override fun convert(holder: BaseViewHolder, item: CountryEntity) {
        holder.setText(R.id.tv_country_name, item.name)
        holder.setVisible(R.id.iv_tick,item.isSelect)
    }

    /**
     * 分组粘性效果 根据传递过来的int值 来决定跳转到哪个位置
     */
    fun getPositionForSection(section: Int): Int {
        for (i in 0 until itemCount) {
            val selectItem = getItem(i)
            val sortStr: String = selectItem.name ?: ""
            // A null or empty name stops the scan with -1, even when later rows would match.
            if (sortStr.length == CommonConst.COMMON_ZERO) {
                return -1
            }
            val firstChar: Char = sortStr.uppercase(Locale.ROOT)[0]
            // section is a character code, so 65 matches a name beginning with a or A after
            // uppercasing.
            if (firstChar.code == section) {
                return i
            }
        }
        return -1
    }
}

/*
 * Binds a home-feed section that shows a title, a more link and a horizontally paged grid of apps,
 * three rows per page. One inner adapter is kept per dataId in adapterMap, so rebinding the same
 * section reuses the list it already holds. pageMap stores the last page requested per dataId, and
 * recyclerviewList records which RecyclerViews already have a snap helper. Loading more is handed
 * to the caller through itemLoadMore, and taps on an app call toDetail before opening the details
 * screen. reset empties the page and adapter caches, so the next bind creates new adapters.
 */
package com.market.gamekiller.mvp.ui.adapter.provider

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.market.gamekiller.R
import com.market.gamekiller.basecommons.bean.AppInfoEntity
import com.market.gamekiller.basecommons.ext.horizontal
import com.market.gamekiller.basecommons.utils.clickNoRepeat
import com.market.gamekiller.basecommons.view.LoadMoreView
import com.market.gamekiller.basecommons.weight.GridPagerSnapHelper
import com.market.gamekiller.bean.home.GameHomeMultipleTypeModel
import com.market.gamekiller.mvp.ui.activity.GameMoreActivity
import com.market.gamekiller.mvp.ui.activity.appdetails.AppDetailsActivity
import com.market.gamekiller.mvp.ui.adapter.GameCategoryThreeColumnItemAdapter

class CategoryHoriPageThreeColumnProvider : BaseItemProvider<GameHomeMultipleTypeModel>() {
    /**
     * Last page number requested per dataId; a missing entry means only the initial list has been
     * shown.
     */
    private val pageMap = mutableMapOf<Int, Int>()
    private val adapterMap = mutableMapOf<Int, GameCategoryThreeColumnItemAdapter>()
    private val recyclerviewList = ArrayList<RecyclerView>()
    var toDetail: ((AppInfoEntity) -> Unit)? = null

    /**
     * Creates an adapter for dataId on first use and caches it. preLoadNumber 6 lets load-more
     * fire while six items are still left to scroll, before the end is reached.
     */
    fun getAdapterByDataId(dataId: Int): GameCategoryThreeColumnItemAdapter? {
        if (adapterMap.containsKey(dataId))
            return adapterMap[dataId]
        else {
            val adapter = GameCategoryThreeColumnItemAdapter()
            adapter.loadMoreModule.preLoadNumber = 6
            adapter.loadMoreModule.loadMoreView = LoadMoreView()
            adapterMap[dataId] = adapter
            return adapter
        }
    }

    var itemLoadMore: ((currPage: Int, dataId: Int, showSize: Int) -> Unit)? = null

    override val layoutId = R.layout.item_category_hori_page

    override val itemViewType = 103

    /**
     * recyclerviewList is not cleared here, so views that already have a snap helper do not get a
     * second one.
     */
    fun reset() {
        pageMap.clear()
        adapterMap.clear()
    }

    override fun convert(helper: BaseViewHolder, data: GameHomeMultipleTypeModel?) {
        if (data == null) {
            return
        }
        helper.setText(R.id.item_title, data.title)
        helper.getViewOrNull<AppCompatTextView>(R.id.item_more)?.clickNoRepeat {
            val bundle = Bundle()
            bundle.putString("title", data.title)
            bundle.putInt("dataId", data.dataId)
            val intent = Intent(context, GameMoreActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
        // The same dataId always yields the same cached adapter until reset, so paged content
        // survives rebinding.
        val adapter = getAdapterByDataId(data.dataId)
        helper.getViewOrNull<RecyclerView>(R.id.item_recycler)?.run {
            horizontal(3, true)
            // attach the pager snap helper only once per RecyclerView
            if (!recyclerviewList.contains(this)) {
                val pageSnapHelper = GridPagerSnapHelper().apply {
                    setRow(3)
                }
                pageSnapHelper.attachToRecyclerView(this)
                recyclerviewList.add(this)
            }
            this.adapter = adapter
        }
        // Only an empty adapter is filled with data.apps and given click handlers; an adapter that
        // already holds items keeps its current list instead of being reset.
        val listData = adapter?.data
        if (adapter == null ||
            listData == null ||
            listData.isEmpty()
        ) {
            adapter?.setList(data.apps)
            adapter?.setOnItemClickListener { _, _, position ->
                val app = adapter.getItem(position)
                toDetail?.invoke(app)
                context.startActivity(
                    Intent(
                        context,
                        AppDetailsActivity::class.java
                    ).putExtra("appId", app.id.toString())
                )
            }
            adapter?.itemClick = {
                toDetail?.invoke(it)
                context.startActivity(
                    Intent(
                        context,
                        AppDetailsActivity::class.java
                    ).putExtra("appId", it.id.toString())
                )
            }
        }
        // The listener is set again on every bind. For a dataId with no entry the first request is
        // page 2, the next is page 3, and so on until reset clears pageMap.
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            val page = (pageMap[data.dataId]?.plus(1)) ?: 2
            pageMap[data.dataId] = page
            itemLoadMore?.invoke(page, data.dataId, data.showSize)
        }
    }
}

/*
 * Lets the user pick a country from a list fetched through MorePaymentsVM, filter it by typed text
 * or a side letter bar, and return the chosen code to the caller. initView wires the views and
 * registers LoadSir on llPayInfo, loadData requests the list, and observe puts an "All" entry
 * first, marks the current selection and keeps the result in countryList. Both filter paths read
 * countryList and hand new sublists to the adapter. Clicking an item sets RESULT_OK with a
 * "country_code" extra and finishes. Until the list arrives, countryList is null, so any filter
 * finds nothing.
 */
package com.market.gamekiller.basecommons.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.market.gamekiller.basecommons.R
import com.market.gamekiller.basecommons.base.activity.BmBaseActivity
import com.market.gamekiller.basecommons.bean.CountryEntity
import com.market.gamekiller.basecommons.databinding.ActivityMoreCountryBinding
import com.market.gamekiller.basecommons.ui.adapter.MoreCountryAdapter
import com.market.gamekiller.basecommons.utils.clickNoRepeat
import com.market.gamekiller.basecommons.utils.CommonParamsUtils
import com.market.gamekiller.basecommons.viewmodel.MorePaymentsVM
import com.market.gamekiller.download.utils.BmNetWorkUtils
import com.market.gamekiller.forum.view.ErrorCallback
import com.market.gamekiller.forum.view.LoadingCallback
import com.market.gamekiller.forum.view.TimeoutCallback
import com.market.gamekiller.basecommons.utils.CommonConst
import java.util.Locale

class MoreCountryActivity : BmBaseActivity<ActivityMoreCountryBinding>() {
    private val viewModel by viewModels<MorePaymentsVM>()
    private var loadService: LoadService<*>? = null
    private val mAdapter by lazy { MoreCountryAdapter() }
    /**
     * Read from the "country_name" extra. It sets the title and decides which entry observe marks
     * as selected.
     */
    private var name: String? = null
    /**
     * The full list with the "All" entry, as delivered by observe. Filters build new lists from
     * it, so it is never narrowed and can always be restored.
     */
    private var countryList: MutableList<CountryEntity>? = null
    /**
     * Kept as a field so the side bar can call scrollToPositionWithOffset on it.
     */
    private var manager: LinearLayoutManager? = null
    override fun getClassName() = "Country/Region"

    override fun getLayoutId() = R.layout.activity_more_country

    override fun initView() {
        name = intent.getStringExtra("country_name")
        initActionBar()
        onLoadOnClick()
        // For example, a name of "Brazil" gives the title "Country/Brazil". A null or empty name
        // gives "Country/Region".
        if (TextUtils.isEmpty(name)) {
            binding?.tvCountryName?.text = "Country/Region"
        } else {
            binding?.tvCountryName?.text = "Country/$name"
        }
        binding?.ivClear?.clickNoRepeat {
            binding?.etContent?.setText("")
            mAdapter.setNewInstance(countryList)
        }
        binding?.etContent?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Matching is a case-insensitive substring test in the default locale, so "an" matches
            // "Japan" and "France". Entries with a null name never match. Unlike the search key,
            // this path does not trim, so "ja " with a trailing space matches only names that
            // contain that space.
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                if (TextUtils.isEmpty(text)) {
                    binding?.ivClear?.visibility = View.GONE
                    mAdapter.setNewInstance(countryList)
                } else {
                    binding?.ivClear?.visibility = View.VISIBLE
                    val results = mutableListOf<CountryEntity>()
                    countryList?.forEach {
                        if (it.name != null && it.name?.toLowerCase(Locale.getDefault())
                                ?.contains(text.toLowerCase(Locale.getDefault())) == true
                        ) {
                            results.add(it)
                        }
                    }
                    mAdapter.setNewInstance(results)
                }

            }
        })

        binding?.etContent?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The search key trims the text, repeats the filter from afterTextChanged, then
                // hides the keyboard. Returning true consumes only the search action.
                val content = binding?.etContent?.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(content)) {
                    binding?.ivClear?.visibility = View.GONE
                    mAdapter.setNewInstance(countryList)
                } else {
                    binding?.ivClear?.visibility = View.VISIBLE
                    val results = mutableListOf<CountryEntity>()
                    countryList?.forEach {
                        if (it.name != null && it.name?.toLowerCase(Locale.getDefault())
                                ?.contains(content.toLowerCase(Locale.getDefault())) == true
                        ) {
                            results.add(it)
                        }
                    }
                    mAdapter.setNewInstance(results)
                }
                hideKeyboard(binding?.etContent)
                true
            } else {
                false
            }
        }


        binding?.recyclerView?.run {
            manager = LinearLayoutManager(this@MoreCountryActivity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            layoutManager = manager
            adapter = mAdapter
        }
        // The position refers to the adapter's current list, which may be a filtered sublist, so
        // the code comes from the row the user actually sees. Choosing the first entry returns
        // "ALL".
        mAdapter.setOnItemClickListener { _, _, position ->
            val code = mAdapter.getItem(position).code
            val intent = Intent().putExtra("country_code", code)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        binding?.appsSideBar?.run {
            setTextView(binding?.appsDialog)
            setOnTouchingLetterChangedListener {
                // The first character of the touched letter is passed as a char code. A result of
                // -1 means no section starts with that letter, so the list stays put. An offset of
                // 0 puts the matched row at the top.
                val position = mAdapter.getPositionForSection(it[0].code)
                if (-1 != position) {
                    manager?.scrollToPositionWithOffset(position, 0)
                }
            }
        }

    }

    /**
     * Also called by the LoadSir reload callback after an error or timeout screen.
     */
    override fun loadData() {
        val paramsMap = CommonParamsUtils.getPublicParams()
        viewModel.getCountryList(paramsMap)
    }

    override fun observe() {
        // A null value means the request failed. When the network is connected, the error screen
        // is shown; otherwise, the timeout screen is shown.
        viewModel.countryListLD.observe(this) {
            if (it != null) {
                loadService?.showSuccess()
                // A list redelivered after recreation already has the All entry; it is replaced.
                if (it.firstOrNull()?.code == "ALL") it.removeAt(CommonConst.COMMON_ZERO)
                // With no name, the "All" entry is built with true. Otherwise it gets false, and
                // each entry whose name equals name exactly, with case counted, gets isSelect set
                // to true. A name of "brazil" would not mark "Brazil".
                if (TextUtils.isEmpty(name)) {
                    it.add(CommonConst.COMMON_ZERO, CountryEntity(true, "ALL", "All", 0))
                } else {
                    it.add(CommonConst.COMMON_ZERO, CountryEntity(false, "ALL", "All", 0))
                    for (countryEntity in it) {
                        if (countryEntity.name != null && countryEntity.name.equals(
                                name,
                                false
                            )
                        ) {
                            countryEntity.isSelect = true
                        }
                    }
                }
                // The same list object goes to both countryList and the adapter, so the unfiltered
                // state and the first display share one list.
                countryList = it
                mAdapter.setNewInstance(it)
            } else {
                if (BmNetWorkUtils.isConnected()) {
                    loadService?.showCallback(ErrorCallback::class.java)
                } else {
                    loadService?.showCallback(TimeoutCallback::class.java)
                }
            }
        }
    }


    /**
     * Passes 0 as the flags, so hiding is not limited to implicit requests. A null view gives a
     * null window token.
     */
    private fun hideKeyboard(view: View?) {
        val systemService = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        systemService?.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    private fun initActionBar() {
        binding?.actionBar?.let {
            it.setBackBtnResource(R.drawable.back_white)
            it.setLeftTitle("Country/Region", R.color.color_FFFFFF)
            it.backBtn?.clickNoRepeat {
                finish()
            }

        }
    }

    /**
     * 页面加载
     */
    private fun onLoadOnClick() {
        // The lambda is the reload callback. It shows the loading screen, then repeats the
        // request. By the time a reload can happen, loadService has already been assigned.
        loadService = LoadSir.getDefault().register(binding?.llPayInfo) { _ ->
            loadService?.showCallback(LoadingCallback::class.java)
            loadData()
        }
    }

}

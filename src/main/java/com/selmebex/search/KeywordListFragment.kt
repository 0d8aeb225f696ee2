/*
 * Shows search suggestions for a keyword passed in the fragment arguments. It gets the
 * activity-scoped SearchViewModel, asks it to load input associations for that keyword, and pushes
 * each keywordSuggestions update into KeywordListAdapter. Tapping a row either routes to the
 * item's scheme or hands the item's nickname back to the view model and records a click.
 */
package com.selmebex.search

import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.selmebex.search.data.response.SearchKeyWordInfo
import com.mivomex.common.base.UniverseBaseFragment
import com.elralix.ui.widget.kpswitch.util.KeyboardUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId

@PageId(name = "801b9465-45b5-4874-9fe9-4eb372cb919a")
class KeywordListFragment : UniverseBaseFragment() {
    private var viewModel: SearchViewModel? = null

    private val keywordAdapter by lazy {
        KeywordListAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.sc_fragment_keyword_list
    }

    override fun initData2() {
        super.initData2()

        val keyword = arguments?.getString("keyword") ?: ""

        // Scoped to the activity, so other fragments of the same activity get this same instance.
        // A null activity leaves viewModel null, and every later viewModel call is skipped.
        viewModel = activity?.let {
            ViewModelProvider(it).get(SearchViewModel::class.java)
        }
        // Set before any data is observed, so the first rows bound already use this keyword.
        keywordAdapter.setKeyword(keyword)

        requireView().findViewById<RecyclerView>(R.id.rlvKeyword).let {
            it.adapter = keywordAdapter
        }

        viewModel?.loadInputAssociationData(keyword)
        viewModel?.let {
            // Each emitted list replaces the adapter's whole data set while this fragment's
            // lifecycle is active.
            it.keywordSuggestions?.observe(this, Observer { data ->
                keywordAdapter.setNewData(data)
            })
        }

        keywordAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                KeyboardUtil.hideKeyboard(view)
                // The nullable cast lets a null item fall through to the empty-string nickname
                // fallbacks below.
                val keyword = keywordAdapter.getItem(position) as SearchKeyWordInfo?
                keyword?.scheme?.let {
                    // A non-empty scheme wins. It navigates with displayCategory true and returns,
                    // so no keyword is set and no click is tracked.
                    if (!TextUtils.isEmpty(it)) {
                        ARouter.getInstance().build(it).withBoolean("displayCategory", true).navigation()
                        return
                    }
                }
                viewModel?.setKeywordForSuggestion(keyword?.nickname ?: "")
                YppTracker.trackClickWithParams("ElementId-F7263BA6", "PageId-AFAF8333", HashMap<String, String>().apply {
                    put("content", keyword?.nickname ?: "")
                })
            }
        })
    }
}

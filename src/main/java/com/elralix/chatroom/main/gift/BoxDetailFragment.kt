/*
 * Shows one pageable list of box details, its type taken from the int stored under "type" in the
 * arguments. createViewModel builds a BoxDetailViewModel for that type, and createAdapter hands
 * that model's dataList to a BoxDetailAdapter, so the model has to exist before the adapter is
 * made for both to share one list. refreshData reloads through the same model. getCachedView keeps
 * findViewById results until onDestroyView clears them.
 */
package com.elralix.chatroom.main.gift

import android.os.Bundle
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.main.gift.adapter.BoxDetailAdapter
import com.elralix.chatroom.main.gift.model.BoxDetail
import com.elralix.chatroom.main.gift.model.BoxDetailResult
import com.elralix.chatroom.main.gift.model.BoxDetailViewModel
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel

/**
 * One page of box details. Its type and desc are only set through newInstance, so create it that
 * way; they are kept in the arguments, so a fragment recreated by the system keeps them.
 */
class BoxDetailFragment : BasePageResultFragment<BoxDetailResult, BoxDetail>() {
    private var viewModel2: BoxDetailViewModel? = null
    private var adapter3: BoxDetailAdapter? = null
    /**
     * Read from the arguments on every access. It is -1 when there are no arguments or no "type"
     * key, which matches neither TAB_GET nor TAB_SEND in BoxPanel.
     */
    val type: Int
        get() = arguments?.getInt("type", -1) ?: -1
    private val desc: String
        get() = arguments?.getString("desc") ?: ""
    // Cache of views already looked up by id
    private var detailCache: HashMap<Int, View>? = null

    override fun createViewModel(): BasePageResultViewModel<BoxDetailResult, BoxDetail> {
        AppMethodBeat.i(12150);
        if (viewModel2 == null) {
            // Created once and reused, so repeated calls return the same model. activity!! throws
            // if the fragment is not attached.
            viewModel2 = BoxDetailViewModel(activity!!.application, type)
        }
        val model = viewModel2!!
        AppMethodBeat.o(12150);
        return model
    }

    override fun createAdapter(): BaseQuickAdapter<BoxDetail, BaseViewHolder> {
        AppMethodBeat.i(12151);
        if (adapter3 == null) {
            // If createViewModel has not run yet, viewModel2 is null and the adapter is built with
            // null data.
            adapter3 = BoxDetailAdapter(viewModel2?.dataList)
        }
        val detailAdapter = adapter3!!
        AppMethodBeat.o(12151);
        return detailAdapter
    }
    override fun getPageName(): String {
        return desc
    }
    companion object {

        fun newInstance(tapType: Int, desc: String): BoxDetailFragment {
            AppMethodBeat.i(12149);
            val detailFragment = BoxDetailFragment()
            detailFragment.arguments = Bundle().apply {
                putInt("type", tapType)
                putString("desc", desc)
            }
            AppMethodBeat.o(12149);
            return detailFragment
        }
    }

    fun refreshData() {
        AppMethodBeat.i(12152);
        viewModel2?.loadData(false)
        AppMethodBeat.o(12152);
    }

    fun clearViewCache() {
        AppMethodBeat.i(12152);
        detailCache?.clear()
        AppMethodBeat.o(12152);
    }
    fun getCachedView(viewId: Int): View? {
        AppMethodBeat.i(12153);
        var view = (detailCache ?: HashMap<Int, View>().also { detailCache = it }).get(viewId)
        if (view == null) {
            // Without a view hierarchy nothing is looked up or cached, and null is returned.
            val currentView = getView()
            if (currentView == null) {
                AppMethodBeat.o(12153);
                return null
            }
            view = currentView.findViewById<View>(viewId)
            (detailCache ?: HashMap<Int, View>().also { detailCache = it }).put(viewId, view)
        }
        AppMethodBeat.o(12153);
        return view
    }
    override fun onDestroyView() {
        AppMethodBeat.i(12152);
        super.onDestroyView()
        // Clearing after the view is destroyed keeps views of the old hierarchy from being
        // returned once a new view is created.
        clearViewCache()
        AppMethodBeat.o(12152);
    }

}

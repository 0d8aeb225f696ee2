/*
 * Shows a retry screen for the keyword in the arguments. On setup it clears the shared
 * SearchViewModel's loadError flag. The retry button calls setKeywordForSuggestion with that
 * keyword only when NetworkUtils reports a connection; otherwise it shows a toast.
 */
package com.selmebex.search

import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.mivomex.common.base.UniverseBaseFragment
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.NetworkUtils

class NetworkErrorFragment : UniverseBaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.sc_fragment_network_error
    }

    override fun initData2() {
        super.initData2()
        val keyword = arguments!!.getString("keyword")
        val viewModel = ViewModelProvider(activity!!).get(SearchViewModel::class.java)
        viewModel.loadError.value = false
        requireView().findViewById<TextView>(R.id.tvRetry)
                .setOnClickListener {
                    // While offline, the early return leaves the view model untouched.
                    if (!NetworkUtils.isNetworkConnected()) {
                        SnackBarUtil.showToast("网络错误，请检查网络后重试")
                        return@setOnClickListener
                    }
                    viewModel.setKeywordForSuggestion(keyword)
                }
    }
}

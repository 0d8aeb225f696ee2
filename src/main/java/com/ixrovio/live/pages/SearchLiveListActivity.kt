/*
 * Shows live-stream search results for a search word under a toolbar with a fixed title. Unlike
 * the category page, the @Autowired searchWord is injected inside initView after super.initView,
 * not in onCreate. It must be injected before showSearchFragment runs, because that method copies
 * the word into the fragment's "keyword" argument. The fragment is attached to the fl_main
 * container.
 */
package com.ixrovio.live.pages

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.mivomex.common.util.ActivityUtils
import com.elralix.ui.base.BaseAppCompatActivity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toolbar.ToolbarItem

@Route(path = "/live/searchList")
class SearchLiveListActivity : BaseAppCompatActivity() {

    @JvmField
    @Autowired(name = "searchWord")
    var searchWord: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.live_search_results_activity
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7315, 0).isSupported) {
            return
        }
        AppMethodBeat.i(103021);
        // The base initView runs first, then injection. Moving showSearchFragment above the inject
        // call would pass the empty default word instead of the real one.
        super.initView()
        ARouter.getInstance().inject(this)
        findViewById<XxqLuxToolbar>(R.id.searchResultsToolbar)
                .addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(object : View.OnClickListener {

                    override fun onClick(v: View) {
                        if (PatchDispatcher.dispatch(arrayOf<Any>(v), this, false, 7314, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(103020);
                        onBackPressed()
                        AppMethodBeat.o(103020);
                    }

                }))
                .setTitleText("相关直播")
        //展示搜索详情列表
        showSearchFragment()
        AppMethodBeat.o(103021);
    }



    /**
     * Each call builds a new SearchLiveListFragment and attaches it. The fragment receives the
     * current searchWord, which may be null, under the key "keyword".
     */
    fun showSearchFragment() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7315, 1).isSupported) {
            return
        }
        AppMethodBeat.i(103022);
        var searchFragment: Fragment = SearchLiveListFragment()
        val bundle = Bundle()
        bundle.putString("keyword", searchWord)
        searchFragment.arguments = bundle
        ActivityUtils.attachFragment(supportFragmentManager, searchFragment, R.id.fl_main)
        AppMethodBeat.o(103022);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(hasFocus), this, false, 7315, 4).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    companion object {

    }


}

/*
 * Shows a five-column grid of second-level live categories for the category id carried in the
 * launch intent, and opens each tapped category's scheme through the app router. initView builds
 * the toolbar and adapter before starting the fetch, so results always find an adapter to fill.
 * The network subscription is passed to the activity's register call through addDisposable.
 */
package com.ixrovio.live.pages.categorysecond

import android.net.Uri

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.elralix.net.lift.ResultSubscriber
import com.elralix.ui.base.BaseAppCompatActivity
import com.velvatra.lux.widget.toolbar.ToolbarItem

import io.reactivex.disposables.Disposable

@Route(path = "/live/secondCategoryLiveList")
class CategorySecondLiveListActivity : BaseAppCompatActivity() {
    private var liveCategoryId: String? = null
    private var adapter: CategorySecondAdapter? = null

    override fun getLayoutId(): Int = R.layout.live_activity_category_second_live_list


    override fun initView() {
        AppMethodBeat.i(103450);
        super.initView()
        // The extra is parsed as a URI and only its liveCategoryId query parameter is kept; a
        // missing extra or absent parameter leaves the id null.
        liveCategoryId = Uri.parse(intent?.getStringExtra("NTeRQWvye18AkPd6G") ?: "").getQueryParameter("liveCategoryId")
        findViewById<XxqLuxToolbar>(R.id.categorySecondLiveToolbar).addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setClickListener { onBackPressed() }).setTitleText("更多分类")
        adapter = CategorySecondAdapter()
        findViewById<RecyclerView>(R.id.categorySecondLiveRecyclerView).apply {
            // The span count of 5 matches the five columns the adapter sizes its icons for.
            layoutManager = GridLayoutManager(this@CategorySecondLiveListActivity, 5)
            adapter = this@CategorySecondLiveListActivity.adapter
        }
        adapter?.setOnItemClickListener { RouterUtils.navigate(it.scheme) }
        loadCategorySecondList()
        AppMethodBeat.o(103450);
    }

    fun loadCategorySecondList() {
        AppMethodBeat.i(103451);
        // A null id is sent as an empty string rather than skipping the request.
        addDisposable(LiveApiNew.fetchCategorySecondList(true, liveCategoryId
                ?: "").subscribeWith(object : ResultSubscriber<List<CategorySecondInfo>?>() {
            override fun onSuccess(model: List<CategorySecondInfo>?) {
                AppMethodBeat.i(103448);
                super.onSuccess(model)
                // A null or empty result keeps whatever data the adapter already holds instead of
                // clearing the grid.
                if (!model.isNullOrEmpty()) {
                    adapter?.setNewData(model)
                }
                AppMethodBeat.o(103448);
            }
        }))
        AppMethodBeat.o(103451);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)

    }

    // Registers the subscription with this activity
    fun addDisposable(d: Disposable): Disposable {
        AppMethodBeat.i(103452);
        register(d)
        AppMethodBeat.o(103452);
        // Returns the same disposable so the call can wrap subscribeWith inline.
        return d
    }
}

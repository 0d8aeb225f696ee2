/*
 * Shows a live-stream list for one category under a toolbar whose title is the category name.
 * ARouter fills the @Autowired fields from the launching intent in onCreate, before the base
 * activity starts. initView then reports the category and source to YppTracker, picks an origin
 * code from two boolean flags, and adds a CategoryLiveListFragment to the container. Each override
 * first asks PatchDispatcher, and if the result is supported it returns without running its own
 * body.
 */
package com.ixrovio.live.pages

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.pages.community.CategoryLiveListFragment
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.elralix.ui.base.BaseAppCompatActivity
import com.elralix.ui.util.ActivityUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId

@PageId(name = "PageId-274BAGEG")
@Route(path = "/live/categoryLiveList")
class CategoryLiveListActivity : BaseAppCompatActivity() {

    /**
     * Category id passed to the fragment and tracked as "categoryId"; it stays the empty string
     * when the extra is missing.
     */
    @JvmField
    @Autowired(name = "liveCategoryId")
    var liveCategoryId: String? = ""


    /**
     * Shown as the toolbar title.
     */
    @JvmField
    @Autowired(name = "liveCategoryName")
    var liveCategoryName: String? = ""

    @JvmField
    @Autowired(name = "displayCategory")
    var displayCategory: Boolean = false

    /**
     * Reported to the tracker as the "source" parameter.
     */
    @JvmField
    @Autowired(name = "referPage")
    var referPage: Int = 0

    @JvmField
    @Autowired(name = "local_come_from")
    var localComeFrom = false

    @JvmField
    @Autowired(name = "from_bx_home")
    var fromBxHome = false

    override fun getLayoutId(): Int {
        return R.layout.live_activity_category_live_list
    }

    override fun initView() {
        // When the dispatch result is supported, the method returns early and skips everything
        // below, including the fragment setup.
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7298, 0).isSupported) {
            return
        }
        // The AppMethodBeat.i and AppMethodBeat.o calls use the same number and bracket the method
        // body.
        AppMethodBeat.i(102963);
        findViewById<XxqLuxToolbar>(R.id.categoryLiveListToolbar)
                .addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(object : View.OnClickListener {

                    override fun onClick(v: View) {
                        if (PatchDispatcher.dispatch(arrayOf<Any>(v), this, false, 7297, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(102962);
                        onBackPressed()
                        AppMethodBeat.o(102962);
                    }

                }))
                .setTitleText(liveCategoryName)
        // String templates are used for both values, so a null liveCategoryId is stored as the
        // text "null" rather than being left out.
        val params = HashMap<String, String>()
        params["categoryId"] = "$liveCategoryId"
        params["source"] = "$referPage"
        YppTracker.setActivityParamsMap(this, params)
        // Origin code for the fragment. fromBxHome is checked first, so both flags true gives 4,
        // only localComeFrom gives 1, and neither gives 0.
        var mCategory = 0
        if (fromBxHome) {
            mCategory = 4
        } else if (localComeFrom) {
            mCategory = 1
        }
        val listFragment = CategoryLiveListFragment.newInstance(liveCategoryId, mCategory, displayCategory)
        // This adds the fragment on every initView call; the code does not check whether a
        // fragment is already in the container.
        ActivityUtils.addFragment(supportFragmentManager, listFragment, R.id.flLiveCategoryList)
        AppMethodBeat.o(102963);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 7298, 1).isSupported) {
            return
        }
        AppMethodBeat.i(102964);
        // Injection runs before super.onCreate, so any work done inside super.onCreate already
        // sees the intent extras in the fields.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(102964);
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7298, 2).isSupported) {
            return
        }
        AppMethodBeat.i(102965);
        super.onResume()
        AppMethodBeat.o(102965);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(hasFocus), this, false, 7298, 5).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        // Passes each focus change to AppMethodBeat together with this activity.
        AppMethodBeat.at(this, hasFocus)
    }

}

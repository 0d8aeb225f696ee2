/*
 * Hosts a two-tab panel that switches between a received and a sent list of box details, each a
 * BoxDetailFragment added as a child under R.id.content. onCreateView inflates the layout, wires
 * the two tab containers and shows the received tab. A click goes through switchTab, which hides
 * the current child and shows or adds the one tagged tabGet or tabSend; updateTabColors then marks
 * the chosen label. detailFragment points at the child last shown, and its type decides whether a
 * click changes anything. The other lifecycle overrides report to AutoTrackerHelper.
 */
package com.elralix.chatroom.main.gift

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class BoxPanel : Fragment() {
    companion object {
        /**
         * Fragment tags for the child pages. findFragmentByTag uses them to reuse a page that was
         * already added.
         */
        const val tabGet = "box_get"
        const val tabSend = "box_send"
        fun newInstance(): BoxPanel {
            AppMethodBeat.i(12154);
            val boxPanel = BoxPanel()
            AppMethodBeat.o(12154);
            return boxPanel
        }

        /**
         * These match the type values 0 and 1 that switchTab passes to
         * BoxDetailFragment.newInstance, and clicks compare them against detailFragment.type.
         */
        const val TAB_GET = 0
        const val TAB_SEND = 1
    }

    private lateinit var mRootView: View

    /**
     * The child page currently shown. It is null until switchTab first runs.
     */
    private var detailFragment : BoxDetailFragment? = null

    @TrackerDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        AppMethodBeat.i(12160);
        super.setUserVisibleHint(isVisibleToUser)
        AutoTrackerHelper.trackFragmentVisibilityChanged(this, isVisibleToUser)
        AppMethodBeat.o(12160);
    }

    // Cache of views already looked up by id
    private var viewCache: HashMap<Int, View>? = null

    fun getCachedView(viewId: Int): View? {
        AppMethodBeat.i(12163);
        // Looks views up lazily and keeps each result, so later calls for the same id skip
        // findViewById until clearViewCache runs.
        var view = (viewCache ?: HashMap<Int, View>().also { viewCache = it }).get(viewId)
        if (view == null) {
            val currentView = getView()
            if (currentView == null) {
                AppMethodBeat.o(12163);
                return null
            }
            view = currentView.findViewById<View>(viewId)
            (viewCache ?: HashMap<Int, View>().also { viewCache = it }).put(viewId, view)
        }
        AppMethodBeat.o(12163);
        return view
    }

    override fun onDestroyView() {
        AppMethodBeat.i(12158);
        super.onDestroyView()
        clearViewCache()
        AppMethodBeat.o(12158);
    }

    fun clearViewCache() {
        AppMethodBeat.i(12158);
        viewCache?.clear()
        AppMethodBeat.o(12158);
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppMethodBeat.i(12157);
        // mRootView is lateinit, so bindClickListeners and updateTabColors must not run before
        // this assignment.
        mRootView = inflater.inflate(R.layout.layout_gift_box_layout, container, false)
        bindClickListeners()
        showDefaultTab()
        AppMethodBeat.o(12157);
        return mRootView
    }

    private fun showDefaultTab() {
        AppMethodBeat.i(12158);
        switchTab(tabGet)
        AppMethodBeat.o(12158);
    }

    // Hides the current tab, then shows the one for the tag or adds it on first use
    private fun switchTab(tapText: String) {
        AppMethodBeat.i(12159);
        detailFragment?.let {
            // The previous page is hidden rather than removed, so it and its loaded list stay
            // alive for a later switch back.
            childFragmentManager.beginTransaction().hide(detailFragment!!).commit()
        }
        // A page already added under this tag, including one the child FragmentManager restored,
        // is reused instead of being created again.
        detailFragment = childFragmentManager.findFragmentByTag(tapText) as BoxDetailFragment?
        if (detailFragment == null) {
            detailFragment =
                when (tapText) {
                    tabGet -> BoxDetailFragment.newInstance(
                        0,
                        "最近一个月没有获得过礼物哦~"
                    )
                    tabSend -> BoxDetailFragment.newInstance(
                        1,
                        "最近一个月没有送出过礼物哦~"
                    )
                    else -> BoxDetailFragment.newInstance(
                        0,
                        "最近一个月没有获得过礼物哦~"
                    )
                }

            // The page is added with its tag so that the lookup above finds it on the next switch.
            childFragmentManager.beginTransaction()
                .add(R.id.content, detailFragment!!, tapText)
                .commit()
        } else {
            // Showing an existing page uses commitAllowingStateLoss, so it does not throw if state
            // was already saved; the add above uses commit.
            childFragmentManager.beginTransaction()
                .show(detailFragment!!)
                .commitAllowingStateLoss()
        }
        AppMethodBeat.o(12159);
    }

    private fun bindClickListeners() {
        AppMethodBeat.i(12158);
        mRootView.findViewById<LinearLayout>(R.id.get_container)
            .setOnClickListener(object : View.OnClickListener {
                @TrackerDataInstrumented
                override fun onClick(v: View?) {
                    AppMethodBeat.i(12155);
                    // Switches only when the send page is current. If no page exists, type is null
                    // and the click is only tracked.
                    if (detailFragment?.type == TAB_SEND) {
                        switchTab(tabGet)
                        updateTabColors(true)
                    }
                    AutoTrackerHelper.trackViewOnClick(v)
                    AppMethodBeat.o(12155);
                }
            })

        mRootView.findViewById<LinearLayout>(R.id.send_container)
            .setOnClickListener(object : View.OnClickListener {
                @TrackerDataInstrumented
                override fun onClick(v: View?) {
                    AppMethodBeat.i(12156);
                    // Mirrors the get tab and acts only while the get page is current. For
                    // example, type 0 switches to tabSend and recolors with false.
                    if (detailFragment?.type == TAB_GET) {
                        switchTab(tabSend)
                        updateTabColors(false)
                    }
                    AutoTrackerHelper.trackViewOnClick(v)
                    AppMethodBeat.o(12156);
                }
            })
        AppMethodBeat.o(12158);
    }

    private fun updateTabColors(gettingSelected: Boolean) {
        AppMethodBeat.i(12160);
        // true selects the get tab: its label becomes opaque white with its underline visible,
        // while the send label gets the same white at lower alpha and its underline is gone. false
        // swaps the two.
        if (gettingSelected) {
            mRootView.findViewById<TextView>(R.id.box_get).setTextColor(Color.parseColor("#FFFFFFFF"))
            mRootView.findViewById<TextView>(R.id.box_send).setTextColor(Color.parseColor("#80FFFFFF"))
            mRootView.findViewById<View>(R.id.line_get).visibility = View.VISIBLE
            mRootView.findViewById<View>(R.id.line_send).visibility = View.GONE
        } else {
            mRootView.findViewById<TextView>(R.id.box_get).setTextColor(Color.parseColor("#80FFFFFF"))
            mRootView.findViewById<TextView>(R.id.box_send).setTextColor(Color.parseColor("#FFFFFFFF"))
            mRootView.findViewById<View>(R.id.line_get).visibility = View.GONE
            mRootView.findViewById<View>(R.id.line_send).visibility = View.VISIBLE
        }
        AppMethodBeat.o(12160);
    }


    @TrackerDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        AppMethodBeat.i(12160);
        super.onHiddenChanged(hidden)
        // The shown page reloads through loadData(false) when this panel becomes hidden, not when
        // it is shown again.
        if (hidden) {
            detailFragment?.refreshData()
        }
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden)
        AppMethodBeat.o(12160);
    }

    @TrackerDataInstrumented
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(12164);
        super.onCreate(savedInstanceState)
        AutoTrackerHelper.trackFragmentCreate(this, savedInstanceState)
        AppMethodBeat.o(12164);
    }

    @TrackerDataInstrumented
    override fun onResume() {
        AppMethodBeat.i(12158);
        super.onResume()
        AutoTrackerHelper.trackFragmentResume(this)
        AppMethodBeat.o(12158);
    }

    @TrackerDataInstrumented
    override fun onPause() {
        AppMethodBeat.i(12158);
        super.onPause()
        AutoTrackerHelper.trackFragmentPause(this)
        AppMethodBeat.o(12158);
    }

    @TrackerDataInstrumented
    override fun onStop() {
        AppMethodBeat.i(12158);
        super.onStop()
        AppMethodBeat.o(12158);
    }

}

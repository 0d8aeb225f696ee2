/*
 * A header view for the online-member panel that inflates its layout into itself and switches
 * between a two-tab layout (noble and audience, each with a label and an underline) and a
 * single-title layout. Selecting a tab first switches to two-tab mode, then gives the chosen label
 * the selected color and shows its underline while dimming the other. Taps on the two tabs and on
 * the close button are passed to optional callbacks from the caller. Every child lookup goes
 * through findCachedView, which keeps found views in a map keyed by id.
 */
package com.ixrovio.live.liveroom.headercontainer.toppanel.online

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R

class OnlineMemberTopView(
    context: Context,
    attr: AttributeSet?
) : FrameLayout(context, attr) {

    /**
     * Both colors are resolved once in init; the close button also uses selectedColor while the
     * two tabs are shown.
     */
    private var selectedColor = 0
    private var unselectedColor = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.live_dialog_online_member_top_view, this)
        selectedColor = ContextCompat.getColor(context, R.color.live_ffe1b1)
        unselectedColor = ContextCompat.getColor(context, R.color.live_99ffe1b1)
        IconFontUtils.applyIconFont(findCachedView(R.id.btnClose) as TextView)
        // Fills both labels with a count of "0" so they show formatted text before any real count
        // arrives.
        setNobleCount("0")
        setAudienceCount("0")
    }

    fun selectNobleTab() {
        // Switching layouts first means selecting a tab also leaves single-title mode.
        showBothTabs()
        (findCachedView(R.id.onlineMemberTopNobleText) as TextView).setTextColor(selectedColor)
        (findCachedView(R.id.onlineMemberTopNobleLine))!!.setVisibility(View.VISIBLE)
        (findCachedView(R.id.onlineMemberTopAudienceText) as TextView).setTextColor(unselectedColor)
        (findCachedView(R.id.onlineMemberTopAudienceLine))!!.setVisibility(View.GONE)
    }

    fun selectAudienceTab() {
        showBothTabs()
        (findCachedView(R.id.onlineMemberTopNobleText) as TextView).setTextColor(unselectedColor)
        (findCachedView(R.id.onlineMemberTopNobleLine))!!.setVisibility(View.GONE)
        (findCachedView(R.id.onlineMemberTopAudienceText) as TextView).setTextColor(selectedColor)
        (findCachedView(R.id.onlineMemberTopAudienceLine))!!.setVisibility(View.VISIBLE)
    }

    /**
     * The first callback is bound to the noble container and the second to the audience container;
     * a null callback leaves a click handler that does nothing, and calling this again replaces
     * the earlier handlers.
     */
    fun setOnTabClickListener(firstCallback: (() -> Unit)?, secondCallback: (() -> Unit)?) {
        (findCachedView(R.id.onlineMemberTopNobleContainer) as LinearLayout).setOnClickListener {
            firstCallback?.invoke()
        }
        (findCachedView(R.id.onlineMemberTopAudienceContainer) as LinearLayout).setOnClickListener {
            secondCallback?.invoke()
        }
    }

    fun showBothTabs() {
        (findCachedView(R.id.btnClose) as TextView).setTextColor(selectedColor)
        (findCachedView(R.id.onlineMemberTopBoth) as LinearLayout).setVisibility(View.VISIBLE)
        (findCachedView(R.id.onlineMemberTopSingle) as TextView).setVisibility(View.GONE)
    }

    /**
     * In single-title mode the close button turns black instead of using selectedColor.
     */
    fun showSingleTab() {
        (findCachedView(R.id.btnClose) as TextView).setTextColor(Color.BLACK)
        (findCachedView(R.id.onlineMemberTopBoth) as LinearLayout).setVisibility(View.GONE)
        (findCachedView(R.id.onlineMemberTopSingle) as TextView).setVisibility(View.VISIBLE)
    }

    /**
     * The number is inserted into a string resource format; the nullable cast makes this a no-op
     * if the label is not found.
     */
    fun setNobleCount(num: String) {
        (findCachedView(R.id.onlineMemberTopNobleText) as TextView?)?.let {
            it.text = resources.getString(R.string.live_online_member_noble_both, num)
        }
    }

    fun setAudienceCount(num: String) {
        (findCachedView(R.id.onlineMemberTopAudienceText) as TextView?)?.let {
            it.text = resources.getString(R.string.live_online_member_audience_both, num)
        }
    }

    fun setOnCloseClickListener(callback: (() -> Unit)?) {
        (findCachedView(R.id.btnClose) as TextView).setOnClickListener {
            callback?.invoke()
        }
    }

    /**
     * Created on first lookup; an entry holds the view found for that id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a child view by id, caching the result for later calls.
    fun findCachedView(
        id: Int
    ): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache?.get(id)
        // A cached null is not kept: for an id with no view, findViewById runs again on every
        // call, so only views that were found are reused.
        if (v == null) {
            v = findViewById(id)
            viewCache?.put(id, v)
        }
        return v
    }
}

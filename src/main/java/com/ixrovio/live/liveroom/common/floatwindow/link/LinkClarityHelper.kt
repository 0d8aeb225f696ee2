/*
 * Places avatar views over the left and right halves of a link container when a side of the link
 * switches to audio, and removes them when it switches to video. setContainer must run first to
 * supply the container and its size. updateLinkModels then compares the new models with those
 * stored in the shared LinkData service and redraws only a side whose model changed. The left slot
 * belongs to the anchor and the right slot to the other party, and reset clears both slots and the
 * container.
 */
package com.ixrovio.live.liveroom.common.floatwindow.link

import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.livecommon.link.entity.LinkModel

class LinkClarityHelper {
    private var container: ViewGroup? = null
    /**
     * Read as (width, height): an audio view takes half of first as its width and all of second as
     * its height.
     */
    private var frameRect: Pair<Int, Int>? = null
    private var leftView: View? = null
    private var rightView: View? = null

    fun setContainer(container: ViewGroup?, frameRect: Pair<Int, Int>) {
        AppMethodBeat.i(60999)
        this.container = container
        this.frameRect = frameRect
        AppMethodBeat.o(60999)
    }

    /**
     * Does nothing when no LinkData service is available or when its clarityDisabled flag is true.
     * Stored models are written back through intOrZero, so a null argument is saved as 0.
     */
    fun updateLinkModels(linkModel: Int?, otherLinkModel: Int?) {
        AppMethodBeat.i(61001)
        val linkData = getLinkData()
        linkData?.run {
            if (clarityDisabled.booleanOrFalse) {
                // o is called before each early return so that every AppMethodBeat.i in this class
                // has a matching o.
                AppMethodBeat.o(61001)
                return
            }
            if (this.linkModel != linkModel) {
                showLinkView(linkModel, true)
                this.linkModel = linkModel.intOrZero
            }
            if (this.otherLinkModel != otherLinkModel) {
                showLinkView(otherLinkModel, false)
                this.otherLinkModel = otherLinkModel.intOrZero
            }
        }
        AppMethodBeat.o(61001)
    }

    /**
     * Returns without any change until setContainer has supplied both a container and a frame
     * size, and again after reset.
     */
    fun showLinkView(linkModel: Int?, isAnchor: Boolean) {
        AppMethodBeat.i(61000)
        val context = container?.context ?: run {
            AppMethodBeat.o(61000)
            return
        }
        val frameRect = frameRect ?: run {
            AppMethodBeat.o(61000)
            return
        }
        when (LinkModel.fromValue(linkModel)) {
            LinkModel.VIDEO -> {
                if (isAnchor) removeLeftView() else removeRightView()
            }

            LinkModel.AUDIO -> {
                val view = FloatWindowLinkClarityView(context)
                // For a frame of (300, 200), the view is 150 wide and 200 tall, pinned to the top
                // edge and then to the start or end by the branch below.
                val params = ConstraintLayout.LayoutParams((frameRect.first) / 2, frameRect.second)
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                val currentData = acquireService(AVLinkData::class.java)
                if (isAnchor) {
                    view.loadAvatar(LiveRepository.instance.getAnchorAvatar(), frameRect)
                    // The old view on this side is detached before the new one is stored, so the
                    // slot never points at a view that was replaced.
                    removeLeftView()
                    leftView = view
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                } else {
                    view.loadAvatar(currentData?.otherAvatar.stringOrEmpty, frameRect)
                    removeRightView()
                    rightView = view
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }
                CommonUtils.instance.removeFromParent(view)
                container?.addView(view, params)
            }

            else -> {
            }
        }
        AppMethodBeat.o(61000)
    }

    fun getLinkData(): LinkData? {
        AppMethodBeat.i(61007)
        val data = acquireService(LinkData::class.java)
        AppMethodBeat.o(61007)
        return data
    }

    /**
     * Clearing container and frameRect makes later showLinkView calls return early until
     * setContainer runs again.
     */
    fun reset() {
        AppMethodBeat.i(61002)
        removeLinkViews()
        container = null
        frameRect = null
        AppMethodBeat.o(61002)
    }


    fun removeLinkViews() {
        AppMethodBeat.i(61004)
        removeLeftView()
        removeRightView()
        AppMethodBeat.o(61004)
    }

    fun removeLeftView() {
        AppMethodBeat.i(61005)
        CommonUtils.instance.removeFromParent(leftView)
        leftView = null
        AppMethodBeat.o(61005)
    }

    fun removeRightView() {
        AppMethodBeat.i(61006)
        CommonUtils.instance.removeFromParent(rightView)
        rightView = null
        AppMethodBeat.o(61006)
    }
}

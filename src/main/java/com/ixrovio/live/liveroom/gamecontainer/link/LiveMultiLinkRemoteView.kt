/*
 * Holds the remote views of a multi-seat link as children, each tagged with its seat position.
 * addRemoteView moves a view in under that tag, releaseRemoteView looks the tag up to detach it,
 * and clearRemoteViews drops every child. Each method first asks PatchDispatcher and returns early
 * when it reports the call as supported.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.utils.CommonUtils
import com.velvatra.avenger.base.PatchDispatcher

class LiveMultiLinkRemoteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * 添加连麦Window
     */
    fun addRemoteView(remoteView: View, position: Int) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(remoteView, position), this, false, 5516, 0);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(89877);
        // The view is tagged and added only when removeFromParent returns true; otherwise it is
        // left untouched.
        val detached = CommonUtils.removeFromParent(remoteView)
        if (detached) {
            // The tag is boxed to an Integer, and findViewWithTag matches by equals. So position 2
            // here is found by releaseRemoteView(2); if two views share a position, only the first
            // match is released.
            remoteView.setTag(position)
            addView(remoteView)
        }
        AppMethodBeat.o(89877);
    }

    /**
     * 清除绘制窗口
     */
    fun clearRemoteViews() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5516, 2);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(89883);
        this.removeAllViews()
        AppMethodBeat.o(89883);
    }

    /**
     * 移除绘制窗口
     */
    fun releaseRemoteView(position: Int) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(position), this, false, 5516, 1);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(89880);
        val findViewWithTag = findViewWithTag<View>(position)
        // If no child carries this tag, findViewWithTag returns null and that null is handed to
        // removeFromParent.
        CommonUtils.removeFromParent(findViewWithTag)
        AppMethodBeat.o(89880);
    }

    init {
        AppMethodBeat.i(89886);
        AppMethodBeat.o(89886);
    }
}

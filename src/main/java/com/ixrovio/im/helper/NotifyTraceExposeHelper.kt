/*
 * Reports exposure of system notice rows in a RecyclerView. The constructor creates and starts an
 * ExposeTracking on the list. When it delivers a list of visible positions, each NoticeBaseInfo
 * row not yet flagged isExpose has its parameters built and sent to YppTracker under elementId,
 * and is then flagged so the same item object is sent once. The public lifecycle methods only
 * forward to ExposeTracking: startTracking calls reset, pauseTracking calls checkVisibility and
 * releaseTracking calls release.
 */
package com.ixrovio.im.helper

import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.data.bean.NoticeBaseInfo
import com.ixrovio.im.notification.SystemNotifyListAdapter
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker
import io.reactivex.functions.Consumer

class NotifyTraceExposeHelper(recyclerView: RecyclerView, systemAdapter: SystemNotifyListAdapter?) {
    /**
     * Stays null if a supported dispatch skips initExposeTracking, hence the ?. calls below.
     */
    private var exposeTracking: ExposeTracking? = null
    private val adapter: SystemNotifyListAdapter? = systemAdapter
    /**
     * setElementId affects only events sent afterwards, and items already flagged are not sent
     * again under the new id.
     */
    private var elementId: String = "ElementId-AC242EF2"

    init {
        AppMethodBeat.i(18165)
        initExposeTracking(recyclerView)
        AppMethodBeat.o(18165)
    }

    private fun initExposeTracking(rlvNoticeList: RecyclerView) {
        PatchDispatcher.dispatch(arrayOf<Any?>(rlvNoticeList), this, false, 9720, 1)
            .takeIf { it.isSupported }
            ?.let { return }

        AppMethodBeat.i(18154)
        // The consumer receives adapter positions, and trackExposedItems skips any -1 entries.
        exposeTracking = ExposeTracking(rlvNoticeList,
            Consumer<List<Int>> { itemIndexList ->
                if (PatchDispatcher.dispatch(arrayOf<Any?>(itemIndexList), this, false, 9719, 0).isSupported) {
                    return@Consumer
                }

                AppMethodBeat.i(18149)
                trackExposedItems(itemIndexList)
                AppMethodBeat.o(18149)
            })
        exposeTracking?.start()
        AppMethodBeat.o(18154)
    }

    fun releaseTracking() {
        PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9720, 6)
            .takeIf { it.isSupported }
            ?.let { return }

        AppMethodBeat.i(18163)
        exposeTracking?.release()
        AppMethodBeat.o(18163)
    }

    fun startTracking() {

        PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9720, 5)
            .takeIf { it.isSupported }
            ?.let { return }

        AppMethodBeat.i(18160)
        exposeTracking?.reset()
        AppMethodBeat.o(18160)
    }

    fun pauseTracking() {
        PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9720, 4)
            .takeIf { it.isSupported }
            ?.let { return }


        AppMethodBeat.i(18159)
        exposeTracking?.checkVisibility()
        AppMethodBeat.o(18159)
    }

    fun setElementId(elementId: String) {
        PatchDispatcher.dispatch(arrayOf<Any?>(elementId), this, false, 9720, 0)
            .takeIf { it.isSupported }
            ?.let { return }


        AppMethodBeat.i(18153)
        this.elementId = elementId
        AppMethodBeat.o(18153)
    }

    private fun trackExposedItems(itemIndexList: List<Int>) {
        PatchDispatcher.dispatch(arrayOf<Any?>(itemIndexList), this, false, 9720, 2)
            .takeIf { it.isSupported }
            ?.let { return }

        AppMethodBeat.i(18156)
        for (position in itemIndexList) {
            if (position != -1) {
                // Adapter items must be NoticeBaseInfo or null: a null adapter or a null item
                // skips the position, and any other type makes the cast throw.
                val item = adapter?.getItem(position) as NoticeBaseInfo? ?: continue
                if (item.isExpose) {
                    continue
                }
                val map = buildTraceParams(item)
                YppTracker.trackClickLegacyMap(elementId, map)
                // The flag lives on the item, so scrolling back to it does not send it again.
                item.isExpose = true
            }
        }
        AppMethodBeat.o(18156)
    }

    /**
     * Every missing field maps to an empty string, so no value is ever null, and a null d gives
     * all four keys empty.
     */
    fun buildTraceParams(d: NoticeBaseInfo?): HashMap<String, String> {
        PatchDispatcher.dispatch(arrayOf<Any?>(d), this, false, 9720, 3)
            .takeIf { it.isSupported }
            ?.let {
                return it.result as HashMap<String, String>
            }

        AppMethodBeat.i(18157)
        val tsParams = HashMap<String, String>()
        tsParams["template_id"] = d?.businessData?.templateId ?: ""
        tsParams["message_id"] = d?.businessData?.messageId ?: ""
        // A patternId of 0 takes d.url, and any other value takes pattern.linkUrl. With a null d,
        // the check compares null == 0, which is false, so it also reaches the else branch and
        // gives "".
        val url = if (d?.patternId == 0) d.url ?: "" else d?.pattern?.linkUrl ?: ""
        tsParams["scheme"] = url
        tsParams["task_id"] = d?.businessData?.businessId.orEmpty()

        AppMethodBeat.o(18157)
        return tsParams
    }
}

/*
 * Takes the video player's result, after filtering, and writes the returned item back into the
 * topic list. onNext delegates to handleResult. handleResult reads the FunInfo and position extras
 * from the result intent and passes them to TopicListActivity.callUpdateItemInfo, together with
 * the activity held by the parent opener.
 */
package com.ixrovio.moments.topic

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.data.response.FunInfo
import com.mivomex.common.util.SimpleObserver
import com.mivomex.common.util.activityresult.ActivityResultInfo
import com.velvatra.avenger.base.PatchDispatcher

class TopicListActivityVideoPlayResultObserver(val parent: TopicListActivityOpenVideoPlay) : SimpleObserver<ActivityResultInfo>() {
    fun handleResult(activityResultInfo: ActivityResultInfo) {
        if (PatchDispatcher.dispatch(arrayOf(activityResultInfo), this, false, 9477, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8349)
        super.onNext(activityResultInfo)
        val data = activityResultInfo.data
        // A result that carries no data intent is ignored, and the list is left unchanged.
        if (data != null) {
            val key_funinfo = data.getSerializableExtra("KEY_FUNINFO") as FunInfo
            // The returned position selects the item to update
            val key_position = data.getIntExtra("KEY_POSITION", -1)
            // -1 is both the default when KEY_POSITION is missing and the signal to skip the
            // update. The early return still closes the AppMethodBeat bracket before leaving.
            if (key_position == -1) {
                AppMethodBeat.o(8349)
                return
            }
            // Refreshes the item at the position the player returned, replacing it
            // with the FunInfo the player returned.
            TopicListActivity.callUpdateItemInfo(parent.activity, key_position, key_funinfo)
        }
        AppMethodBeat.o(8349)
    }

    override fun onNext(t: ActivityResultInfo) {
        AppMethodBeat.i(8351)
        handleResult(t)
        AppMethodBeat.o(8351)
    }
}

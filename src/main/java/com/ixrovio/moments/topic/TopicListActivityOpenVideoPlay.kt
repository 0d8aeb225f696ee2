/*
 * Starts VideoPlayActivity for a result when invoked, for the item at position in the activity's
 * list. Only results that pass TopicListActivityVideoPlayResultPredicate reach
 * TopicListActivityVideoPlayResultObserver. The predicate checks request code 10001, which is set
 * here. The observer reads activity back from this object to update the list item.
 */
package com.ixrovio.moments.topic

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.video.VideoPlayActivity
import com.mivomex.common.util.activityresult.ActivityResultUtil
import com.velvatra.avenger.base.PatchDispatcher

class TopicListActivityOpenVideoPlay(val activity: TopicListActivity, val position: Int) : Function0<Unit> {
    override fun invoke() {
        AppMethodBeat.i(8356)
        showPlayForResult()
        AppMethodBeat.o(8356)
    }

    fun showPlayForResult() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 9478, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8359)
        ActivityResultUtil.forActivity(activity).startForResult(VideoPlayActivity.createIntent(activity, TopicListActivity.getFunInfo(activity), position, true), 10001).filter(TopicListActivityVideoPlayResultPredicate).subscribe(TopicListActivityVideoPlayResultObserver(this))
        AppMethodBeat.o(8359)
    }

}

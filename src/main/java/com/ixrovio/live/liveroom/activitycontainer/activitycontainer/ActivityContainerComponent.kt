/*
 * Shows, opens and removes an activity player overlay in the live room, in response to live events
 * and ActivityPlayerMessage room messages. Almost every path goes through
 * getActivityContainerView, which creates the view once and caches it in a field. onRoomExit reads
 * the field directly, so leaving the room never creates the view. A message opens its H5 page on
 * the UI thread, and only if its audience type does not exclude the current user and the screen is
 * vertical.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitycontainer

import android.view.ViewGroup
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.ActivityPlayerMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.activitycontainer.view.ActivityContainerView
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.velvatra.util.log.LogUtil
import org.json.JSONException

class ActivityContainerComponent : LiveComponent() {
    private var activityContainerView: ActivityContainerView? = null

    private fun getActivityContainerView(): ActivityContainerView? {
        if (activityContainerView == null) {
            // Inside the live room activity, the view is built in code with match-parent
            // constraint params and put in place of the stub inside clFragmentTop. Anywhere else,
            // the stub is inflated and the result is cast to ActivityContainerView.
            if(LiveRepository.getInstanceLazy().isInLiveRoomActivity(context)){
                context?.let {
                    activityContainerView = ActivityContainerView(it)
                    val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
                    activityContainerView?.layoutParams = layoutParams
                    replaceView(
                        R.id.activityViewStub,
                        getView<ViewGroup>(R.id.clFragmentTop),
                        activityContainerView
                    )
                }
            }else{
                getView<ViewStub>(R.id.activityViewStub)?.inflate()?.let {
                    activityContainerView = it as ActivityContainerView
                }
            }

            // Runs only when the view was just created. If neither branch produced a view, the
            // field stays null and the next call tries again.
            activityContainerView?.setFragmentManager(currentFragmentManager);
        }
        return activityContainerView
    }

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        if (event is LiveEvent.ShowActivityContainerEvent) {
            getActivityContainerView()?.showActivityPlayer()
        } else if (event is LiveEvent.CloseActivityContainerEvent) {
            getActivityContainerView()?.removeActivityPlayer()
        }
    }

    @Throws(JSONException::class)
    override fun onReceiveMsg(message: CRoomMessage) {
        super.onReceiveMsg(message)
        if (message is ActivityPlayerMessage) {
            // A true result from filterMessage means the message is dropped.
            if (!filterMessage(message.audienceType.intOrZero())) {
                if (isVertical) {
                    runOnUiThread {
                        LogUtil.log("ActivityContainerComponent", "[ActivityPlayer][onReceiveMsg]")
                        getActivityContainerView()?.openActivityPage(message.h5Scheme)
                    }
                }
            }
        }
    }

    /**
     * Any orientation change removes the player, and first creates the view if it did not exist
     * yet.
     */
    override fun onChangeOrientation(isVertical: Boolean) {
        getActivityContainerView()?.removeActivityPlayer()
    }

    override fun onRoomExit(type: WhereType) {
        activityContainerView?.removeActivityPlayer()
    }

    /**
     * Returns true when the message should be skipped. Example: audienceType 1 skips it for anyone
     * who is not the anchor, 2 skips it for the anchor, and any other value lets it through.
     */
    private fun filterMessage(audienceType: Int): Boolean {
        when (audienceType) {
            1 -> return LiveRepository.getInstanceLazy().isSelfAnchor().not()
            2 -> return LiveRepository.getInstanceLazy().isSelfAnchor()
        }
        return false
    }
}

/*
 * Handles a successful follow request for one seat by showing a confirmation toast and recording
 * the seat's uid as followed in UserRelationManager.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.user.UserRelationManager
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast

class FollowResultSubscriber(private val seatModel: LinkMultiSeatModel) :
    XxqResultSubscriber<Any>() {

    override fun onSuccesses(model: Any?) {
        // If the dispatcher reports the call as supported, the method returns before the toast and
        // before addFollow, so no follow is recorded here.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 5506, 0);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(89308);
        LuxToast.show("关注成功");
        UserRelationManager.getInstance().addFollow(seatModel.uid.stringOrEmpty());
        AppMethodBeat.o(89308);
    }

}

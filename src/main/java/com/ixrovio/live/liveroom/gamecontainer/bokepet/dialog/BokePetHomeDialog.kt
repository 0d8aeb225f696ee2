/*
 * Shows a bottom-anchored dialog hosting an embedded panel that is either an anchor home page or
 * an audience home page. initView decides which side the current user is on, builds a small JSON
 * payload for that page and records a tracking click. It then loads the matching JS bundle
 * asynchronously and configures and resumes the panel once the bundle arrives. newInstance stores
 * a showPageId that only the audience path reads. onDismiss destroys the panel and clears view
 * references.
 */
package com.ixrovio.live.liveroom.gamecontainer.bokepet.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.mivomex.common.util.fix.MemLeakUtil
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import kotlinx.android.synthetic.main.live_boke_pet_home_doric.*
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class BokePetHomeDialog : ManagedDialogFragment() {

    companion object {

        fun newInstance(showPageId: Int): BokePetHomeDialog {
            val bundle = Bundle()
            bundle.putInt("showPageId", showPageId)
            return BokePetHomeDialog().apply {
                arguments = bundle
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.live_boke_pet_home_doric
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initView() {
        val doricData: String
        // The checks run in order. If a cover title is set, the user counts as the anchor.
        // Otherwise, in a ROUND room, the anchor uid from RoundMicInfo is compared with the
        // current user. In any other room the repository's self-anchor flag decides.
        val isAnchor = if (LiveRepository.getInstance().isCoverTitleSet()) {
            true
        } else {
            if (LiveRepository.getInstance().getRoomType() == RoomType.ROUND) {
                val roundMicInfo = Provider.acquire(RoundMicInfo::class.java)
                // A missing RoundMicInfo or anchorUid collapses to an empty string, which counts
                // as not the anchor.
                val anchorId = roundMicInfo?.anchorUid ?: ""
                if (TextUtils.isEmpty(anchorId)) {
                    false
                } else {
                    LiveUserManager.getInstance().isCurrentUser(anchorId)
                }
            } else {
                LiveRepository.getInstance().isSelfAnchor()
            }
        }

        val pageName: String
        if (isAnchor) {
            pageName = "BokePetAnchorHomePanel"
            // The anchor payload carries only the live room id, serialized from a one-entry map
            // keyed liveRoomId.
            val map = HashMap<String, Any>()
            map["liveRoomId"] = LiveRepository.getInstance().getLiveRoomId()
            doricData = JsonUtil.toJsonString(map)
            YppTracker.trackClickWithArgs(
                "",
                "PageId-5FGF9EG8",
                "anchor_id", LiveRepository.getInstance().getAnchorUid()
            )
        } else {
            pageName = "BokePetAudienceHomePanel"
            val map = HashMap<String, Any>()
            // Bundle.getInt returns 0 for a missing key, so newInstance(3) yields a showPageId of
            // 3 and a missing value yields 0.
            map["showPageId"] = arguments?.getInt("showPageId") ?: 0
            doricData = JsonUtil.toJsonString(map)
            YppTracker.trackClickWithArgs(
                "",
                "PageId-F5F42AAB",
                "anchor_id", LiveRepository.getInstance().getAnchorUid()
            )
        }
        val source = "bundle://Live_$pageName"
        LogUtil.i("source = $source")
        DoricJSLoaderManager.getInstance()
            .loadJSBundle(source)
            .setCallback(object : AsyncResult.Callback<String> {
                override fun onResult(result: String?) {
                    // pageName and doricData are captured from initView, and the panel is resumed
                    // only after config has run.
                    bokePetHomeDoricPanel?.config(result, pageName, doricData)
                    bokePetHomeDoricPanel?.onActivityResume()
                }

                override fun onError(t: Throwable?) {
                    LogUtil.i("BokePetHomeDialog onError = ${Log.getStackTraceString(t)}")
                }

                override fun onFinish() {
                    LogUtil.i("BokePetHomeDialog onFinish")
                }
            })
    }

    /**
     * This is evaluated when called and uses only isSelfAnchor, without the cover-title or ROUND
     * checks that initView applies.
     */
    override fun getPriorityOverride(): Int? = if (LiveRepository.getInstance().isSelfAnchor()) 12 else 4

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Panel teardown runs after the superclass dismiss handling, mirroring the resume done in
        // onResult.
        bokePetHomeDoricPanel?.onActivityDestroy()
        MemLeakUtil.clearViewLeak(bokePetHomeDoricPanel)
    }

}

/*
 * A dialog with exit and stay buttons that report the choice to a listener and then dismiss.
 * Touches outside the dialog do not cancel it. On setup it also requests recommended rooms through
 * LiveApi.getLiveRoomMore for the current room, and it fills three avatar slots when the reply has
 * at least three entries. The listener is assigned only through newInstance.
 */
package com.ixrovio.live.liveroom.corecontainer.core.exit

import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.LiveRoomMore
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton

class DetainJudgeDialog : ManagedDialogFragment() {

    private var choiceListener: OnChoiceListener? = null

    override fun getLayoutId(): Int {
        return R.layout.live_view_recommend_more_detain_dialog
    }

    override fun getDialogWidth(): Int {
        // The dimension resolves to pixels as a Float, and the difference is truncated. If the
        // screen is 1080 px and the dimension is 204.0 px, the width is 876.
        return (LuxScreenUtil.getScreenWidth(context) - resources.getDimension(R.dimen.qb_px_68)).toInt()
    }

    override fun initView2() {
        // These clicks are not throttled. The listener is called before dismiss().
        requireView().findViewById<LuxButton>(R.id.recommendDetailDialogExit).setOnClickListener {
            choiceListener?.onExit()
            dismiss()
        }
        requireView().findViewById<LuxButton>(R.id.recommendDetailDialogStay).setOnClickListener {
            choiceListener?.onStay()
            dismiss()
        }
        // The request starts from initView2, so each new view issues a fresh request.
        requestRecommendAnchors()
    }

    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    override fun getPriorityOverride(): Int? {
        return 0
    }

    /**
     * A null URL becomes an empty string via stringOrEmpty. Only the centre image gets a 2dp white
     * stroke.
     */
    private fun loadAvatars(leftUrl: String?, rightUrl: String?, centerUrl: String?) {
        requireView().findViewById<YppImageView>(R.id.recommendDetailDialogImgLeft)
            .loadString(leftUrl.stringOrEmpty())
        requireView().findViewById<YppImageView>(R.id.recommendDetailDialogImgRight)
            .loadString(rightUrl.stringOrEmpty())
        requireView().findViewById<YppImageView>(R.id.recommendDetailDialogImgCenter)
            .setStroke(LuxScreenUtil.dp2px(2f), R.color.white)
            .loadString(centerUrl.stringOrEmpty())
    }

    private fun requestRecommendAnchors() {
        addDisposable(
            LiveApi.getLiveRoomMore(
                "",
                10,
                LiveRepository.instance.liveRoomId
            ).subscribeWith(object : XxqResultSubscriber<LiveRoomMore>() {
                // Only the success path is handled here. Nothing is loaded on failure.
                override fun onSuccesses(data: LiveRoomMore?) {
                    super.onSuccesses(data)
                    data?.let {
                        // intOrZero turns a null list size into 0. With fewer than three entries,
                        // the avatar views keep whatever the layout gives them.
                        if (data.list?.size.intOrZero() >= 3 && data.list != null) {
                            // Entry 0 goes to the centre, entry 1 to the left and entry 2 to the
                            // right. Entries after index 2 are ignored, and a null entry yields a
                            // null URL.
                            loadAvatars(
                                data.list[1]?.anchorAvatar,
                                data.list[2]?.anchorAvatar,
                                data.list[0]?.anchorAvatar
                            )
                        }
                    }
                }
            })
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * This is the only place choiceListener is assigned. Without it, both buttons just dismiss
         * the dialog.
         */
        fun newInstance(listener: OnChoiceListener): DetainJudgeDialog {
            return DetainJudgeDialog().also {
                it.choiceListener = listener
            }
        }
    }

    interface OnChoiceListener {

        fun onStay()

        fun onExit()

    }

}

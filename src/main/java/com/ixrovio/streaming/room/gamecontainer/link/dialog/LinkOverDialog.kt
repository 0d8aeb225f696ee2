/*
 * Shows the result card after an anchor link ends, built from a LinkEndMessage that newInstance
 * stores in the fragment arguments. initView reads that message and fills in the duration, both
 * anchors' avatars and names, and the reward figures. It styles a winner only for the SHARK game,
 * and sends one tracking event. It offers follow and blacklist actions aimed at the other anchor.
 * The two request disposables live in fields so that onDismiss can cancel them once the dialog
 * closes.
 */
package com.ixrovio.streaming.room.gamecontainer.link.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.data.entity.LinkGameType
import com.ixrovio.baselive.im.msg.LinkEndMessage
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.mivomex.common.util.ConvertUtils
import com.mivomex.common.util.ImageLoader
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.stm_dialog_av_link_over.*

class LinkOverDialog : BaseDialogFragment() {
    // Each follow tap replaces this with the newest request; onDismiss disposes whatever it holds
    // then.
    private var followDisposable: Disposable? = null
    private var blacklistDisposable: Disposable? = null

    override fun getLayoutId() = R.layout.stm_dialog_av_link_over

    override fun getDialogWidth() = LuxScreenUtil.dpToPx(292f)

    override fun initView() {
        // If the argument is missing or has another type, msg is null and the whole msg?.run block
        // is skipped, so only the fonts and the continue button get set up.
        val msg = arguments?.getSerializable(MESSAGE)
                as? LinkEndMessage
        DinFontUtils.run {
            setDinFont(tvStarValue)
            setDinFont(tvNewFollowCount)
            setDinFont(tvRewardCount)
        }
        msg?.run {
            // A null duration falls back to 1 second, which prints as "1秒"; a duration of 3725
            // prints as "1小时2分钟5秒".
            tvLiveTime.text = getString(R.string.stm_video_link_time_txt, formatDuration(duration?.toLong() ?: 1L))
            val gameType = HashMap<String, String?>()
            // Only the SHARK game code gets win or lose styling; result true marks the left side
            // as the winner, and false or null marks the right side.
            if (TextUtils.equals(LinkGameType.SHARK.linkType, gameCode)) {
                if (result == true) {
                    showLeftWinState()
                } else {
                    showRightWinState()
                }
            }
            // The inviter is shown on the left only when the current user's uid5 equals
            // inviterUid; in every other case the invitee is on the left.
            if (inviterUid == LiveUserManager.getInstance().uid5) {
                ImageLoader.loadAvatar(inviterAvatar, leftImgAvatar)
                leftTvName.text = inviterUsername
                ImageLoader.loadAvatar(inviteesAvatar, rightImgAvatar)
                rightTvName.text = inviteesUsername
                // The userType tracking value is "0" when the current user is the inviter and "1"
                // otherwise.
                gameType["userType"] = "0"
            } else {
                ImageLoader.loadAvatar(inviteesAvatar, leftImgAvatar)
                leftTvName.text = inviteesUsername
                ImageLoader.loadAvatar(inviterAvatar, rightImgAvatar)
                rightTvName.text = inviterUsername
                gameType["userType"] = "1"
            }
            // A null rewardValue is shown as the formatted count of 0.
            tvStarValue.text = ConvertUtils.formatLongCount(rewardValue?.toLong() ?: 0L, "0")
            tvNewFollowCount.text = newFansCount
            tvRewardCount.text = rewardMemberCount
            gameType["incomeCount"] = rewardValue
            gameType["resultTime"] = duration
            YppTracker.trackClickWithParams("ElementId-24DCFCA8", "PageId-4D5DFHCC", gameType)
            // uid of the other anchor in the link
            var userId: String? = if (inviterUid == LiveUserManager.getInstance().uid5) {
                inviteesUid
            } else {
                inviterUid
            }
            // Only an explicit false makes the follow button visible; null or true leaves it as
            // the layout defines it.
            if (follow == false) {
                IconFontUtils.applyIconFont(toFollow)
                toFollow?.visibility = View.VISIBLE
                toFollow?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // A null userId is sent as an empty string. The button hides only in
                        // onSuccesses, so it stays visible on any other outcome.
                        followDisposable = LiveApi.followUserFromRoom(userId
                                ?: "", LiveRepository.instanceLazy.getLiveRoomId(), 305)
                                .subscribeWith(object : XxqResultSubscriber<Any>() {
                                    override fun onSuccesses(any: Any?) {
                                        LuxToast.show("关注成功")
                                        toFollow?.visibility = View.GONE
                                    }
                                })
                    }
                })
            }

            if (inBlacklist == false) {
                toBlackList?.visibility = View.VISIBLE
                toBlackList?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // msg here is the non-null receiver of the enclosing run block, so faceId
                        // is read from the same message.
                        blacklistDisposable = StreamApi.setAVLinkBlackList(userId
                                ?: "", msg.faceId.toLong())
                                .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                                    override fun onSuccesses(isSuccess: Boolean?) {
                                        onBlackListResult(isSuccess)
                                    }

                                    fun onBlackListResult(isSuccess: Boolean?) {
                                        // A false or null result keeps the blacklist button
                                        // visible and shows no toast.
                                        if (isSuccess != true) {
                                            return
                                        }
                                        toBlackList?.visibility = View.GONE
                                        LuxToast.show("已拉黑")
                                    }
                                })
                    }
                })
            }
        }

        // Dismissing here also runs onDismiss, which disposes any pending follow or blacklist
        // request.
        lxBtnContinue.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }
        })
    }

    // Splits a count of seconds into hours, minutes and seconds and leaves out any zero part. For
    // example, 3660 gives "1小时1分钟", and 0 gives an empty string.
    private fun formatDuration(value: Long): String {
        val sb = StringBuilder()
        val hh = value / 3600
        if (hh != 0L) {
            sb.append(hh).append("小时")
        }
        val mm = (value - hh * 3600) / 60
        if (mm != 0L) {
            sb.append(mm).append("分钟")
        }
        val ss = (value - hh * 3600 - mm * 60)
        if (ss != 0L) {
            sb.append(ss).append("秒")
        }
        return sb.toString()
    }

    // Widens the winner's image to 152dp and narrows the loser's to 112dp with the failed
    // background, then shows the win icon and sets a 56dp end margin on the winner's name.
    private fun showLeftWinState() {
        setViewWidth(ivLeft, LuxScreenUtil.dpToPx(152f))
        setViewWidth(ivRight, LuxScreenUtil.dpToPx(112f))
        ivRight.setBackgroundResource(R.drawable.stm_shark_game_failed_right)
        leftWinIcon.visibility = View.VISIBLE
        val layoutParam = leftTvName.layoutParams as? ConstraintLayout.LayoutParams
        layoutParam?.marginEnd = LuxScreenUtil.dpToPx(56f)
        leftTvName.layoutParams = layoutParam
    }

    // Does nothing if the view or its params are null; setting the params again makes the new
    // width take effect.
    private fun setViewWidth(view: View?, width: Int) {
        var params: ViewGroup.LayoutParams? = view?.layoutParams
        params?.width = width
        view?.layoutParams = params
    }

    // Mirrors showLeftWinState with the sides swapped; the 56dp margin goes on the start edge of
    // the right name.
    private fun showRightWinState() {
        setViewWidth(ivRight, LuxScreenUtil.dpToPx(152f))
        setViewWidth(ivLeft, LuxScreenUtil.dpToPx(112f))
        ivLeft.setBackgroundResource(R.drawable.stm_shark_game_failed_left)
        rightWinIcon.visibility = View.VISIBLE
        val layoutParams = rightTvName.layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.marginStart = LuxScreenUtil.dpToPx(56f)
        rightTvName.layoutParams = layoutParams
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Disposing here stops pending follow or blacklist callbacks from touching the views after the
    // dialog is closed.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        followDisposable?.dispose()
        blacklistDisposable?.dispose()
    }

    companion object {
        private const val MESSAGE = "endMsg"

        /**
         * Puts the message in the arguments bundle under MESSAGE, the same key that initView
         * reads.
         */
        fun newInstance(msg: LinkEndMessage): LinkOverDialog {
            val bundle = Bundle().apply { putSerializable(MESSAGE, msg) }
            return LinkOverDialog().apply {
                arguments = bundle
            }
        }
    }
}

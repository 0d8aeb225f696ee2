/*
 * Shows one activity-banner page for a host task, filled from a CRoomActivityBannerModel. The page
 * is either a completed badge or an avatar, nickname, progress bar and per-second countdown. The
 * factory sets the model, page index and countdown listener as plain properties before the
 * fragment is attached. onCreateView keeps the inflated root, and onActivityCreated passes it to
 * initView. Tapping the background opens an H5 dialog at a URL built from the model's scheme and
 * the current room, and logs a click event carrying the page index.
 */
package com.elralix.chatroom.main.middle.banner

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomActivityBannerModel
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.DateUtil
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.item_active_host_task.view.*
import java.util.HashMap

/**
 * @description : 任务
 */
class ActiveHostTaskFragment : Fragment() {
    companion object {
        /**
         * The values are assigned to properties, not put into an arguments Bundle, so a fragment
         * the system recreates starts with bannerModel null and initView then does nothing.
         */
        fun newInstance(cRoomActivityBannerModel: CRoomActivityBannerModel, index: Int, listener: LoopBannerPagerAdapter.OnCountDownListener?): Fragment {
            return ActiveHostTaskFragment().also {
                it.bannerModel = cRoomActivityBannerModel
                it.index = index
                it.countDownListener = listener
            }
        }
    }


    var bannerModel: CRoomActivityBannerModel? = null
    var countDownListener: LoopBannerPagerAdapter.OnCountDownListener? = null
    var index = 0
    var rootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root is kept because initView runs later, from onActivityCreated, and every
        // synthetic view lookup there goes through it.
        rootView = inflater.inflate(R.layout.item_active_host_task, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        rootView?.let {
            initView(it)
        }
    }

    fun initView(view: View) {
        bannerModel?.let {
            // m is kept because inside the click listener below, it refers to the clicked View
            // rather than the model.
            val m = it
            CommonUtils.applyDinTypeface(view.chronometer)
            ImageLoader.loadUrlWithPlaceholder(
                it.activityImg,
                view.layoutBg,
                R.drawable.chatroom_bg_chatroom_task_default
            )
            // A completed task shows only the done icon and hides the task group and countdown.
            // Avatar, nickname and progress are left untouched in this case.
            if (it.isComplete()) {
                view.groupTask.visibility = View.GONE
                view.chronometer.visibility = View.GONE
                view.ivDoneIcon.visibility = View.VISIBLE
                view.ivDoneIcon.setBackgroundResource(R.drawable.chatroom_icon_host_task_complete)
            } else {
                ImageLoader.loadCircleBorderUrl(
                    it.hostAvatar,
                    view.ivAvatar,
                    ScreenUtil.dp2px(0.5f).toFloat(),
                    Color.WHITE
                )
                if (!it.hostNickname.isNullOrEmpty()) {
                    view.tvNickname.text = it.hostNickname
                    view.tvNickname.setTextColor(ResourceUtils.parseColor(it.hostNicknameColor))
                    view.tvNickname.visibility = View.VISIBLE
                } else {
                    view.tvNickname.visibility = View.GONE
                }
                view.groupTask.visibility = View.VISIBLE
                view.ivDoneIcon.visibility = View.GONE
                // Colors are applied only when the model supplies them; otherwise the layout's own
                // colors remain.
                if (!it.barrierColor.isNullOrEmpty()) {
                    view.tvTaskProgress.setTextColor(ResourceUtils.parseColor(it.barrierColor))
                }
                if (!it.barrierTitleColor.isNullOrEmpty()) {
                    view.tvTaskDsc.setTextColor(ResourceUtils.parseColor(it.barrierTitleColor))
                }

                view.tvTaskProgress.text = it.barrierName
                // Progress is an integer percentage, for example 3 of 8 gives 300 / 8 = 37. The
                // zero check avoids dividing by zero. The assignment is posted, so it runs after
                // max is set to 100 further down.
                if (it.targetAmount != 0) {
                    view.pbTask.post {
                        view?.pbTask?.progress = it.completeAmount * 100 / it.targetAmount
                    }
                    // The bar's label shows the raw counts, such as "3/8".
                    view.pbTask.setPbTxt("${it.completeAmount}/${it.targetAmount}")
                } else {
                    view.pbTask.progress = 0
                }
                view.pbTask.max = 100

                view.tvTaskDsc.text = it.title
                view.pbTask.setPbTxtColor(R.color.black)
                view.pbTask.setPbTxtSize(4F)

                // Ticking starts only when seconds remain. Otherwise the chronometer is hidden and
                // stopped.
                if (it.barrierRemainingSecond > 0) {
                    view.chronometer.visibility = View.VISIBLE
                    // Each tick decrements the model's own barrierRemainingSecond, so the count
                    // survives only as long as this model object does. On reaching zero the
                    // chronometer stops and the listener fires once.
                    view.chronometer.setOnChronometerTickListener { chronometer ->
                        it.barrierRemainingSecond--
                        if (it.barrierRemainingSecond <= 0) {
                            chronometer.stop()
                            it.barrierRemainingSecond = 0
                            countDownListener?.let {
                                it.onCountDown()
                            }
                        }
                        // The label is rewritten on every tick, including the final one, where it
                        // shows the formatted zero.
                        chronometer.text = "倒计时：${DateUtil.formatDuration(it.barrierRemainingSecond)}"
                    }
                    view.chronometer.start()
                } else {
                    view.chronometer.visibility = View.GONE
                    view.chronometer.stop()
                }
            }

            view.layoutBg.setOnClickListener {
                // Without a scheme no dialog opens, but the click is still tracked below.
                if (!m.scheme.isNullOrEmpty()) {
                    val url = StringBuilder()
                    // If no driver instance exists, the room id falls back to an empty string, so
                    // the query carries "roomId=" with no value.
                    val roomId = ChatRoomDriver.getInstance()?.getRoomId2() ?: ""
                    url.append(m.scheme)
                    url.append("?")
                    // For example, scheme S, hostUid 7, room 12 and activity 3 give
                    // "S?hostUid=7&roomId=12&activityId=3".
                    url.append("hostUid=" + m.hostUid)
                    url.append("&")
                    url.append("roomId=$roomId")
                    url.append("&")
                    url.append("activityId=" + m.activityId)
                    // When no H5 provider is available, nothing is shown.
                    ChatRoomModule.h5Provider()?.also { h5Provider ->
                        if (TextUtils.isEmpty(url.toString())) {
                            return@also
                        }
                        // The dialog height is 1.08 times the value from ScreenUtil.getScreenWidth().
                        val height = (ScreenUtil.getScreenWidth() * 1.08f).toInt()
                        RouterManager.showH5Dialog(requireActivity().supportFragmentManager, url.toString(), height)
                    }


                }

                trackClickEvent(index)

            }
        }
    }

    /**
     * Sends the page index and current room id, with the same empty-string fallback for the room,
     * under fixed element and page ids.
     */
    private fun trackClickEvent(index: Int) {
        val params = HashMap<String, String>()
        params.put("index", index.toString())
        params.put("roomId", ChatRoomDriver.getInstance()?.getRoomId2() ?: "")

        YppTracker.trackClickWithParams(
            "ElementId-5HA2G2G8",
            "PageId-58F7722D",
            params
        )
    }


}

/*
 * Shows the host's avatar and a three-item grid of guard benefits after the user gains guard-group
 * eligibility in a room. The tip texts depend on how the eligibility was earned. For the join,
 * reward and follow types, the dialog sends a host confirmation request as soon as its views are
 * built. Tapping join asks FmGuardViewModel to update the guard state. A true result shows a
 * toast, sends MSG_GUARD_DIALOG_SHOW_UP to the room container and closes the dialog. guardFromType
 * and timeDiff are read in initViews, so they are set before the views are built, as newInstance
 * does.
 */
package com.elralix.chatroom.ui.guard

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.GuardInfo
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.util.imgload.ImageLoader
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getMasterSeat
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.ViewUtil
import com.velvatra.lux.utils.dpToPx
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 守护团资格获取成功弹窗
 */
class JoinFmGuardSuccessDialog : BaseKotlinDialogFragment() {
    /**
     * The ViewModel is created on first use and scoped to this dialog, so the click handler and
     * the observer share one instance.
     */
    private val fmGuardViewModel: FmGuardViewModel by lazy {
        ViewModelProvider(this)[FmGuardViewModel::class.java]
    }

    /**
     * Starts empty; setGuardInfoList replaces its data once the views exist.
     */
    private val adapter: GuardInfoAdapter = GuardInfoAdapter(arrayListOf())

    /**
     * Chooses the when branch in bindTipsByType and sets the flag passed to updateGuardState.
     */
    var guardFromType: Int = TYPE_JOIN
    /**
     * Appears only in the TYPE_REWARD bottom tip and is shown as given, with no formatting.
     */
    var timeDiff: String = "0"

    /**
     * The order and count of these titles fix the grid items; the icon list in bindTipsByType must
     * match them index by index.
     */
    private val titleList by lazy {
        arrayListOf(
            "专属守护勋章",
            "专属守护座位",
            "专属守护榜单"
        )
    }

    /**
     * SOURCE retention means lint checks these values but nothing checks them at runtime; any
     * other int matches no when branch and leaves the tip views unchanged.
     */
    @IntDef(TYPE_JOIN, TYPE_REWARD, TYPE_RENEWAL, TYPE_FOLLOW)
    @Retention(AnnotationRetention.SOURCE)
    annotation class GuardFromType

    companion object {

        const val TYPE_JOIN = 16 //  收听满5分钟获得
        const val TYPE_REWARD = 17 //  打赏次数满足获得
        const val TYPE_RENEWAL = 18 //  资格续期获得
        const val TYPE_FOLLOW = 19 // 关注主播获得


        fun newInstance(@GuardFromType fromType: Int, timeDiff: String): JoinFmGuardSuccessDialog {
            val joinGuardSuccessDialog = JoinFmGuardSuccessDialog()
            joinGuardSuccessDialog.guardFromType = fromType
            joinGuardSuccessDialog.timeDiff = timeDiff
            return joinGuardSuccessDialog
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.chatroom_dialog_join_fm_guard_success
    }

    override fun getWindowSizeMode(): Int {
        return 1
    }

    override fun initViews() {
        CommonUtils.applyIconTypeface(mRootView.findViewById<TextView>(R.id.tvClose))
        // Every step of the chain is null-safe, so a room with no host seat passes a null avatar
        // to the loader.
        ImageLoader.loadCircleBorderUrl(
            ChatRoomDriver.getInstance()?.getRoomInfoModel()?.getMasterSeat()?.userInfo?.avatar,
            mRootView.findViewById<ImageView>(R.id.ivAvatar),
            dpToPx(2).toFloat(),
            Color.WHITE,
        )

        // The grid is sized from titleList.size, which is 3 here, so it matches the number of
        // benefit items.
        ViewUtil.setupGrid(mRootView.findViewById<RecyclerView>(R.id.rvGuard), titleList.size)
        adapter.smallText = false
        mRootView.findViewById<RecyclerView>(R.id.rvGuard).adapter = adapter

        bindTipsByType()
        bindClickListeners()

        // Registered after bindTipsByType, but it only reports updateGuardState results;
        // confirmGuardHost results are not observed.
        observeJoinResult()

    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog window exists only by then.
        dialog?.window?.setWindowAnimations(R.style.chatroom_join_guard_dialog_animation)
    }

    private fun bindTipsByType() {
        val imgList = arrayListOf(
            R.drawable.chatroom_icon_radio_guard_shield,
            R.drawable.chatroom_icon_radio_guard_seat,
            R.drawable.chatroom_icon_radio_guard_show
        )
        setGuardInfoList(imgList)
        when (guardFromType) {
            //  收听满5分钟获得
            TYPE_JOIN -> {
                // The request is fire-and-forget: subscribe() has no callbacks, so its outcome
                // does not affect the dialog.
                requestJoinGuard()
                mRootView.findViewById<TextView>(R.id.tvTips).text = "已收听5分钟\n恭喜你获得守护团资格"
                mRootView.findViewById<TextView>(R.id.tvJoinGuard).visibility = View.VISIBLE
                mRootView.findViewById<TextView>(R.id.tvRenewalTips).visibility = View.GONE
                mRootView.findViewById<TextView>(R.id.tvBottomTips).text = "守护团资格仅当场有效"
            }

            //  打赏次数满足获得
            TYPE_REWARD -> {
                requestJoinGuard()
                mRootView.findViewById<TextView>(R.id.tvTips).text = "打赏成功\n恭喜你获得守护团资格"
                mRootView.findViewById<TextView>(R.id.tvJoinGuard).visibility = View.VISIBLE
                mRootView.findViewById<TextView>(R.id.tvRenewalTips).visibility = View.GONE
                mRootView.findViewById<TextView>(R.id.tvBottomTips).text = "距离守护团资格过期剩余 $timeDiff"
            }

            //  资格续期获得
            TYPE_RENEWAL -> {
                // Renewal sends no request and hides the join button, so only the close button
                // remains.
                mRootView.findViewById<TextView>(R.id.tvTips).text = "打赏成功\n恭喜你加入守护团（7天)"
                mRootView.findViewById<TextView>(R.id.tvJoinGuard).visibility = View.GONE
                mRootView.findViewById<TextView>(R.id.tvRenewalTips).visibility = View.VISIBLE
                mRootView.findViewById<TextView>(R.id.tvBottomTips).text = "可在主播守护榜内退出守护团"
            }

            // 关注主播获得
            TYPE_FOLLOW -> {
                requestJoinGuard()
                mRootView.findViewById<TextView>(R.id.tvTips).text = "关注成功\n恭喜你获得守护团资格"
                mRootView.findViewById<TextView>(R.id.tvJoinGuard).visibility = View.VISIBLE
                mRootView.findViewById<TextView>(R.id.tvRenewalTips).visibility = View.GONE
                mRootView.findViewById<TextView>(R.id.tvBottomTips).text = ""
            }

        }

    }

    private fun bindClickListeners() {
        mRootView.findViewById<TextView>(R.id.tvJoinGuard).setOnClickListener {
            val hostUid = ChatRoomDriver.getInstance()?.getRoomInfoModel()?.getMasterSeat()?.uid
            // TextUtils.isEmpty treats both null and "" as empty, so without a host uid the tap
            // does nothing.
            if (TextUtils.isEmpty(hostUid)) {
                return@setOnClickListener
            }
            // The second argument is true only for TYPE_JOIN; the elvis fallback cannot be reached
            // after the check above.
            fmGuardViewModel.updateGuardState(hostUid ?: "", guardFromType == TYPE_JOIN)
        }
        mRootView.findViewById<TextView>(R.id.tvClose).setOnClickListener {
            dismiss()
        }
    }

    private fun observeJoinResult() {
        fmGuardViewModel.getGuardResult().observe(this, Observer {
            // Comparing with true also rejects null, so a false or null result leaves the dialog
            // open.
            if (it == true) {
                showToast("恭喜你加入守护团")
                ChatRoomDriver.getInstance()?.container
                    ?.dispatchMessage(BoardMessage.MSG_GUARD_DIALOG_SHOW_UP)
                dismiss()
            }
        })
    }

    // 按标题顺序把标题与图标组合成守护权益列表
    private fun setGuardInfoList(icons: ArrayList<Int>) {
        val guardList = arrayListOf<GuardInfo>()
        // The loop runs over titleList, so an icon list shorter than three would throw
        // IndexOutOfBoundsException.
        for (i in 0 until titleList.size) {
            guardList.add(GuardInfo(titleList[i], icons[i]))
        }
        adapter.setNewData(guardList)
    }

    //  请求加入守护团
    private fun requestJoinGuard() {
        val hostUid = ChatRoomDriver.getInstance()?.getRoomInfoModel()?.getMasterSeat()?.uid
        // hostUid may be null here; unlike the click handler, no check comes before the request.
        ChatRoomApi.confirmGuardHost(hostUid).subscribe()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

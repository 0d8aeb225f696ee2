/*
 * Shows a bottom dialog whose button closes it and navigates to the URL configured under
 * liveFansGroupUrl, with the anchor uid added as a query parameter. newInstance passes in a single
 * int, the scene, which is sent as the tracking source. initView tracks an exposure event, queues
 * a 5000 ms auto-dismiss on dismissHandler, loads the anchor avatar from LiveRepository, paints
 * the button with a gradient and then binds the click. The click handler also asks for portrait
 * orientation when the screen is in landscape.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.utils.TextUtils
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ScreenUtil

/**
 * 引导加入粉丝团弹窗
 */
class GuideFansDialog : ManagedDialogFragment() {

    // 是否竖屏，无 context 时按竖屏处理
    fun isPortrait(): Boolean = context?.let { it.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT } ?: true

    override fun getLayoutRes(): Int {
        return R.layout.live_dialog_guide_fans
    }

    /**
     * Any queued message closes the dialog, also after the state is saved; onDismiss clears the
     * queue so no late dismiss runs.
     */
    private val dismissHandler = Handler(Handler.Callback {
        dismissAllowingStateLoss()
        return@Callback false
    })

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissHandler.removeCallbacksAndMessages(null)
    }

    override fun initView() {
        // source is the scene int from newInstance, turned into a decimal string. Bundle.getInt
        // returns 0 when the argument is absent.
        val exposeMap: Map<String, String> = HashMap<String, String>().apply {
            put("anchorId", LiveRepository.getInstance().getAnchorUid())
            put("source", requireArguments().getInt(SCENE_KEY).toString())
        }
        YppTracker.track("ElementId-E4B5FE72", "PageId-H89A69BG", exposeMap)

        // The 5000 ms countdown starts here, before the avatar load is requested and before the
        // click listener is bound.
        dismissHandler.sendEmptyMessageDelayed(0, 5000)
        requireView().findViewById<YppImageView>(R.id.ivAvatar).setCircleType(1).load(LiveRepository.getInstance().getAnchorAvatar())
        requireView().findViewById<YppImageView>(R.id.ivAvatar).scaleType = ImageView.ScaleType.CENTER_CROP
        // Builds the button background in code. The four colours run from top-left to
        // bottom-right, and the 15 dp corner radius is converted to pixels through
        // ScreenUtil.dp2px.
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(
                0xFF50B4FF.toInt(), 0xFF9B7BFF.toInt(), 0xFFFF4FDE.toInt(), 0xFFFF8922.toInt()))
        gradientDrawable.cornerRadius = ScreenUtil.dp2px(15.0f).toFloat()
        requireView().findViewById<TextView>(R.id.btnOperate).apply {
            background = gradientDrawable
        }
        bindClickListener()
    }

    private fun bindClickListener() {
        // dismiss runs first, so the dialog closes even when the handler returns early because the
        // URL is empty or a round room has no anchor.
        requireView().findViewById<TextView>(R.id.btnOperate).setOnClickListener {
            dismiss()
            // In landscape, a portrait orientation event is posted on the live bus before
            // navigation. Navigation is attempted the same way in either orientation.
            if (!isPortrait()) {
                LiveHelper.postEvent(LiveEvent.OrientationChangeEvent(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT))
            }
            val url = ConfigService.getInstance().getString("liveFansGroupUrl", "")
            if (TextUtils.isEmpty(url)) return@setOnClickListener
            // Round rooms take the anchor uid from the RoundMicInfo held by Provider. That uid may
            // be absent or empty, and then a toast is shown and nothing is opened. Other rooms use
            // LiveRepository's anchor uid. In both cases the uid is added as ?anchorUid=..., so a
            // url of x with uid 42 becomes x?anchorUid=42.
            if (LiveRepository.getInstance().getRoomType() == RoomType.ROUND) {
                val anchorUid = Provider.acquire(RoundMicInfo::class.java)?.anchorUid
                if (TextUtils.isEmpty(anchorUid)) {
                    LuxToast.show("\u65e0\u4e3b\u64ad\u76f4\u64ad\uff0c\u65e0\u6cd5\u6253\u5f00")
                    return@setOnClickListener
                }
                RouterUtils.navigate("$url?anchorUid=$anchorUid")
            } else {
                RouterUtils.navigate("$url?anchorUid=${LiveRepository.getInstance().getAnchorUid()}")
            }
            // Click tracking runs only after navigation, so the early returns send no click event.
            // anchorId here is always LiveRepository's uid, even in round rooms.
            val clickMap: Map<String, String> = HashMap<String, String>().apply {
                put("anchorId", LiveRepository.getInstance().getAnchorUid())
                put("source", requireArguments().getInt(SCENE_KEY).toString())
            }
            YppTracker.track("ElementId-AHD9H6FH", "PageId-H89A69BG", clickMap)
        }
    }

    override fun getDialogGravity(): Int {
        return Gravity.BOTTOM
    }

    companion object {

        private const val SCENE_KEY = "scene"

        /**
         * @param scene 引导场景
         * @return [GuideFansDialog]
         */
        fun newInstance(scene: Int): GuideFansDialog = GuideFansDialog().apply {
            arguments = Bundle().apply {
                putInt(SCENE_KEY, scene)
            }
        }
    }
}

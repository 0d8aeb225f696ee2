/*
 * Shows the result of a doodle round in a dialog pinned to the top of the screen. newInstance
 * stores the settle info in the fragment arguments, and initView reads it back. initView then
 * stretches the window to the full screen height and picks one of two layouts from rightCount. The
 * winner layout fills AwardListAdapter from awardList. Closing the dialog runs onDismiss, which
 * forwards to the listener set with setDismissListener, if there is one.
 */
package com.ixrovio.streaming.room.gamecontainer.doodle

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.ixrovio.baselive.im.msg.DoodleSettleMessage
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.streaming.R
import com.mivomex.common.util.DeviceInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.util.base.ScreenUtil
import compat.DisplayCutoutHelper
import kotlinx.android.synthetic.main.stm_dialog_doodle_settle.*

class DoodleSettleDialog : ManagedDialogFragment() {

    interface DismissListeaner {
        fun dismiss()
    }

    // This is a plain field and is not in the arguments, so null means onDismiss notifies nobody.
    private var dismissListener: DismissListeaner? = null

    companion object {
        fun newInstance(settleInfo: DoodleSettleMessage.DoodleSettleInfo): DoodleSettleDialog {
            val bundle = Bundle()
            // This key must match the one read back in initView.
            bundle.putParcelable("settle_info", settleInfo)
            val dialog = DoodleSettleDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_doodle_settle
    }

    override fun getGravity(): Int {
        return Gravity.TOP
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Lets the content extend under the status bar, which fits the full screen window height
        // set below.
        dialog?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val layoutParams = dialog?.window?.attributes
            if (layoutParams != null) {
                // Any error from the helper is swallowed, so the dialog still opens without the
                // cutout mode.
                try {
                    DisplayCutoutHelper.setCutoutMode(layoutParams, 1)
                } catch (e: Throwable) {
                }
            }
        }
        // With a notch the height is the screen height plus 24dp in pixels; without one it is just
        // the screen height.
        var extra = if (DeviceInfo.hasNotch(context)) ScreenUtil.dpToPx(24f) else 0
        var height = ScreenUtil.getScreenHeight() + extra
        dialog?.window?.attributes?.height = height
        // This is null if the dialog was built without newInstance; rightCount then counts as 0.
        val settleInfo = arguments?.getParcelable<DoodleSettleMessage.DoodleSettleInfo>("settle_info")

        // A null count and a zero count both take the branch for no winners.
        if ((settleInfo?.rightCount ?: 0) > 0){
            tvSettleInfo.width = ScreenUtil.dpToPx(200f)
            tvSettleInfo.text = "已有 ${settleInfo?.rightCount} 位玩家猜出"
            tvEmptyAward.visibility = View.GONE
            rlvAwardList.adapter = AwardListAdapter(settleInfo?.awardList)
            tvAwardList.visibility = View.VISIBLE
            rlvAwardList.visibility = View.VISIBLE
            // Only the winner layout sets a minimum height for the bottom area.
            rlBottomView.minimumHeight = ScreenUtil.dpToPx(190f);
        } else {
            tvSettleInfo.width = ScreenUtil.dpToPx(180f)
            tvSettleInfo.text = "很遗憾没有玩家猜出答案"
            tvEmptyAward.visibility = View.VISIBLE
            tvAwardList.visibility = View.GONE
            rlvAwardList.visibility = View.GONE
        }

        IconFontUtils.applyIconFont(btnClose)
        btnClose.setOnClickListener {
            dismiss()
        }
    }

    inner class AwardListAdapter(data: List<DoodleSettleMessage.AwardUserInfo>?) :
        BaseQuickAdapter<DoodleSettleMessage.AwardUserInfo, BaseViewHolder>(R.layout.stm_doodle_award_item, data) {
        /**
         * The item may be null, and then null is passed for both the avatar and the name.
         */
        override fun convert(helper: BaseViewHolder, item: DoodleSettleMessage.AwardUserInfo?) {
            helper.itemView.findViewById<YppImageView>(R.id.ivAvatar).loadString(item?.avatar)
            helper.itemView.findViewById<TextView>(R.id.tvName).text = item?.username
        }

    }

    // Touches outside the dialog do not close it, so the close button is the way to leave.
    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    override fun getPriorityOverride(): Int? {
        return 10;
    }

    fun setDismissListener(dismissListener: DismissListeaner?) {
        this.dismissListener = dismissListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs after the base dismissal on every dismiss, including the close button's.
        dismissListener?.dismiss()
    }

    override fun windowAnimations(): Int {
        return R.style.StmTopDialogAnimation
    }

}

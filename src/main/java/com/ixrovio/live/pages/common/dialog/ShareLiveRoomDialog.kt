/*
 * Shows a fixed-width modal card describing a shared live room, and lets the user either close it
 * or jump into the room. newInstance packs the room info into the fragment arguments under a key
 * that initView2 later reads back, so the two keys must agree. initView2 then fills in the texts,
 * avatar and cover and wires both buttons, and each button dismisses the dialog. Most methods
 * first ask PatchDispatcher and, when its result is supported, return that result instead of
 * running their own body.
 */
package com.ixrovio.live.pages.common.dialog

import android.net.Uri
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.dialog.BaseQueueDialogFragment
import com.ixrovio.live.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.LuxAvatarView
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.util.base.ScreenUtil

class ShareLiveRoomDialog : BaseQueueDialogFragment() {

    companion object {

        /**
         * A null entity is accepted and stored as is; the dialog then shows empty fields, and the
         * enter button only dismisses.
         */
        fun newInstance(infoEntity: LiveRoomShareInfoEntity?): ShareLiveRoomDialog {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(infoEntity), this, false, 7426, 0)
            if (patchResult.isSupported) {
                return patchResult.result as ShareLiveRoomDialog
            }
            AppMethodBeat.i(103484);
            val dialog = ShareLiveRoomDialog()
            val bundle = Bundle()

            bundle.putParcelable("shareRoomInfo", infoEntity)

            dialog.arguments = bundle
            AppMethodBeat.o(103484);
            return dialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.live_share_liveroom_dialog_layout
    }

    /**
     * Width is 80% of the screen width, truncated: a 1080-pixel screen gives 864, and a 1079-pixel
     * one gives 863.2, which becomes 863.
     */
    override fun getDialogWidth(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7429, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(103488);
        val w = (ScreenUtil.getScreenWidth() * 0.8).toInt()
        AppMethodBeat.o(103488);
        return w
    }

    /**
     * Returning false stops taps outside the card from dismissing it, so the close and enter
     * buttons are the intended ways out.
     */
    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    override fun initView2() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7429, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(103487);
        // Read once here and captured by the click listener below, so later changes to the
        // arguments do not reach that listener.
        val infoEntity = arguments?.getParcelable<LiveRoomShareInfoEntity>("shareRoomInfo")
        val ivClose: ImageButton = requireView().findViewById(R.id.btnClose);
        ivClose.setOnClickListener {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 7427, 0)
            if (patchResult.isSupported) {
                return@setOnClickListener
            }
            AppMethodBeat.i(103485);
            this@ShareLiveRoomDialog.dismiss()
            AppMethodBeat.o(103485);
        }
        val btnEnter: LuxButton = requireView().findViewById<LuxButton>(R.id.enterLiveRoom);
        btnEnter.setOnClickListener {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 7428, 0)
            if (patchResult.isSupported) {
                return@setOnClickListener
            }
            AppMethodBeat.i(103486);
            // Navigation happens only when a schema URL is present; the dialog is dismissed either
            // way.
            if (infoEntity?.schemaUrl != null) {
                ARouter.getInstance().build(Uri.parse(infoEntity.schemaUrl!!)).navigation()
            }
            this@ShareLiveRoomDialog.dismiss()
            AppMethodBeat.o(103486);
        }
        val tvUserName: TextView = requireView().findViewById(R.id.shareUser);
        tvUserName.setText(infoEntity?.userName)
        // The String? equals extension returns false for a null receiver, so a missing entity or
        // status leaves the status text and the living icon at their layout defaults.
        if (infoEntity?.liveStatus.equals("LIVING")) {
            val tvLiveStatus: TextView = requireView().findViewById(R.id.liveStatus);
            tvLiveStatus.setText("直播中")

            val ivLivingStatus: YppImageView? = requireView().findViewById(R.id.ivLivingStatus);
            ivLivingStatus?.loadResourceId(R.raw.live_share_dialog_icon_living)
        }
        val tvRoomTitle: TextView = requireView().findViewById(R.id.roomTitle);
        tvRoomTitle.setText(infoEntity?.liveTitle)
        val ivAvatar: LuxAvatarView = requireView().findViewById(R.id.iv_avatar);
        ivAvatar.loadAvatar(infoEntity?.anchorAvatar)
        val tvAnchorName: TextView = requireView().findViewById(R.id.anchorName);
        tvAnchorName.setText(infoEntity?.anchorName)
        // The cover's params are changed and written back at the end so the new ratio is applied;
        // if the parent is not a ConstraintLayout, neither the ratio nor the cover image is set.
        var params = requireView().findViewById<YppImageView>(R.id.ivAvatar).layoutParams
        if (params is ConstraintLayout.LayoutParams) {
            // Square covers are shown 1:1, all others 16:9
            if (infoEntity != null && infoEntity.isSquare) {
                params.dimensionRatio = "1:1"
                requireView().findViewById<YppImageView>(R.id.ivAvatar)?.setFade(true)?.setFadeTime(200)
                        ?.loadString(infoEntity.coverImgSquare)
            } else {
                // Also reached when infoEntity is null, in which case a null cover string is
                // passed to loadString.
                params.dimensionRatio = "16:9"
                requireView().findViewById<YppImageView>(R.id.ivAvatar)?.setFade(true)?.setFadeTime(200)
                        ?.loadString(infoEntity?.liveCover)
            }
            requireView().findViewById<YppImageView>(R.id.ivAvatar).layoutParams = params
        }
        AppMethodBeat.o(103487);
    }


    /**
     * Unlike the other overrides, this one does not consult PatchDispatcher first.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(103492);
        super.onDestroyView()
        AppMethodBeat.o(103492);
    }
}

/*
 * Dialog that shows the anchor's show number and, on tapping upload, closes itself and starts
 * LogUploadUtil.fetchTokenAndUpload with that number and the current context.
 */
package com.ixrovio.streaming.screen.dialog

import android.annotation.SuppressLint
import android.widget.Button
import android.widget.TextView
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.streaming.R
import com.ixrovio.streaming.screen.common.utils.LogUploadUtil
import com.mivomex.common.view.BaseDialogFragment

/**
 * Desc:上传日志界面
 */
class UploadLogDialog :BaseDialogFragment(){

    companion object

    @SuppressLint("SetTextI18n")
    override fun initView2() {
        // The show number is read once here; the click handler reuses this captured value, so a
        // later change in LiveRepository is not reflected in the upload.
        val showNo = LiveRepository.instance.anchorShowNo
        val tvUserNo = requireView().findViewById<TextView>(R.id.userNo)
        tvUserNo.text = "用户ID:$showNo"
        val uploadButton = requireView().findViewById<Button>(R.id.upload)
        uploadButton?.setOnClickListener {
            dismiss()
            // Context is null-checked because the fragment may no longer be attached when the
            // click runs after dismissal.
            context?.let {
                LogUploadUtil.fetchTokenAndUpload(it, showNo)
            }
        }
    }

    override fun windowAnimations() = R.style.MenuCenterDialogAnimation

    override fun getLayoutId() = R.layout.screen_dialog_upload_logs
}

/*
 * Shows a bottom dialog with a prompt to download and a download button; pressing the button
 * starts the download through DownLoadHelper, then closes the dialog.
 */
package com.ixrovio.live.liveroom.common.dialog

import android.annotation.SuppressLint
import android.widget.TextView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.helper.DownLoadHelper

class GuideDownloadDialog : BaseBottomDialog() {
    companion object {
        fun newInstance() = GuideDownloadDialog()
    }

    @SuppressLint("SetTextI18n")
    override fun initView2() {
        super.initView2()
        // getView()!! throws if the dialog's view is still null at this point.
        getView()!!.findViewById<TextView>(R.id.tvDescription).text = "下载示例应用，了解我的更多动态吧~"
        getView()!!.findViewById<TextView>(R.id.btnOperate).text = "去下载"
    }

    override fun onOperateClick() {
        DownLoadHelper.toDownload(getContext())
        dismiss()
    }
}

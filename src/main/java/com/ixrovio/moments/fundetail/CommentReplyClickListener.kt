/*
 * Opens a user's profile page through ARouter when a child view in a comment row is tapped. Which
 * user is opened depends on which view was tapped.
 */
package com.ixrovio.moments.fundetail

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.basemoments.data.response.CommentInfo
import com.ixrovio.moments.R
import com.ixrovio.userinfo.provider.UserManager
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

object CommentReplyClickListener : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = adapter.data[position] as CommentInfo
        // The reply-name view picks replyUid, and every other child view picks the commenter's
        // uid.
        val uid = if (view.id == R.id.tvReplyName) data.replyUid else data.uid
        if (UserManager.isRefreshToken(uid)) return
        ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", uid).navigation()
    }
}

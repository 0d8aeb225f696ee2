/*
 * Opens the "/user/profile" route for the friend whose avatar was tapped, passing the uid as the
 * "otherUid" string extra.
 */
package com.elralix.chatroom.ui.privacy.friends

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.chatroom.ui.privacy.FriendModel
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

internal object FriendChildClickListener : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        view: View,
        position: Int
    ) {
        // Assumes the adapter holds FriendModel rows, as the friends adapter does.
        val model = adapter.data[position] as FriendModel

        ARouter.getInstance().build("/user/profile")
            .withString("otherUid", model.uid.toString())
            .navigation()
    }
}

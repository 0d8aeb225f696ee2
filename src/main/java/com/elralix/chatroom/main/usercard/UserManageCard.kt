/*
 * Shows a bottom dialog with the management choices for one user, drawn by the Doric script
 * `UserManageCard.js`. `newInstance` keeps the list and user in fields, and `initViews` puts both
 * into one JSON object for the script.
 */
package com.elralix.chatroom.main.usercard

import android.os.Bundle
import android.view.Gravity

import com.alibaba.fastjson.JSONObject
import com.elralix.chatroom.R
import com.elralix.chatroom.doric.BaseDoricDialog
import com.elralix.chatroom.entity.UserManageModel
import com.elralix.chatroom.usermanage.UserInfo

import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class UserManageCard : BaseDoricDialog() {
    override fun getGravity(): Int
        = Gravity.BOTTOM
    private var manageList: List<UserManageModel>? = null
    private var userInfo: UserInfo? = null
    private fun assignData(manageList: List<UserManageModel>?, userInfo: UserInfo) {
        this.manageList = manageList
        this.userInfo = userInfo
    }

    override fun initViews() {
        // Only `uid`, `userId`, `accId`, `nickname` and the list are sent; the list is serialized
        // as given, and a null list is sent as null.
        val jsonObject = JSONObject()
        jsonObject["uid"] = userInfo?.uid
        jsonObject["userId"] = userInfo?.userId
        jsonObject["accId"] = userInfo?.accId
        jsonObject["nickname"] = userInfo?.nickname
        jsonObject["manageList"] = manageList
        DoricJSLoaderManager.getInstance().loadJSBundle("assets://js/UserManageCard.js")
            .setCallback(object : AsyncResult.Callback<String?> {
                override fun onError(e: Throwable?) {}
                override fun onFinish() {}
                // The panel gets the script source, the name `UserManageCard` and the JSON text
                // built before loading began.
                override fun onResult(s: String?) {
                    mRootView.findViewById<DoricPanel>(R.id.doricPanel)
                        .config(s, "UserManageCard", jsonObject.toJSONString())
                }
            })
    }

    companion object {
        fun newInstance(manageList: List<UserManageModel>?, user: UserInfo): UserManageCard {
            val bundle = Bundle()
            val fragment = UserManageCard()
            fragment.arguments = bundle
            fragment.assignData(manageList, user)
            return fragment
        }
    }
}

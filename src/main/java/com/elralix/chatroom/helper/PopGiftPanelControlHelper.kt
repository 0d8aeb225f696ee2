package com.elralix.chatroom.helper

import android.text.TextUtils
import com.elralix.chatroom.entity.PopGiftPanelControlModel
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.PopControlData
import com.velvatra.util.base.ConvertUtils

/**
 * =========================
 * 描    述：展示礼物面板对应的Data
 * =========================
 */
object PopGiftPanelControlHelper {

    /**
     * Sends a pop-control request for the gift panel. effect carries dismissPopGiftPanel. The
     * request is still sent when giftId is empty; it then uses -1 as the gift id and an empty
     * sender.
     */
    fun providePopGiftPanel(giftId: String?, senderUserId: String?, dismissPopGiftPanel: Boolean = true) {
        if (!TextUtils.isEmpty(giftId) && !TextUtils.isEmpty(senderUserId)) {
            // A NumberFormatException from building the model is only logged, so no request is
            // sent for that call.
            try {
                ChatRoomDriver.getInstance()?.provide(PopControlData(effect = dismissPopGiftPanel, model = PopGiftPanelControlModel(ConvertUtils.parseInt(giftId, -1), senderUserId
                        ?: "")))
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        } else if (!TextUtils.isEmpty(giftId)) {
            try {
                ChatRoomDriver.getInstance()?.provide(PopControlData(effect = dismissPopGiftPanel, model = PopGiftPanelControlModel(ConvertUtils.parseInt(giftId, -1), "")))
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        } else {
            // Neither id is usable here, so the model gets -1 and an empty sender while effect is
            // still passed on.
            ChatRoomDriver.getInstance()?.provide(PopControlData(effect = dismissPopGiftPanel, model = PopGiftPanelControlModel(-1, "")))
        }
    }
}

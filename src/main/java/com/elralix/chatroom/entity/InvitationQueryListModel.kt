/*
 * Pages union invitation records, and each InvitationQueryInfo carries a status meant to match one
 * of the four STATUS constants, plus union fields and member counts kept as strings.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class InvitationQueryListModel : BasePagingModel() {

    var unionInvitationDTOS: List<InvitationQueryInfo>? = null

    class InvitationQueryInfo : Serializable {

        companion object {
            const val STATUS_ING = 1 //处理中
            const val STATUS_REFUSE = 2 //拒绝
            const val STATUS_AGREE = 3 //已同意
            const val STATUS_FAILURE = 4 //失效
        }

        /**
         * It is nullable, so an absent status matches none of the STATUS constants.
         */
        var status: Int? = null //处理状态：
        var invitationTime: String? = null //邀请时间
        var uid: String? = null //用户uid
        var unionId: String? = null //工会id
        var unionName: String? = null //工会名
        var unionImg: String? = null //工会头像
        var memberLimit: String? = null //加入上限
        var memberValid: String? = null //已加入人数

    }

    companion object {
        private const val serialVersionUID = 1L
    }

}

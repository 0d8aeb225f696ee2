/*
 * Holds a voice order's participants, gift, price and balances, and turns the integer
 * balanceStatus and payStatus codes into boolean checks. The nested VoiceOrderSimpleVO does the
 * same for a contract's pay and close state.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class VoiceOrderInfo : Serializable {
    var tabId: String ?= null
    var bossUid: String ?= null
    var masterUid: String ?= null
    var giftId: String ?= null
    /**
     * The price and both balances are strings, and nothing in this class parses or compares them.
     */
    var orderPrice: String ?= null
    // 平台币余额
    var bxBalance: String ?= null
    // 钻石余额
    var diamondBalance: String ?= null
    // 余额状态
    var balanceStatus: Int ?= null
    // 支付状态
    var payStatus: Int ?= null
    // 支付订单
    var paymentOrderItems: List<PaymentOrderItem> ?= null

    /**
     * Its pay checks use the same codes 0, 1 and 2 as the outer ones, but they read this object's
     * own payStatus.
     */
    class VoiceOrderSimpleVO:Serializable {
        var contractId: String ?= null
        var bossUid: String ?= null
        // 关闭付费状态
        var closeOrder: Int ?= null
        // 支付状态
        var payStatus: Int ?= null

        /**
         * @return 是否已经关闭订单
         */
        fun isCloseOrder(): Boolean {
            // Only exactly 1 counts as closed, so null or any other value reads as not closed.
            return closeOrder == 1
        }

        /**
         * @return 是否是待支付状态
         */
        fun isPendPayStatus():Boolean {
            return payStatus == 0
        }

        /**
         * @return 是否是支付中状态
         */
        fun isPayingStatus():Boolean {
            return payStatus == 1
        }

        /**
         * @return 是否是已支付状态
         */
        fun isPayedStatus():Boolean {
            return payStatus == 2
        }

    }


    /**
     * @return 是否是余额不足
     */
    fun isDeficiencyBalance():Boolean {
        // For codes 0, 1 and 2 exactly one of the three balance checks is true. A null or other
        // code, for example 3, makes all three false.
        return balanceStatus == 0
    }

    /**
     * @return 钻石和平台币相加能满足情况
     */
    fun isAdequateBalance():Boolean {
        return balanceStatus == 1
    }

    /**
     * @return 钻石能满足条件的情况，而平台币余额不满足情况
     */
    fun isNotRechargeBiXinAdequate():Boolean {
        return balanceStatus == 2
    }

    /**
     * @return 是否是待支付状态
     */
    fun isPendPayStatus():Boolean {
        // If payStatus is null, pending, paying and paid are all false.
        return payStatus == 0
    }

    /**
     * @return 是否是支付中状态
     */
    fun isPayingStatus():Boolean {
        return payStatus == 1
    }

    /**
     * @return 是否是已支付状态
     */
    fun isPayedStatus():Boolean {
        return payStatus == 2
    }

}

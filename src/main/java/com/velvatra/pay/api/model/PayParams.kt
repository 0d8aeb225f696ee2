/*
 * Holds the values for a recharge request, which can be set directly or through the nested
 * Builder. Builder mirrors each field with the same defaults, and build() copies them all into a
 * new PayParams at once. XxqPayApi.recharge reads payChannel, payChannelBizType, payAmount,
 * riskTraceId, selectRechargeNotice and extMap from this object to form its body.
 */
package com.velvatra.pay.api.model

import java.util.HashMap

class PayParams {
    var payChannel:String = ""//充值渠道
    var payChannelBizType:String = ""
    var payAmount:String = ""
    var riskTraceId:String = ""
    var scene:Int = 0
    var path:String = ""
    var userName:String = ""
    var needUpdate:Boolean = false
    /**
     * Each instance starts with its own empty map, but build() replaces it with the Builder's map
     * reference rather than a copy.
     */
    var extMap = HashMap<String, String>()
    var selectRechargeNotice:Boolean = false



    /**
     * Has no setter for riskTraceId, so a built PayParams keeps it empty unless the field is
     * assigned afterwards.
     */
    class Builder {
        private var payChannel = ""
        private var payChannelBizType = ""
        private var payAmount = ""
        private var riskTraceId = ""
        private var scene = 0
        private var path = ""
        private var userName = ""
        private var needUpdate = false
        private var extMap = HashMap<String, String>()
        private var selectRechargeNotice:Boolean = false


        //充值渠道
        fun setPayChannel(payChannel: String) = apply { this.payChannel = payChannel }

        fun setPayChannelBizType(bizType: String) = apply { this.payChannelBizType = bizType }

        fun setPayAmount(payAmount: String) = apply { this.payAmount = payAmount
        }

        fun setScene(scene: Int) = apply { this.scene = scene
        }

        fun setPath(path: String) = apply { this.path = path
        }

        fun setUserName(userName: String) = apply { this.userName = userName
        }

        /**
         * Keeps the caller's map itself, so later changes to that map show up in the Builder and
         * in every PayParams built from it.
         */
        fun setExtMap(extraMap: HashMap<String, String>) = apply { this.extMap = extraMap }

        fun setSelectRechargeNotice(selectRechargeNotice: Boolean) = apply { this.selectRechargeNotice = selectRechargeNotice }

        /**
         * Calling it with no argument sets needUpdate to true.
         */
        fun setNeedUpdate(needUpdate: Boolean = true) = apply { this.needUpdate = needUpdate }

        fun build() = PayParams().apply {
            this.payChannel = this@Builder.payChannel
            this.needUpdate = this@Builder.needUpdate
            this.payAmount = this@Builder.payAmount
            this.riskTraceId = this@Builder.riskTraceId
            this.scene = this@Builder.scene
            this.payChannelBizType = this@Builder.payChannelBizType
            this.path = this@Builder.path
            this.userName = this@Builder.userName
            this.extMap = this@Builder.extMap
            this.selectRechargeNotice = this@Builder.selectRechargeNotice
        }
    }
}

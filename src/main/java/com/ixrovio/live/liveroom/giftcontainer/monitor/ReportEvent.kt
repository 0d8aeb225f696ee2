/*
 * Holds one gift-resource monitoring record: the resource url, gift ID, resource type, event and
 * scene codes, log level and other report fields. Instances are made only through Builder. Its
 * build method copies each builder field into a fresh ReportEvent, passes nullable strings through
 * stringOrEmpty and falls back to "I" when level is null. The fields stay mutable after build, so
 * callers such as LoadGiftSubscriber can set uuid and extra later.
 */
package com.ixrovio.live.liveroom.giftcontainer.monitor

import com.ixrovio.baselive.extension.stringOrEmpty

/**
 * The private constructor makes Builder the only way to create an event.
 */
class ReportEvent private constructor() {
    var url: String? = ""
    var traceId: String? = ""
    // 礼物ID
    var giftId: String? = "-1"
    // 资源类型
    var resType: String = ""
    var md5: String? = ""
    var tag: String? = ""
    var extra: String? = ""
    var uuid: String = ""
    var reason: String = ""
    var platformType: Int = 0
    var count: Int = 0
    /**
     * The Builder defaults needReport to false and build always copies it, so a built event has
     * false unless needReport(true) was called.
     */
    var needReport: Boolean = true
    var content: String = ""
    /**
     * Builder has no renderMode setter, so a built event carries 2 unless it is reassigned
     * afterwards.
     */
    var renderMode: Int = 2

    // 事件码
    var event: String = ""
    // 场景码
    var scene: String = ""
    // 日志级别 E W I
    var level: String = ""
    var extras: Map<String, String>? = null

    var rewardType = 0

    /**
     * Maps platformType 0 to "VAP" and any other value, such as 1, to "YPP".
     */
    val platform: String
        get() {
            return if (platformType == 0) "VAP" else "YPP"
        }


    class Builder {
        private var content: String? = ""
        // 资源类型
        private var resType: String = ""
        private var url: String? = ""
        private var traceId: String? = ""
        // 礼物ID
        private var giftId: String? = ""
        private var md5: String? = ""
        private var tag: String? = ""
        private var extra: String? = ""
        private var uuid: String = ""
        private var reason: String? = ""
        private var platformType: Int = 0
        private var needReport: Boolean = false
        /**
         * Unlike the other builder fields, count is public and is set by direct assignment, since
         * it has no setter method.
         */
        var count: Int = 0
        // 事件码
        private var event: String? = ""
        // 场景码
        private var scene: String? = ""
        // 日志级别 E W I
        private var level: String? = "I"
        private var extras: Map<String, String>? = null
        private var renderMode: Int = 2

        private var rewardType = 0

        fun needReport(needReport: Boolean): Builder {
            this.needReport = needReport
            return this
        }

        fun rewardType(rewardType: Int): Builder {
            this.rewardType = rewardType
            return this
        }

        fun content(content: String): Builder {
            this.content = content
            return this
        }

        fun reason(reason: String): Builder {
            this.reason = reason
            return this
        }

        fun event(event: String): Builder {
            this.event = event
            return this
        }

        fun scene(scene: String): Builder {
            this.scene = scene
            return this
        }

        fun level(level: String): Builder {
            this.level = level
            return this
        }

        fun extras(ext: Map<String, String>?): Builder {
            this.extras = ext
            return this
        }

        fun url(url: String?): Builder {
            this.url = url
            return this
        }

        fun traceId(traceId: String?): Builder {
            this.traceId = traceId
            return this
        }

        fun giftId(giftId: String?): Builder {
            this.giftId = giftId
            return this
        }

        fun resType(resType: String): Builder {
            this.resType = resType
            return this
        }

        fun md5(md5: String?): Builder {
            this.md5 = md5
            return this
        }

        fun uuid(uuid: String): Builder {
            this.uuid = uuid
            return this
        }

        /**
         * Each call creates a new ReportEvent, so one Builder can produce several events. They
         * share the same extras map reference, because the map is assigned, not copied.
         */
        fun build(): ReportEvent {
            val retEvent = ReportEvent()
            retEvent.event = event.stringOrEmpty()
            retEvent.scene = scene.stringOrEmpty()
            retEvent.level = level ?: "I"
            retEvent.extras = extras
            retEvent.traceId = traceId
            retEvent.url = url.stringOrEmpty()
            retEvent.traceId = traceId.stringOrEmpty()
            retEvent.giftId = giftId.stringOrEmpty()
            retEvent.resType = resType
            retEvent.md5 = md5
            // Builder has no setters for tag, extra or platformType, so these copy their initial
            // values "", "" and 0.
            retEvent.tag = tag
            retEvent.extra = extra
            retEvent.uuid = uuid
            retEvent.reason = reason.stringOrEmpty()
            retEvent.platformType = platformType
            retEvent.count = count
            retEvent.needReport = needReport
            retEvent.content = content.stringOrEmpty()
            retEvent.renderMode = renderMode
            retEvent.rewardType = rewardType
            return retEvent
        }
    }
}

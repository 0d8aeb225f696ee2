/*
 * Holds one report event: five immutable core values fixed at construction plus mutable
 * descriptive fields, filled in through the nested Builder. ReportType gives each sink a distinct
 * bit, so one type value can name several sinks at once, and each IReport implementation tests its
 * own bit in filter.
 */
package com.velvatra.sona.report

import androidx.annotation.IntDef

/**
 * 数据上报实体类
 */
class SonaReportEvent private constructor(
    val type: Int,
    val code: Int,
    val sdkCode: Int,
    val content: String,
    val reason: String
) {

    /**
     * category has no Builder setter, so it stays empty unless assigned on the event after build.
     */
    var category: String = ""

    var subject: String = ""

    var tag: String = ""

    var detail: String = ""

    var event: String = ""

    var level: String = ""

    var source: String = ""

    var ext: HashMap<String, String>? = null

    var supplier: String = ""

    companion object Type

    class Builder {
        /**
         * Without setType the event targets only the local sink (bit 1).
         */
        private var type: Int = ReportType.LOCAL
        private var code: Int = 0
        private var sdkCode: Int = 0
        private var content: String = ""
        private var reason: String = ""
        private var subject: String = ""
        private var event: String = ""
        private var ext: HashMap<String, String>? = null
        /**
         * level has no setter, so every built event starts at "I"; change it on the event after
         * build.
         */
        private var level: String = "I"
        private var supplier: String = ""
        fun setType(type: Int): Builder {
            this.type = type
            return this
        }

        fun setCode(code: Int): Builder {
            this.code = code
            return this
        }

        fun setSdkCode(sdkCode: Int): Builder {
            this.sdkCode = sdkCode
            return this
        }

        fun setContent(content: String): Builder {
            this.content = content
            return this
        }

        fun setReason(reason: String): Builder {
            this.reason = reason
            return this
        }

        fun setSubject(subject: String): Builder {
            this.subject = subject
            return this
        }

        fun setEvent(event: String): Builder {
            this.event = event
            return this
        }

        fun setExt(ext: HashMap<String, String>?): Builder {
            this.ext = ext
            return this
        }

        fun setSupplier(supplier: String): Builder {
            this.supplier = supplier
            return this
        }

        /**
         * Copies only the fields that have setters; category, tag, detail and source keep their
         * empty defaults.
         */
        fun build(): SonaReportEvent {
            val myEvent = SonaReportEvent(this.type, this.code, this.sdkCode, this.content, this.reason)
            myEvent.subject = this.subject
            myEvent.event = this.event
            myEvent.level = this.level
            myEvent.ext = ext
            myEvent.supplier = this.supplier
            return myEvent
        }
    }

    /**
     * Each constant is a separate bit, so targets combine with or: SORAKA or LOCAL = 16 + 1 = 17,
     * which passes both the SorakaReport and LogReport filters.
     */
    @IntDef(
        ReportType.SORAKA, ReportType.DEMETER,
        ReportType.LOGAN, ReportType.SERVER,
        ReportType.LOCAL
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class ReportType {
        companion object {
            const val SORAKA = 0x00000010
            const val DEMETER = 0x00000008
            const val LOGAN = 0x00000002
            const val SERVER = 0x00000004
            const val LOCAL = 0x00000001
        }
    }
}

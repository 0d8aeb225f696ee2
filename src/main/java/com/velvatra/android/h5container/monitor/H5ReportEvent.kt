/*
 * Holds the fields of one H5 container report, such as load timing, offline-package use, errors,
 * package versions and CDN addresses. Instances are made only through the nested Builder, which
 * turns null strings into "" and copies every field into a new event in build. The two map methods
 * each return a fresh string map with a fixed subset of the fields, for a monitor to extend and
 * send. The event's fields stay public vars, so a built event can still be changed.
 */
package com.velvatra.android.h5container.monitor

import android.util.ArrayMap

/**
 * The private constructor means events come from Builder.build; each field holds its default until
 * build overwrites it.
 */
class H5ReportEvent private constructor() {
    //上报key
    var eventKey = ""

    //耗时
    var elapse = 0L

    //是否支持离线
    var supportOffline = false

    //是否使用了离线资源
    var useOffline = false

    //path
    var path = ""

    //地址
    var originUrl = ""

    //是否首次加载
    var firstLoad = false

    //是否为独立进程
    var singleProcess = false

    //错误码
    var errorCode = 0

    //错误信息
    var errorMsg = ""

    //是否为全量包
    var fullUpdate = false

    //新版本号
    var version = ""

    //业务组件
    var component = ""

    //增量包大小
    var patchSize = ""

    //全量包大小
    var fullSize = ""

    //本地版本
    var oldVersion = ""

    //动态加速
    var cdnIp = ""

    //静态加速
    var staticCdnIp = ""

    /**
     * Builds a new map on each call, with booleans written as "true" or "false". Elapse, error and
     * CDN fields are left out so that callers can add them per event key.
     */
    fun toOfflineMap(): ArrayMap<String, String> {
        val map = ArrayMap<String, String>()
        map["supportOffline"] = supportOffline.toString()
        map["useOffline"] = useOffline.toString()
        map["path"] = path
        map["originUrl"] = originUrl
        map["firstLoad"] = firstLoad.toString()
        map["isSingleProcess"] = singleProcess.toString()
        return map
    }

    /**
     * Builds a new map on each call with only the package-update fields; the size and old-version
     * fields are not included.
     */
    fun toVersionMap(): ArrayMap<String, String> {
        val map = ArrayMap<String, String>()
        map["isFullUpdate"] = fullUpdate.toString()
        map["version"] = version
        map["component"] = component
        return map
    }

    /**
     * Each setter returns this builder through apply, so calls chain. A field that is never set
     * keeps "", 0 or false. The builder is not reset by build, so it can produce several events.
     */
    class Builder {
        private var eventKey = ""
        private var elapse = 0L
        private var supportOffline = false
        private var useOffline = false
        private var path = ""
        private var originUrl = ""
        private var firstLoad = false
        private var singleProcess = false
        private var errorCode = 0
        private var errorMsg = ""
        private var fullUpdate = false
        private var version = ""
        private var component = ""
        private var patchSize = ""
        private var fullSize = ""
        private var oldVersion = ""
        private var cdnIp = ""
        private var staticCdnIp = ""

        fun withEventKey(eventKey: String) = apply {
            this.eventKey = eventKey
        }

        fun withElapse(elapse: Long) = apply {
            this.elapse = elapse
        }

        fun withSupportOffline(supportOffline: Boolean) = apply {
            this.supportOffline = supportOffline
        }

        fun withUseOffline(useOffline: Boolean) = apply {
            this.useOffline = useOffline
        }

        /**
         * Every String? setter turns null into "", so no string field of a built event is ever
         * null.
         */
        fun withPath(path: String?) = apply {
            this.path = path ?: ""
        }

        fun withOriginUrl(originUrl: String?) = apply {
            this.originUrl = originUrl ?: ""
        }

        fun withFirstLoad(firstLoad: Boolean) = apply {
            this.firstLoad = firstLoad
        }

        fun withSingleProcess(isSingleProcess: Boolean) = apply {
            this.singleProcess = isSingleProcess
        }

        fun withErrorCode(errorCode: Int) = apply {
            this.errorCode = errorCode
        }

        fun withErrorMsg(errorMsg: String?) = apply {
            this.errorMsg = errorMsg ?: ""
        }

        fun withFullUpdate(isFullUpdate: Boolean) = apply {
            this.fullUpdate = isFullUpdate
        }

        fun withVersion(version: String?) = apply {
            this.version = version ?: ""
        }

        fun withComponent(component: String?) = apply {
            this.component = component ?: ""
        }

        fun withPatchSize(patchSize: String?) = apply {
            this.patchSize = patchSize ?: ""
        }

        fun withFullSize(fullSize: String?) = apply {
            this.fullSize = fullSize ?: ""
        }

        fun withOldVersion(oldVersion: String?) = apply {
            this.oldVersion = oldVersion ?: ""
        }

        /**
         * Stored crosswise: withCdnIp("x") puts "x" into the builder's staticCdnIp, and build
         * copies that into event.cdnIp, so the event ends with cdnIp = "x".
         */
        fun withCdnIp(cdnIp: String?) = apply {
            this.staticCdnIp = cdnIp ?: ""
        }

        /**
         * Mirrors withCdnIp: the value lands in the builder's cdnIp and reaches event.staticCdnIp
         * through build.
         */
        fun withStaticCdnIp(staticCdnIp: String?) = apply {
            this.cdnIp = staticCdnIp ?: ""
        }

        /**
         * Copies all eighteen builder fields into a new event, so later setter calls do not touch
         * events already built.
         */
        fun build(): H5ReportEvent {
            val h5ReportEvent = H5ReportEvent()
            h5ReportEvent.eventKey = eventKey
            h5ReportEvent.elapse = elapse
            h5ReportEvent.supportOffline = supportOffline
            h5ReportEvent.useOffline = useOffline
            h5ReportEvent.path = path
            h5ReportEvent.originUrl = originUrl
            h5ReportEvent.firstLoad = firstLoad
            h5ReportEvent.singleProcess = singleProcess
            h5ReportEvent.errorCode = errorCode
            h5ReportEvent.errorMsg = errorMsg
            h5ReportEvent.fullUpdate = fullUpdate
            h5ReportEvent.version = version
            h5ReportEvent.component = component
            h5ReportEvent.patchSize = patchSize
            h5ReportEvent.fullSize = fullSize
            h5ReportEvent.oldVersion = oldVersion
            // the builder's field names are swapped relative to the event's
            h5ReportEvent.cdnIp = staticCdnIp
            h5ReportEvent.staticCdnIp = cdnIp
            return h5ReportEvent
        }
    }
}

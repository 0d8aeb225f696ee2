/*
 * Rewrites an RTMP push URL into an SRT URL whose streamid packs the host, path and credentials.
 * SLT in the URL selects the txSecret form on port 9000; SLX or SLA selects the auth_key form on
 * port 1105. Any other URL, or any part that does not split as expected, returns an empty string.
 */
package com.velvatra.sonalive.util

/**
 * 推流Url相关工具
 */
object PushUrlUtils {

    fun convertRtmpToSrt(rtmpURL: String): String {
        if (!rtmpURL.startsWith("rtmp://")) return ""
        var url: String
        // SLT is tested first, so a URL holding both SLT and SLX takes this branch.
        if (rtmpURL.contains("SLT")) {
            url = rtmpURL
            val splitList = url.split("?txSecret=")
            if (splitList.size != 2)
                return ""
            url = splitList[0]
            val secretStr = splitList[1]
            url = url.removePrefix("rtmp://")
            val domainStreamList = url.split("/")
            // Needs exactly domain, app and stream, so a path such as host/live/room/extra with
            // four parts returns empty.
            if (domainStreamList.size != 3)
                return ""
            val domain = domainStreamList[0]
            val app = domainStreamList[1]
            val stream = domainStreamList[2]

            val txSecretList = secretStr.split("&txTime=")
            if (txSecretList.size != 2)
                return ""

            val txSecret = txSecretList[0]
            val txTime = txSecretList[1]
            url = "srt://${domain}:9000?streamid=#!::h=$domain,r=$app/$stream,txSecret=$txSecret,txTime=$txTime"
        } else if (rtmpURL.contains("SLX") || rtmpURL.contains("SLA")) {
            url = rtmpURL
            val splitList = url.split("?auth_key=")
            if (splitList.size != 2)
                return ""
            url = splitList[0]
            val secretStr = splitList[1]
            url = url.removePrefix("rtmp://")
            val domainStreamList = url.split("/")
            if (domainStreamList.size != 3)
                return ""
            val domain1 = domainStreamList[0]
            val app2 = domainStreamList[1]
            val stream3 = domainStreamList[2]

            // srt://<domain>:1105?streamid=#!::h=<domain>,r=/<app>/<stream>?auth_key=<key>,m=publish

            url = "srt://$domain1:1105?streamid=#!::h=$domain1,r=/$app2/$stream3?auth_key=$secretStr,m=publish"
        } else {
            return ""
        }
        return url
    }
}

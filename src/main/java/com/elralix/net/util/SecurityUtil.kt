/*
 * Holds a mutable set of gateway hosts and answers whether a given host belongs to it; the add and
 * remove helpers ignore null or blank input.
 */
package com.elralix.net.util

class SecurityUtil {

    companion object {
        const val TEST_GATEWAY = "test-gateway.alpha.example"
        const val UAT_GATEWAY = "uat-gateway.alpha.example"
        const val BIXIN_GATEWAY = "gateway.beta.example"
        const val YUER_GATEWAY = "gateway.gamma.example"
        const val XXQ_GATEWAY = "gateway.delta.example"
        const val MVP_GATEWAY = "gateway.epsilon.example"

        @JvmField
        val encryptHostList = mutableSetOf(
            TEST_GATEWAY,
            UAT_GATEWAY,
            BIXIN_GATEWAY,
            YUER_GATEWAY,
            XXQ_GATEWAY,
            MVP_GATEWAY
        )

        @JvmStatic
        fun addEncryptHost(host: String?) {
            if (host.isNullOrBlank()) {
                return
            }
            encryptHostList.add(host)
        }

        @JvmStatic
        fun removeEncryptHost(host: String?) {
            if (host.isNullOrBlank()) {
                return
            }
            encryptHostList.remove(host)
        }

        @JvmStatic
        fun needEncrypt(host: String?): Boolean {
            // A null host never needs encryption.
            if (host != null) {
                val contains = encryptHostList.contains(host.substringAfter("://"))
                return contains
            }
            return false
        }
    }
}

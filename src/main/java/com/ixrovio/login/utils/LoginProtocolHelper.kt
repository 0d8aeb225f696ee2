/*
 * Supplies agreement links and names for the login UI, falling back to built-in defaults, and
 * signs two fixed protocol ids through ProtocolSDK. The getters treat index 0 of the given list as
 * the user agreement and index 1 as the privacy policy. Both signing methods fetch protocols by
 * the fixed ids and build one request per returned protocol with the scene "LoginAndRegister". The
 * phone variant calls signWithoutLogin and attaches an encoded phone parameter.
 */
package com.ixrovio.login.utils

import com.ixrovio.baselive.extension.stringOrDefault
import com.ixrovio.login.tools.LoginTools
import com.elralix.protocol.ProtocolSDK
import com.elralix.protocol.data.Protocol
import com.elralix.protocol.data.SignAgreementRequest
import com.velvatra.lux.utils.encode
import com.velvatra.lux.utils.toParamString

object LoginProtocolHelper {
    /**
     * These ids are what the signing methods fetch and what getProtocolIds exposes. The getters
     * use positions in the caller's list instead.
     */
    private val protocolIds = listOf(
        "7a134d42-0b55-41f7-9fef-b23f913f362c",
        "dc3e8210-73d6-41f1-9d6e-9269533c30de"
    )

    /**
     * A null list, a missing element or a null link falls back to the default. For example, a
     * one-element list yields its own user link, but the privacy getter falls back.
     */
    fun getUserProtocolLink(protocols: List<Protocol>?): String {
        return protocols?.getOrNull(0)?.agreementLink
            .stringOrDefault(LoginClickSpanUtil.userAgreementUrl)
    }

    fun getPrivacyProtocolLink(protocols: List<Protocol>?): String {
        return protocols?.getOrNull(1)?.agreementLink
            .stringOrDefault(LoginClickSpanUtil.privacyUrl)
    }

    fun getUserProtocolName(protocols: List<Protocol>?): String {
        return protocols?.getOrNull(0)?.agreementName
            .stringOrDefault("用户协议")
    }

    fun getPrivacyProtocolName(protocols: List<Protocol>?): String {
        return protocols?.getOrNull(1)?.agreementName
            .stringOrDefault("隐私协议")
    }

    /**
     * Returns the read-only list itself, not a copy.
     */
    fun getProtocolIds(): List<String> {
        return protocolIds
    }

    fun signAllProtocols() {
        val protocols = ProtocolSDK.getProtocols(protocolIds)
        // mapTo builds a new mutable list with one request per protocol. If the SDK returns none,
        // an empty list is signed.
        ProtocolSDK.signAgreements(protocols.mapTo(mutableListOf()) {
            SignAgreementRequest(
                it.agreementCode,
                it.version,
                "LoginAndRegister"
            )
        })
    }

    /**
     * 手机号登录时签署协议
     *
     * @param phone 手机号码
     */
    fun signProtocolsForPhone(phone: String) {
        val protocols = ProtocolSDK.getProtocols(protocolIds)
        ProtocolSDK.signWithoutLogin(protocols.mapTo(mutableListOf()) {
            SignAgreementRequest(
                it.agreementCode,
                it.version,
                "LoginAndRegister",
                HashMap<String, String>().apply {
                    // Spaces are stripped before encoding, so "12 34" becomes "1234". A null param
                    // string becomes an empty string.
                    put(
                        "phoneNum",
                        LoginTools.removeSpaces(phone).encode()
                    )
                }.toParamString() ?: ""
            )
        })
    }

}

/*
 * Groups a user's name, ID number and user id with optional app, organization, photo and trace
 * fields into one serializable value.
 */
package com.elralix.verification

import java.io.Serializable

/**
 * JvmOverloads lets Java callers omit trailing arguments, which then take their defaults; only
 * traceId cannot be changed after construction.
 */
data class VerifyExtra @JvmOverloads constructor(
     var userName: String = "",//用户实名
     var idCard: String = "",//身份证号
     var uid: String = "",//用户id
     var smAppid: String? = null,
     var smOgranization: String? = null,
     val traceId: String? = "", // 非必填
     var extra: Map<String, String>? = null,
       var basePhoto: String? = null,
       var orgID: String? = "",
       var appID: String? = "",

     var bizSeq: String? = "",
     var type: String? = "1",//业务类型

) : Serializable {

}

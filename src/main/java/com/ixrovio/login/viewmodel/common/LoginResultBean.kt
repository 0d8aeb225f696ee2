/*
 * Carries the outcome of one login attempt to the UI. from records the route that started the
 * attempt, and third-party routes preset the tag, type and token before the request. The
 * subscriber later fills in success, code, message and result. Because the class is Serializable,
 * an instance can only be serialized if its result type is serializable as well.
 */
package com.ixrovio.login.viewmodel.common

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.io.Serializable

class LoginResultBean<T>(var from: Int) : Serializable {
    //登录结果
    var isSuccess: Boolean = false
    //error信息
    var errorMessage: String = ""
        set(value) {
            // A supported dispatch returns before the assignment, so the field keeps its previous
            // value.
            if (PatchDispatcher.dispatch(arrayOf(value), this, false, 11583, 0).isSupported) {
                return
            }
            AppMethodBeat.i(23679);
            field = value
            AppMethodBeat.o(23679);
        }
    //错误Code
    var errorCode: Int = -1
    //结果
    var result: T? = null
    /*
    三方登录标签
     */
    var thirdTag: String? = null
    //三方登录类型
    var thirdType: String = "0"
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf(value), this, false, 11583, 1).isSupported) {
                return
            }
            AppMethodBeat.i(23681);
            field = value
            AppMethodBeat.o(23681);
        }
    //三方登录对应的token
    var thirdToken: String? = null
}

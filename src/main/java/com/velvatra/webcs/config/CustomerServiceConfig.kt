/*
 * Singleton holding a nullable URL, read via getUrl and set via setUrl, which returns this object
 * so calls can chain.
 */
package com.velvatra.webcs.config

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

object CustomerServiceConfig {
    /**
     * Url stays null until setUrl stores a value.
     */
    @JvmField

    var Url: String? = null

    init {
        AppMethodBeat.i(66292)
    }

    fun getUrl(): String? {
        return Url
    }

    fun setUrl(url: String): CustomerServiceConfig {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(url),this,false,13797,0)
        // When the dispatcher reports support, its result is returned and Url is left unchanged.
        return if (patchResult.isSupported){
            patchResult.result as CustomerServiceConfig
        }else{
            AppMethodBeat.i(66290)
            Url = url
            AppMethodBeat.o(66290)
            this
        }
    }


    init {
        AppMethodBeat.o(66292)
    }
}

/*
 * Int codes that tell channels apart: YUN_XIN is 0 and HERMES is 1, both compile-time constants.
 */
package com.velvatra.hermes.comm.consts

@Retention(AnnotationRetention.SOURCE)
annotation class ChannelType {

    companion object {
        const val YUN_XIN: Int = 0
        const val HERMES: Int = 1
    }

}

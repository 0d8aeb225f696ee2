/*
 * A source-retained annotation whose companion holds the gender codes as Int constants: 0 for
 * undisclosed, 1 for male, 2 for female.
 */
package com.velvatra.hermes.db.consts

import kotlin.annotation.AnnotationRetention

/**
 * 性别
 */
@Retention(AnnotationRetention.SOURCE)
annotation class UserGender {
    companion object {
        /**
         * 保密
         */
        const val UNKNOWN = 0

        /**
         * 男
         */
        const val MALE = 1

        /**
         * 女
         */
        const val FEMALE = 2
    }
}

/*
 * Holds two marker annotations that declare no members and, being source-retained, are dropped at
 * compilation.
 */
package com.velvatra.hermes.channel.repository.model

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

object TokenConstant {
    @Retention(AnnotationRetention.SOURCE)
    annotation class BusinessType

    @Retention(AnnotationRetention.SOURCE)
    annotation class FileType
}

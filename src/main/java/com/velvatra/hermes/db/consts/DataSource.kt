/*
 * Nests a source-retained Type annotation, which has no members, inside a singleton object.
 */
package com.velvatra.hermes.db.consts

import kotlin.annotation.AnnotationRetention

object DataSource {
    /**
     * 消息来源
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type
}

/*
 * Empty singleton, deprecated in favour of YppForbiddenUtil.
 */
package com.velvatra.permission.bixin

@Deprecated(message = "请使用: YppForbiddenUtil")
object BixinForbiddenUtil

package com.velvatra.permission.mvp

/**
 * 权限禁用的弹窗处理工具
 *
 */
@Deprecated("请使用: YppForbiddenUtil")
object MvpForbiddenUtil {

}

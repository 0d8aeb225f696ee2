package com.velvatra.util.base.compat

/**
 * PendingIntent 的兼容性组件
 *
 * @see android.app.PendingIntent
 */
object PendingIntentCompat {

    /**
     * 与 [android.app.PendingIntent.FLAG_IMMUTABLE] 取值相同。
     *
     * @see android.app.PendingIntent.FLAG_IMMUTABLE
     */
    @JvmField
    val flagImmutable: Int = 67108864

}

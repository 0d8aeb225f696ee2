package com.elralix.notification.utils

/**
 * 手机品牌
 */
object MobileBrand {
}

package com.ixrovio.beauty.utils

/**
 * 资源包下载配置：32 位、64 位与通用（OS）包各自的 md5 与下载地址
 */
data class LoadFile(
    var md5From32: String? = null,
    var urlFrom32: String? = null,
    var md5From64: String? = null,
    var urlFrom64: String? = null,
    var md5FromOS: String? = null,
    var urlFromOS: String? = null
)

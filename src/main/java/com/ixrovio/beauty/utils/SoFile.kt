package com.ixrovio.beauty.utils

/**
 * 一个需要从资源包拷贝到 jni 目录的 so 库：文件名与其 32/64 位子目录
 */
data class SoFile(val fileName: String, val so32Dir: String, val so64Dir: String) {
    val name: String get() = fileName
    val so32SubPath: String get() = so32Dir
    val so64subPath: String get() = so64Dir
}

/*
 * Accepts only regular files whose names end in ".so".
 */
package com.velvatra.validator

import java.io.File
import java.io.FileFilter

/**
 * 只接受以 .so 结尾的普通文件
 */
object SoLibraryFileFilter : FileFilter {
    override fun accept(file: File): Boolean {
        return file.isFile && file.name.endsWith(".so")
    }
}

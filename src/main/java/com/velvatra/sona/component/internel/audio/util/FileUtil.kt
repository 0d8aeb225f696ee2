/*
 * Copies an asset out to disk, creating parent folders first and closing both streams through use.
 */
package com.velvatra.sona.component.internel.audio.util

import android.content.Context
import java.io.File

/**
 * 音频组件用到的文件工具
 */
object FileUtil {

    /**
     * 把 assets 中的文件复制到 destDir 下同名文件，返回复制后的路径
     */
    @JvmStatic
    fun copyAssetFile(context: Context, assetName: String, destDir: String): String {
        val dest = File(destDir, assetName)
        // assetName may contain folders, so the parent of dest is created, not just destDir; an
        // existing dest file is overwritten by outputStream.
        dest.parentFile?.mkdirs()
        context.assets.open(assetName).use { input ->
            dest.outputStream().use { input.copyTo(it) }
        }
        return dest.absolutePath
    }
}

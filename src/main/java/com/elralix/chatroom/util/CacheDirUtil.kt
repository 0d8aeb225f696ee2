/*
 * Builds path strings for the chat room's emoji, common and noise cache folders by appending a
 * fixed suffix to the context's cache directory; the folders themselves are never created here.
 */
package com.elralix.chatroom.util

import android.content.Context

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 获取聊天室缓存文件夹工具类
 */
object CacheDirUtil {

    private const val emojiDirSuffix = "/chatroom_emoji"
    private const val commonDirSuffix = "/chatroom_common"
    private const val noiseDirSuffix = "/chatroom_noise"

    @JvmStatic
    fun emojiCacheDir(context: Context?): String {
        AppMethodBeat.i(14878)
        // With a null context only the suffix comes back, for example "/chatroom_emoji", which is
        // a path at the filesystem root, not under the app cache.
        val path = if (context == null) {
            emojiDirSuffix
        } else {
            context.cacheDir.toString() + emojiDirSuffix
        }
        AppMethodBeat.o(14878)
        return path
    }

    @JvmStatic
    fun commonCacheDir(context: Context?): String {
        // Same steps as emojiCacheDir with the common suffix, giving e.g. cacheDir +
        // "/chatroom_common".
        AppMethodBeat.i(14878)
        val path = if (context == null) {
            commonDirSuffix
        } else {
            context.cacheDir.toString() + commonDirSuffix
        }
        AppMethodBeat.o(14878)
        return path
    }

    @JvmStatic
    fun noiseCacheDir(context: Context?): String {
        // Same steps with the noise suffix.
        AppMethodBeat.i(14878)
        val path = if (context == null) {
            noiseDirSuffix
        } else {
            context.cacheDir.toString() + noiseDirSuffix
        }
        AppMethodBeat.o(14878)
        return path
    }
}

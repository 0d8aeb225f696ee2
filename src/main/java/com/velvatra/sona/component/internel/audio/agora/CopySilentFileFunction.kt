/*
 * An RxJava map step that ignores its Int input and copies the player's silent asset into the app
 * cache directory. This is the same copy that startPlay performs inline. In RxJava, an exception
 * thrown here goes to the stream's error path.
 */
package com.velvatra.sona.component.internel.audio.agora

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.component.internel.audio.util.FileUtil
import io.reactivex.functions.Function

/**
 * 复制静音文件
 */
private class CopySilentFileFunction(private val player: AgoraPCMPlayer) : Function<Int, Unit> {
    override fun apply(t: Int) {
        AppMethodBeat.i(6345);
        copySilentFile(t)
        AppMethodBeat.o(6345);
    }

    private fun copySilentFile(value: Int) {
        AppMethodBeat.i(6346);
        FileUtil.copyAssetFile(
            EnvironmentService.getInstance().getContext(), player.silentFileName,
            EnvironmentService.getInstance().getContext().cacheDir.absolutePath
        )
        AppMethodBeat.o(6346);
    }
}

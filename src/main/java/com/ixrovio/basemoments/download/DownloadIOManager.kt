/*
 * Closes any number of nullable Closeable resources in one call, skipping nulls.
 */
package com.ixrovio.basemoments.download

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.io.Closeable
import java.io.IOException

/**
 * <p> 资源下载工具 </p>
 */
object DownloadIOManager {
    //关闭资源
    fun closeAll(vararg closeables: Closeable?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(closeables), this, false, 10169, 0).isSupported) {
            return
        }
        AppMethodBeat.i(19526)
        for (closeable in closeables) {
            // Catching per element means an IOException from one close is printed and the loop
            // still closes the remaining resources; other exception types propagate.
            try {
                closeable?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        AppMethodBeat.o(19526)
    }
}

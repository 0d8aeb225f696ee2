/*
 * Reads a Base64-encoded certificate from a file or from bytes, decodes it, and passes it with the
 * app's package name to the native scorer registration through ScoreFacade. The returned state is
 * only logged. The file overload logs and returns when the path does not exist.
 */
package com.tencent.karaoke.audiobasesdk.scorer

import android.content.Context
import android.util.Base64
import com.tencent.karaoke.audiobasesdk.util.LogUtil
import java.io.File
import java.io.FileInputStream

// C++提供JNI模块初始化和注册相关的接口；SDK内部实现
object ScoreRegister {
    fun initRegisterState(certFilePath: String, context: Context) {
        val file = File(certFilePath)
        if (!file.exists()) {
            LogUtil.i(TAG, "file is not exists")
            return
        }
        val inputStream = FileInputStream(file)
        // The buffer is sized by available() and filled by a single read call. The whole buffer is
        // then handed to the byte-array overload.
        val buffer = ByteArray(inputStream.available())
        inputStream.read(buffer)
        inputStream.close()
        initRegisterState(buffer, context)
    }

    fun initRegisterState(byteArray: ByteArray, context: Context) {
        val buffer = Base64.decode(byteArray, Base64.DEFAULT)
        //调用C++模块的初始化和注册接口进行初始化和注册
        val result =
                ScoreFacade.scoreRegister(buffer, context.packageName)
        LogUtil.i(TAG, "register state = $result")
    }

    private const val TAG = "ScoreRegister"
}

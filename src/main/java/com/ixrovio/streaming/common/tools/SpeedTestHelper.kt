/*
 * Measures upload speed by writing a test file of about 5 MiB to app storage, uploading it, and
 * timing the upload. getUpSpeed prepares the file on an IO thread, then on the main thread stores
 * the callback and passes control to measureUploadSpeed. Every outcome reports through
 * GetUpNetSpeed and then clears running. The running flag and filePath sit in the companion, so
 * all instances share them, and stopSpeedTest disposes the held subscriptions and clears running.
 */
package com.ixrovio.streaming.common.tools

import android.content.Context
import com.velvatra.environment.EnvironmentService
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * 网速测试工具类
 */
class SpeedTestHelper() {

    /**
     * Receives the speed in megabits per second on success, and 0 on a failed preparation, a
     * failed upload or an error.
     */
    interface GetUpNetSpeed {
        fun onSpeedMeasured(speed: Float)
    }

    companion object {
        /**
         * 测试文件文件大小 5 兆
         */
        private val FILE_SIZE = 5 * 1024 * 1024L;

        /**
         * 测试文件路径
         */
        private var filePath: String = ""

        @Volatile
        private var cancelled: Boolean = false

        /**
         * 是否正在测速中
         */
        @Volatile
        private var running: Boolean = false

        /**
         * Running is volatile because the main thread writes it while the IO thread reads it
         * inside the write loop.
         */
        fun isRunning() = running

        fun setRunning(running: Boolean) {
            this.running = running
        }

        /**
         * 准备测速用的测试文件，返回文件大小
         */
        @Throws(IOException::class)
        fun prepareTestFile(context: Context): Long {
            // 准备测试临时文件
            filePath = "/stm_test_speed_file.png"
            // The path goes into the shared companion field, and the success consumer in
            // getUpSpeed reads it back from there.
            filePath = context.filesDir.absolutePath + filePath
            val file = File(filePath)
            val sysFileSize: Long
            if (!file.exists()) {
                file.createNewFile()
                sysFileSize = 0L
            } else {
                sysFileSize = file.length()
            }
            // An existing file already at or above 5 MiB is reused as it is, and only a shorter
            // file is topped up by appending.
            if (sysFileSize >= FILE_SIZE) {
                return sysFileSize
            }
            // The initial ten characters plus 51 appends (0..50 inclusive) give 520 characters, so
            // an empty file gets writeTimes = 5242880 / 520 = 10082.
            var content: String = "1234567890"
            for (i in 0..50) {
                content += "1234567890"
            }
            val writeTimes = (FILE_SIZE - sysFileSize) / content.length
            writeTestData(file, writeTimes, content)
            return file.length()
        }

        /**
         * 写入测试数据
         * [file] 文件实例
         * [writeTimes] 文件写入次数
         * [writeData] 文件写入数据
         */
        private fun writeTestData(file: File, writeTimes: Long, writeData: String) {
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(file, true)
                // The inclusive range writes writeTimes + 1 chunks, and clearing running stops the
                // loop partway, leaving a shorter file.
                for (i in 0..writeTimes) {
                    if (!isRunning()) {
                        break
                    }
                    // Digits encode to one byte each, so each write appends 520 bytes.
                    fos.write(writeData.toByteArray())
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } finally {
                try {
                    fos?.flush()
                    fos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    private var speedCallback: GetUpNetSpeed? = null

    private var uploadDisposable: Disposable? = null
    private var initDisposable: Disposable? = null
    private var speedDisposable: Disposable? = null

    fun getUpSpeed(getNetSpeed: GetUpNetSpeed) {
        // Running must be true before preparation, or writeTestData would exit its loop at once
        // and write nothing.
        running = true
        speedDisposable = Observable.create<Long> {
            val context = EnvironmentService.getInstance().context
            it.onNext(prepareTestFile(context))
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                override fun accept(fileSize: Long) {
                    // The callback is stored only here, so calling measureUploadSpeed directly
                    // without getUpSpeed reports to a null callback.
                    this@SpeedTestHelper.speedCallback = getNetSpeed
                    this@SpeedTestHelper.measureUploadSpeed(filePath, fileSize)
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    // A failed preparation ends like a failed upload: 0 is reported and running
                    // cleared.
                    e.printStackTrace()
                    getNetSpeed.onSpeedMeasured(0f)
                    setRunning(false)
                }
            })
    }

    fun stopSpeedTest() {
        initDisposable?.dispose()
        uploadDisposable?.dispose()
        speedDisposable?.dispose()
        // Clearing running also stops a write loop that is still preparing the file.
        running = false
        cancelled = true
    }

    fun measureUploadSpeed(imagePath: String, fileSize: Long) {
        val startTime = System.currentTimeMillis()
        YppUploadManager.uploadFilePath("xxqOldToken", imagePath)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : UploadResultSubscriber() {
                override fun onSingleFileUploadFailure(uploadResult: UploadResult) {
                    this@SpeedTestHelper.speedCallback?.onSpeedMeasured(0f)
                    setRunning(false)
                }

                override fun onSingleFileUploadSuccess(uploadResult: UploadResult) {
                    if (uploadResult.isSuccess) {
                        // Bytes are taken from the constant FILE_SIZE, not from fileSize, so
                        // 5242880 bytes over 2 s gives 2621440 bytes per second.
                        val bytesPerSec: Float =
                            (FILE_SIZE) / ((System.currentTimeMillis() - startTime) / 1000f)
                        // Continuing the example, 2621440 / 1024 / 1024 * 8 = 20 megabits per
                        // second.
                        val bits = bytesPerSec / 1024 / 1024 * 8
                        this@SpeedTestHelper.speedCallback?.onSpeedMeasured(bits)
                    } else {
                        this@SpeedTestHelper.speedCallback?.onSpeedMeasured(0f)
                    }
                    setRunning(false)
                }

                override fun onError(e: Throwable) {
                    this@SpeedTestHelper.speedCallback?.onSpeedMeasured(0f)
                    setRunning(false)
                }
            })
    }

}

/*
 * Keeps the folder that holds offline packages under the app's files directory, plus the executors
 * that do their work. The folder is made on first read of rootDir and reused after that.
 * getBaseDir and getPreloadDir both return it, ending in a separator. openInputStream resolves a
 * relative name against that folder. The executors are made lazily: two single-threaded ones that
 * run their tasks one at a time in submission order, and a cached pool that adds threads as work
 * arrives.
 */
package com.velvatra.android.h5container.preload.download

import com.velvatra.environment.EnvironmentService
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Where offline packages live (files/h5_offline/<key>/<version>/) and the threads that fetch and
 * unpack them.
 */
class H5PreloadFileManager private constructor() {

    /**
     * Computed once, on first use, which also creates the folder; the first read needs
     * EnvironmentService's context to be available.
     */
    val rootDir: String by lazy {
        val dir = File(EnvironmentService.getInstance().context.filesDir, "h5_offline")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // The trailing separator lets callers append a relative name directly, without adding one
        // themselves.
        dir.absolutePath + File.separator
    }

    /**
     * fileName is a path under the offline root or an absolute one; null when it is not there.
     */
    fun openInputStream(fileName: String?): InputStream? {
        if (fileName.isNullOrEmpty()) {
            return null
        }
        var file = File(fileName)
        if (!file.isAbsolute) {
            file = File(rootDir, fileName)
        }
        // A folder, a missing path or a file that can't be opened all give null; a returned stream
        // is the caller's to close.
        return try {
            if (file.isFile) FileInputStream(file) else null
        } catch (e: Exception) {
            null
        }
    }

    companion object {

        private val sharedInstance by lazy { H5PreloadFileManager() }

        private val configExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

        private val downloadExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

        private val executor: ExecutorService by lazy { Executors.newCachedThreadPool() }

        val instance: H5PreloadFileManager
            @JvmName("instance") get() = sharedInstance

        fun getInstance(): H5PreloadFileManager = sharedInstance

        fun getBaseDir(): String = sharedInstance.rootDir

        fun getPreloadDir(): String = sharedInstance.rootDir

        fun getConfigExecutor(): Executor = configExecutor

        fun getDownloadExecutor(): Executor = downloadExecutor

        fun getExecutor(): Executor = executor
    }
}

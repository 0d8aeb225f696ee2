/*
 * Stages and loads two native libraries that ship inside a zip archive in the app's external files
 * directory. The archive path, an extraction folder and a private library folder are built lazily
 * from the app context. provideSoFiles turns each SoFile entry into a 32-bit and a 64-bit path
 * under each of those two folders. preCopy2APP passes the entries for the active ABI to
 * BeautyZipUtil.copyEntry, and isTargetFileSuccess compares the MD5 of each extracted copy with
 * its private copy. init runs the copy only when that check fails, then loads each library with
 * System.load; the ABI comes from whether the environment channel names arm64V8a.
 */
package com.ixrovio.beauty.utils

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import com.alibaba.fastjson.util.IOUtils
import com.ixrovio.beauty.utils.file.BeautyZipUtil
import com.velvatra.ceres.down.CeresFileUtils
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.FileUtil
import com.velvatra.util.log.LogUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * @Description: 按需加载文件从assets到 本地sd卡到app对应文件夹
 */
object LiteObsAssetsUtil {
    /**
     * Array order is the order in which init loads the libraries and isTargetFileSuccess checks
     * them; libffmpeg.so comes before liblite-obs.so.
     */
    val SO_FILES_LITE_OBS: Array<SoFile> by lazy {
        arrayOf(
                SoFile("libffmpeg.so", armeabiSoDir, arm64SoDir),
                SoFile("liblite-obs.so", armeabiSoDir, arm64SoDir))
    }

    /**
     * Falls back to an empty string when getExternalFilesDir returns null, so every path built
     * from it becomes root-relative; for example, zipFilePath then becomes "/LiteObs_assets.zip".
     */
    val sdCardAbsPath: String by lazy {
        EnvironmentService.getInstance().context.getExternalFilesDir(null)?.absolutePath ?: ""
    }

    /**
     * Like the other lazy paths, this needs EnvironmentService to hold a context on first access;
     * the value is fixed from then on.
     */
    val zipFilePath: String by lazy {
        sdCardAbsPath + File.separator + "LiteObs_assets.zip"
    }

    val assetsSDCardDirAbsPath: String by lazy {
        sdCardAbsPath + File.separator + "assets_liteObs"
    }

    /**
     * Private directory from Context.getDir, with an assets_liteObs subfolder, so the private
     * copies mirror the layout of the extracted folder.
     */
    val jniAbsPath: String by lazy {
        (EnvironmentService.getInstance().context.getDir("jniLibs_liteObs", Context.MODE_PRIVATE)?.absolutePath
        ?: "") + File.separator + "assets_liteObs"
    }

    /**
     * Evaluated once, so a channel change after first use does not switch the ABI.
     */
    private val flavor64: Boolean by lazy {
        checkArm64Flavor()
    }

    /**
     * Shared default config; matchMd5 falls back to its md5FromOS when the caller passes no
     * LoadFile.
     */
    private val PRE_LOAD_CONFIG =
            LoadFile("b0bc7a3b186aec0cedc0512117842e93",
                    "https://files.example/user/f0ae493e2a7d459d9723aba2536f4bbf.zip",
                    "92d5072a0476b7d3048420033379c1eb",
                    "https://files.example/user/1478ea8ed3d442e1bede0c4529872ccc.zip",
                    "0f6fab1f2d9a9826291052e1946988bc",
                    "https://files.example/user/34dea5467f4f40fcbe11c75abd15ac75.zip")

    fun getPreloadConfig(): LoadFile {
        return PRE_LOAD_CONFIG;
    }

    /**
     * Relative folder names inside the archive and both staging folders, one for each ABI.
     */
    private val armeabiSoDir = "liteObs_so" + File.separator + "armeabi-v7a"
    private val arm64SoDir = "liteObs_so" + File.separator + "arm64-v8a"

    /**
     * @param fromPath 需要解压的文件路径
     * @param toPath 解压到哪，文件夹
     * @return true：解压成功，false：解压失败
     */
    @JvmStatic
    fun unZip(fromPath: String, toPath: String): Boolean {
        // Any exception is logged and reported, and the caller gets false, so unZip never throws.
        try {
            val unzip = BeautyZipUtil.unZip(fromPath, toPath)
            return unzip
        } catch (e: Exception) {
            LogUtil.e("LiteObsAssetsUtil", "LiteObsAssetsUtil, unZip, error: ${Log.getStackTraceString(e)}");
            // e.cause may be null; Kotlin's nullable toString then yields the text "null" in the
            // reported message.
            e.cause.toString().let { SorakaUtil.traceError("unZip ${it}", Log.getStackTraceString(e)) }
            return false
        }
    }

    @JvmStatic
    fun unZipThenCallback(nextCallback: () -> Unit) {
            // Extracts into sdCardAbsPath itself, so the archive's top-level folders land beside
            // it. The unZip result is not checked, and nextCallback runs in either case.
            LogUtil.debug("LiteObsAssetsUtil", "LiteObsAssetsUtil, unZip, fromFile: $zipFilePath");
            unZip(zipFilePath, sdCardAbsPath)
            nextCallback.invoke()

    }

    /**
     * @param fromFilePath  需要复制的文件路径
     * @param targetFilePath 复制到哪路径
     * @return true成功，false失败
     */
    @JvmStatic
    fun copyPath2Target(fromFilePath: String, targetFilePath: String): Boolean {
        try {
            val fromFile = File(fromFilePath)
            val targetFile = File(targetFilePath)
            // ensureDir's null result is ignored here; a directory that could not be made surfaces
            // as the IOException from createNewFile, which leads to false.
            ensureDir(targetFile.parent ?: "")
            // isCover is true, so an existing target is always replaced. A target with no parent
            // makes copyFile log and return, and this method still returns true.
            copyFile(fromFile.parent ?: "", fromFile.name, targetFile.parent
                    ?: "", targetFile.name, true)
            LogUtil.debug("LiteObsAssetsUtil", "LiteObsAssetsUtil，copyPath2Target, finished, target: $targetFilePath");
            return true
        } catch (e: Exception) {
            LogUtil.e("LiteObsAssetsUtil", "LiteObsAssetsUtil，copyPath2Target, error: ${Log.getStackTraceString(e)}");
            e.printStackTrace()
        }
        return false
    }

    @JvmStatic
    fun deleteUnzipDirs() {
        (FileUtil.deleteFile(assetsSDCardDirAbsPath))
                .let { LogUtil.debug("LiteObsAssetsUtil", "LiteObsAssetsUtil, 删除 解压文件夹 ${assetsSDCardDirAbsPath} -> ${it}") }
        FileUtil.deleteFile(zipFilePath)
    }

    /**
     * Builds "/<subdir>/<name>" for each ABI and prefixes both roots. For libffmpeg.so on arm64
     * the extracted path is <external>/assets_liteObs/liteObs_so/arm64-v8a/libffmpeg.so, and the
     * private path is the same tail under jniAbsPath. A null soFile skips the operation.
     */
    fun provideSoFiles(soFile: SoFile?, operation: ((sdSo32Path: String, sdSo64Path: String, jniSo32Path: String, jniSo64Path: String) -> Unit)?) {
        soFile?.let {
            val so32FileName = it.name
            val so64FileName = it.name
            val so32DirName = it.so32SubPath
            val so64DirName = it.so64subPath
            val so32InSdcardRelativePath = File.separator + so32DirName + File.separator + so32FileName
            val so64InSdcardRelativePath = File.separator + so64DirName + File.separator + so64FileName

            (LogUtil.debug("LiteObsAssetsUtil", " LiteObsAssetsUtil, provider, assetsSDCardDirAbsPath:$assetsSDCardDirAbsPath, \njniAbsPath:$jniAbsPath, \nsoPath32:$so32InSdcardRelativePath，\nsoPath64:$so64InSdcardRelativePath"))
            operation?.invoke(
                    assetsSDCardDirAbsPath + so32InSdcardRelativePath,
                    assetsSDCardDirAbsPath + so64InSdcardRelativePath,
                    jniAbsPath + so32InSdcardRelativePath,
                    jniAbsPath + so64InSdcardRelativePath)
        }
    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private fun systemLoad(filePath32: String, filePath64: String) {
        LogUtil.debug("LiteObsAssetsUtil", "LiteObsAssetsUtil,systemLoad,filePath32:$filePath32, filePath64:$filePath64, flavor64:$flavor64");
        // System.load needs an absolute path; only the path for the active ABI is loaded.
        if (flavor64) {
            System.load(filePath64)
        } else {
            System.load(filePath32)
        }
    }

    fun copyFileFromSO(successCallback: () -> Unit, failedCallback: () -> Unit) {
        // Copies unconditionally, then reports success only when every private copy matches its
        // extracted copy by MD5; a thrown exception also reaches failedCallback.
        try {
            preCopy2APP()
            if (isTargetFileSuccess()) {
                successCallback()
            } else {
                failedCallback()
            }
        } catch (e: Exception) {
            LogUtil.e("LiteObsAssetsUtil", "LiteObsAssetsUtil, copyFileFromSO, error:${Log.getStackTraceString(e)}")
            failedCallback()
        }
    }

    /**
     * 复制单个文件
     *
     * @param fromPath 原文件路径  如：/sdcard/
     * @param fromName 原文件名字 如：jmj_ui_sound.zip
     * @param targetPath 复制后路径 如：/data/
     * @param targetName 复制后名字
     * @param isCover   是否覆盖已有的文件
     */
    private fun copyFile(fromPath: String?, fromName: String?, targetPath: String?, targetName: String?, isCover: Boolean) {
        // An empty or null target directory returns early without copying or throwing.
        if (targetPath == null || targetPath.isEmpty()) {
            LogUtil.e("LiteObsAssetsUtil", "LiteObsAssetsUtil, copyPath2Target targetPath is null")
            return
        }
        val targetFile = File(targetPath, targetName)
        // When not covering, a target whose readable length is above zero is kept as it is.
        if (!isCover && getFileLength(targetFile) > 0) {
            LogUtil.debug("LiteObsAssetsUtil", "LiteObsAssetsUtil, copyPath2Target 不重复copy $targetPath/$targetName}")
            return
        }
        if (targetFile.exists()) {
            targetFile.delete()
        }
        var inStream: FileInputStream? = null
        var fos: FileOutputStream? = null
        try {
            // Creation failure deletes any partial file and rethrows, so callers such as
            // copyPath2Target catch it.
            targetFile.createNewFile()
        } catch (e: IOException) {
            targetFile.delete()
            LogUtil.e("LiteObsAssetsUtil", "LiteObsAssetsUtil, copyPath2Target createNewFile error: ${Log.getStackTraceString(e)}")
            throw e
        }
        try {
            inStream = FileInputStream(File(fromPath, fromName))
            fos = FileOutputStream(targetFile)
            // Copies in 4096-byte chunks; a 10,000-byte file takes reads of 4096, 4096 and 1808
            // bytes, then -1 ends the loop.
            val buffer = ByteArray(4096)
            var len: Int = (inStream.read(buffer))
            while (-1 != len) {
                fos.write(buffer, 0, len)
                len = (inStream.read(buffer))
            }
        } catch (e: IOException) {
            LogUtil.e("LiteObsAssetsUtil", "LiteObsAssetsUtil, copyPath2Target, targetPath: ${targetPath}, error:${Log.getStackTraceString(e)}");
            throw e
        } finally {
            // Both streams are closed even when the copy throws; a stream that never opened stays
            // null here.
            IOUtils.close(inStream)
            IOUtils.close(fos)
        }
    }


    /**
     * 判断是否存在该文件路径，存在直接返回文件路径，不存在则创建
     *
     * @param dirPath
     * @return
     */
    private fun ensureDir(dirPath: String?): File? {
        // Returns null for an empty path or when mkdirs fails, otherwise the existing or new
        // directory.
        if (TextUtils.isEmpty(dirPath)) return null
        var dirFile = File(dirPath)
        if (!dirFile.exists()) {
            if (!dirFile.mkdirs()) {
                return null
            }
        }
        return dirFile
    }

    /**
     * 删除so
     */
    fun deleteSo() {
        // Targets the whole private library folder, so every staged library for both ABIs goes
        // together.
        val fileName: String = jniAbsPath + File.separator
        val successDel = FileUtil.deleteFile(fileName)
        LogUtil.debug("LiteObsAssetsUtil", "deleteSo, result:$successDel, jniPath:$fileName");

    }

    /**
     * @param file 判断文件的大小
     */
    private fun getFileLength(file: File?): Long {
        // Uses available() on a fresh stream as the length, and returns 0 for a missing file or
        // any I/O error.
        var inputStream: FileInputStream? = null
        if (file == null || !file.exists()) {
            return 0
        }
        try {
            inputStream = FileInputStream(file)
            return inputStream.available().toLong()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return 0
    }

    fun init(): Boolean {
        // The copy step is skipped when every private copy already matches; loading then runs for
        // each library in array order.
        if (!isTargetFileSuccess()) {
            preCopy2APP()
        }
        SO_FILES_LITE_OBS.forEach {
            provideSoFiles(it) { _, _, app32, app64 ->
                val context = EnvironmentService.getInstance().context
                loadSoFromPath(context, app32, app64)
            }
        }
        // A load failure is rethrown from loadSoFromPath, so reaching this line means every
        // library loaded.
        return true
    }

    fun checkArm64Flavor(): Boolean {
        // Case-insensitive match; a null channel counts as 32-bit.
        return EnvironmentService.getInstance().channel?.contains("arm64V8a", true)
               ?: false
    }

    fun isTargetFileSuccess(): Boolean {
        var success = true
        var i = 0
        // Checks entries in order and stops at the first mismatch, because the loop condition
        // requires success.
        do {
            LogUtil.debug("LiteObsAssetsUtil", "isTargetFileSuccess, index：$i, flavor64: $flavor64")
            provideSoFiles(SO_FILES_LITE_OBS[i]) { sd32, sd64, app32, app64 ->
                if (flavor64) {
                    success = isMd5Same(sd64, app64)
                    if (!success) {
                        // This only exits the lambda early; the do-while condition is what ends
                        // the scan.
                        return@provideSoFiles
                    }
                } else {
                    success = isMd5Same(sd32, app32)
                    if (!success) {
                        return@provideSoFiles
                    }
                }
            }
            i += 1
        } while (success && i < SO_FILES_LITE_OBS.size)

        LogUtil.debug("LiteObsAssetsUtil", "isTargetFileSuccess, success：$success");
        return success
    }

    fun loadSoFromPath(context: Context, filePath32: String, filePath64: String) {
        // Read before loading so the failure report can include the app and CPU bitness.
        val isAPP64 = OSUtil.isApp64(context)
        val cpuModel = OSUtil.isCpu64()
        try {
            systemLoad(filePath32, filePath64)
        } catch (firstFailed: Throwable) {
            LogUtil.e("LiteObsAssetsUtil", "LiteObsAssetsUtil, loadSoFromPath firstFailed, ${Log.getStackTraceString(firstFailed)}")
            // Only the active ABI's file is hashed; the other field stays empty.
            var md532 = if (flavor64) "" else "${CeresFileUtils.fileMd5Hex(File(filePath32))}, $filePath32"
            var md564 = if (flavor64) "${CeresFileUtils.fileMd5Hex(File(filePath64))}, $filePath64" else ""
            LogUtil.record("LiteObsAssetsUtil", "LiteObsAssetsUtil，SenseFileUtil MD532 = $md532 , MD564 = $md564")

            val map = ArrayMap<String, String>()
            map.put("CPU_APP", "isCPU64 = $cpuModel, isAPP64 = $isAPP64, is64 = $flavor64")
            map.put("MD5_32", md532)
            map.put("MD5_64", md564)
            map.put("firstFailed", Log.getStackTraceString(firstFailed))
            SorakaUtil.traceEvent("preload Failed", map)

            // Rethrows the original throwable after reporting, so init fails the same way.
            throw firstFailed
        }
    }

    /**
     * 比较文件md5
     */
    private fun isMd5Same(sdCardPath: String, jniPath: String): Boolean {
        try {
            val sdCardFile = File(sdCardPath)
            val jniFile = File(jniPath)
            // A missing file on either side counts as a mismatch, which makes init copy again.
            if (!sdCardFile.exists()) {
                LogUtil.debug("LiteObsAssetsUtil", "TAG, isMD5Same, $sdCardFile, !sdCardFile.exists()");
                return false
            }
            if (!jniFile.exists()) {
                LogUtil.debug("LiteObsAssetsUtil", "TAG, isMD5Same, $jniFile, !jniFile.exists()");
                return false
            }
            val md5SDCardFile = CeresFileUtils.fileMd5Hex(sdCardFile)
            val md5JniFile = CeresFileUtils.fileMd5Hex(jniFile)
            LogUtil.debug("LiteObsAssetsUtil",
                    "LiteObsAssetsUtil, isMD5Same,  sdCardPath:$sdCardPath, jniPath:$jniPath, " +
                    "\nmd5SDCardFile:$md5SDCardFile, \nmd5JniFile:$md5JniFile, " +
                    "\nsdCardFile.exist:${sdCardFile.exists()}, \njniFile.exists():${jniFile.exists()}");
            // An empty hash for the private file never counts as a match, even if both hashes are
            // empty.
            return !TextUtils.isEmpty(md5JniFile) && md5JniFile == md5SDCardFile
        } catch (e: Exception) {
            LogUtil.e("LiteObsAssetsUtil", "isMD5Same, ${Log.getStackTraceString(e)}")
        }
        return false
    }

    fun matchMd5(absolutePath: String, md5: String, mPreloadConfig: LoadFile?): Boolean {
        val file = File(absolutePath)
        // The passed config's md5FromOS wins; PRE_LOAD_CONFIG's is used only when mPreloadConfig
        // is null.
        val md5FromOS = mPreloadConfig?.md5FromOS ?: PRE_LOAD_CONFIG.md5FromOS
        var md5Target = ""
        // Only an existing regular file is hashed; the hash may match either the expected md5 or
        // md5FromOS.
        val equals = if (file.exists() && file.isFile) {
            md5Target = CeresFileUtils.fileMd5Hex(file)
            TextUtils.equals(md5, md5Target) || TextUtils.equals(md5FromOS, md5Target)
        } else {
            false
        }
        LogUtil.debug("LiteObsAssetsUtil", "LiteObsAssetsUtil, matchMd5, equals：$equals , absolutePath:$absolutePath, md5:$md5, md5Target:$md5Target");
        return equals

    }

    fun matchUnzip(targetPath: String): Boolean {
        LogUtil.debug("LiteObsAssetsUtil", "matchUnzip, targetPath:$targetPath");
        var unzip = false
        val file = File(targetPath)
        // Only an existing directory can count as extracted.
        if (!file.exists() || !file.isDirectory) {
            return false
        }

        val files = file.listFiles()
        val files1 = arrayOf("liteObs_so")
        if (files == null || files.size < 1) {
            return false
        } else {
            // True only if some entry is named liteObs_so; the loop then resets it to false when
            // such an entry is not a directory.
            unzip = files.any { files1.contains(it.name) }
            for (f in files) {
                var fileName = f.name
                // .DS_Store entries and names other than liteObs_so are skipped.
                if (".DS_Store" == fileName
                    || !files1.contains(fileName)) continue
                else {
                    if (!f.isDirectory) {
                        unzip = false
                        break
                    }
                }
            }
        }
        return unzip
    }

    fun preCopy2APP() {
        SO_FILES_LITE_OBS.forEach {
            // Only the paths for the active ABI are used; the other pair is ignored.
            provideSoFiles(it) { sd32, sd64, app32, app64 ->
                if (flavor64) {
                    BeautyZipUtil.copyEntry(zipFilePath, sdCardAbsPath, sd64, app64)
                } else {
                    BeautyZipUtil.copyEntry(zipFilePath, sdCardAbsPath, sd32, app32)
                }
            }
        }
    }
}

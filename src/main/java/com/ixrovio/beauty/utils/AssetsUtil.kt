/*
 * Manages the beauty effect assets on the device, all under the app's external files folder and a
 * private jniLibs folder. unZipAssets unpacks the zip there. preCopy2APP passes each native
 * library's unpacked path and private path to BeautyZipUtil.copyEntry. isTargetFileSuccess
 * compares the two copies by MD5. loadSo runs that check, copies only on a mismatch, and then has
 * XmagicApi load the libraries and register the AI mode files. Every path is derived from
 * sdCardAbsPath or jniAbsPath, so all methods share one layout. flavor64 chooses between the
 * armeabi-v7a and arm64-v8a folders throughout.
 */
package com.ixrovio.beauty.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.util.IOUtils
import com.tencent.xmagic.XmagicApi
import com.tencent.xmagic.resource.XmagicResourceUtil
import com.ixrovio.beauty.utils.file.BeautyZipUtil
import com.velvatra.ceres.down.CeresFileUtils
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.FileUtil
import com.velvatra.util.log.LogUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object AssetsUtil {

    /**
     * Holds five libraries, each with its 32- and 64-bit subfolders. Because the value is lazy,
     * the array is built on first use, after so32Dir and so64Dir further down have been set.
     */
    private val SO_FILES: Array<SoFile> by lazy {
        arrayOf(
            SoFile("libace_zplan.so", so32Dir, so64Dir),
            SoFile("liblight-sdk.so", so32Dir, so64Dir),
            SoFile("libtecodec.so", so32Dir, so64Dir),
            SoFile("libv8jni.so", so32Dir, so64Dir),
            SoFile("libYTCommonXMagic.so", so32Dir, so64Dir)
        )
    }

    /** SD 目录 **/
    val sdCardAbsPath: String by lazy {
        // getExternalFilesDir can return null when shared storage is unavailable. The empty
        // fallback then feeds into every path derived below.
        EnvironmentService.getInstance().context.getExternalFilesDir(null)?.absolutePath ?: ""
    }

    /** zip 文件绝对路径 **/
    val zipFilePath: String by lazy {
        "$sdCardAbsPath${File.separator}beauty_assets.zip"
    }

    /** Assets 的解压后的文件夹 **/
    val assetsSDCardDirAbsPath: String by lazy {
        "$sdCardAbsPath${File.separator}assets"
    }

    /** Assets License 的解压后的文件夹 **/
    val licenseSDCardAbsPath: String by lazy {
        "$sdCardAbsPath${File.separator}assets_license"
    }

    /** so 库绝对路径 **/
    val jniAbsPath: String by lazy {
        // getDir creates the private folder if it is missing. The libraries go in its assets
        // subfolder, which deleteSo removes as a whole.
        val jniDir: File? = EnvironmentService.getInstance().context.getDir("jniLibs", Context.MODE_PRIVATE)
        "${jniDir?.absolutePath ?: ""}${File.separator}assets"
    }

    /** assets 特效资源文件路径 **/
    @JvmStatic
    val effectResourcePath: String by lazy {
        "$assetsSDCardDirAbsPath${File.separator}resource${File.separator}"
    }

    /**
     * Preload configuration for the asset download. matchMd5 falls back to its md5FromOS when the
     * caller passes no config.
     */
    val downloadConfig = LoadFile(
        "4b1ca63b42ed7127c7ee2d4dfac32942",
        "https://cdn.example/files/e635a523b5f84227a088d2c656d2a3e2.zip",
        "f280f2498b28d10223ace6ce8b728c98",
        "https://cdn.example/files/25b20399a7694471bb0de7089f763028.zip",
        "f1b62b1e204f1fe9b9fdcfd36a03ed03",
        "https://cdn.example/files/012f1661dee64d838ae2fc8d3e863a9b.zip"
    )

    /**
     * This value is not lazy, so it reads assetsSDCardDirAbsPath, and through it the context, as
     * soon as the object is first initialised.
     */
    val downloadAssetsDir = "$assetsSDCardDirAbsPath${File.separator}download_assets"

    /** 是否是 arm64 架构的美颜风格 **/
    private val flavor64 by lazy {
        // Decided once per process from the channel string, and every library path choice below
        // follows it.
        isArm64Device()
    }

    private val so32Dir = "tencent_so${File.separator}armeabi-v7a"
    private val so64Dir = "tencent_so${File.separator}arm64-v8a"

    /**
     * 解压
     * @param fromPath zip 文件路径
     * @param toPath 解压后到这个文件下
     */
    @JvmStatic
    fun unZipFile(fromPath: String, toPath: String): Boolean {
        // Exceptions from the unzip are logged and reported through SorakaUtil, then turned into
        // false, so callers only see the Boolean.
        return try {
            BeautyZipUtil.unZip(fromPath, toPath)
        } catch (e: Exception) {
            LogUtil.e("AssetsUtil", "AssetsUtil, unZip, ${"error: " + Log.getStackTraceString(e)}")
            SorakaUtil.reportError("unZip ${e.cause.toString()}", Log.getStackTraceString(e))
            false
        }
    }

    /**
     * 解压 beauty_assets.zip 文件
     */
    @JvmStatic
    fun unZipAssets(nextCallback: () -> Unit) {
        val fromFilePath: String = zipFilePath
        LogUtil.i("AssetsUtil", "AssetsUtil, ${"unZip, fromFile: $fromFilePath"}")
        // Extracts into sdCardAbsPath itself. nextCallback runs whether unZipFile returned true or
        // false.
        unZipFile(fromPath = fromFilePath, toPath = sdCardAbsPath)
        nextCallback.invoke()
    }

    /**
     * 拷贝文件
     */
    @JvmStatic
    fun copyPathToTarget(fromFilePath: String, targetFilePath: String): Boolean {
        try {
            val fromFile = File(fromFilePath)
            val targetFile = File(targetFilePath)
            // parent is null for a bare file name. The empty string then makes copyFile return
            // without copying, and this method still returns true.
            val targetDir = targetFile.parent ?: ""
            val targetName = targetFile.name
            ensureDir(targetDir)
            val fromDir = fromFile.parent ?: ""
            val fromName = fromFile.name

            // Passing isCover as true skips the size check in copyFile and deletes any existing
            // target before writing.
            copyFile(fromDir, fromName, targetDir, targetName, true)

            LogUtil.i("AssetsUtil", "AssetsUtil，${"copyPath2Target, finished, target: $targetFilePath"}")

            return true
        } catch (e: Exception) {
            LogUtil.e("AssetsUtil", "AssetsUtil，${"copyPath2Target, error: ${Log.getStackTraceString(e)}"}")
            e.printStackTrace()
            return false
        }
    }

    /**
     * 删除解压的文件夹
     */
    @JvmStatic
    fun deleteUnzipFiles() {
        // Removes the unpacked folder first and then the zip. Only the first result is logged.
        val delete = FileUtil.deleteFile(assetsSDCardDirAbsPath)
        LogUtil.i("AssetsUtil", "AssetsUtil, ${"删除 解压文件夹 $assetsSDCardDirAbsPath -> $delete"}")
        FileUtil.deleteFile(zipFilePath)
    }

    /**
     * 查找解压后的根目录：只有一个子文件夹且没有文件时，返回该子文件夹
     */
    @JvmStatic
    fun findUnZipRoot(unZipPath: String): String {
        try {
            // Entries named __MACOSX, in any letter case, are ignored. Example: a folder holding
            // only __MACOSX and pack/ gives unZipPath/pack, while one holding pack/ and
            // readme.txt, or two folders, gives unZipPath unchanged. A null listFiles result also
            // gives unZipPath.
            return File(unZipPath).listFiles().let { fileArray ->
                var containFil = false
                var cloneRoot = ""
                var dirCount = 0
                fileArray?.forEach {
                    if (!it.name.equals("__MACOSX", true)) {
                        if (it.isFile) {
                            containFil = true
                        } else {
                            cloneRoot = it.name ?: ""
                            dirCount++
                        }
                    }
                }
                if (!containFil && dirCount == 1 && cloneRoot.isNotEmpty()) {
                    "$unZipPath/$cloneRoot"
                } else {
                    unZipPath
                }
            }
        } catch (e: Exception) {
        }
        // Reached only when an exception was caught and swallowed.
        return unZipPath
    }

    fun getSoLibPath(): String {
        // Example: on a 64-bit channel with jniAbsPath J, this returns J/tencent_so/arm64-v8a, the
        // same folder that preCopy2APP fills.
        return if (flavor64) {
            "$jniAbsPath${File.separator}$so64Dir"
        } else {
            "$jniAbsPath${File.separator}$so32Dir"
        }
    }

    fun matchMd5(absolutePath: String, md5: String, mPreloadConfig: LoadFile?): Boolean {
        val file = File(absolutePath)
        // A passed config takes precedence. Only when it is null does downloadConfig's md5FromOS
        // become the second accepted hash.
        val md5FromOS = mPreloadConfig?.md5FromOS ?: downloadConfig.md5FromOS
        var equals = false
        // A missing path or a directory gives false without hashing. Otherwise the file passes if
        // its hash equals either md5 or md5FromOS.
        val md5Target = if (file.exists() && file.isFile) {
            val fileMd5 = CeresFileUtils.fileMd5Hex(file)
            equals = TextUtils.equals(md5, fileMd5) || TextUtils.equals(md5FromOS, fileMd5)
            fileMd5
        } else {
            ""
        }
        LogUtil.i("AssetsUtil", "AssetsUtil, matchMd5, equals：$equals , absolutePath:$absolutePath, md5:$md5, ${"md5Target:$md5Target"}")
        return equals
    }

    /**
     * 检查解压目录：至少有 3 个文件，且依赖的名称都不是普通文件
     */
    fun matchUnzipDir(targetPath: String): Boolean {
        LogUtil.i("AssetsUtil", "${"matchUnzip, targetPath:$targetPath"}")
        val dirFile = File(targetPath)
        if (!dirFile.exists() || !dirFile.isDirectory) {
            return false
        }

        val fileArray = dirFile.listFiles()

        val dependPath = arrayOf("resource", "tencent_so", "download_assets")

        // With fewer entries than the three dependency names, the check fails at once.
        return if (fileArray == null || fileArray.size < dependPath.size) {
            false
        } else {
            var isSameFile = true
            loop@ for (file in fileArray) {
                val name = file.name
                // Fails only when resource, tencent_so or download_assets exists as something
                // other than a directory. The names need not be present, so three unrelated
                // entries pass.
                if (".DS_Store" != name && dependPath.contains(name) && !file.isDirectory) {
                    isSameFile = false
                    break@loop
                }
            }
            isSameFile
        }
    }

    /**
     * 加载 AI 模板识别文件
     */
    fun addAiModeFiles(): Boolean {
        // Each AI mode folder is passed to XmagicApi together with the effect resource path. A
        // return of -2 stops the loop with false and leaves that folder and any later ones in
        // place. Any other code counts as success, and the folder is then deleted.
        for (dirName in XmagicResourceUtil.AI_MODE_DIR_NAMES) {
            val aiModeDir = "$downloadAssetsDir${File.separator}$dirName"
            val result = XmagicApi.addAiModeFiles(aiModeDir, effectResourcePath)
            if (result == -2) {
                return false
            }
            FileUtil.ensureFileDeleted(File(aiModeDir))
        }
        return true
    }

    /**
     * 拷贝 so
     * 美颜的 so
     */
    fun preCopy2APP() {
        // Only the copy for the current flavor is made; the other ABI's paths are built but not
        // used.
        SO_FILES.forEach { soFile ->
            provideSoPaths(soFile) { sd32, sd64, app32, app64 ->
                if (flavor64) {
                    BeautyZipUtil.copyEntry(zipFilePath, sdCardAbsPath, sd64, app64)
                } else {
                    BeautyZipUtil.copyEntry(zipFilePath, sdCardAbsPath, sd32, app32)
                }
            }
        }
    }

    private fun provideSoPaths(soFile: SoFile?, callback: ((soPath32: String, soPath64: String, jniPath32: String, jniPath64: String) -> Unit)?) {
        soFile?.let { it ->
            val soPath32 = "${File.separator}${it.so32Dir}${File.separator}${it.fileName}"
            val soPath64 = "${File.separator}${it.so64Dir}${File.separator}${it.fileName}"
            LogUtil.i("AssetsUtil", " AssetsUtil, provider, assetsSDCardDirAbsPath:$assetsSDCardDirAbsPath, \njniAbsPath:$jniAbsPath, \nsoPath32:$soPath32，\nsoPath64:$soPath64")
            callback?.invoke("$assetsSDCardDirAbsPath$soPath32", "$assetsSDCardDirAbsPath$soPath64", "$jniAbsPath$soPath32", "$jniAbsPath$soPath64")
        }
    }


    /**
     * 拷贝 SO
     */
    fun copyFromSo(successCallback: () -> Unit, failedCallback: () -> Unit) {
        // 拷贝美颜 so
        try {
            // A copy is always attempted before every library is checked by MD5. Exceptions from
            // either step go to failedCallback.
            preCopy2APP()
            if (isTargetFileSuccess()) {
                successCallback.invoke()
            } else {
                failedCallback.invoke()
            }
        } catch (e: Exception) {
            LogUtil.e("AssetsUtil", "AssetsUtil, ${"copyFileFromSO, error:" + Log.getStackTraceString(e)}")
            failedCallback.invoke()
        }
    }

    /**
     * 拷贝文件到目标路径
     */
    private fun copyFile(fromPath: String?, fromName: String?, targetPath: String?, targetName: String?, isCover: Boolean) {
        // An empty target folder makes the copy a logged no-op, not an exception.
        if (targetPath.isNullOrEmpty()) {
            LogUtil.e("AssetsUtil", "AssetsUtil, copyPath2Target targetPath is null")
            return
        }
        // 判断目标文件是否已经复制过
        val file = File(targetPath, targetName)

        // When isCover is false, an existing non-empty target is kept as it is.
        if (!isCover && getFileSize(file) > 0) {
            LogUtil.i("AssetsUtil", "AssetsUtil, ${"copyPath2Target 不重复copy $targetPath/$targetName}"}")
            return
        }

        // 预先删除目标文件，确保不要有影响
        if (file.exists()) {
            file.delete()
        }

        var `is`: FileInputStream? = null
        var os: FileOutputStream? = null
        try {
            // If createNewFile fails, the file is removed and the exception rethrown, so
            // copyPathToTarget returns false.
            file.createNewFile()
        } catch (e: IOException) {
            file.delete()
            LogUtil.e("AssetsUtil", "AssetsUtil, ${"copyPath2Target createNewFile error: " + Log.getStackTraceString(e)}")
            throw e
        }

        try {
            `is` = FileInputStream(File(fromPath, fromName))
            os = FileOutputStream(file)
            // Copies in 4096-byte chunks until read returns -1. Stream errors are logged and
            // rethrown, and both streams are closed in finally either way.
            val buffer = ByteArray(4096)
            var length: Int
            while (`is`.read(buffer).also { length = it } != -1) {
                os.write(buffer, 0, length)
            }
        } catch (e: IOException) {
            LogUtil.e("AssetsUtil", "AssetsUtil, ${"copyPath2Target, targetPath: $targetPath, error:${Log.getStackTraceString(e)}"}")
            throw e
        } finally {
            IOUtils.close(`is`)
            IOUtils.close(os)
        }
    }

    /**
     * 确定目标目录
     */
    private fun ensureDir(dirPath: String?): File? {
        // Returns null for an empty path or when mkdirs fails. The caller here ignores the result.
        if (TextUtils.isEmpty(dirPath)) return null
        val file = File(dirPath)
        return if (!file.exists()) {
            if (!file.mkdirs()) {
                null
            } else {
                file
            }
        } else {
            file
        }
    }

    /**
     * 删除 so
     */
    fun deleteSo() {
        // Deletes the whole private assets folder, which takes every copied library for both ABIs
        // with it.
        val jniPath = "$jniAbsPath${File.separator}"
        val result = FileUtil.deleteFile(jniPath)

        LogUtil.i("AssetsUtil", "deleteSo, result:$result, jniPath:$jniPath")
    }

    /**
     * 查询目标文件的大小
     */
    private fun getFileSize(file: File?): Long {
        var bis: FileInputStream? = null
        if (file != null && file.exists()) {
            try {
                bis = FileInputStream(file)
                // available() stands in for the file size. An IOException falls through to 0, the
                // same result as a missing file.
                return bis.available().toLong()
            } catch (ex: IOException) {
                ex.printStackTrace()
            } finally {
                try {
                    bis?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return 0
    }

    /**
     * 加载 So
     */
    fun loadSo(): Boolean {
        // Copies only when some library is missing or differs, then loads from the current
        // flavor's folder.
        if (!isTargetFileSuccess()) {
            preCopy2APP()
        }
        val soLoadResult = XmagicApi.setLibPathAndLoad(getSoLibPath()) // 加载 so

        // 加载模版预识别
        val addAiModeResult = addAiModeFiles()
        LogUtil.i("AssetsUtil", "${"load SO, result:$soLoadResult" + ",  addAiMode:$addAiModeResult"}")
        // Both the library load and the AI mode registration must succeed. addAiModeFiles runs
        // even when loading failed.
        return soLoadResult && addAiModeResult
    }

    /**
     * 使用 SdcardPath 的 SO 和 JniDir 的 SO 比较 MD5
     */
    private fun isMd5Same(sdCardPath: String?, jniPath: String?): Boolean {
        try {
            val file = File(sdCardPath)
            val jniFile = File(jniPath)
            // A missing unpacked library wipes the unzipped folder, the zip and all copied
            // libraries before returning false.
            if (!file.exists()) {
                // sd 卡文件不存在时，删除解压文件夹和 so 文件
                deleteUnzipFiles()
                deleteSo()
                LogUtil.i("AssetsUtil", "TAG, ${"isMD5Same, $file, !sdCardFile.exists()"}")
                return false
            }

            // A missing private copy only reports a mismatch, and loadSo then copies it.
            if (!jniFile.exists()) {
                LogUtil.i("AssetsUtil", "TAG, ${"isMD5Same, $jniFile, !jniFile.exists()"}")
                return false
            }
            val md5_SDCardFile = CeresFileUtils.fileMd5Hex(file)
            val md5_JniFile = CeresFileUtils.fileMd5Hex(jniFile)
            LogUtil.i(
                "AssetsUtil", "AssetsUtil, ${"isMD5Same, " +
                        " sdCardPath:$sdCardPath, jniPath:$jniPath, " +
                        "\nmd5SDCardFile:$md5_SDCardFile, " +
                        "\nmd5JniFile:$md5_JniFile, " +
                        "\nsdCardFile.exist:${file.exists()}, " +
                        "\njniFile.exists():${jniFile.exists()}"}"
            )
            // An empty hash for the private copy counts as a mismatch even when the unpacked hash
            // is empty too.
            return !TextUtils.isEmpty(md5_JniFile) && md5_JniFile == md5_SDCardFile
        } catch (e: Exception) {
            LogUtil.e("AssetsUtil", "${"isMD5Same, " + Log.getStackTraceString(e)}")
        }
        return false
    }

    fun isTargetFileSuccess(): Boolean {
        var isSuccess: Boolean = true
        var forIndex = 0
        // Checks the libraries in SO_FILES order and stops at the first mismatch.
        // return@provideSoPaths only leaves the lambda, so the break below is what ends the loop.
        // Example: if the third library differs, the first two pass, the third fails and the last
        // two are never hashed.
        loop@ do {
            LogUtil.i("AssetsUtil", "${"isTargetFileSuccess, index：$forIndex, flavor64: " + flavor64}")
            provideSoPaths(SO_FILES[forIndex]) { sd32, sd64, app32, app64 ->
                if (flavor64) {
                    if (!isMd5Same(sd64, app64)) {
                        isSuccess = false
                        return@provideSoPaths
                    }
                } else {
                    if (!isMd5Same(sd32, app32)) {
                        isSuccess = false
                        return@provideSoPaths
                    }
                }
            }
            forIndex++
            if (!isSuccess) {
                break@loop
            }
        } while (forIndex < SO_FILES.size)

        LogUtil.i("AssetsUtil", "isTargetFileSuccess, success：$isSuccess")
        return isSuccess
    }

    fun isArm64Device(): Boolean {
        // The match ignores case, and a null channel counts as a 32-bit device.
        return EnvironmentService.getInstance().channel?.contains("arm64V8a", true) == true
    }
}

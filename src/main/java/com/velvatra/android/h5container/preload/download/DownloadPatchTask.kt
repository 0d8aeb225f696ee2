/*
 * Upgrades one offline package by patch. It reads the installed version from version.txt,
 * downloads a binary diff and its MD5 file into the project directory, and checks the diff against
 * that MD5. It applies the diff with BsDiffTool to the old version's zip, checks the result
 * against config.md5, then unzips it and records the new version. Downloads run on the io
 * scheduler, and the later steps run there once both downloads complete. Failures are reported
 * through onPatchError, and the full upgrade through onPatchSuccess.
 */
package com.velvatra.android.h5container.preload.download

import com.velvatra.android.h5container.monitor.OfflineErrorType
import com.velvatra.android.h5container.preload.data.OfflineItem
import com.velvatra.android.h5container.preload.data.PatchInfo
import com.velvatra.android.h5container.util.FileUtils
import com.velvatra.android.h5container.util.H5FileIOUtils
import com.velvatra.android.h5container.util.StringUtils
import com.velvatra.android.h5container.util.ZipUtil
import com.velvatra.android.h5ext.utils.H5LogUtil
import com.velvatra.bsdiff.BsDiffTool
import com.velvatra.bsdiff.ResultCode
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask
import com.velvatra.util.base.FileUtil
import com.velvatra.util.base.rx.SimpleObserver
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

internal class DownloadPatchTask(val config: OfflineItem,
                                 private val callback: DownloadPatchCallBack?) : Runnable {

    /**
     * 离线包项目目录地址
     */
    private val offlineProjectPath: String by lazy {
        // Root directory plus the item key, ending in a separator, so each path below is a plain
        // string append; for key abc it is <root>abc/.
        H5PreloadFileManager.instance.rootDir + config.key + File.separator
    }

    /**
     * 当前离线包项目版本文件地址
     */
    private val versionPath: String by lazy {
        offlineProjectPath + "version.txt"
    }

    /**
     * 合并完成后的完整zip文件地址
     */
    private val combineZipPath: String by lazy {
        offlineProjectPath + "combineZip.zip"
    }

    /**
     * 合并完成后一个zip文件的解压地址
     */
    private val targetPath: String by lazy {
        offlineProjectPath + config.projectVersion
    }

    /**
     * 合并完成后一个zip文件的完整路径
     */
    private val offlineZipPath: String by lazy {
        offlineProjectPath + "${config.projectVersion}.zip"
    }


    /**
     * Holds the running download chain so that a later downloadPatch disposes it before starting
     * another.
     */
    private var disposable: Disposable? = null

    /**
     * 启动下载增量升级包
     */
    private fun downloadPatch() {
        val patchInfo = PatchInfo()
        // The installed version selects the patch and MD5 URLs, and later names the old zip,
        // <version>.zip, that the patch is applied to.
        val oldOfflineVersion = H5FileIOUtils.readText(File(versionPath))
        val list = ArrayList<ObservableSource<Any>>()
        // Each download stores its local path into patchInfo only on success, so checkPatchPaths
        // can tell afterwards which one failed.
        list.add(downloadFileObservable(config.getPatchUrl(oldOfflineVersion)) { patchInfo.patchPath = it })
        list.add(downloadFileObservable(config.getPatchMD5Url(oldOfflineVersion),
                { patchInfo.patchMd5Path = it }))
        disposable?.dispose()
        disposable = null

        // concat subscribes to the MD5 download only after the patch download completes, and an
        // error stops the chain, so applyPatch runs only with both paths set.
        disposable = Observable.concat(list).observeOn(Schedulers.io())
                .subscribeWith(object : SimpleObserver<Any>() {
                    override fun onComplete() {
                        applyPatch(patchInfo, oldOfflineVersion)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        checkPatchPaths(patchInfo)
                    }

                })
    }

    /**
     * The patch download is checked first; if both paths are already set, nothing is reported.
     */
    private fun checkPatchPaths(patchInfo: PatchInfo) {
        if (patchInfo.patchPath.isEmpty()) {
            callback?.onPatchError(OfflineErrorType.PATCH_LOAD_ERROR)
        } else if (patchInfo.patchMd5Path.isEmpty()) {
            callback?.onPatchError(OfflineErrorType.PATCH_MD5_LOAD_ERROR)
        }
    }

    /**
     * 应用增量升级包
     */
    private fun applyPatch(patchInfo: PatchInfo, oldOfflineVersion: String) {
        val patchMD5 = FileUtils.instance.computeMd5(File(patchInfo.patchPath))
        val remoteMD5 = H5FileIOUtils.readText(File(patchInfo.patchMd5Path))
        val oldZipPath = offlineProjectPath + "$oldOfflineVersion.zip"

        // The patch file's own MD5 must equal the text of the downloaded MD5 file, or
        // PATCH_MD5_VERIFY_ERROR is reported.
        if (StringUtils.isEqual(patchMD5, remoteMD5)) {
            //补丁包校验成功
            if (checkPatchFilesExist(oldZipPath, patchInfo.patchPath)) {
                // Rebuilds the full zip into combineZip.zip; any result code other than SUCCESS is
                // reported as PATCH_ERROR.
                val patch = BsDiffTool
                        .patch(oldZipPath, patchInfo.patchPath, combineZipPath)
                if (ResultCode.SUCCESS.code == patch) {
                    H5LogUtil.logAlways("offline: ${config.key}, 补丁包合并成功")
                    mergeAndVerifyZip(patchInfo.patchPath, oldOfflineVersion)
                } else {
                    H5LogUtil.logAlways("offline:${config.key},补丁包合并失败")
                    callback?.onPatchError(OfflineErrorType.PATCH_ERROR)
                }
            } else {
                callback?.onPatchError(OfflineErrorType.PATCH_ERROR)
            }
        } else {
            callback?.onPatchError(OfflineErrorType.PATCH_MD5_VERIFY_ERROR)
        }
        // Reached once the branch above returns, with success or an error, so the patch and its
        // MD5 file are removed in both cases.
        deletePatchFiles(patchInfo)
    }

    /**
     * 增量包合并成功后，校验新的zip文件的MD5,
     * 如果MD5校验成功，则解压文件，更新离线包的版本，并删除无用的文件
     */
    private fun mergeAndVerifyZip(patchPath: String, oldOfflineVersion: String) {
        // With key abc, old version 2 and projectVersion 3, combineZip.zip is renamed to 3.zip and
        // unzipped into <root>abc/3. Then version.txt becomes 3, and 2.zip is deleted while 3.zip
        // is kept. Any exception here is reported as INCREMENT_PATCH_UN_ZIP_ERROR.
        try {
            val fileUtils = FileUtils.instance
            val newZipMD5 = fileUtils.computeMd5(File(combineZipPath))
            if (StringUtils.isEqual(config.md5, newZipMD5)) {
                H5LogUtil.logAlways("offline: ${config.key}," + "合并补丁包MD5校验成功")
                //校验成功
                H5FileIOUtils.renameFile(File(combineZipPath), "${config.projectVersion}.zip")
                // mkdirs returns false both when creation fails and when the directory already
                // exists; either case takes the FOLDER_MKDIRS_ERROR branch.
                val makeDir = File(targetPath).mkdirs()
                if (makeDir) {
                    val fullSize = fileUtils.fileSizeText(File(offlineZipPath))
                    ZipUtil.unzip(offlineZipPath, targetPath)
                    // Read here because applyPatch deletes the patch file after this method
                    // returns.
                    val patchSize = fileUtils.fileSizeText(File(patchPath))
                    //更新版本号
                    H5FileIOUtils.writeText(File(versionPath), config.projectVersion)
                    callback?.onPatchSuccess(patchSize, fullSize, oldOfflineVersion)
                    //只删除老的zip文件
                    FileUtil.ensureFileDeleted(File(offlineProjectPath + oldOfflineVersion + ".zip"))
                    H5LogUtil.logAlways("offline: ${config.key}," + "补丁包应用成功")
                } else {
                    H5LogUtil.logAlways("offline: ${config.key},离线包目录创建失败")
                    callback?.onPatchError(OfflineErrorType.FOLDER_MKDIRS_ERROR)
                }
            } else {
                H5LogUtil
                        .logAlways("offline: ${config.key},补丁包MD5校验失败:localMD5:" + newZipMD5
                                + "__remoteMD5:" + config.md5)
                callback?.onPatchError(OfflineErrorType.PATCH_ZIP_MD5_VERIFY_ERROR)
            }
        } catch (e: Exception) {
            callback?.onPatchError(OfflineErrorType.INCREMENT_PATCH_UN_ZIP_ERROR)
        }
    }

    /**
     * Both inputs of BsDiffTool.patch must be on disk; applyPatch reports false as PATCH_ERROR.
     */
    private fun checkPatchFilesExist(oldZipPath: String, patchPath: String): Boolean {
        //如果原有的离线包Zip被删除，补丁包下载成功如何处理
        if (!H5FileIOUtils.exists(oldZipPath)) {
            H5LogUtil.logAlways("offline:${config.key},老离线包Zip文件丢失")
            return false
        }
        if (!H5FileIOUtils.exists(patchPath)) {
            H5LogUtil.logAlways("offline:${config.key},patch包文件丢失")
            return false
        }
        return true
    }

    /**
     * 删除已经下载的补丁包及md5文件
     */
    private fun deletePatchFiles(patchInfo: PatchInfo) {
        FileUtil.ensureFileDeleted(File(patchInfo.patchPath))
        FileUtil.ensureFileDeleted(File(patchInfo.patchMd5Path))
    }

    override fun run() {
        downloadPatch()
    }

    private fun downloadFileObservable(url: String, onPathReady: (String) -> Unit)
            : ObservableSource<Any> {
        // Wraps one PreloadService load. A load error or an empty path becomes onError, and a
        // non-empty path goes to onPathReady before onComplete.
        return Observable.create<Any> { emitter ->
            PreloadService.getInstance().load(object : PreloadTask() {

                override fun getCacheDir(): String {
                    return offlineProjectPath
                }

                override fun getUrl(): String {
                    return url
                }

                override fun onLoadError(e: Exception?) {
                    super.onLoadError(e)
                    // A null exception is replaced with a plain Throwable, since RxJava's emitter
                    // rejects a null error.
                    emitter.onError(e ?: Throwable())
                }

                override fun onLoadSuccess(path: String?) {
                    super.onLoadSuccess(path)
                    if (path.isNullOrEmpty()) {
                        emitter.onError(Throwable("patch file path is empty"))
                    } else {
                        onPathReady(path)
                        emitter.onComplete()
                    }
                }
            })

        }.subscribeOn(Schedulers.io())
    }
}

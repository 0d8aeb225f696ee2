/*
 * Resolves images by resource id even when they are absent from the package. Each request tries
 * the packaged resource first, then a cached downloaded file, then a network-backed Flowable built
 * from the entry's URL. The id-to-URL table lives in cloudInfoList, which is parsed from a bundled
 * assets JSON file or, failing that, from the string in getInjectedJson. Lookups call awaitReady
 * first: it starts that parse if nobody has, or waits up to 1500 ms for a parse already in
 * progress. Most entry points return an error, a default or nothing while context is null, so
 * setContext has to run first. The preload paths use each entry's downloadStatus (0 absent, 1
 * queued, 2 on disk) and localFilePath to decide which files still need fetching.
 */
package com.elralix.imageviewcloud

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.elralix.imageviewcloud.model.ImageCloudInfo
import com.elralix.imageviewcloud.thread.DownloadCheck
import com.elralix.imageviewcloud.thread.ImageCloudThreadPool
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.environment.EnvironmentService
import com.velvatra.preload.PreloadService
import com.velvatra.util.log.LogUtil

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Des ： 图片上云管理类
 * 调用方可通过  [ImageClodManager.loadCloudInfoFromJson] 来手动初始化该类，否则在获取本地或者远程文件的时候自动初始化
 */

object ImageClodManager {
    /**
     * Callers reach the object as ImageClodManager.instance.
     */
    @JvmField
    val instance: ImageClodManager = this

    /**
     * Shared by every method below. It stays null until setContext or a direct assignment, and
     * most public methods check it before doing anything else.
     */
    var context: Context? = null

    /**
     * The parameter type is Application, so the stored context is application-scoped rather than
     * tied to an activity.
     */
    fun setContext(context: Application?) {
        ImageClodManager.context = context
    }

    /**
     * 上云列表
     */
    var cloudInfoList: List<ImageCloudInfo>? = null


    /**
     * Has a count of one and is released by loadCloudInfoFromJson; awaitReady blocks on it. The
     * latch is never recreated, so once it has been released every later await returns at once.
     */
    private val readLatch: CountDownLatch = CountDownLatch(1)
    /**
     * Set from false to true by compareAndSet so that a single caller runs the parse. The catch
     * branch sets it back to false when no fallback data could be used, which lets a later
     * awaitReady try again.
     */
    private var loadStarted = AtomicBoolean(false)
    /**
     * Created lazily by addPreloadScenes and only ever appended to, so a scene added twice appears
     * twice.
     */
    var preLoadScenes: ArrayList<String>? = null


    /**
     * Overwritten by markLocalFiles for each entry it checks, so after the loop it holds the value
     * built for the last entry not in status 1.
     */
    var downloadCheck: DownloadCheck? = null


    /**
     * Buffers the whole stream in memory in 8 KB chunks and closes the input in every case. A read
     * error is printed, and the bytes copied before it are still returned; null is returned only
     * for null input.
     */
    private fun readStream(inputStream: InputStream?): ByteArrayOutputStream? {
        var fot: ByteArrayOutputStream? = null
        if (inputStream == null) {
            return null
        }
        try {
            fot = ByteArrayOutputStream()
            var len: Int
            val buf = ByteArray(8192)
            // The also block assigns len inside the loop condition. read returns -1 at end of
            // stream, and each chunk of len bytes is appended.
            while (inputStream.read(buf, 0, buf.size).also { len = it } != -1) {
                fot.write(buf, 0, len)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                inputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return fot
    }

    /**
     * Decodes the buffered bytes as UTF-8, since resolveCharset passes that name through
     * unchanged. Null input, or an encoding failure, gives null.
     */
    private fun readStreamAsString(inputStream: InputStream?): String? {
        if (inputStream == null) {
            return null
        }
        return try {
            val dgo = readStream(inputStream)
            dgo?.toString(resolveCharset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns true when the entry's moduleName ends with an underscore plus any of the scenes. For
     * example, "Android_xxq_xxqLive" matches scene "xxqLive", but it does not match "Live",
     * because "_Live" is not its suffix. A null entry, an empty module name, or a null or empty
     * scene array all give false.
     */
    fun matchesScene(scene: Array<String>?, res: ImageCloudInfo?): Boolean {
        if (res != null && !TextUtils.isEmpty(res.moduleName) && scene != null && scene.isNotEmpty()) {
            for (s in scene) {
                if (res.moduleName?.endsWith("_$s") == true) {
                    return true
                }
            }
            return false
        }
        return false
    }

    /**
     * 判断raw资源是否存在
     */
    fun rawResourceExists(context: Context?, @DrawableRes @RawRes resId: Int): Boolean {
        // The caller's context wins, and the shared one is only a fallback.
        var context = context
        if (context == null) {
            context = ImageClodManager.context
        }
        if (context == null) {
            log("Context 不能为空")
            return false
        }
        var `is`: InputStream? = null
        // Opening the stream is the existence probe. On success the method returns true; on
        // failure it throws Resources.NotFoundException instead of returning false. Callers
        // therefore wrap it in try/catch, and false comes back only when no context is available.
        try {
            `is` = context.resources.openRawResource(resId)
        } catch (e: Exception) {
            throw Resources.NotFoundException("")
        } finally {
            try {
                `is`?.close()
            } catch (e: Exception) {
                log("关闭is异常 " + e.message)
            }
        }
        return true
    }

    /**
     * True for null, empty or all-whitespace input. The first non-whitespace character ends the
     * scan with false.
     */
    private fun isBlank(s: String?): Boolean {
        if (s == null) {
            return true
        }
        val length = s.length
        for (index in 0 until length) {
            if (!Character.isWhitespace(s[index])) {
                return false
            }
        }
        return true
    }


    /**
     * Every message goes through LogUtil.i with one shared prefix, so this object's output can be
     * filtered as a group.
     */
    fun log(msg: String?) {
        LogUtil.i("[image-cloud] $msg")
    }


    /**
     * 预加载 -- 请使用场景接口 [preLoadWithScenes]
     *
     *
     * 未下载的资源会交给 PreloadService 下载
     */
    @Deprecated("使用场景接口")
    fun preLoadImageCloudFile() {

        if (cloudInfoList == null || cloudInfoList!!.isEmpty()) {
            return
        }
        // Refreshes statuses first, so files already on disk become status 2 and are not queued
        // again.
        markLocalFiles()
        cloudInfoList?.forEach { imageCloudInfo: ImageCloudInfo ->
            if (imageCloudInfo.downloadStatus == 0) {
                // Status 1 is set before the task is queued. markLocalFiles skips status 1
                // entries, so a later refresh cannot reset a pending entry to 0 and queue it a
                // second time.
                imageCloudInfo.downloadStatus = 1
                PreloadService.getInstance().addTask(PreloadImageCloudFileTask(imageCloudInfo))
            }
        }
    }


    /**
     * 加载初始化的场景
     */
    fun preLoadInitScenes() {
        try {
            // The work runs on ImageCloudThreadPool, so this returns immediately. Only a failure
            // to submit the runnable is caught and logged here.
            ImageCloudThreadPool.getInstance().execute(PreLoadInitScenesRunnable)
        } catch (e: Exception) {
            log("业务不处理的上云资源下载失败 " + e.message)

        }
    }

    /**
     * 加载具体的业务场景，这些业务场景需要在模块内部的资源配置中加上这个标志
     */
    fun preLoadWithScenes(scene: Array<String>?) {
        try {
            // The scene array goes to the runnable unchanged. JSON serializes it only for the
            // failure log.
            ImageCloudThreadPool.getInstance().execute(PreLoadWithScenesRunnable(scene))
        } catch (e: Exception) {
            log("预加载" + JSON.toJSONString(scene) + "组件的上云资源失败 " + e.message)
        }

    }


    /**
     * 记录业务自己处理预加载的场景
     */
    fun addPreloadScenes(vararg scene: String?) {
        // An empty vararg returns before the list is ever created.
        if (scene.isEmpty()) {
            return
        }
        if (preLoadScenes == null) {
            preLoadScenes = ArrayList()
        }
        for (s in scene) {
            // Null scene names are stored as empty strings, so the list never holds null.
            preLoadScenes?.add(s ?: "")
        }

        if (preLoadScenes?.isNotEmpty() == true) {
            log("业务自己处理预加载场景 " + JSON.toJSONString(preLoadScenes))
        }
    }


    /**
     *  在上云资源的时候会去等待读取json文件
     */
    fun awaitReady() {
        // The first caller runs the JSON parse synchronously on its own thread. Later callers wait
        // on readLatch for at most 1500 ms and then continue even if cloudInfoList is still null.
        // If the parse returns early because context is null, loadStarted stays false, so the next
        // call tries again.
        if (!loadStarted.get()) {
            //如果调用方没有调用初始化函数，这里就会触发json加载初始化
            loadCloudInfoFromJson()
        } else {
            try {
                // 已在加载中，最多等待 1500ms
                readLatch.await(1500, TimeUnit.MILLISECONDS)
            } catch (e: Exception) {
                log("readLatch.await faile " + e.message)
            }
        }
    }

    /**
     * 检测文件是否已经下载，并更新本地路径和下载状态，下载中的资源跳过
     */
    fun markLocalFiles() {

        // For each entry not in status 1, derives the expected cache file from the cache directory
        // and resUrl. If that file exists, the entry gets its absolute path and status 2;
        // otherwise it gets an empty path and status 0. This runs on the calling thread.
        cloudInfoList?.forEach { imageCloudInfo ->
            if (imageCloudInfo.downloadStatus != 1) {
                // A null resUrl is passed as an empty string.
                downloadCheck = DownloadCheck(getCacheDirPath(), imageCloudInfo.resUrl ?: "")
                // Falls back to the plain cache path when DownloadCheck reports no directory.
                val dirFile = File(downloadCheck?.cacheDir ?: getCacheDirPath())
                val file = File(dirFile, downloadCheck?.fileName ?: "")
                if (file.exists()) {
                    imageCloudInfo.localFilePath = file.absolutePath
                    imageCloudInfo.downloadStatus = 2
                    log("本地文件存在 " + imageCloudInfo.resName)
                } else {
                    imageCloudInfo.localFilePath = ""
                    imageCloudInfo.downloadStatus = 0
                    log("本地文件不存在 " + imageCloudInfo.resName)
                }
            }
        }
    }

    /**
     * 拷贝文件
     */
    fun copyStreamToFile(inputStream: InputStream, targetFile: File, suffix: String) {

        // Any failure during the copy is logged and rethrown as IllegalArgumentException. Both
        // streams are closed in finally, including the input stream, which the caller opened.
        var fot: FileOutputStream? = null
        try {
            // Data is written to a uniquely named temp file (current millis prefix plus suffix), then
            // renamed onto targetFile, so targetFile never holds a partial copy.
            val temFile = File.createTempFile(System.currentTimeMillis().toString(), suffix, File(getCacheDirPath()))

            fot = FileOutputStream(temFile)
            var len: Int
            val buf = ByteArray(1024 * 10)
            // read returns -1 at end of stream, so the loop stops on any result that is not
            // positive; the buffer is 10 KB.
            while (inputStream.read(buf).also { len = it } > 0) {
                fot.write(buf, 0, len)
            }
            temFile.renameTo(targetFile)

        } catch (e: Exception) {
            log("copyFile fail fail " + e.message)
            throw IllegalArgumentException("Copy Faile")
        } finally {
            try {
                inputStream.close()
            } catch (e: Exception) {
                log("fi close fail " + e.message)
            }
            try {
                fot?.close()
            } catch (e: Exception) {
                log("fot close fail " + e.message)
            }
        }
    }


    /**
     * Logs the message, then wraps ErrorFlowable in a buffered Flowable delivered on the main
     * thread. Because the type parameter is generic, each loader below can return it in place of
     * its own element type.
     */
    fun <T> createErrorFlowable(msg: String): Flowable<T> {
        log("createErrorFlowable $msg")
        return Flowable.create(ErrorFlowable<T>(msg), BackpressureStrategy.BUFFER)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 这里会加载json文件到内存，并填充默认值
     */
    fun loadCloudInfoFromJson() {
        // Returns without touching loadStarted or the latch, so a later call can still start the
        // load.
        if (context == null) {
            log("请先初始化！！！")
            return
        }

        val starTtime = System.currentTimeMillis()
        //cas
        if (loadStarted.compareAndSet(false, true)) {

            try {
                var inputStream: InputStream? = context?.assets?.open("ypp-imgCloud.json")
                // A null stream, or one that yields no text, becomes an empty string, which
                // selects the embedded fallback.
                val jsonString: String = readStreamAsString(inputStream) ?: ""
                if (!TextUtils.isEmpty(jsonString)) {
                    // fastjson maps each object in the array onto an ImageCloudInfo.
                    cloudInfoList = JSON.parseArray(jsonString, ImageCloudInfo::class.java)
                } else {
                    // assets 中读不到数据时使用内置的 JSON
                    var injectedJson = getInjectedJson()
                    if (!TextUtils.isEmpty(injectedJson)) {
                        cloudInfoList = JSON.parseArray(injectedJson, ImageCloudInfo::class.java)
                        log("使用插桩注入的JSON数据")
                    }
                }
                // The latch is released on this path even if both sources were empty; in that case
                // cloudInfoList keeps its previous value.
                readLatch.countDown()
            } catch (e: Exception) {
                log("读取json 失败 " + e.message)
                // Reached when opening or parsing the asset throws. The embedded JSON is tried
                // again, and the latch is released only if that data was used; otherwise
                // loadStarted is cleared so a later awaitReady retries.
                var injectedJson = getInjectedJson()
                if (!TextUtils.isEmpty(injectedJson)) {
                    cloudInfoList = JSON.parseArray(injectedJson, ImageCloudInfo::class.java)
                    log("使用插桩注入的JSON数据(异常分支)")
                    readLatch.countDown()
                } else {
                    loadStarted.set(false)
                }
            }
        }
        // Also runs for threads that lost the exchange, which then log a near-zero time.
        log("读取json耗时" + (System.currentTimeMillis() - starTtime))

    }


    /**
     * Applies the caller's loop limit to the drawable decoded from the file path.
     */
    fun loadApngFromFile(file: File, apngLoop: Int): APNGDrawable {
        val apngDrawable = APNGDrawable.fromFile(file.absolutePath)
        apngDrawable?.setLoopLimit(apngLoop)
        return apngDrawable
    }


    /**
     * 获取一个加载APNG的流
     */
    fun getApngFileFlowable(@DrawableRes @RawRes resId: Int, apngLoop: Int): Flowable<APNGDrawable> {
        // Tries three sources in order: the packaged raw resource, then a cached file, then a
        // network Flowable. A failure at any step falls through to the next, and if none produces
        // a result the method returns an error Flowable.
        if (context == null) {
            log("请先初始化！！！")
            return createErrorFlowable("请先初始化！！！")
        }
        try {
            // A missing packaged resource shows up as an exception from rawResourceExists, caught
            // just below, not as a false result.
            if (rawResourceExists(context, resId)) {
                log("本地存在资源apng $resId $apngLoop")
                // This path emits synchronously on the subscriber's thread, because no scheduler
                // is applied.
                val frameAnimationDrawable = APNGDrawable.fromResource(context, resId)
                frameAnimationDrawable?.setLoopLimit(apngLoop)
                return Flowable.just(frameAnimationDrawable)
            }
        } catch (ignored: Exception) {
            log("本地不存在资源apng $resId")
        }
        try {
            // Yields a File when a cached copy exists, the entry's resUrl String otherwise, or an
            // empty string when there is no context or no matching entry. A null resUrl is neither
            // File nor String, so it falls through to the final error.
            val value = resolveLocalOrUrl(resId)
            if (value is File) {
                log("本地存在文件来加载apng " + value.absolutePath)
                return Flowable.just(loadApngFromFile(value, apngLoop))
            } else if (value is String) {
                log("本地不存在文件来加载apng，网络加载 $value")
                // An empty URL becomes an error. Otherwise the ApngFileFlowable work is subscribed
                // on the io scheduler and delivered on the main thread.
                return if (TextUtils.isEmpty(value)) {
                    createErrorFlowable("url 为空")
                } else Flowable.create(ApngFileFlowable(value, apngLoop), BackpressureStrategy.BUFFER)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        } catch (e: Exception) {
            log("getApngFileFlowable error " + e.message)
        }

        return createErrorFlowable("默认值！！！")
    }


    /**
     * 获取一个加载 png的流
     */
    fun getDrawableFileFlowable(@DrawableRes @RawRes resId: Int): Flowable<Drawable> {
        // Follows the same three-step order as the APNG loader. ContextCompat.getDrawable throws
        // Resources.NotFoundException for an unknown id, which the catch turns into the fallback
        // path.
        if (context == null) {
            log("请先初始化！！！")
            return createErrorFlowable("请先初始化！！！")
        }
        try {
            val drawPng = ContextCompat.getDrawable(context!!, resId)
            if (drawPng != null) {
                log("本地存在资源png $resId")
                return Flowable.just(drawPng)
            }
        } catch (ignored: Exception) {
            log("本地不存在资源png $resId")
        }
        try {
            val value = resolveLocalOrUrl(resId)

            if (value is File) {
                log("本地存在文件来加载png " + value.absolutePath)
                var opts = BitmapFactory.Options()
                // A sample size of 1 decodes the file at full resolution.
                opts.inSampleSize = 1
                val bitmap = BitmapFactory.decodeFile(value.absolutePath, opts)


                return Flowable.just<Drawable>(BitmapDrawable(context!!.resources, bitmap))
            } else if (value is String) {
                log("本地不存在文件来加载png，网络加载 $value")
                return if (TextUtils.isEmpty(value)) {
                    createErrorFlowable("url 为空")
                } else Flowable.create(DrawableFileFlowable(value), BackpressureStrategy.BUFFER)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        } catch (e: Exception) {
            log("getApngFileFlowable error " + e.message)
        }

        return createErrorFlowable("默认值！！！")

    }


    /**
     * A null or empty URL returns null rather than an error Flowable, so callers must check for
     * it. Only the main-thread observer is attached here; no subscribeOn is applied.
     */
    fun getFileFlowable(url: String?): Flowable<File>? {

        if (TextUtils.isEmpty(url)) {
            return null
        }

        return Flowable.create(FileFlowable(url), BackpressureStrategy.BUFFER)
                .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 获取dpi 密度值进行缩放
     */
    fun getDpiScale(resId: Int?): Float? {

        // With no context this returns 480 without loading the table; a null id returns null.
        if (context == null) {
            log("请先初始化！！！")
            return 480f
        }
        if (resId == null) {
            return null
        }
        //尝试去加载初始化json文件
        awaitReady()
        // The default of 480 is the xxhdpi value. It is kept when no entry matches or the entry's
        // folderDensity is unrecognized. For example, an empty folderDensity, as in many embedded
        // entries, falls to the else branch and yields 480.
        var dpi = 480f
        cloudInfoList?.forEach { imageCloudInfo ->
            if (resId == imageCloudInfo.resId) {
                dpi = when (imageCloudInfo.folderDensity) {
                    "xxxhdpi" -> {
                        640f
                    }
                    "xxhdpi" -> {
                        480f
                    }
                    "xhdpi" -> {
                        320f
                    }
                    "hdpi" -> {
                        240f
                    }
                    "mdpi" -> {
                        160f
                    }
                    "ldpi" -> {
                        120f
                    }
                    else -> {
                        480f
                    }
                }
                // The first entry whose id matches decides the result, so any later duplicates are
                // ignored.
                return dpi
            }
        }
        log("dpi 返回默认值!!")
        return dpi
    }

    /**
     * Returns the path of an "imageCloud" subfolder under the app cache directory. It prefers the
     * shared context and otherwise uses the one from EnvironmentService.
     */
    fun getCacheDirPath(): String {
        return (context ?: EnvironmentService.getInstance().getContext())?.cacheDir.toString() + "/imageCloud"
    }


    /**
     * 根据 url 查找对应的上云资源信息
     * @param url String?
     */
    fun findInfoByUrl(url: String?): ImageCloudInfo? {
        // Matching is by exact string equality with resUrl, and the first match is returned. Null
        // or empty input returns null before the table is loaded.
        if (TextUtils.isEmpty(url)) {
            return null
        }
        //尝试去加载初始化json文件
        awaitReady()
        cloudInfoList?.forEach { imageCloudInfo ->
            if (imageCloudInfo.resUrl == url) {
                return imageCloudInfo
            }
        }
        return null
    }


    /**
     * The blank check runs first because Charset.isSupported throws for an empty or illegal name
     * instead of returning false. Both rejected cases fall back to UTF-8.
     */
    private fun resolveCharset(charsetName: String): String {
        return if (isBlank(charsetName) || !Charset.isSupported(charsetName)) {
            "UTF-8"
        } else charsetName
    }


    /**
     * A File is returned only when localFilePath points to an existing regular file. The disk is
     * checked again here, so a file deleted after markLocalFiles ran is not returned, and resUrl
     * is returned instead. A null context, a null id, or an id with no entry gives an empty
     * string.
     */
    fun resolveLocalOrUrl(resId: Int?): Any? {
        if (context == null) {
            log("请先初始化！！！")
            return ""
        }

        if (resId == null) {
            return ""
        }

        //尝试去加载初始化json文件
        awaitReady()
        cloudInfoList?.forEach { imageCloudInfo ->
            if (resId == imageCloudInfo.resId) {
                val localFilePath = imageCloudInfo.localFilePath
                if (!TextUtils.isEmpty(localFilePath)) {
                    val file = File(localFilePath)
                    if (file.exists() && file.isFile) {
                        return file
                    }
                }
                return imageCloudInfo.resUrl
            }
        }
        return ""
    }


    /**
     * Holds the fallback table used when the assets file yields no data. It uses the same
     * per-entry fields the parser maps: resName, resId, folderDensity, level, resUrl and
     * moduleName.
     */
    fun getInjectedJson(): String {

        return "[{\"resName\":\"stm_bg_doodle_game_guide\",\"resId\":2131886196,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/99186b86db0b4617b32c7a010920aac5.png\",\"moduleName\":\"Android_xxq_xxqStream\"},{\"resName\":\"livecommon_link_pk_challenge\",\"resId\":2131886154,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/85cf4ad1d955497880ca194f8a74980b.png\",\"moduleName\":\"Android_xxq_xxqLiveCommon\"},{\"resName\":\"livecommon_digital_bomb_detonate_black\",\"resId\":2131886146,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/f1e831035be6438bb88d6ffc2a4176ec.png\",\"moduleName\":\"Android_xxq_xxqLiveCommon\"},{\"resName\":\"live_icon_red_time_box_join\",\"resId\":2131886115,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/e3bf1a3a1ebb4d4c93db3ec5b891c28d.png\",\"moduleName\":\"Android_xxq_xxqLive\"},{\"resName\":\"homepage_playwith_vertical_guide\",\"resId\":2131886088,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/79edf56323ca45b9ad21b9796ea90f18.png\",\"moduleName\":\"Android_xxq_xxqContainer\"},{\"resName\":\"live_gate_pass_pendant\",\"resId\":2131886106,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/26c9ee67859d46db8f569e3f8e245ad3.png\",\"moduleName\":\"Android_xxq_xxqLive\"},{\"resName\":\"live_noble_experience_card_use_tips\",\"resId\":2131886119,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/43666b626e824947a4b6cdbc8ad416a1.png\",\"moduleName\":\"Android_xxq_xxqLive\"},{\"resName\":\"homepage_new_user_lead\",\"resId\":2131886086,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/1fb0baa62ed64df38b2aff3a81697909.png\",\"moduleName\":\"Android_xxq_xxqContainer\"},{\"resName\":\"live_guide_gift_draw\",\"resId\":2131886112,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/9a4e95f084b74ddc8e27d0294dda2b89.png\",\"moduleName\":\"Android_xxq_xxqLive\"},{\"resName\":\"homepage_playwith_horizontal_guide\",\"resId\":2131886087,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/accd4b53236c4e988d0ec10c1b8b33e4.png\",\"moduleName\":\"Android_xxq_xxqContainer\"},{\"resName\":\"livecommon_digital_bomb_detonate_gas\",\"resId\":2131886147,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/5738b164690741deba783a714ee5272f.png\",\"moduleName\":\"Android_xxq_xxqLiveCommon\"},{\"resName\":\"livecommon_link_pk_fatal_time\",\"resId\":2131886162,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/ea0eace944024ddd81cf1ca0f3449b3f.png\",\"moduleName\":\"Android_xxq_xxqLiveCommon\"},{\"resName\":\"livecommon_link_pk_clash_blue\",\"resId\":2131886155,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/394a6c54cedb46679b6b1ac44095be7a.png\",\"moduleName\":\"Android_xxq_xxqLiveCommon\"},{\"resName\":\"livecommon_wishlist_finish\",\"resId\":2131886176,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/b5709e37115147479128407632a74352.png\",\"moduleName\":\"Android_xxq_xxqLiveCommon\"},{\"resName\":\"stm_shark_game_play_select_failed\",\"resId\":2131886205,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/0c3a73b80b4445e48ed81d0576a279ee.png\",\"moduleName\":\"Android_xxq_xxqStream\"},{\"resName\":\"livecommon_digital_bomb_item_bg_apng\",\"resId\":2131886148,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/be7060c6ce4f482f84ea9c7920736861.png\",\"moduleName\":\"Android_xxq_xxqLiveCommon\"},{\"resName\":\"livecommon_link_pk_clash_red\",\"resId\":2131886156,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/214cc55a728f47c5bc2c8dfb93a80f9d.png\",\"moduleName\":\"Android_xxq_xxqLiveCommon\"},{\"resName\":\"stm_shark_game_select_play\",\"resId\":2131886206,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/14f05fbde38b4cfba13c83a7a7f695cf.png\",\"moduleName\":\"Android_xxq_xxqStream\"},{\"resName\":\"livecommon_seize_flag_round\",\"resId\":2131886173,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/06de0a23aa8f4f12a83dfc00d6ea20bd.png\",\"moduleName\":\"Android_xxq_xxqLiveCommon\"},{\"resName\":\"live_gift_guide_experience_card_use_tips\",\"resId\":2131886108,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/b0f6d4e8d5c24b2d89856c247988dad9.png\",\"moduleName\":\"Android_xxq_xxqLive\"},{\"resName\":\"live_nobel_experience_card_tips\",\"resId\":2131886118,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/8d82bfb5fdf9465085c589caf4a55a78.png\",\"moduleName\":\"Android_xxq_xxqLive\"},{\"resName\":\"livecommon_link_pk_lock_blue_apng\",\"resId\":2131886163,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/927858a13dc744ee9120b220c82749eb.png\",\"moduleName\":\"Android_xxq_xxqLiveCommon\"},{\"resName\":\"live_shark_red_packet\",\"resId\":2131886140,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/c7339c2f831c4f9d90c63a7cf312c6f7.png\",\"moduleName\":\"Android_xxq_xxqLive\"},{\"resName\":\"livecommon_link_pk_lock_red_apng\",\"resId\":2131886164,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/21b86254e49e42e1a45ffa8321a03392.png\",\"moduleName\":\"Android_xxq_xxqLiveCommon\"},{\"resName\":\"livecommon_link_pk_buff_unlock_apng\",\"resId\":2131886153,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/0f44001f36a941ffbcd63133f0df4eca.png\",\"moduleName\":\"Android_xxq_xxqLiveCommon\"},{\"resName\":\"livecommon_multi_link_follow_guide\",\"resId\":2131886167,\"folderDensity\":\"\",\"level\":3,\"resUrl\":\"https://images.example/photo/e2d6828e69434f55acefe07c3eaa9784.png\",\"moduleName\":\"Android_xxq_xxqLiveCommon\"},{\"resName\":\"live_icon_red_packet_rain_join\",\"resId\":2131231619,\"folderDensity\":\"xxhdpi\",\"level\":3,\"resUrl\":\"https://images.example/photo/63f457507ab04cbc8c71d94e55d412f0.png\",\"moduleName\":\"Android_xxq_xxqLive\"},{\"resName\":\"live_icon_red_packet_join\",\"resId\":2131231618,\"folderDensity\":\"xxhdpi\",\"level\":3,\"resUrl\":\"https://images.example/photo/c5a36e16f06d44789e523f8de08541d0.webp\",\"moduleName\":\"Android_xxq_xxqLive\"},{\"resName\":\"livecommon_audio_scene_dialog_bg\",\"resId\":2131231833,\"folderDensity\":\"xxhdpi\",\"level\":3,\"resUrl\":\"https://images.example/photo/5899ed53db6e4db1951f4fe8d0c06776.png\",\"moduleName\":\"Android_xxq_xxqLiveCommon\"},{\"resName\":\"live_background_shadow_bg\",\"resId\":2131231254,\"folderDensity\":\"xxhdpi\",\"level\":3,\"resUrl\":\"https://images.example/photo/4ce4a5afbd424e5286a91e45604e7211.webp\",\"moduleName\":\"Android_xxq_xxqLive\"},{\"resName\":\"live_bg_cplove_dialog\",\"resId\":2131231284,\"folderDensity\":\"xxhdpi\",\"level\":3,\"resUrl\":\"https://images.example/photo/e95f39feee0041feb5ba45a2fdd0f775.png\",\"moduleName\":\"Android_xxq_xxqLive\"},{\"resName\":\"live_icon_shell_treasure_join\",\"resId\":2131231626,\"folderDensity\":\"xxhdpi\",\"level\":3,\"resUrl\":\"https://images.example/photo/4e6f27d7daba4182bad7275dc137dfeb.png\",\"moduleName\":\"Android_xxq_xxqLive\"},{\"resName\":\"homepage_new_user_last_frame\",\"resId\":2131231104,\"folderDensity\":\"xxhdpi\",\"level\":3,\"resUrl\":\"https://images.example/photo/41fe644d816b4120b1dde500f8518903.png\",\"moduleName\":\"Android_xxq_xxqContainer\"},{\"resName\":\"login_new_user_static\",\"resId\":2131232050,\"folderDensity\":\"xxhdpi\",\"level\":3,\"resUrl\":\"https://images.example/photo/639bbdae3365481fad12aa2e0cb6c5fa.png\",\"moduleName\":\"Android_xxq_xxqLogin\"}]"
    }
}

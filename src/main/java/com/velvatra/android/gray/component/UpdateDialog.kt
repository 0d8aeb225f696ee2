/*
 * Shows an app-update dialog driven by an UpdaterConfig, and downloads or installs the update APK
 * from it. newInstance puts the config into the fragment arguments, onCreate reads it back, and
 * initViews binds and styles the views before updateViews fills them from the config and from
 * whether a valid APK already exists. The install button either installs that APK through
 * startDownload or calls enqueueDownload, which gets a download id from prepareDownload and then
 * shows the progress panel, observes the downloads provider to feed the progress bar and registers
 * a broadcast receiver. onDestroyView releases the receiver, the content observer and the Rx
 * subscriptions. Most methods first pass their call to PatchDispatcher.dispatch and return at
 * once, with its result where they return a value, when that reports isSupported; AppMethodBeat.i
 * and AppMethodBeat.o with the same number bracket each body, including early exits.
 */
package com.velvatra.android.gray.component

import android.app.DownloadManager
import android.content.ContentResolver
import android.content.DialogInterface
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.android.gary.R
import com.velvatra.android.gray.UpdaterUtils
import com.velvatra.android.gray.net.UpdateApi
import com.velvatra.android.gray.service.ApkInstallReceiver
import com.velvatra.android.gray.service.DownloadChangeObserver
import com.velvatra.android.gray.service.FileDownloadManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.base.LuxBaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.storage.cache.SPCacheService
import com.velvatra.util.base.rx.SimpleObserver
import com.velvatra.util.log.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import kotlin.jvm.JvmStatic

class UpdateDialog : LuxBaseDialogFragment() {

    /**
     * Public view references that stay null until initViews binds them, which is why every use
     * goes through a safe call.
     */
    var updatingLayout: RelativeLayout? = null
    var descLayout: RelativeLayout? = null
    var cancelButton: TextView? = null
    var installButton: TextView? = null
    var titleView: TextView? = null
    var updateItemsView: TextView? = null
    var versionView: TextView? = null
    var wifiView: TextView? = null
    var contentLayout: FrameLayout? = null
    var progressBar: NumberProgressBar? = null

    //更新配置
    private var updateConfig: UpdaterConfig? = null

    /**
     * Registered on the downloads URI by registerDownloadObserver and unregistered in
     * onDestroyView through the contentResolver saved beside it.
     */
    private var downloadObserver: DownloadChangeObserver? = null

    private var contentResolver: ContentResolver? = null

    private var installReceiver: ApkInstallReceiver? = null

    /**
     * Created lazily by registerDownloadObserver, so it stays null unless a download was tracked,
     * and is disposed in onDestroyView.
     */
    private var disposables: CompositeDisposable? = null

    private var dismissListener: DialogInterface.OnDismissListener? = null

    override fun getLayoutId() = R.layout.dialog_update

    /**
     * Outside touches never close the dialog, whatever the config says; only the back key follows
     * the isCancelable value set in updateViews.
     */
    override fun canceledOnTouchOutside() = false

    override fun initViews(view: View) {
        if (PatchDispatcher.dispatch(arrayOf(view), this, false, 15815, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(30924);
        updatingLayout = view.findViewById(R.id.layoutUpdating)
        descLayout = view.findViewById(R.id.layoutDesc)
        cancelButton = view.findViewById(R.id.ivCancel)
        installButton = view.findViewById(R.id.tvInstall)
        titleView = view.findViewById(R.id.tvContentTitle)
        updateItemsView = view.findViewById(R.id.updateItems)
        versionView = view.findViewById(R.id.tvVersion)
        wifiView = view.findViewById(R.id.tvWifi)
        contentLayout = view.findViewById(R.id.layoutContent)
        progressBar = view.findViewById(R.id.progressBar)
        // The content panel gets two 16dp corner-radius calls, and the progress bar and version
        // label each get one rounded shape.
        contentLayout?.background = LuxShapeBuilder().solidColor(getResColor(R.color.lux_c12))
                .cornerRadius(3, LuxScreenUtil.dp2px(16f))
                .cornerRadius(2, LuxScreenUtil.dp2px(16f))
                .build()
        progressBar?.background = LuxShapeBuilder().solidColor(getResColor(R.color.lux_c8))
                .cornerRadius(255, LuxScreenUtil.dp2px(10f))
                .build()
        versionView?.background = LuxShapeBuilder().solidColor(getResColor(R.color.lux_c12))
                .cornerRadius(255, LuxScreenUtil.dp2px(4f))
                .build()
        // This runs after the config was read in onCreate, so the texts and the button label
        // reflect the current download state as soon as the views exist.
        updateViews()
        installButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf(v), this, false, 15811, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(30898);
                // A missing config makes the click do nothing, because without it there is no file
                // name or URL to act on.
                if (activity != null && isAdded && updateConfig != null) {
                    // A valid APK on disk is installed instead of being downloaded again;
                    // otherwise a download is requested or resumed.
                    if (isApkDownloaded()) {
                        startDownload()
                    } else {
                        enqueueDownload()
                    }
                }
                AppMethodBeat.o(30898);
            }
        })
        cancelButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf(v), this, false, 15812, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(30904);
                if (activity != null && isAdded) {
                    dismiss()
                }
                AppMethodBeat.o(30904);
            }
        })
        AppMethodBeat.o(30924);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf(savedInstanceState), this, false, 15815, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(30927);
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // If the argument is absent the config stays null, and updateViews and both button
            // actions then skip their config-dependent work.
            updateConfig = arguments!!.getSerializable("update_config") as UpdaterConfig?
        }
        AppMethodBeat.o(30927);
    }

    private fun isApkDownloaded(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 15815, 3)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(30933);
        // Validity is left to UpdaterUtils.isDownloadedApkValid for the configured file name, and
        // the answer is false whenever there is no config.
        val downloaded = updateConfig != null && UpdaterUtils.isDownloadedApkValid(EnvironmentService.getInstance().context, updateConfig!!.filename)
        AppMethodBeat.o(30933);
        return downloaded
    }

    private fun updateViews() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 15815, 2).isSupported) {
            return
        }
        AppMethodBeat.i(30931);
        val config = updateConfig
        if (config != null) {
            titleView?.text = getString(R.string.update_version,config.updateVersion)
            versionView?.text = updateConfig?.updateVersion
            if (TextUtils.isEmpty(config.description)) {
                updateItemsView?.visibility = View.GONE
            } else {
                updateItemsView?.visibility = View.VISIBLE
                updateItemsView?.text = config.description
            }

            // A mandatory update removes every way to dismiss the dialog that this class offers:
            // the cancel button is hidden and back-key cancellation is turned off.
            if (config.isMustUpdate) {
                cancelButton?.visibility = View.GONE
                isCancelable = false
            } else {
                cancelButton?.visibility = View.VISIBLE
                isCancelable = true
            }
            // 弹框状态分三种，安装状态，下载状态，和更新中状态
            //已经下完了包
            if (isApkDownloaded()) {
                //设置安装包可以安装
                SPCacheService.getInstance().put("INSTALL_DIALOG_KEY", config.fileUrl)
                installButton?.text = getString(R.string.install)
                wifiView?.visibility = View.VISIBLE
            } else {
                // The file URL goes under one of two cache keys depending on whether a valid APK
                // was found, and neither branch clears the other key.
                SPCacheService.getInstance().put("DOWNLOAD_DIALOG_KEY", config.fileUrl)
                //还未下安装包
                installButton?.text = getString(R.string.update_now)
                wifiView?.visibility = View.GONE
            }
        }
        AppMethodBeat.o(30931);
    }

    private fun enqueueDownload() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 15815, 5).isSupported) {
            return
        }
        AppMethodBeat.i(30937);
        val config = updateConfig
        if (null != config) {
            // These flags are written onto the shared config object before it is handed to
            // prepareDownload, so the request built from it allows roaming and keeps its
            // notification visible after completion.
            config.allowedOverRoaming = true
            config.isNotificationVisibility = DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
            val downloadId = prepareDownload(updateConfig)

            //提交下载成功
            if (downloadId != -1L) {
                showProgressLayout()
                registerDownloadObserver(downloadId)
                registerInstallReceiver(config.filename)
            }
        }
        AppMethodBeat.o(30937);
    }

    /**
     * Returns the download id to track. For example, if saved id 42 reports STATUS_FAILED, 42 is
     * removed and the id of a newly enqueued request is returned. If it reports STATUS_PAUSED, a
     * new request is enqueued without removing 42.
     */
    fun prepareDownload(config: UpdaterConfig?): Long {
        val result = PatchDispatcher.dispatch(arrayOf(config), this, false, 15815, 10)
        if (result.isSupported) {
            return result.result as Long
        }
        AppMethodBeat.i(30949);
        // A null config still closes the AppMethodBeat pair before leaving with -1.
        config ?: run {
            AppMethodBeat.o(30949)
            return -1
        }
        var downloadId = -1L

        val context = EnvironmentService.getInstance().context

        // 检查下载服务是否能用
        if (!UpdaterUtils.isDownloadManagerEnabled(context)) {
            //下载服务不可用
            LuxToast.show("下载服务不可用,请您启用")
            // The user is sent to the download settings and the id stays -1, so enqueueDownload
            // changes nothing on screen.
            UpdaterUtils.openDownloadSettings(EnvironmentService.getInstance().context)
        } else {
            //下载服务可用
            downloadId = UpdaterUtils.getSavedDownloadId(config.filename)

            // -1 from getSavedDownloadId means no id is stored for this file name, so a fresh
            // request is enqueued.
            if (downloadId == -1L) {
                //没有下载过，重新下载
                downloadId = UpdaterUtils.enqueueDownload(config)
            } else {
                //如果downloadId存在,查看状态
                this.context?.let {
                    val status = FileDownloadManager.getDownloadStatus(it, downloadId)
                    // Statuses not listed here, such as running or pending, keep the saved id, so
                    // a repeated tap attaches progress tracking to the download already in
                    // progress.
                    when (status) {
                        -1 -> {
                            //没有历史状态，删除原下载id，开启新的下载
                            FileDownloadManager.obtainDownloadManager(it).remove(downloadId)
                            downloadId = UpdaterUtils.enqueueDownload(config)
                        }
                        DownloadManager.STATUS_PAUSED -> downloadId = UpdaterUtils.enqueueDownload(config)
                        // A finished download with a valid file is installed, and its saved id is
                        // still returned. An invalid file is removed and a new request is enqueued.
                        DownloadManager.STATUS_SUCCESSFUL -> if (isApkDownloaded()) {
                            startDownload()
                        } else {
                            FileDownloadManager.obtainDownloadManager(it).remove(downloadId)
                            downloadId = UpdaterUtils.enqueueDownload(config)
                        }
                        DownloadManager.STATUS_FAILED -> {
                            FileDownloadManager.obtainDownloadManager(it).remove(downloadId)
                            downloadId = UpdaterUtils.enqueueDownload(config)
                        }

                    }
                }

            }
        }
        AppMethodBeat.o(30949);
        return downloadId
    }


    /**
     * Swaps the description panel for the progress panel; this class never swaps them back.
     */
    private fun showProgressLayout() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 15815, 6).isSupported) {
            return
        }
        AppMethodBeat.i(30940);
        descLayout?.visibility = View.GONE
        updatingLayout?.visibility = View.VISIBLE
        AppMethodBeat.o(30940);
    }

    /**
     * Connects download-provider changes to the progress bar: each Int published on the subject
     * that DownloadChangeObserver receives is applied to the bar on the main thread.
     */
    private fun registerDownloadObserver(downloadId: Long) {
        if (PatchDispatcher.dispatch(arrayOf(downloadId), this, false, 15815, 8).isSupported) {
            return
        }
        AppMethodBeat.i(30945);
        // isFinishing != false is also true when activity is null, so this returns for a missing
        // or finishing activity.
        if (activity == null || activity?.isFinishing != false) {
            AppMethodBeat.o(30945);
            return
        }

        // Repeated calls add more subscriptions to the same container, and onDestroyView disposes
        // them together.
        if (disposables == null) {
            disposables = CompositeDisposable()
        }

        val subject = PublishSubject.create<Int>()

        disposables!!.add(subject.observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<Int>() {
                    fun updateProgress(progress: Int) {
                        if (PatchDispatcher.dispatch(arrayOf(progress), this, false, 15814, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(30908);
                        progressBar?.progress = progress
                        AppMethodBeat.o(30908);
                    }

                    override fun onNext(o: Int) {
                        AppMethodBeat.i(30910);
                        updateProgress(o)
                        AppMethodBeat.o(30910);
                    }
                }))

        downloadObserver = DownloadChangeObserver(downloadId, null, subject)

        contentResolver = activity?.contentResolver

        if (contentResolver != null) {
            // notifyForDescendants is true, so changes to individual download rows under
            // my_downloads also reach the observer.
            contentResolver!!.registerContentObserver(downloadsUri, true, downloadObserver!!)
        }
        AppMethodBeat.o(30945);
    }

    /**
     * Listens for both download completion and notification clicks with one ApkInstallReceiver
     * created for this APK name; nothing is registered without a live activity or a name.
     */
    private fun registerInstallReceiver(apkName: String?) {
        if (PatchDispatcher.dispatch(arrayOf(apkName), this, false, 15815, 9).isSupported) {
            return
        }
        AppMethodBeat.i(30947);
        if ((activity == null || activity?.isFinishing != false) || apkName == null) {
            AppMethodBeat.o(30947);
            return
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED)

        activity?.let {
            installReceiver = ApkInstallReceiver(apkName)
            it.registerReceiver(installReceiver, intentFilter)
        }
        AppMethodBeat.o(30947);

    }

    /**
     * Installs rather than downloads: it looks up the saved download id for the configured file
     * name and passes that id and the name to UpdaterUtils.installDownloadedApk.
     */
    private fun startDownload() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 15815, 11).isSupported) {
            return
        }
        AppMethodBeat.i(30950);
        updateConfig?.let {
            val downloadId = UpdaterUtils.getSavedDownloadId(it.filename)
            UpdaterUtils.installDownloadedApk(EnvironmentService.getInstance().context, downloadId, updateConfig!!.filename)
        }
        AppMethodBeat.o(30950);
    }

    /**
     * Clearing installReceiver after unregistering keeps a second call from unregistering the same
     * receiver twice.
     */
    override fun onDestroyView() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 15815, 7).isSupported) {
            return
        }
        AppMethodBeat.i(30942);
        super.onDestroyView()
        if (installReceiver != null) {
            activity?.unregisterReceiver(installReceiver)
            installReceiver = null
        }
        downloadObserver?.let {
            contentResolver?.unregisterContentObserver(it)
        }
        // Disposing stops progress updates from reaching the progress bar after the view is gone.
        disposables?.dispose()
        AppMethodBeat.o(30942);
    }

    /**
     * The popup is reported on every resume, so coming back from the settings screen or the
     * installer reports it again. An empty ResultSubscriber ignores the result.
     */
    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 15815, 4).isSupported) {
            return
        }
        AppMethodBeat.i(30934);
        super.onResume()
        //上报更新弹窗展示事件
        UpdateApi.reportPopup().subscribe(object : ResultSubscriber<Any>() {})
        AppMethodBeat.o(30934);
    }

    override fun setupWindow(window: Window?) {
        if (PatchDispatcher.dispatch(arrayOf(window), this, false, 15815, 12).isSupported) {
            return
        }
        AppMethodBeat.i(30951);
        super.setupWindow(window)
        if (window != null) {
            val lp = window.attributes
            // Only the width is fixed, at 295dp; the height keeps whatever the base setupWindow
            // left.
            lp.width = LuxScreenUtil.dp2px(295f).toInt()
            window.attributes = lp
        }
        AppMethodBeat.o(30951);
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (PatchDispatcher.dispatch(arrayOf(manager, tag), this, false, 15815, 14).isSupported) {
            return
        }
        AppMethodBeat.i(30955);
        // Any exception from the base show, such as the IllegalStateException FragmentManager
        // throws after state is saved, is logged, and the dialog is simply not shown.
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            LogUtil.log("CommonBaseDialog show Exception: " + e.message)
        }
        AppMethodBeat.o(30955);
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (PatchDispatcher.dispatch(arrayOf(dialog), this, false, 15815, 13).isSupported) {
            return
        }
        AppMethodBeat.i(30953);
        // The optional dismissListener runs after the base handling, and an exception from either
        // is logged instead of propagating.
        try {
            super.onDismiss(dialog)
            dismissListener?.onDismiss(dialog)
        } catch (e: Exception) {
            LogUtil.log("CommonBaseDialog onDismiss Exception: " + e.message)
        }
        AppMethodBeat.o(30953);
    }

    companion object {

        /**
         * The downloads provider URI watched for progress changes of this app's downloads.
         */
        private val downloadsUri = Uri.parse("content://downloads/my_downloads")

        @JvmStatic
        fun newInstance(config: UpdaterConfig?): UpdateDialog {
            PatchDispatcher.dispatch(arrayOf(config), this, false, 15810, 0).let {
                if (it.isSupported) {
                    return it.result as UpdateDialog
                }
            }
            AppMethodBeat.i(30890);
            val updateDialog = UpdateDialog()
            val args = Bundle()
            // Uses the same "update_config" key that onCreate reads. A null config is stored as
            // well and leaves the dialog without content or working actions.
            args.putSerializable("update_config", config)
            updateDialog.arguments = args
            AppMethodBeat.o(30890);
            return updateDialog
        }
    }


}

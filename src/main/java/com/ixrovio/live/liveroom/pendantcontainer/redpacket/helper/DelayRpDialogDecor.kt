/*
 * Keeps the display state of a red-packet dialog and preloads its images before telling a UI
 * adapter to render. A DecorModel holds visibility flags and the image URLs copied from a
 * RedPacketInfo. The visibility setters only change that model, and nothing reaches the adapter
 * until notifyAdapter(true) passes the same model object to OnDecorAdapter.onModelUpdated. Loading
 * status lives in a DecorState obtained from Provider, created and provided on first preload, and
 * keyed by image URL. The expected order is setAdapter, then checkNetSource, which copies the
 * URLs, starts one load per URL and, once every dialog image is recorded as loaded, posts one
 * model update to the given view.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket.helper

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.View

import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.im.msg.CRoomRedPacketMessage.RedPacketInfo
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.util.log.LogUtil

class DelayRpDialogDecor {

    /**
     * Receiver of model updates; while it is null, notifyAdapter does nothing.
     */
    private var adapter: OnDecorAdapter? = null

    /**
     * Set to true by the first ready callback in checkNetSource and never cleared in this class,
     * so each instance posts at most one update from checkNetSource even when several load
     * callbacks report the dialog ready.
     */
    private var loadScheduled = false
    /**
     * Single mutable model handed by reference to the adapter, so later setter changes show up in
     * that same object but are not pushed until notifyAdapter(true).
     */
    private var model = DecorModel()

    /**
     * Copies the URLs first so the model is filled before any load completes. The ready callback
     * can run once per finished image: if all six URLs were already marked loaded, each of the six
     * completions reports ready, and the flag below lets only the first one post.
     */
    fun checkNetSource(
            rpInfo: RedPacketInfo?,
            view: View?
    ) {
        LogUtil.i("RedPacket checkNetSource info: " + describeInfo(rpInfo))

        /* 检测本地资源是否下载,未下载则现在下载 */
        applyNewRedPacketInfo(rpInfo)
        preLoadDialogSource(rpInfo) {
            if (!loadScheduled) {
                /* 避免短时间ui频繁更新 */
                loadScheduled = true

                LogUtil.i("RedPacket checkNetSource info: " + describeInfo(rpInfo))

                // Nothing is posted when view is null, yet the flag stays set, so a later call
                // cannot post either; the attachment check drops the update if the view left the
                // window before the posted block ran.
                view?.post {
                    if (view.isAttachedToWindow) {
                        notifyAdapter(true)
                    }
                }
            }
        }
    }

    fun notifyAdapter(isNotify: Boolean) {
        if (isNotify) {
            adapter?.onModelUpdated(model)
        }
    }

    fun setAdapter(adapter: OnDecorAdapter) {
        this.adapter = adapter
    }

    /**
     * A null rpInfo leaves the previous URLs in place; pendantGif is not copied, and the
     * visibility fields are untouched.
     */
    fun applyNewRedPacketInfo(
            rpInfo: RedPacketInfo?
    ) {
        if (rpInfo != null) {
            model.dialogBackground = rpInfo.dialogBackground
            model.dialogUpCover = rpInfo.dialogUpCover
            model.dialogUpCoverError = rpInfo.dialogUpCoverError
            model.dialogUnderCover = rpInfo.dialogUnderCover
            model.dialogButton = rpInfo.dialogButton
            model.dialogButtonGif = rpInfo.dialogButtonGif
            model.buttonColor = rpInfo.buttonColor
        }
    }

    fun setBackgroundVisibility(
            visible: Int
    ) {
        model.backgroundVisibility = visible
    }

    fun setUpCoverVisibility(
            visible: Int
    ) {
        model.upCoverVisibility = visible
    }

    fun setButtonVisibility(
            visible: Int
    ) {
        model.buttonVisibility = visible
    }

    fun setErrorCoverVisibility(
            visible: Int
    ) {
        model.errorCoverVisibility = visible
    }

    /**
     * Each argument defaults to the current model value, so setGifState(isRunning = true) starts
     * the gif without changing its visibility.
     */
    fun setGifState(
            visible: Int = model.gifVisibility,
            isRunning: Boolean = model.gifRunning
    ) {
        model.gifVisibility = visible
        model.gifRunning = isRunning
    }

    interface OnDecorAdapter {
        fun onModelUpdated(
                model: DecorModel
        )
    }

    /**
     * Visibility fields hold View visibility constants and start as GONE, so a fresh model shows
     * nothing until the setters change them.
     */
    class DecorModel {
        var pendantVisibility: Int = View.GONE
        var backgroundVisibility: Int = View.GONE
        var upCoverVisibility: Int = View.GONE
        var buttonVisibility: Int = View.GONE
        var errorCoverVisibility: Int = View.GONE
        var gifVisibility: Int = View.GONE
        var gifRunning: Boolean = false

        var dialogBackground: String? = null
        var dialogUpCover: String? = null
        var dialogUpCoverError: String? = null
        var dialogUnderCover: String? = null
        var dialogButton: String? = null
        var dialogButtonGif: String? = null
        var buttonColor: String? = null
    }

    companion object {
        /**
         * Returns false when no DecorState has been provided yet, that is before any preload call.
         */
        fun isDialogReady(
                rpInfo: RedPacketInfo?
        ): Boolean {
            return Provider.acquire(
                    DecorState::class.java
            )?.run {
                isDialogReady(rpInfo)
            } ?: false
        }

        /**
         * 加载弹窗资源
         *
         * @param rpInfo                 当前资源信息
         * @param dialogLoadSuccess   全部加载成功回调
         */
        fun preLoadDialogSource(
                rpInfo: RedPacketInfo?,
                dialogLoadSuccess: (() -> Unit)?
        ) {
            // Reuses the DecorState from Provider or creates one and registers it through
            // Provider.provide, so the results recorded here are the ones isDialogReady and
            // describeInfo later read.
            val decorState = Provider.acquire(
                    DecorState::class.java
            ) ?: DecorState().apply {
                Provider
                        .provide(this)
            }

            // Six independent loads start at once; each marks its own URL loaded and then rechecks
            // all six, so the callback fires on the completion that finishes the set, and again on
            // any later completion. A null field starts no load and keeps isDialogReady false, so
            // the callback never runs for that info.
            if (rpInfo != null) {
                preLoadSourceSingle(rpInfo.dialogBackground) {
                    decorState.setSourceLoaded(
                            key = rpInfo.dialogBackground,
                            value = true
                    )
                    if (decorState.isDialogReady(rpInfo)) {
                        dialogLoadSuccess?.invoke()
                    }
                }

                preLoadSourceSingle(rpInfo.dialogUpCover) {
                    decorState.setSourceLoaded(
                            key = rpInfo.dialogUpCover,
                            value = true
                    )
                    if (decorState.isDialogReady(rpInfo)) {
                        dialogLoadSuccess?.invoke()
                    }
                }

                preLoadSourceSingle(rpInfo.dialogUpCoverError) {
                    decorState.setSourceLoaded(
                            key = rpInfo.dialogUpCoverError,
                            value = true
                    )
                    if (decorState.isDialogReady(rpInfo)) {
                        dialogLoadSuccess?.invoke()
                    }
                }

                preLoadSourceSingle(rpInfo.dialogUnderCover) {
                    decorState.setSourceLoaded(
                            key = rpInfo.dialogUnderCover,
                            value = true
                    )
                    if (decorState.isDialogReady(rpInfo)) {
                        dialogLoadSuccess?.invoke()
                    }
                }

                preLoadSourceSingle(rpInfo.dialogButton) {
                    decorState.setSourceLoaded(
                            key = rpInfo.dialogButton,
                            value = true
                    )
                    if (decorState.isDialogReady(rpInfo)) {
                        dialogLoadSuccess?.invoke()
                    }
                }
                preLoadSourceSingle(rpInfo.dialogButtonGif) {
                    decorState.setSourceLoaded(
                            key = rpInfo.dialogButtonGif,
                            value = true
                    )
                    if (decorState.isDialogReady(rpInfo)) {
                        dialogLoadSuccess?.invoke()
                    }
                }
            }
        }

        /**
         * 加载挂件资源
         *
         * @param rpInfo                 当前资源信息
         * @param pendantLoadCallback   加载成功回调
         */
        fun preLoadPendantSource(
                rpInfo: RedPacketInfo?,
                pendantLoadCallback: (() -> Unit)?
        ) {
            val decorState = Provider.acquire(
                    DecorState::class.java
            ) ?: DecorState().apply {
                Provider
                        .provide(this)
            }

            if (rpInfo != null) {
                // Only pendantGif is loaded; the callback runs each time this load succeeds, since
                // the pendant check needs just this one URL.
                preLoadSourceSingle(rpInfo.pendantGif) {
                    decorState.setSourceLoaded(
                            key = rpInfo.pendantGif,
                            value = true
                    )
                    if (decorState.isPendantReady(rpInfo)) {
                        pendantLoadCallback?.invoke()
                    }
                }
            }
        }

        /**
         * 加载资源
         *
         * @param sourceUrl         当前资源url
         * @param successCallback   加载成功回调
         */
        @SuppressLint("CheckResult")
        fun preLoadSourceSingle(
                sourceUrl: String?,
                successCallback: () -> Unit
        ) {
            // A null URL starts no load and never calls back; a failed load or a null drawable
            // also skips the callback, and no failure is recorded anywhere.
            if (sourceUrl == null) return
            ImageLoaderNew
                .loadDrawable(
                        sourceUrl
                )
                .subscribeWith(object : SimpleSubscriber<Drawable>() {
                    override fun onResult(
                            success: Boolean,
                            result: Drawable?
                    ) {
                        if (success && result != null) {
                            successCallback()
                        }
                    }
                })
        }

        fun describeInfo(
                rpInfo: RedPacketInfo?
        ): String {
            // Falls back to a fixed message when no DecorState exists yet, as on a first
            // checkNetSource call before any preload has registered one.
            return Provider.acquire(
                    DecorState::class.java
            )?.run {
                describeInfo(rpInfo)
            } ?: "dialog log message decorState is null"
        }
    }

    /**
     * 红包资源状态管理类
     */
    class DecorState {

        /**
         * Maps image URL to a loaded flag; only true is written in this file and entries are never
         * removed, so a URL stays loaded for the life of this state. Two fields with the same URL
         * share one entry.
         */
        val loadedSources = HashMap<String, Boolean>()

        /**
         * 设置资源状态
         *
         * @param key       资源url
         * @param value     资源加载状态
         */
        fun setSourceLoaded(
                key: String?,
                value: Boolean
        ) {
            // Null or empty keys are dropped, so such a field can never count as loaded.
            if (!key.isNullOrEmpty()) {
                loadedSources[key] = value
            }
        }


        /**
         * 检测资源加载状态
         *
         * @param key   资源url
         * @return      当前资源加载状态（是否下载）
         */
        fun isSourceLoaded(
                key: String?
        ): Boolean {
            return if (key.isNullOrEmpty()) {
                false
            } else {
                loadedSources[key] == true
            }
        }

        /**
         * 检测弹窗资源状态
         *
         * @param rpInfo      红包信息
         * @return            弹窗资源是否全部加载
         */
        fun isDialogReady(
                rpInfo: RedPacketInfo?
        ): Boolean {
            // Checks the six dialog URLs in order and stops at the first one not loaded;
            // pendantGif is not part of this check.
            return if (rpInfo == null) false
            else {
                when {
                    !isSourceLoaded(rpInfo.dialogBackground) -> false
                    !isSourceLoaded(rpInfo.dialogUpCover) -> false
                    !isSourceLoaded(rpInfo.dialogUpCoverError) -> false
                    !isSourceLoaded(rpInfo.dialogUnderCover) -> false
                    !isSourceLoaded(rpInfo.dialogButton) -> false
                    !isSourceLoaded(rpInfo.dialogButtonGif) -> false
                    else -> true
                }
            }
        }

        /**
         * 检测挂件资源状态
         *
         * @param rpInfo        红包信息
         * @return              挂件资源是否已加载
         */
        fun isPendantReady(
                rpInfo: RedPacketInfo?
        ): Boolean {
            return if (rpInfo == null) false
            else {
                when {
                    !isSourceLoaded(rpInfo.pendantGif) -> false
                    else -> true
                }
            }
        }

        fun describeInfo(
                rpInfo: RedPacketInfo?
        ): String {
            // Names the first dialog resource not yet loaded with its URL, in the same order as
            // isDialogReady; for example, when only the background is loaded it returns
            // "dialogUpCover, " followed by that URL. When all six are loaded, the else branch
            // reports success with true.
            return if (rpInfo == null) "dialog failed null"
            else {
                when {
                    !isSourceLoaded(rpInfo.dialogBackground) -> "dialogBackground, ${rpInfo.dialogBackground}"
                    !isSourceLoaded(rpInfo.dialogUpCover) -> "dialogUpCover, ${rpInfo.dialogUpCover}"
                    !isSourceLoaded(rpInfo.dialogUpCoverError) -> "dialogUpCoverError, ${rpInfo.dialogUpCoverError}"
                    !isSourceLoaded(rpInfo.dialogUnderCover) -> "dialogUnderCover, ${rpInfo.dialogUnderCover}"
                    !isSourceLoaded(rpInfo.dialogButton) -> "dialogButton, ${rpInfo.dialogButton}"
                    !isSourceLoaded(rpInfo.dialogButtonGif) -> "dialogButtonGif, ${rpInfo.dialogButtonGif}"
                    else -> "success, ${isDialogReady(rpInfo)}"
                }
            }
        }
    }
}

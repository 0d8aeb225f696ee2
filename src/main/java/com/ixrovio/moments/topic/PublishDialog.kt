/*
 * Runs a full-screen activity whose job is to show a three-choice publish menu and hand off to an
 * image, video or voice publishing screen. initView reads topicId, checks login and shows
 * MomentsBottomDialog. A tap on a choice goes through a storage permission request, then
 * FloatWindowManager, then PublishDynamicManager.checkLocalFun, and only its onCheckFinished
 * callback opens the album picker or the voice recorder. Picked images reach the next screen
 * through the shared ImageSelectedCollection, while video details go in a Bundle, and each
 * successful hand-off finishes this activity.
 */
package com.ixrovio.moments.topic

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.data.response.AlbumVideoParams
import com.ixrovio.basemoments.service.PublishDynamicManager
import com.ixrovio.moments.R
import com.ixrovio.moments.manger.ImageSelectedCollection
import com.ixrovio.moments.publishfun.MomentsBottomDialog
import com.ixrovio.moments.publishfun.OnViewClickListener
import com.ixrovio.moments.publishfun.PublishImagePathResolver
import com.ixrovio.userinfo.provider.LoginManager
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.util.FloatWindowManager
import com.velvatra.android.luxalbum.helper.AsyncCallback
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig
import com.velvatra.android.luxalbum.helper.LuxAlbumManager
import com.velvatra.android.luxalbum.helper.LuxAlbumVideoConfig
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.android.luxalbum.video.VideoItem
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.permission.YppForbiddenUtil
import com.velvatra.permission.YppPermission
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.log.LogUtil

/**
 * 发布弹窗。选择图片、视频或录音后跳转对应发布页，并透传 topicId。
 * 多选图把选中结果写进 ImageSelectedCollection，再跳转图片发布页。
 */
@Route(path = "/publish/topic")
@PageId(name = "8d8de37c-b3d4-4d7c-b41a-f2564fbf4dd9")
class PublishDialog : UniverseBaseActivity() {
    private val logTag = "PublishDialog"

    /**
     * ARouter may inject this from the topicId key, but initView overwrites it with the intent
     * extra, so a missing extra leaves 0.
     */
    @Autowired(name = "topicId")
    @JvmField
    var topicId: Long = 0L

    override fun getLayoutId(): Int {
        return R.layout.moments_activity_publish_dialog
    }

    override fun initView() {
        // When PatchDispatcher.dispatch reports isSupported, the method returns at once and none
        // of its body runs, not even the AppMethodBeat calls; most methods here start this way.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9460, 0).isSupported) {
            return
        }
        // AppMethodBeat.i and .o bracket the body with the same number, so each early return
        // further down calls .o before leaving.
        AppMethodBeat.i(7851)
        super.initView()
        // Read before showPublishMenu so that the menu callbacks, which pass topicId to
        // checkLocalFun, see the extra's value.
        topicId = intent.getLongExtra("topicId", 0L)
        showPublishMenu()
        // A tap anywhere on fullView closes the activity; this is how the user backs out without
        // choosing.
        findViewById<ConstraintLayout>(R.id.fullView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 9450, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(7753)
                finish()
                AppMethodBeat.o(7753)
            }
        })
        AppMethodBeat.o(7851)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 9460, 7).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun needFullScreen(): Boolean {
        return true
    }

    /**
     * Shows the menu only for a logged-in user and wires its three buttons to one
     * permission-then-dispatch path keyed by a type string.
     */
    private fun showPublishMenu() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9460, 1).isSupported) {
            return
        }
        AppMethodBeat.i(7853)
        // When checkLogin, called with null, returns false, the activity finishes without ever
        // showing the menu.
        val loginResult = LoginManager.checkLogin(null)
        if (!loginResult) {
            finish()
            AppMethodBeat.o(7853)
            return
        }
        val dialog = MomentsBottomDialog()
        // Left maps to funTypeImage, center to funTypeVideo and right to funTypeVoice; the same
        // string later selects the branch in clickImpl.
        dialog.clickListener = (object : OnViewClickListener {
            override fun onLiftClick() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9459, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(7828)
                YppTracker.trackClickLegacyMap("ElementId-G77DBEG9", null)
                clickImplAndPermission("funTypeImage")
                AppMethodBeat.o(7828)
            }

            override fun onCenterClick() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9459, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(7830)
                YppTracker.trackClickLegacyMap("ElementId-GADEEG98", null)
                clickImplAndPermission("funTypeVideo")
                AppMethodBeat.o(7830)
            }

            override fun onRightClick() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9459, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(7833)
                // Unlike the other two buttons, voice makes no YppTracker call.
                clickImplAndPermission("funTypeVoice")
                AppMethodBeat.o(7833)
            }

            // Dismissing the menu on its own leaves the activity open.
            override fun onDismissed() {}

            // Requests storage access and runs clickImpl only when allGranted is true and
            // hasDefaultStorageAccess also holds.
            private fun clickImplAndPermission(type: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 9459, 3).isSupported) {
                    return
                }
                AppMethodBeat.i(7835)
                register(YppPermission.requestStorageNoMedia(this@PublishDialog, "xxqNormal", permission@{ allGranted: Boolean ->
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(allGranted), this, false, 9458, 0).isSupported) {
                        return@permission
                    }
                    AppMethodBeat.i(7821)
                    // If the request is denied, nothing happens and the menu stays up for another
                    // try.
                    if (allGranted) {
                        if (YppPermission.hasDefaultStorageAccess()) {
                            clickImpl(type)
                            // clickImpl only starts callback chains, so the menu is dismissed
                            // right away, before any picker appears.
                            dialog.dismiss()
                        } else {
                            // Granted but without default storage access, the forbidden notice is
                            // shown for WRITE_EXTERNAL_STORAGE and the menu is not dismissed.
                            YppForbiddenUtil.showForbidden(this@PublishDialog, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        }
                    }
                    AppMethodBeat.o(7821)
                }))
                AppMethodBeat.o(7835)
            }

            // Routing waits for the first callback of closeFloatWindowIfExist; the second callback
            // passed is empty.
            private fun clickImpl(type: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 9459, 4).isSupported) {
                    return
                }
                AppMethodBeat.i(7838)
                FloatWindowManager.closeFloatWindowIfExist("", afterClose@{
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9456, 0).isSupported) {
                        return@afterClose
                    }
                    AppMethodBeat.i(7805)
                    // A type string other than the three handled here falls through and nothing
                    // opens.
                    when (type) {
                        "funTypeImage" -> PublishDynamicManager.checkLocalFun(object : PublishDynamicManager.CheckLocalFunListener {
                            override fun onCheckFinished() {
                                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9455, 0).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(7797)
                                selectImages()
                                AppMethodBeat.o(7797)
                            }
                        }, type, topicId)
                        "funTypeVideo" -> PublishDynamicManager.checkLocalFun(object : PublishDynamicManager.CheckLocalFunListener {
                            override fun onCheckFinished() {
                                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9453, 0).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(7787)
                                selectVideo()
                                AppMethodBeat.o(7787)
                            }
                        }, type, topicId)
                        "funTypeVoice" -> PublishDynamicManager.checkLocalFun(object : PublishDynamicManager.CheckLocalFunListener {
                            override fun onCheckFinished() {
                                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9454, 0).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(7791)
                                recordVoice()
                                AppMethodBeat.o(7791)
                            }
                        }, type, topicId)
                    }
                    AppMethodBeat.o(7805)
                }, {})
                AppMethodBeat.o(7838)
            }
        })
        // Shown on supportFragmentManager, so the menu lives as long as this activity does.
        dialog.show(supportFragmentManager)
        AppMethodBeat.o(7853)
    }

    /**
     * Opens the multi-image picker and, on a non-empty result, stores the selection and routes to
     * the image publish page.
     */
    private fun selectImages() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9460, 3).isSupported) {
            return
        }
        AppMethodBeat.i(7860)
        val config = imageAlbumConfig()
        // At most 9 images, using the same config the companion exposes.
        LuxAlbumManager.pickImages(this, 9, config)
            .subscribe(object : AsyncCallback.Callback<List<AlbumItem>?> {
                // Errors are ignored; the activity stays open with no picker and no menu.
                override fun onError(t: Throwable) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 9451, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(7758)
                    AppMethodBeat.o(7758)
                }

                override fun onResult(result: List<AlbumItem>?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 9451, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(7766)
                    LogUtil.log(logTag, "selectMultiplePictures onResult:" + result?.toString())
                    // When the resolver yields no usable items, for example 3 picked items that
                    // all fail to resolve, it logs originCount=3 and returns without finishing.
                    val selectedMediaList = PublishImagePathResolver.toMediaItems(result)
                    if (selectedMediaList.isEmpty()) {
                        LogUtil.log(logTag, "selectMultiplePictures resolve empty, originCount=" + (result?.size ?: 0))
                        AppMethodBeat.o(7766)
                        return
                    }
                    // Written before navigation because the publish page receives only topicId and
                    // must find the images in this collection.
                    ImageSelectedCollection.getInstance().replaceItems(selectedMediaList)
                    // Read from the intent again, with 0 when the extra is absent, rather than
                    // from the field.
                    val topicId = intent.getLongExtra("topicId", 0L)
                    ARouter.getInstance()
                        .build("/moments/publishImage")
                        .withLong("topicId", topicId)
                        .navigation()
                    finish()
                    AppMethodBeat.o(7766)
                }

                override fun onFinish() {}
            })
        AppMethodBeat.o(7860)
    }

    /**
     * Opens the video picker with camera capture allowed and forwards the chosen clip's path, size
     * and length.
     */
    private fun selectVideo() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9460, 4).isSupported) {
            return
        }
        AppMethodBeat.i(7862)
        val config = LuxAlbumVideoConfig.Builder().setUseCamera(true).build()
        LuxAlbumManager.pickVideo(this, config)
            .subscribe(object : AsyncCallback.Callback<VideoItem> {
                override fun onError(t: Throwable) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 9452, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(7772)
                    AppMethodBeat.o(7772)
                }

                override fun onResult(result: VideoItem) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 9452, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(7777)
                    val albumVideoParams = AlbumVideoParams()
                    albumVideoParams.setUrl(result.path)
                    // Duration is the selected span, not the file length: start 2000 and end 17000
                    // give 15000.
                    albumVideoParams.setDuration(result.end - result.start)
                    albumVideoParams.setWidth(result.width)
                    albumVideoParams.setHeight(result.height)
                    val bundle = Bundle()
                    // The publish-video page receives the params under VIDEO_PARAMS and topicId in
                    // the same Bundle, so the params must stay Serializable.
                    bundle.putSerializable("VIDEO_PARAMS", albumVideoParams)
                    val topicId = intent.getLongExtra("topicId", 0L)
                    bundle.putLong("topicId", topicId)
                    ARouter.getInstance().build("/moments/publishVideo").with(bundle).navigation()
                    finish()
                    AppMethodBeat.o(7777)
                }

                override fun onFinish() {}
            })
        AppMethodBeat.o(7862)
    }

    /**
     * Opens the voice recording page with a slide-down open animation, passing the field's topicId
     * rather than re-reading the intent.
     */
    private fun recordVoice() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9460, 2).isSupported) {
            return
        }
        AppMethodBeat.i(7856)
        // The route string is used exactly as written here and must match the recording page's
        // registered path.
        ARouter.getInstance().build("/momments/recordVoice").withTransition(R.anim.common_activity_down_open, R.anim.common_activity_hold).withLong("topicId", this.topicId).navigation()
        finish()
        AppMethodBeat.o(7856)
    }

    /**
     * imageAlbumConfig turns off crop, numbers the selection order, shows GIFs and offers the
     * camera; selectImages pairs it with the limit of 9.
     */
    companion object {
        /** 多选图的相册配置，图片发布页添加图片时也用它 */
        internal fun imageAlbumConfig(): LuxAlbumConfig = LuxAlbumConfig.Builder()
            .setCrop(false)
            .setCountable(true)
            .setShowGif(true)
            .setUseCamera(true)
            .build()
    }
}

/*
 * Lets the user replace a profile avatar image or profile video and keeps an avatar brick view in
 * sync with user data from the main board. onCreate wires click handling and subscribes one
 * observer to the "userInfo" and "userDynamicAvatarInfo" board keys. That observer stores the
 * dynamic-avatar privilege and the user entity. Picking an image goes through the album picker,
 * then uploadImages, then updateAvatar. Activity results flow either crop, then uploadImages, or
 * uploadVideo, then editVideo or addAvatar. Every successful profile request asks the hosting
 * EditUserInfoFragment to reload user info.
 */
package com.ixrovio.usercenter.personal.edit.brick

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.basemoments.data.response.AlbumVideoParams
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.api.EditUserInfoApi
import com.ixrovio.usercenter.data.api.EditUserInfoService
import com.ixrovio.usercenter.data.response.DynamicAvatarPrivilegeResult
import com.ixrovio.usercenter.data.response.UserBasicInfoResponse
import com.ixrovio.usercenter.personal.edit.brickview.EditUserAvatarBrickView
import com.ixrovio.usercenter.personal.edit.fragment.EditUserInfoFragment
import com.ixrovio.usercenter.util.UcCommonUtils
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.android.luxalbum.helper.AsyncCallback
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig
import com.velvatra.android.luxalbum.helper.LuxAlbumManager
import com.velvatra.android.luxalbum.helper.MimeType
import com.velvatra.android.luxalbum.helper.dispatcher.PageDispatcher
import com.velvatra.android.luxalbum.helper.dispatcher.PageEnum
import com.velvatra.android.luxalbum.helper.dispatcher.PageWrapper
import com.velvatra.android.luxalbum.helper.interceptor.Interceptor
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.brick.core.brick.BaseBrick
import com.velvatra.brick.core.brickview.IBrickView
import com.velvatra.brick.core.brickview.OnItemChildClickListener
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.fileupload.repository.model.request.UploadRequestBean
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A brick that owns one EditUserAvatarBrickView and a shared loadingDialog slot, which each upload
 * call overwrites.
 */
class EditUserAvatarBrick(mFragment: Fragment) : BaseBrick(mFragment) {
    /**
     * Request codes are matched in onActivityResult. Album results are cropped, video results are
     * uploaded, and crop results are uploaded as images.
     */
    private val albumRequestCode = 101
    private val videoRequestCode = 103
    private val cropRequestCode = 1011
    private lateinit var brickView: EditUserAvatarBrickView
    private lateinit var userInfo: UserBasicInfoResponse
    /**
     * Stays null until the board emits a DynamicAvatarPrivilegeResult; every check treats null as
     * having no GIF privilege.
     */
    private var avatarPrivilege: DynamicAvatarPrivilegeResult? = null
    private var loadingDialog: Dialog? = null
    /**
     * Both board keys feed this single lambda, so it dispatches on the runtime type and ignores
     * any other value.
     */
    private val observer: (Any) -> Unit = {
        if (it is DynamicAvatarPrivilegeResult) {
            avatarPrivilege = it
        } else if (it is UserBasicInfoResponse) {
            // Sets the lateinit userInfo that the video-play click and uploadVideo read, so both
            // need a UserBasicInfoResponse to have arrived first.
            userInfo = it
            brickView.setEntity(it)
            registerBrick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        brickView = EditUserAvatarBrickView(R.layout.uc_brick_edit_user_avatar)
        // The avatar area opens the album picker; the play button navigates to the video player
        // only when the stored video has a non-empty path.
        brickView.addChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(brickView: IBrickView, view: View, position: Int) {
                when (view.id) {
                    R.id.rlPicAvatar -> {
                        pickAvatarImage()
                    }
                    R.id.ivPlayVideo -> {
                        userInfo.video?.let {
                            if (!it.video.isNullOrEmpty()) {
                                ARouter.getInstance().build("/basemoments/videoPlay")
                                    .withString("VIDEO_PATH", it.video)
                                    .navigation()
                            }
                        }
                    }
                }
            }

        })
        setBrickView(brickView)
        // The observer is registered after setBrickView, so its first emission can already call
        // brickView.setEntity.
        getMainBoard().observe<Any>("userInfo").subscribe(observer)
        getMainBoard().observe<Any>("userDynamicAvatarInfo").subscribe(observer)
    }

    override fun onDestroy() {
        // Pending work on the view is cancelled before the base brick tears down.
        brickView.cancelPending()
        super.onDestroy()
    }

    /**
     * Opens a single-image picker with the built-in crop off and camera off. GIFs are shown only
     * when the privilege flag is true.
     */
    private fun pickAvatarImage() {
        YppTracker.trackClickLegacyMap("ElementId-7AB84A5A", null)
        LuxAlbumManager.pickSingleImage(
            getHostActivity(),
            LuxAlbumConfig.Builder()
                .setCrop(false)
                .setCropRatio(1f)
                .setShowGif(avatarPrivilege?.hasPrivilege ?: false)
                .setPageDispatcher(object : PageDispatcher {
                    override fun createPage(item: AlbumItem): PageWrapper {
                        val wrapper: PageWrapper
                        // A privileged GIF gets PREVIEW_IMAGE for both pages; any other item gets
                        // the album page followed by the crop page.
                        if (item.isGif && avatarPrivilege?.hasPrivilege == true) {
                            wrapper = PageWrapper(PageEnum.PREVIEW_IMAGE, PageEnum.PREVIEW_IMAGE)
                        } else {
                            wrapper = PageWrapper(PageEnum.ALBUM_IMAGE, PageEnum.CROP_IMAGE)
                        }
                        return wrapper
                    }
                })
                .setInterceptor(object : Interceptor {
                    override fun getSupportedTypes(): MutableSet<MimeType> {
                        return hashSetOf(
                            MimeType.GIF,
                            MimeType.BMP,
                            MimeType.JPEG,
                            MimeType.PNG
                        )
                    }

                    // Only a privileged GIF can return true, and only when it is over the size
                    // limit, after showing a toast. Every other item, including null, returns
                    // false.
                    override fun isAccepted(albumItem: AlbumItem?): Boolean {
                        albumItem?.let {
                            if (it.isGif) {
                                if (avatarPrivilege?.hasPrivilege == true) {
                                    // With kbLimit null the threshold is 5120 * 1000 = 5,120,000,
                                    // and the toast argument is 5120 / 1024 = 5. A kbLimit of 2048
                                    // gives 2,048,000 and 2.
                                    if (it.size > (avatarPrivilege?.kbLimit?.toInt()
                                            ?: 5120) * 1000
                                    ) {
                                        ToastUtil.showToast(
                                            getResString(
                                                R.string.uc_gif_size_limit_toast,
                                                (avatarPrivilege?.kbLimit?.toInt() ?: 5120) / 1024
                                            )
                                        )
                                        return true
                                    }
                                }
                            }
                        }
                        return false
                    }
                })
                .setUseCamera(false)
                .build()
        ).subscribe(object : AsyncCallback.Callback<AlbumItem> {
            override fun onFinish() {

            }

            override fun onError(t: Throwable) {

            }

            // A null path is sent as an empty string. The GIF flag decides whether the upload
            // request carries a ".gif" suffix.
            override fun onResult(result: AlbumItem) {
                uploadImages(arrayListOf(result.path ?: ""), result.isGif)
            }

        })
    }

    /**
     * Launches UCropActivity with a 1:1 ratio on the host activity, so the result returns through
     * onActivityResult under cropRequestCode.
     */
    fun startCrop(file: String) {
        val params = UCropActivity.Params()
        params.setPath(file)
        params.setHeightRate(1)
        params.setWidthRate(1)
        val intent = Intent(getHostActivity(), UCropActivity::class.java)
        intent.putExtra("KEY_PARAMS", params)
        intent.putExtra("canRebound", true)
        intent.putExtra("isCompress", true)
        getHostActivity()?.startActivityForResult(intent, cropRequestCode)
    }

    /**
     * Results other than RESULT_OK are ignored entirely.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == albumRequestCode) {//图片选择
                data?.let {
                    val path = it.getStringExtra("extra_result_selection_path")
                    // A missing selection path still starts the crop, using an empty string.
                    startCrop(path ?: "")
                }
            } else if (requestCode == videoRequestCode) {//视频
                data?.let {
                    // The cast assumes the extra is present and of type AlbumVideoParams; only its
                    // url is uploaded.
                    val params = data.getSerializableExtra("VIDEO_PARAMS") as AlbumVideoParams
                    uploadVideo(params.url)
                }
            } else if (requestCode == cropRequestCode) {//裁剪
                // A GIF coming back from the crop screen is not uploaded and only shows a toast;
                // any other cropped file goes to uploadImages without the GIF flag.
                val resultUri = if (data != null) UCrop.getOutput(data) else null
                if (UcCommonUtils.isGifFile(resultUri!!.path)) {
                    LuxToast.showToast("暂不支持上传动图")
                } else {
                    uploadImages(arrayListOf(resultUri.path ?: ""))
                }
            }
        }
    }

    /**
     * Shows a loading dialog only when a host context exists, then uploads the given paths under
     * the "xxqUser" business type.
     */
    private fun uploadImages(localUrls: ArrayList<String>, isGif: Boolean = false) {
        loadingDialog = getHostContext()?.let { LuxToast.showLoadingDialog(it) }
        val bean = UploadRequestBean()
        bean.businessType = "xxqUser"

        // A single ext-info entry with suffix ".gif" is attached for animated uploads; static
        // images send no ext info.
        if (isGif) {
            val extInfo = UploadRequestBean.UploadRequestFileExtInfo()
            extInfo.suffix = ".gif"
            bean.fileExtInfo = mutableListOf(extInfo)
        }
        // The upload runs on the IO scheduler, and its callbacks run on the main thread, where the
        // dialog and view are touched.
        YppUploadManager.uploadFilePathsWithBean(bean, localUrls)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : UploadResultSubscriber() {
                override fun onSingleFileUploadSuccess(result: UploadResult?) {

                }

                override fun onSuccess(result: MutableList<UploadResult>?) {
                    super.onSuccess(result)
                    // Null URLs are dropped first. Only the first remaining URL becomes the new
                    // avatar, and with none left no profile update is made. The dialog is
                    // dismissed either way.
                    result?.mapNotNull { it.url }?.let { them ->
                        if (them.size > 0) {
                            updateAvatar(them[0], localUrls[0])
                        }
                    }
                    loadingDialog?.dismiss()
                }

                override fun onError(e: Throwable?) {
                    loadingDialog?.dismiss()
                }

                override fun onSingleFileUploadFailure(result: UploadResult?) {
                    loadingDialog?.dismiss()
                }

            })
    }

    /**
     * Uploads one video file with the same business type and routes the resulting URL to either
     * edit or add.
     */
    fun uploadVideo(videoUrl: String) {
        loadingDialog = getHostContext()?.let { LuxToast.showLoadingDialog(it) }
        YppUploadManager.uploadFileWithType3Default("xxqUser", videoUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : UploadResultSubscriber() {
                override fun onSingleFileUploadSuccess(result: UploadResult?) {
                    result?.url?.let { url ->
                        if (userInfo.video != null && userInfo.video.id != 0L) {
                            editVideo(userInfo.video.id, url)
                        } else {
                            addAvatar(url)
                        }
                    }
                    loadingDialog?.dismiss()
                }

                override fun onError(e: Throwable?) {
                    loadingDialog?.dismiss()
                }

                override fun onSingleFileUploadFailure(result: UploadResult?) {
                    loadingDialog?.dismiss()
                }
            })
    }

    /**
     * Sends the uploaded avatar URL to the profile endpoint, and on success reloads user info when
     * the host fragment is an EditUserInfoFragment.
     */
    private fun updateAvatar(url: String, localUrl: String) {//修改头像
        addDisposable(EditUserInfoApi.updateProfile(EditUserInfoService.getService(), url)
            .subscribeWith(object : XxqResultSubscriber<Any?>(showLoading = true) {
                override fun onSuccesses(bean: Any?) {
                    super.onSuccesses(bean)
                    (getFragment() as? EditUserInfoFragment)?.loadUserInfo()
                }
            })
        )
    }

    /**
     * Despite its name, this adds a video entry by URL and refreshes user info the same way on
     * success.
     */
    private fun addAvatar(url: String) {//添加视频
        addDisposable(EditUserInfoApi.addVideo(url).subscribeWith(object : XxqResultSubscriber<Any?>(showLoading = true) {
            override fun onSuccesses(bean: Any?) {
                super.onSuccesses(bean)
                (getFragment() as? EditUserInfoFragment)?.loadUserInfo()
            }
        }))
    }

    /**
     * Updates the existing video record, identified by id, to the new URL through the video
     * service.
     */
    private fun editVideo(id: Long, url: String) {//编辑视频
        addDisposable(EditUserInfoApi.updatePortrayal(EditUserInfoService.getVideoService(), url, id).subscribeWith(object : XxqResultSubscriber<Any?>(showLoading = true) {
            override fun onSuccesses(bean: Any?) {
                super.onSuccesses(bean)
                (getFragment() as? EditUserInfoFragment)?.loadUserInfo()
            }
        }))
    }

    /**
     * A reusable result subscriber that refreshes the given brick's user info on success. Unlike
     * the three request methods, it is constructed without the showLoading flag.
     */
    class DeleteVideo(private val brick: EditUserAvatarBrick) : XxqResultSubscriber<Any?>() {
        override fun onSuccesses(bean: Any?) {
            super.onSuccesses(bean)
            (brick.getFragment() as? EditUserInfoFragment)?.loadUserInfo()
        }
    }
}

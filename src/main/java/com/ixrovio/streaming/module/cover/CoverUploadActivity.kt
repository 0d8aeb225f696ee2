/*
 * Lets an anchor pick, crop, upload and submit a horizontal and a vertical live cover, and hands
 * the resulting paths and URLs back as the activity result. initView wires click targets and reads
 * the category and anchor type from the intent. It then calls initData, which fetches the existing
 * covers, fires a reminder request and binds each slot through bindCoverData and bindCoverImage. A
 * pick goes through the album picker with a per-orientation crop ratio, then uploadImage uploads
 * the file, modifyCover submits the returned key, and the slot callback refreshes the view. The
 * four path and URL fields are shared by binding and picking, and returnResult copies them into
 * the result intent after each change.
 */
package com.ixrovio.streaming.module.cover

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.extension.visibleOrInvisible
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.PreviewRepository
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.module.cover.data.CoverGetBean
import com.ixrovio.streaming.module.cover.data.CoverModifyBean
import com.ixrovio.streaming.module.cover.dialog.DynamicCoverTipDialog
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.fix.VersionCompatUtil
import com.elralix.ui.base.BaseAppCompatActivity
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.android.luxalbum.helper.AsyncCallback
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig
import com.velvatra.android.luxalbum.helper.LuxAlbumManager
import com.velvatra.android.luxalbum.helper.MimeType
import com.velvatra.android.luxalbum.helper.dispatcher.PageDispatcher
import com.velvatra.android.luxalbum.helper.dispatcher.PageEnum
import com.velvatra.android.luxalbum.helper.dispatcher.PageWrapper
import com.velvatra.android.luxalbum.helper.interceptor.Interceptor
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.commonlib.utils.res.ResourceUtil
import com.velvatra.configservice.ConfigService
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlin.collections.mapOf
import kotlin.math.min

/**
 * Routed screen whose only output is the result intent built by returnResult.
 */
@PageId(name = "PageId-AH69369F")
@Route(path = "/stream/coverUpload")
class CoverUploadActivity : BaseAppCompatActivity() {
    /**
     * Category id from the intent, default 0. It is sent with getCover and modifyCover and is the
     * tracking parameter for horizontal picks.
     */
    private var topCategoryId: Int = 0
    /**
     * Set by each uploadImage call and dismissed on every success or failure branch of the upload
     * and modify handlers.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Local file path of the last horizontal pick accepted with audit status 0 or 1. It stays null
     * until a pick in this session succeeds, because bindCoverImage only sets the URL.
     */
    private var horizontalPath : String? = null
    /**
     * Server URL of the horizontal cover. It comes either from the fetched cover, unless that
     * cover's audit status is 2, or from a newly accepted pick.
     */
    private var horizontalUrl : String? = null
    /**
     * Vertical counterparts of the two fields above, filled by the same rules for slot type 2.
     */
    private var verticalPath : String? = null
    private var verticalUrl: String? = null

    /**
     * Intent extra, default 0, passed only to coverViewReminding.
     */
    private var anchorType: Int = 0
    /**
     * Holds the getCover response once initData succeeds.
     */
    private var coverBean: CoverGetBean? = null

    companion object {}

    override fun statusBarLightModel() = false


    override fun getLayoutId() = R.layout.stm_activity_cover_upload

    /**
     * Sets up the toolbar, the one-time tip dialog and the click targets. It reads the intent
     * extras before calling initData, because getCover needs topCategoryId to be set first.
     */
    @SuppressLint("SetTextI18n")
    override fun initView()
    {
        super.initView()
        IconFontUtils.applyIconFont(findViewById<TextView>(R.id.iconInfo))
        findViewById<FrameLayout>(R.id.layContainer).setOnClickListener { finish() }

        // 主播等级达到31级且首次进入页面时，弹出动态封面提示框
        if (PreviewRepository.instance.anchorLevel >= 31) {
            val instance = GeneralPreference.getInstance()
            val isDialogShowed = instance.isDynamicCoverTipShown()
            if (!isDialogShowed) {
                // The flag is written before the dialog is shown, so the tip appears at most once
                // even if the page is left right away.
                GeneralPreference.getInstance().setDynamicCoverTipShown(true)
                DynamicCoverTipDialog.newInstance().show(supportFragmentManager)
            }
        }

        // The right item opens the cover standards page whose URL comes from remote config. If
        // that value is missing or empty, the tap only records the tracking event.
        findViewById<XxqLuxToolbar>(R.id.coverUploadToolbar)
                .showBackIcon(true)
                .setTitleText("封面图库")
                .addRightItem(
                    ToolbarItem(0, "上传规范")
                            .setTextColor(ContextCompat.getColor(this, R.color.gray_666666))
                            .setOnClickListener(View.OnClickListener {
                                YppTracker.trackClickWithParams("ElementId-3FHE823H", "PageId-G8BC4E34", null)
                                val url = ConfigService.getInstance()?.getString("liveCoverStandardUrl", "")
                                if (!TextUtils.isEmpty(url)) {
                                    ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation()
                                }
                            })
                )

        // Both the image and the empty placeholder of a slot open the same picker, so a slot can
        // be filled or replaced from either state.
        findViewById<YppImageView>(R.id.ivHor).setOnClickListener {
            selectHorizontalPicture()
        }

        findViewById<LinearLayout>(R.id.layEmptyCoverUpLoadHor).setOnClickListener {
            selectHorizontalPicture()
        }

        findViewById<YppImageView>(R.id.ivVertical).setOnClickListener {
            selectVerticalPicture()
        }

        findViewById<LinearLayout>(R.id.layEmptyCoverUpLoadVert).setOnClickListener {
            selectVerticalPicture()
        }


        // A missing intent or missing extras fall back to 0, and these values must be set before
        // initData runs.
        topCategoryId = intent?.getIntExtra("top_category_id", 0) ?: 0
        anchorType = intent?.getIntExtra("anchorType", 0) ?: 0
        initData()
    }


    /**
     * Builds the picker config with cropping at the given ratio. The horizontal slot passes 1.7
     * and the vertical slot passes 0.75.
     */
    private fun buildAlbumConfig(ratio: Float): LuxAlbumConfig
    {
        return LuxAlbumConfig.Builder()
                .setCrop(true)
                .setCropRatio(ratio)
                .enableLongPressPreview(false)
                .enableVideoSample(false)
                .enableMultiPage(true)
                .setPageDispatcher(object : PageDispatcher {
                    // GIF items go from the album to a preview page instead of the crop page, and
                    // every other item goes to cropping.
                    override fun createPage(albumItem: AlbumItem): PageWrapper
                    {
                        return if (albumItem.isGif())
                        {
                            PageWrapper(PageEnum.ALBUM_IMAGE, PageEnum.PREVIEW_IMAGE)
                        }
                        else
                        {
                            PageWrapper(PageEnum.ALBUM_IMAGE, PageEnum.CROP_IMAGE)
                        }
                    }
                })
                .setInterceptor(object : Interceptor
                {

                    // 返回true表示拦截该图片
                    override fun isAccepted(albumItem: AlbumItem?): Boolean
                    {
                        // A null item returns false, so this check does not intercept it.
                        if (albumItem == null)
                        {
                            return false
                        }
                        // gif拦截掉
                        if (albumItem.isGif())
                        {
                            LuxToast.showText("不支持设置gif动图")
                            return true
                        }
                        // The shorter side decides. A 1280x250 image has a minimum of 250, which
                        // is below 300, so it is rejected with a toast, while a 300x300 image
                        // passes.
                        val tooSmall = min(albumItem.width, albumItem.height) < 300
                        if (tooSmall)
                        {
                            LuxToast.showText("图片尺寸过小，至少需要300*300以上大小的图片哦")
                        }
                        return tooSmall
                    }

                    // GIF stays in the supported set, so GIFs are listed in the album, and
                    // isAccepted then rejects them with its own toast.
                    override fun getSupportedTypes(): MutableSet<MimeType>
                    {
                        return hashSetOf(MimeType.GIF, MimeType.BMP, MimeType.JPEG, MimeType.PNG)
                    }
                })
                .build()

    }


    /**
     * Uploads a local file and, on success, passes the returned file key to modifyCover with the
     * same callback. Type is 0 for horizontal and 2 for vertical. An empty path returns before any
     * dialog is shown, and the callback runs only after the cover change succeeds.
     */
    private fun uploadImage(path: String?, type: Int, callback: ((String, String, CoverModifyBean?) -> Unit)?){
        if(path.isNullOrEmpty()) return

        // Shown here and dismissed by whichever upload or modify handler ends the chain.
        loadingDialog = LuxToast.showLoading(this)
        // 上传图片
        val subscribe = YppUploadManager.uploadFilePath("xxqOldToken", path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : UploadResultSubscriber(){
                    override fun onSingleFileUploadSuccess(result: UploadResult?) {
                        val fileKey = result?.fileKey
                        // A success without a file key is treated as a failure, because
                        // modifyCover needs the key as the image URL.
                        if (fileKey.isNullOrEmpty()) {
                            SnackBarUtil.showToast("上传图片失败")
                            loadingDialog?.dismiss()
                        } else {
                            modifyCover(path, fileKey, type, callback)
                        }
                    }

                    override fun onSingleFileUploadFailure(result: UploadResult?) {
                        SnackBarUtil.showToast("上传图片失败")
                        loadingDialog?.dismiss()
                    }

                    override fun onError(t: Throwable?) {
                        SnackBarUtil.showToast("上传图片失败")
                        loadingDialog?.dismiss()
                    }

                })
        // Registers the upload subscription through addDisposable.
        addDisposable(subscribe)
    }

    /**
     * Submits the uploaded file key as the cover for this category and slot type. On success, the
     * callback receives the local path, the server's coverImage (an empty string if absent) and
     * the response, and only then is the dialog dismissed. Errors show a toast and close the
     * dialog without calling the callback.
     */
    private fun modifyCover(imagePath: String, imageUrl:String, type: Int, callback: ((String, String, CoverModifyBean?) -> Unit)?){
        addDisposable(StreamApi
                .modifyCover(topCategoryId, imageUrl, type)
                .subscribeWith(object : XxqResultSubscriber<CoverModifyBean>(){
                    override fun onSuccesses(model: CoverModifyBean?) {
                        super.onSuccesses(model)
                        callback?.invoke(imagePath, (model?.coverImage).stringOrEmpty(), model)
                        loadingDialog?.dismiss()
                    }

                    override fun reportError(reason: String) {
                        super.reportError(reason)
                        SnackBarUtil.showToast("修改图片失败")
                        loadingDialog?.dismiss()
                    }

                }))
    }

    /**
     * Registers the subscription through the activity's register method and returns it unchanged,
     * so calls can wrap a chain inline.
     */
    private fun addDisposable(disposable: Disposable): Disposable{
        return disposable.apply { register(this) }
    }

    /**
     * Tracks the click with the category id, opens the picker with a 1.7 crop ratio and uploads
     * the pick as type 0. After the cover change succeeds, the slot shows the local image and an
     * audit label. A null status is labelled as in review.
     */
    private fun selectHorizontalPicture(){
        YppTracker.trackClickWithParams("ElementId-3CD5D4F3", "PageId-AH69369F", mapOf(
                "type" to topCategoryId.toString()
        ))
        LuxAlbumManager.pickSingleImage(this, buildAlbumConfig(1.7f)).subscribe(object : AsyncCallback.Callback<AlbumItem> {
            override fun onResult(result: AlbumItem) {
                uploadImage(result.path, 0) { imagePath, imageUrl, coverModifyBean ->
                    updateAuditState(
                            findViewById(R.id.tvHorState),
                            findViewById(R.id.ivAlertHor),
                            coverModifyBean?.auditStatus ?: 0
                    )
                    findViewById<YppImageView>(R.id.ivHor).loadString(imagePath)
                    findViewById<LinearLayout>(R.id.layEmptyCoverUpLoadHor).visibleOrInvisible(false)
                    findViewById<Group>(R.id.layUploadHor).visibleOrInvisible(true)
                    // Only status 0 or 1 stores the values and republishes the result. For
                    // example, status 2 shows the failure label on the new image but keeps the
                    // previous horizontal path and URL in the result.
                    if ((coverModifyBean?.auditStatus == 0) || coverModifyBean?.auditStatus == 1) {
                        horizontalPath = imagePath
                        horizontalUrl = imageUrl
                        returnResult()
                    }
                }
            }

            // Picker completion and errors are ignored, so a cancelled or failed pick leaves the
            // page unchanged with no message.
            override fun onFinish() {

            }

            override fun onError(t: Throwable) {

            }

        })
    }

    /**
     * Same flow for the vertical slot, with a 0.75 crop ratio and type 2, but without a click
     * tracking event.
     */
    private fun selectVerticalPicture(){
        LuxAlbumManager.pickSingleImage(this, buildAlbumConfig(0.75f)).subscribe(object : AsyncCallback.Callback<AlbumItem> {
            override fun onResult(result: AlbumItem) {
                uploadImage(result.path, 2) { imagePath, imageUrl, coverModifyBean ->
                    updateAuditState(
                            findViewById(R.id.tvVerticalState),
                            findViewById(R.id.ivAlertVert),
                            coverModifyBean?.auditStatus ?: 0
                    )
                    findViewById<YppImageView>(R.id.ivVertical).loadString(imagePath)
                    findViewById<LinearLayout>(R.id.layEmptyCoverUpLoadVert).visibleOrInvisible(false)
                    findViewById<Group>(R.id.layUploadVertical).visibleOrInvisible(true)
                    if (coverModifyBean?.auditStatus == 0 || coverModifyBean?.auditStatus == 1) {
                        verticalPath = imagePath
                        verticalUrl = imageUrl
                        returnResult()
                    }
                }
            }

            override fun onFinish() {

            }

            override fun onError(t: Throwable) {

            }

        })
    }

    /**
     * Maps an audit status to the slot's label. 0 shows the in-review text in a fixed colour and
     * hides the alert icon. 2 shows the failure text and the alert icon. Any other value hides
     * both. The status-2 branch sets no colour, so the label keeps its current one.
     */
    private fun updateAuditState(view: TextView, ivAlert: ImageView, state: Int){
        when (state) {
            0 -> {
                view.visibility = View.VISIBLE
                view.text = "照片审核中..."
                view.setTextColor(ResourceUtil.getColor(R.color.lux_c107))
                ivAlert.visibleOrGone(false)
            }
            2 -> {
                view.visibility = View.VISIBLE
                view.text = "照片审核失败，请重新上传"
                ivAlert.visibleOrGone(true)
            }
            else -> {
                view.visibility = View.GONE
                ivAlert.visibleOrGone(false)
            }
        }
    }

    /**
     * Binds one slot from the fetched model, using the first cover entry whose type matches. With
     * no matching entry nothing changes. With an entry, the group is shown, and an empty URL
     * switches types 0 and 2 to the upload placeholder. Otherwise the image loads and the URL is
     * kept for the result.
     */
    private fun bindCoverImage(
            model: CoverGetBean?,
            layCover: Group,
            type: Int,
            ivCover: YppImageView,
            tvDesc: TextView,
            tvState: TextView,
            ivAlert: ImageView
    ) {
        val coverImageInfo = model?.coverImages?.find {
            it?.type == type
        }
        if (coverImageInfo != null) {
            layCover.visibility = View.VISIBLE
            val imageUrl = coverImageInfo.getImageUrl()
            if (imageUrl.isNullOrEmpty()) {
                when (type) {
                    0 -> {
                        findViewById<LinearLayout>(R.id.layEmptyCoverUpLoadHor).visibleOrInvisible(true)
                        findViewById<Group>(R.id.layUploadHor).visibleOrInvisible(false)
                    }
                    2 -> {
                        findViewById<LinearLayout>(R.id.layEmptyCoverUpLoadVert).visibleOrInvisible(true)
                        findViewById<Group>(R.id.layUploadVertical).visibleOrInvisible(false)
                    }
                }
            } else {
                ivCover.loadString(imageUrl)

                // An entry under audit status 2 is displayed, but its URL is not offered as the
                // result, matching the pick callbacks that drop rejected uploads.
                if (coverImageInfo.auditStatus?.intOrZero() != 2) {
                    when (type) {
                        0 -> horizontalUrl = imageUrl
                        2 -> verticalUrl = imageUrl
                    }
                }
            }

            tvDesc.text = coverImageInfo.sizeDesc
            // A missing status becomes 1, which falls into the else branch of updateAuditState and
            // hides the label and the alert icon.
            updateAuditState(tvState, ivAlert, coverImageInfo.auditStatus ?: 1)
        }
    }

    /**
     * Shows the reminder panel and logs an event only when the response has reminder text. It then
     * binds the vertical slot and then the horizontal one.
     */
    private fun bindCoverData(model: CoverGetBean?) {

        if (!TextUtils.isEmpty(model?.reminding)) {
            findViewById<LinearLayout>(R.id.infoPanel)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.texInfo)?.text = model?.reminding
            YppTracker.trackClickWithParams("ElementId-E7AG8B3G", "PageId-AH69369F", null)
        }


        val layVertical: Group = findViewById(R.id.layVertical)
        val ivVertical: YppImageView = findViewById(R.id.ivVertical)
        val tvVerticalDesc: TextView = findViewById(R.id.tvVerticalDesc)
        val tvVerticalState: TextView = findViewById(R.id.tvVerticalState)
        val ivVerticalAlert: ImageView = findViewById(R.id.ivAlertVert)

        bindCoverImage(
                model,
                layVertical,
                2,
                ivVertical,
                tvVerticalDesc,
                tvVerticalState,
                ivVerticalAlert
        )

        val layHorizontal: Group = findViewById(R.id.layHor)
        val ivHorizontal: YppImageView = findViewById(R.id.ivHor)
        val tvHorizontalDesc: TextView = findViewById(R.id.tvHorDesc)
        val tvHorizontalState: TextView = findViewById(R.id.tvHorState)
        val ivHorState: ImageView = findViewById(R.id.ivAlertHor)
        bindCoverImage(
                model,
                layHorizontal,
                0,
                ivHorizontal,
                tvHorizontalDesc,
                tvHorizontalState,
                ivHorState
        )

        // Publishes the result right after binding, so URLs loaded from the server are returned
        // even if the user changes nothing.
        returnResult()
    }

    /**
     * Fires the reminder request for anchorType with no result handling, and its response is not
     * used on this page.
     */
    private fun fetchCoverReminding(){
        addDisposable(StreamApi
                .coverViewReminding(anchorType)
                .subscribe())
    }



    /**
     * Replaces the activity result with the four current values, with null fields put as null
     * extras. It is called after binding and after each accepted pick, so the last call before
     * finishing decides what the caller receives.
     */
    private fun returnResult(){
        val intent = Intent().apply {
            putExtra("rectangle_path", horizontalPath)
            putExtra("rectangle_url", horizontalUrl)
            putExtra("vertical_path", verticalPath)
            putExtra("vertical_url", verticalUrl)
        }
        setResult(RESULT_OK, intent)
    }

    /**
     * The exit transition is applied after super.finish and pairs with the enter transition set in
     * onCreate.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            com.ixrovio.live.R.anim.llux_activity_hold,
            com.ixrovio.live.R.anim.llux_exit_activity_anim
        )
    }

    /**
     * Fetches the covers for topCategoryId. On success it stores the model, triggers the reminder
     * request and binds both slots. No error handler is overridden here, so a failed fetch binds
     * nothing and leaves the result unset.
     */
    @SuppressLint("SetTextI18n")
    fun initData() {
        addDisposable(StreamApi
            .getCover(topCategoryId)
            .subscribeWith(object : XxqResultSubscriber<CoverGetBean>() {
                override fun onSuccesses(model: CoverGetBean?) {
                    super.onSuccesses(model)
                    coverBean = model
                    fetchCoverReminding()
                    bindCoverData(model)
                }
            }))
    }

    /**
     * Runs the orientation fix and the enter transition before super.onCreate, then makes the
     * status bar translucent after it.
     */
    override fun onCreate(savedInstanceState: Bundle?)
    {
        VersionCompatUtil.fixActivityOrientation(this)
        overridePendingTransition(
            com.ixrovio.live.R.anim.llux_enter_activity_anim,
            com.ixrovio.live.R.anim.llux_activity_hold
        )
        super.onCreate(savedInstanceState)
        LuxStatusBarHelper.setTranslucent(this)
    }

    /**
     * Passes each focus change and the activity to AppMethodBeat.at after the default handling.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}

/*
 * Builds the top block of the pre-broadcast preview as a vertical stack of cover, title field,
 * category, location, up-score badge and scene tab, and keeps the values a start request reads.
 * Host code wires clicks through the three listener setters and pushes results back through
 * bindCategoryInfo, setCityLocation or switchLocation, and updateCoverPaths or setCropImagePath.
 * setOpenScene only stores a flag, so updateAudioBackground must follow it for the cover to
 * change. The author-info request lives in a CompositeDisposable that is cleared when the view
 * leaves the window.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrovio.live.liveroom.common.data.bean.BackChoice
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.AuthorInfo
import com.ixrovio.streaming.data.bean.CategoryInfo
import com.ixrovio.streaming.room.previewcontainer.scene.SceneSwitchTabView
import com.ixrovio.streaming.room.previewcontainer.upscore.PreviewUpScoreView
import io.reactivex.disposables.CompositeDisposable

/**
 * 开播预览页顶部：封面、标题、品类、同城定位、捞人打分角标和场景切换，并保存开播请求要用的这些值
 */
class PreviewTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** 所选品类：firstCategoryId 为一级品类（页签），categoryId 为二级品类 */
    data class LiveCategorie(var firstCategoryId: Int? = null, var categoryId: Int? = null)

    private val disposables = CompositeDisposable()
    private val ivCover = ImageView(context)
    private val edtTitle = EditText(context)
    private val tvCategory = TextView(context)
    private val tvLocation = TextView(context)
    val topUpScoreView = PreviewUpScoreView(context)
    private val sceneSwitchTabView = SceneSwitchTabView(context)

    var cateTab: Int = 0
    var liveCategorie: LiveCategorie? = null
    var categoryInfo: CategoryInfo? = null
    var backChoice: BackChoice? = null
    /**
     * Empty means no cover URL has been set yet, which is what canUploadDirectly checks.
     */
    var coverImageReq: String = ""
    var coverImageSquareReq: String = ""
    var coverImageVerticalReq: String = ""
    /**
     * The risk ids start at 0 and are not written anywhere in this class.
     */
    var authorCoverLiveRiskId: Long = 0
    var authorCoverSquareLiveRiskId: Long = 0
    var authorCoverVerticalLiveRiskId: Long = 0
    var authorTitleLiveRiskId: Long = 0
    /**
     * Null until switchLocation or setCityLocation runs, so "never chosen" differs from an
     * explicit off.
     */
    var showLocation: Boolean? = null
    var location: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    private var coverPath: String? = null
    private var openScene = false

    /**
     * Read from the EditText on every access, so it reflects the current input; a null text gives
     * "".
     */
    val liveTitle: String
        get() = edtTitle.text?.toString().orEmpty()

    init {
        orientation = VERTICAL
        // List order is the on-screen order from top to bottom.
        listOf(ivCover, edtTitle, tvCategory, tvLocation, topUpScoreView, sceneSwitchTabView).forEach { addView(it) }
    }

    fun setOnCoverClickListener(listener: () -> Unit) = ivCover.setOnClickListener { listener() }

    fun setOnSelectCategoryListener(listener: () -> Unit) = tvCategory.setOnClickListener { listener() }

    fun setOnSwitchLocationListener(listener: () -> Unit) = tvLocation.setOnClickListener { listener() }

    /** 拉取主播的开播配置（上次的品类等），成功后回调 */
    fun loadAuthorInfo(liveType: Int, callback: (AuthorInfo) -> Unit) {
        // Only a non-null success reaches the callback; failures get no callback here and the view
        // itself is not updated.
        disposables.add(StreamApi.getAuthorInfo(liveType).subscribeWith(object : XxqResultSubscriber<AuthorInfo>() {
            override fun onSuccesses(t: AuthorInfo?) {
                t?.let(callback)
            }
        }))
    }

    fun bindCategoryInfo(cateId: Int, categoryId: Int, info: CategoryInfo) {
        // Prefers the id inside info over the passed categoryId; e.g. cateId 3, categoryId 12 and
        // info.categoryId 15 store LiveCategorie(3, 15) and show "15".
        liveCategorie = LiveCategorie(cateId, info.categoryId ?: categoryId)
        categoryInfo = info
        tvCategory.text = (info.categoryId ?: categoryId).toString()
    }

    fun switchLocation(open: Boolean) {
        showLocation = open
        // Turning off blanks the label but keeps location, latitude and longitude, so turning on
        // again shows the same city.
        tvLocation.text = if (open) location.orEmpty() else ""
    }

    fun setCityLocation(city: String, lat: Double, lon: Double) {
        location = city
        latitude = lat
        longitude = lon
        switchLocation(true)
    }

    /** 已有封面时可直接上传新封面，否则先走裁剪 */
    fun canUploadDirectly(): Boolean = coverImageReq.isNotEmpty()

    /** 横版与竖版封面：path 为本地预览图，url 为上传后的地址 */
    fun updateCoverPaths(paths: String?, urls: String?, verticalPaths: String?, verticalUrls: String?) {
        // One landscape URL fills both the normal and the square field; null arguments leave the
        // previous values.
        urls?.let { coverImageReq = it; coverImageSquareReq = it }
        verticalUrls?.let { coverImageVerticalReq = it }
        // Shows the landscape preview when it is non-empty, otherwise the vertical one.
        setCropImagePath(paths?.takeIf { it.isNotEmpty() } ?: verticalPaths)
    }

    fun setCropImagePath(path: String?) {
        if (path.isNullOrEmpty()) return
        coverPath = path
        // Decodes the whole file on the calling thread; a null bitmap from an unreadable file
        // clears the image.
        ivCover.setImageBitmap(BitmapFactory.decodeFile(path))
    }

    fun getSceneSwitchTabView(): SceneSwitchTabView = sceneSwitchTabView

    fun setOpenScene(open: Boolean) {
        openScene = open
    }

    /** 开启语音场景时封面变暗 */
    fun updateAudioBackground() {
        // E.g. setOpenScene(true) followed by this call gives alpha 0.3.
        ivCover.alpha = if (openScene) 0.3f else 1f
    }

    override fun onDetachedFromWindow() {
        // Cancels a pending author-info request so its callback cannot run after detaching.
        disposables.clear()
        super.onDetachedFromWindow()
    }
}

/*
 * Builds and sends an image moment. Its grid lists the images in ImageSelectedCollection plus an
 * add cell. The picker and the large-image page change that collection, and refreshMediaItems
 * copies it into mediaItems and redraws. A draft passed in as localFun first fills in the text,
 * place, topic and images. The publish button packs the text, place, topic and image paths into a
 * MomentsUploadEntity, hands it to PublishMomentsManager and closes the page.
 */
package com.ixrovio.moments.publishfun

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.basemoments.data.response.MediaItem
import com.ixrovio.basemoments.data.response.MomentsUploadEntity
import com.ixrovio.basemoments.manager.PublishMomentsManager
import com.ixrovio.basemoments.publish.PublishImageAdapter
import com.ixrovio.lego.entity.XxqPublishMomentsImageEntity
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.moments.R
import com.ixrovio.moments.manger.ImageSelectedCollection
import com.ixrovio.moments.topic.PublishDialog
import com.mivomex.common.database.LocalFunInfo
import com.mivomex.common.toastview.SnackBarUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.android.luxalbum.helper.AsyncCallback
import com.velvatra.android.luxalbum.helper.LuxAlbumManager
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.permission.YppPermission
import com.velvatra.util.base.JsonUtil
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmField

/**
 * 图片发布页：九宫格展示 ImageSelectedCollection 里选中的图片，不足 9 张时末尾是"添加图片"占位项
 */
@Route(path = "/moments/publishImage")
class PublishImagePathActivity : BasePublishFunActivity() {

    /**
     * Set by ARouter's inject from the "localFun" extra; null when the page is opened without a
     * draft.
     */
    @Autowired(name = "localFun")
    @JvmField
    var localFunInfo: LocalFunInfo? = null

    /**
     * Caps the grid: the picker asks only for the room left, and the add cell disappears at this
     * count.
     */
    private val maxImageCount = 9
    /**
     * onActivityResult reloads the grid for this request code.
     */
    private val scaleRequestCode = 40104
    private var imageAdapter: PublishImageAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.moments_activity_publish_image
    }

    override fun initData() {
        // Order matters: setDefaultData fills mediaItems before initImageList hands that list to
        // the adapter. Until then imageAdapter is null, and refreshMediaItems skips its notify.
        setDefaultData()
        initImageList()
        bindClickListeners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so localFunInfo is already set for anything the
        // base class's onCreate runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * 草稿里的文字、地址、话题和图片优先；没有草稿时用 ImageSelectedCollection 里已选的图片
     */
    private fun setDefaultData() {
        localFunInfo?.let {
            findViewById<AppCompatEditText>(R.id.etSign).apply {
                setText(it.funContent)
                (this as EditText).setSelection(this.length())
            }
            findViewById<IconFontDrawableView>(R.id.ifPublishLocation).setContentText(it.location)
            // The draft's place also goes into location, which publishImages reads, and not just
            // into the label.
            location.address = it.location
            topicId = it.funTopicId
            val images: ArrayList<MediaItem>? =
                JsonUtil.fromJsonType(it.imageList, object : TypeToken<ArrayList<MediaItem>>() {}.type)
            // The draft's images, stored as JSON, replace whatever the collection held.
            ImageSelectedCollection.getInstance().replaceItems(images)
        }
        // Runs with or without a draft, so the grid always starts from the collection.
        refreshMediaItems()
    }

    private fun initImageList() {
        val recyclerView = findViewById<RecyclerView>(R.id.rvImageList)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        // Cell side in pixels: on a 1080 px screen at density 3, 40 dp is 120 px, so each cell is
        // (1080 - 120) / 3 = 320 px.
        val imageSize = (LuxScreenUtil.getScreenWidth(this) - LuxScreenUtil.dp2px(40f)) / 3
        imageAdapter = PublishImageAdapter(mediaItems, imageSize)
        recyclerView.adapter = imageAdapter
        imageAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                val item = baseQuickAdapter.getData()[i] as MediaItem
                // The add cell is recognised only by its "add_img" path.
                if (TextUtils.equals("add_img", item.filePath)) {
                    selectImages()
                } else {
                    // The add cell is always last, so i is also the image's index in
                    // ImageSelectedCollection.
                    ImageScaleActivity.start(this@PublishImagePathActivity, i)
                }
            }
        })
    }

    private fun bindClickListeners() {
        register(
            RxView.clicks(findViewById<TextView>(R.id.tvPublish))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { _: Any? ->
                    val images = getMediaItemsExcludingAdd()
                    // Only real images count; with none, a toast asks for one and nothing is sent.
                    if (images.isNullOrEmpty()) {
                        SnackBarUtil.showToast(getString(R.string.moments_select_image_text))
                    } else {
                        publishImages(images)
                    }
                })
    }

    /**
     * 添加图片：最多补齐到 9 张，选中的图片接在已选图片后面
     */
    private fun selectImages() {
        // Nothing happens when storage permission is refused.
        register(YppPermission.requestStorageNoMedia(this, "xxqNormal") { grant ->
            if (grant) {
                val selected = ImageSelectedCollection.getInstance().getSelectedItems()
                // Asks only for the slots left: with 4 images selected, at most 5 more can be
                // picked.
                LuxAlbumManager.pickImages(this, maxImageCount - selected.size, PublishDialog.imageAlbumConfig())
                    .subscribe(object : AsyncCallback.Callback<List<AlbumItem>?> {
                        override fun onResult(result: List<AlbumItem>?) {
                            // selected was read before the picker opened; the picked images go
                            // after it, and the whole list replaces the collection.
                            val items = ArrayList(selected)
                            items.addAll(PublishImagePathResolver.toMediaItems(result))
                            ImageSelectedCollection.getInstance().replaceItems(items)
                            refreshMediaItems()
                        }

                        // A failed pick leaves the collection and the grid as they were.
                        override fun onError(t: Throwable) {}

                        override fun onFinish() {}
                    })
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 大图页可能删除了图片
        if (requestCode == scaleRequestCode) {
            refreshMediaItems()
        }
    }

    private fun refreshMediaItems() {
        mediaItems.clear()
        mediaItems.addAll(ImageSelectedCollection.getInstance().getSelectedItems())
        // The add cell is added only below 9 images: 3 images make 4 cells, and 9 images make 9.
        if (mediaItems.size < maxImageCount) {
            mediaItems.add(MediaItem().apply { filePath = "add_img" })
        }
        imageAdapter?.notifyDataSetChanged()
    }

    /**
     * 提交图片发布
     */
    private fun publishImages(images: ArrayList<MediaItem>) {
        val etSign = findViewById<AppCompatEditText>(R.id.etSign).text.toString()
        val address =
            if (getString(R.string.moments_not_address_text) == location.address) "" else location.address
        val entity = XxqPublishMomentsImageEntity(XxqPublishMomentsImageEntity.getUrlType())
        // The first image's path goes into the image entity's url, alongside the full path list.
        entity.url = images[0].filePath
        val uploadEntity = MomentsUploadEntity(
            topic?.id,
            etSign,
            address,
            PublishMomentsManager.TYPE_IMAGE,
            location.latitude,
            location.longitude,
            entity,
            null,
            images.map { it.filePath },
            images,
            null
        )
        PublishMomentsManager.instance.uploadImages(uploadEntity)
        // The page closes right after the upload is handed over, without waiting for its result.
        finishWithPreviousActivity()
    }
}

/*
 * Binds chat room list entries to two kinds of rows: advertising banners and room cards.
 * getDefItemViewType picks each row's type from the entry's localType, onCreateDefViewHolder
 * inflates the matching layout and holder class, and convert checks which holder class it got to
 * decide how to fill the row. The padding, keyword and mode fields are read on every bind, so a
 * change only shows on rows bound after it. Cover images on a card are downloaded through a
 * preload queue and applied later, guarded by a tag on the ImageView, and the sound animation is
 * set and removed as card rows attach to and detach from the window.
 */
package com.elralix.chatroom.ui.roomlist.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IntRange
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.ChatRoomListModel
import com.elralix.chatroom.kotlin.loadImageFromUrl
import com.elralix.chatroom.kotlin.loadRoundImage
import com.elralix.chatroom.kotlin.setApngImage
import com.elralix.chatroom.util.CacheDirUtil
import com.elralix.chatroom.widget.RoomListCardView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.gif.GifDrawable
import com.velvatra.environment.EnvironmentService
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil
import com.velvatra.util.base.SpannableUtil

class RoomCardAdapter : BaseQuickAdapter<ChatRoomListModel.RoomInfoModel, BaseViewHolder> {
    /**
     * Notified just before a banner tap navigates; in this adapter it is called only from banner
     * rows, never from room cards.
     */
    var cardClickListener: RoomListCardView.RoomCardOnClickListener? = null
    /**
     * Text highlighted inside each card title; an empty string turns highlighting off, and rows
     * already bound keep their old highlight until they are bound again.
     */
    var keyword: String = ""

    /**
     * Start padding for title and description, truncated to whole pixels when applied, so 12.7f
     * becomes 12.
     */
    private var contentPaddingStart = 0f

    /**
     * Split in half for the left and right row padding, so 24 gives 12 on each side, while
     * heightPadding becomes the bottom padding; both stay 0 with the layout-id constructor.
     */
    private var widthPadding: Int = 0
    private var heightPadding: Int = 0

    /**
     * 0: 显示人数和声音图标, 1: 显示房间号
     */
    @IntRange(from = 0, to = 1)
    var mode: Int = 0

    /**
     * Stores the spacing values that every bind reads; the data list goes to the base adapter.
     */
    constructor(data: MutableList<ChatRoomListModel.RoomInfoModel>?, contentPaddingStart: Float, widthPadding: Int, heightPadding: Int) : super(data) {
        this.contentPaddingStart = contentPaddingStart
        this.widthPadding = widthPadding
        this.heightPadding = heightPadding
    }

    /**
     * Leaves contentPaddingStart, widthPadding and heightPadding at 0, so rows get no extra
     * padding.
     */
    constructor(layoutResId: Int, data: MutableList<ChatRoomListModel.RoomInfoModel>?, extra: Int) : super(layoutResId, data)

    /**
     * Only ROOM_ADVERTISING gets the advertising layout; every other type, unknown ones included,
     * gets a room card holder, and convert depends on this pairing when it checks the holder
     * class.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        AppMethodBeat.i(14385)
        val baseViewHolder: BaseViewHolder
        if (viewType == ChatRoomListModel.RoomInfoType.ROOM_ADVERTISING.getType()) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_room_list_advertising, parent, false)
            baseViewHolder = RoomListAdvertisingHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_room_list_card, parent, false)
            baseViewHolder = RoomListCardHolder(itemView)
        }
        AppMethodBeat.o(14385)
        return baseViewHolder
    }

    override fun getDefItemViewType(position: Int): Int {
        AppMethodBeat.i(14386)
        val defaultValue = ChatRoomListModel.RoomInfoType.ROOM_CARD.getType()
        // A position beyond the data list falls back to the room card type instead of indexing out
        // of range.
        if (position >= data.size) {
            AppMethodBeat.o(14386)
            return defaultValue
        }
        // An entry without a localType is also shown as a room card.
        val itemType = (data[position] as ChatRoomListModel.RoomInfoModel).localType?.getType()
                ?: defaultValue
        AppMethodBeat.o(14386)
        return itemType
    }

    protected override fun convert(holder: BaseViewHolder, item: ChatRoomListModel.RoomInfoModel) {
        AppMethodBeat.i(14387)
        when (holder) {
            is RoomListAdvertisingHolder -> {
                val ivBanner: ImageView = holder.getView<ImageView>(R.id.ivBanner)
                // Padding is applied again on every bind, so recycled rows pick up the current
                // widthPadding and heightPadding.
                holder.getView<ConstraintLayout>(R.id.room_advertising_root).setPadding(widthPadding / 2, 0, widthPadding / 2, heightPadding)
                // A recycled banner may still hold the previous row's image and click handler;
                // both are cleared first, so an entry without a banner model or pic shows nothing
                // and does nothing when tapped.
                GlideApp.with(ivBanner).clear(ivBanner)
                ivBanner.setOnClickListener(null)
                item.localCardBannerModel?.apply {
                    // Without a picture the banner stays empty and no click listener
                    // is set.
                    if (pic == null) {
                        // This return leaves convert itself, not just the apply block, so the
                        // trace end marker has to be written here first.
                        AppMethodBeat.o(14387)
                        return
                    }
                    // Light grey shows while the banner loads and also when the load fails.
                    val colorDrawable: Drawable = ColorDrawable(Color.parseColor("#F6F7F9"))
                    GlideApp.with(ivBanner)
                            .load(pic)
                            .placeholder(colorDrawable)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .error(colorDrawable)
                            .into(ivBanner)
                    // On tap the listener is notified first, then the router opens the banner's
                    // scheme, then the click is tracked.
                    ivBanner.setOnClickListener {
                        AppMethodBeat.i(14381)
                        cardClickListener?.onRoomCardClick()
                        ARouter.getInstance().build(scheme).navigation()
                        AutoTrackerHelper.trackViewOnClick(it)
                        AppMethodBeat.o(14381)
                    }
                }
            }
            is RoomListCardHolder -> {
                holder.getView<ConstraintLayout>(R.id.room_card_root).setPadding(widthPadding / 2, 0, widthPadding / 2, heightPadding)
                // A password shows both lock and mask. Busy shows ivBusy and hides count and sound
                // whatever the mode. Otherwise mode 0 shows count and sound, and mode 1 shows the
                // room number. Example: mode 1, not busy gives no count, no sound and a visible
                // tvIdName.
                holder.setText(R.id.tvDescription, item.ext?.currentHostDesc)
                        .setText(R.id.tvCount, item.onlineUserCount.toString())
                        .setText(R.id.tvRoomTag, item.roomTag)
                        .setText(R.id.tvIdName, ResourceUtils.getString(R.string.format_id, item.roomNo))
                        .setVisible(R.id.ivLock, item.hasPassword())
                        .setVisible(R.id.ivMask, item.hasPassword())
                        .setVisible(R.id.ivBusy, item.ext?.isBusy ?: false)
                        .setVisible(R.id.tvCount, if (item.ext?.isBusy == true) false else isModeNormal())
                        .setVisible(R.id.ivSound, if (item.ext?.isBusy == true) false else isModeNormal())
                        .setVisible(R.id.tvIdName, isModeCompact())

                val tvTitle = holder.getView<TextView>(R.id.tvTitle)
                // The highlight is drawn at 14sp, converted to pixels with the row's context.
                tvTitle.text = highlightKeyword(item.roomTitle, keyword, 14, holder)
                val tvDescription = holder.getView<TextView>(R.id.tvDescription)

                // Only the start side is padded; the other three sides are reset to 0.
                tvTitle.setPadding(contentPaddingStart.toInt(), 0, 0, 0)
                tvDescription.setPadding(contentPaddingStart.toInt(), 0, 0, 0)

                val ivIcon = holder.getView<ImageView>(R.id.ivIcon)
                ivIcon.loadRoundImage(item.ownerModel?.avatar, ScreenUtil.dp2px(8f), R.drawable.chatroom_bg_chatroom_img_default)
                val flTagList = holder.getView<FrameLayout>(R.id.flTagList)
                // Null or empty cover images both mean that leftover views from a recycled row are
                // removed and the frame is hidden.
                if (item.ext?.coverImgs == null || (item.ext?.coverImgs != null && item.ext?.coverImgs!!.isEmpty())) {
                    flTagList.run {
                        removeAllViews()
                        visibility = View.GONE
                    }
                } else {
                    // Cleared before adding so views from an earlier bind do not pile up; each
                    // cover image gets its own full-size ImageView, stacked in list order so later
                    // images draw on top.
                    flTagList.removeAllViews()
                    item.ext?.coverImgs?.forEachIndexed { index, coverImgModel ->
                        val imageView = ImageView(flTagList.context)
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

                        flTagList.addView(imageView, layoutParams)
                        // The tag joins the adapter position and the image index, so the second
                        // image of row 3 gets "3-1".
                        showTagImage(coverImgModel.coverImg, imageView, coverImgModel.imgType, "${(holder as RoomListCardHolder).adapterPosition}-$index")
                    }
                    flTagList.visibility = View.VISIBLE
                }
            }
        }
        AppMethodBeat.o(14387)
    }

    /**
     * Does nothing when url is null. Otherwise it tags the view, queues a download into the common
     * cache directory, and sets the image only if the download succeeds with a path and the view
     * still carries the same tag.
     */
    private fun showTagImage(url: String?, imageView: ImageView, type: Int, tag: String) {
        AppMethodBeat.i(14389)
        url?.let {
            imageView.setTag(R.id.chatroom_msg_id, tag)
            PreloadService.getInstance().addTask(object : PreloadTask() {
                override fun getUrl(): String {
                    AppMethodBeat.i(14382)
                    AppMethodBeat.o(14382)
                    return url
                }

                override fun getCacheDir(): String {
                    AppMethodBeat.i(14382)
                    val cacheDir = CacheDirUtil.commonCacheDir(EnvironmentService.getInstance().context)
                    AppMethodBeat.o(14382)
                    return cacheDir
                }

                override fun onLoadSuccess(path: String?) {
                    AppMethodBeat.i(14383)
                    path?.let {
                        // 复用的 ImageView 已绑定到其他位置时不再设置
                        if (tag != imageView.getTag(R.id.chatroom_msg_id)) {
                            AppMethodBeat.o(14383)
                            return
                        }
                        // imgType 1 goes through the generic loader, 2 decodes an APNG and 3 a GIF
                        // from the downloaded file; any other type leaves the view empty.
                        when (type) {
                            1 -> {
                                imageView.loadImageFromUrl(path, 0)
                            }
                            2 -> {
                                val drawable = APNGDrawable.fromFile(path)
                                imageView.setImageResource(0)
                                imageView.setImageDrawable(drawable)
                            }
                            3 -> {
                                val drawable = GifDrawable.fromFile(path)
                                imageView.setImageDrawable(drawable)
                            } // 补充, 默认不显示
                        }
                    }
                    AppMethodBeat.o(14383)

                }

            })
        }

        AppMethodBeat.o(14389)
    }

    /**
     * rv enter screen will trigger this method
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        AppMethodBeat.i(14390)
        val ivSound = holder.getView<ImageView>(R.id.ivSound)
        // Only mode 0 animates the sound icon; the null check covers layouts that have no ivSound.
        if (isModeNormal() && ivSound != null) {
            ivSound.setApngImage(R.raw.chatroom_apng_room_card_sound)
        }
        AppMethodBeat.o(14390)
    }

    /**
     * rv exit screen will trigger this method
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        AppMethodBeat.i(14390)
        val ivSound = holder.getView<ImageView>(R.id.ivSound)
        // Removes the sound image set on attach; it is set again when the row comes back on screen
        // in mode 0.
        ivSound?.setImageDrawable(null)
        AppMethodBeat.o(14390)
    }

    private fun highlightKeyword(name: String?, keyword: String, size: Int, holder: BaseViewHolder): CharSequence? {
        AppMethodBeat.i(14392)
        // Returns the name unchanged when either string is empty or the name does not contain the
        // keyword; the match is case-sensitive, so "music" does not highlight "Music".
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(keyword)) {
            AppMethodBeat.o(14392)
            return name
        }
        if (name!!.contains(keyword)) {
            val textStr = SpannableUtil.highlightText(name, keyword, ResourceUtils.getColor(R.color.color_3EC4FF), ScreenUtil.sp2px(holder.context, size)
            )
            AppMethodBeat.o(14392)
            return textStr
        }
        AppMethodBeat.o(14392)
        return name
    }

    /**
     * A mode outside 0 and 1 makes both checks false, which hides count, sound and room number
     * together.
     */
    private fun isModeNormal(): Boolean {
        return mode == 0
    }

    private fun isModeCompact(): Boolean {
        return mode == 1
    }
}

/*
 * Binds room cards in a two-column home list. Each card is padded by its column and filled with
 * text and visibility flags from the room model, a rounded owner avatar, and a stack of cover
 * images. The cover images are downloaded through the preload service. Each cover view is tagged
 * with its row position and index, and a finished download is shown only if the view still carries
 * the same tag. Attaching a card to the window starts the sound badge and detaching it clears the
 * badge.
 */
package com.elralix.chatroom.home.adapter

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.elralix.chatroom.entity.ChatRoomListModel
import com.elralix.chatroom.home.R
import com.elralix.chatroom.kotlin.loadImageFromUrl
import com.elralix.chatroom.kotlin.loadRoundImage
import com.elralix.chatroom.kotlin.setApngImage
import com.elralix.chatroom.util.CacheDirUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.gif.GifDrawable
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.dpToPx
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil

/**
 * 文件描述：首页列表Adapter
 */
class ChatRoomHomeCollectionAdapter(data: MutableList<ChatRoomListModel.RoomInfoModel>?) :
    BaseQuickAdapter<ChatRoomListModel.RoomInfoModel, BaseViewHolder>(R.layout.item_room_list_card, data) {
    override fun convert(holder: BaseViewHolder?, item: ChatRoomListModel.RoomInfoModel?) {
        // Both arguments are forced non-null, so a null holder or item throws here.
        bindRoomInfo(holder!!, item as ChatRoomListModel.RoomInfoModel)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        setSoundImage(holder)
    }


    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        clearSoundImage(holder)
    }


    protected fun bindRoomInfo(helper: BaseViewHolder, item: ChatRoomListModel.RoomInfoModel) {
        val root = helper.getView<ConstraintLayout>(R.id.room_card_root)
        // Cards sit in two columns, counted from the first data row after the header rows (headerLayoutCount).
        // Even positions get a wide left padding and odd ones a wide right padding, so the outer
        // edges get 16 and the gap between columns gets 6.
        if ((helper.adapterPosition - headerLayoutCount) % 2 == 0) {
            // Example: with one header row, adapterPosition 3 gives (3 - 1) % 2 = 0, so the card
            // is in the left column with 16 dp on the left and 6 dp on the right.
            root.setPadding(dpToPx(16), 0, dpToPx(6), dpToPx(12))
        } else {
            root.setPadding(dpToPx(6), 0, dpToPx(16), dpToPx(12))
        }

        //设置数据
        helper.setText(R.id.tvDescription, item.ext?.currentHostDesc)
            .setText(R.id.tvCount, item.onlineUserCount.toString())
            .setText(R.id.tvRoomTag, item.roomTag)
            .setText(R.id.tvIdName, ResourceUtils.getString(R.string.format_id, item.roomNo))
            .setGone(R.id.ivLock, item.hasPassword())
            .setGone(R.id.ivMask, item.hasPassword())
            .setGone(R.id.ivBusy, item.ext?.isBusy ?: false)
            .setGone(R.id.tvCount, item.ext == null || !item.ext!!.isBusy)
            .setGone(R.id.ivSound, item.ext == null || !item.ext!!.isBusy)
            .setGone(R.id.tvIdName, false)

        val title = helper.getView<TextView>(R.id.tvTitle)
        title.text = item.roomTitle

        val icon = helper.getView<ImageView>(R.id.ivIcon)
        // A missing or empty avatar URL shows the default image at once. Otherwise the avatar is
        // loaded with 8 dp corners, and the same default drawable is passed along.
        if (TextUtils.isEmpty(item.ownerModel?.avatar)) {
            icon.setImageResource(R.drawable.chatroom_bg_chatroom_img_default)
        } else {
            icon.loadRoundImage(
                item.ownerModel?.avatar,
                ScreenUtil.dp2px(8F),
                R.drawable.chatroom_bg_chatroom_img_default
            )
        }

        val flTag = helper.getView<FrameLayout>(com.elralix.chatroom.R.id.flTagList)
        // A null or empty cover list empties and hides the frame. The other branch also removes
        // all views first, so a rebound card never keeps covers from its previous room.
        if (item.ext?.coverImgs == null || item.ext?.coverImgs?.isEmpty() == true) {
            flTag.removeAllViews()
            flTag.visibility = View.GONE
        } else {
            flTag.removeAllViews()
            // Each cover gets its own full-size ImageView in the FrameLayout, so covers added
            // later are drawn over earlier ones.
            item.ext?.coverImgs?.forEachIndexed { index, model ->
                val iv = ImageView(flTag.context)
                iv.scaleType = ImageView.ScaleType.CENTER_CROP
                val lp = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                flTag.addView(iv, lp)
                loadTagImage(
                    model.coverImg,
                    iv,
                    model.imgType,
                    "${helper.adapterPosition}-${index}"
                )
            }
            flTag.visibility = View.VISIBLE
        }
    }

    private fun loadTagImage(url: String?, view: ImageView?, imgType: Int, tag: String) {
        // A null URL queues no task and leaves the view blank and untagged.
        url?.let { it ->
            view?.setTag(com.elralix.chatroom.R.id.chatroom_msg_id, tag)
            PreloadService.getInstance().addTask(object :
                PreloadTask() {
                override fun getUrl(): String {
                    return it
                }

                override fun getCacheDir(): String {
                    // Downloads go to the shared common cache directory, resolved from the
                    // environment's context.
                    return CacheDirUtil.commonCacheDir(EnvironmentService.getInstance().getContext())
                }

                override fun onLoadSuccess(filePath: String?) {
                    filePath?.let {
                        // The result is dropped if the view's tag no longer equals the tag
                        // captured for this task.
                        if (tag != view?.getTag(com.elralix.chatroom.R.id.chatroom_msg_id)) {
                            return
                        }
                        // imgType picks the decoder: 1 loads the file as a plain image, 2 as an
                        // APNG and 3 as a GIF. Any other value leaves the view empty.
                        if (imgType == 1) {
                            view?.loadImageFromUrl(filePath, 0)
                        } else if (imgType == 2) {
                            val apngDrawable = APNGDrawable.fromFile(it)
                            view?.setImageResource(0)
                            view?.setImageDrawable(apngDrawable)
                        } else if (imgType == 3) {
                            val gifDrawable = GifDrawable.fromFile(it)
                            view?.setImageDrawable(gifDrawable)
                        }
                    }
                }
            })
        }
    }

    /**
     * This class extends BaseQuickAdapter directly, so it carries its own set and clear pair for
     * the sound badge, driven by the attach and detach overrides above.
     */
    fun setSoundImage(holder: BaseViewHolder) {
        val imageView = holder.getView<ImageView?>(R.id.ivSound)
        imageView?.let {
            it.setApngImage(R.raw.chatroom_apng_room_card_sound)
        }
    }

    fun clearSoundImage(holder: BaseViewHolder) {
        val imageView = holder.getView<ImageView?>(R.id.ivSound)
        imageView?.setImageDrawable(null)
    }
}

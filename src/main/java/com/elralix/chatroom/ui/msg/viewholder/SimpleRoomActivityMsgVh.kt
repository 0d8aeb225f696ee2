/*
 * Binds a chat-room activity message into a list row: an optional trailing icon with its own link,
 * HTML content text with an optional leading icon, and a nine-patch background. convert casts the
 * item and its attachment, then binds the trailing icon, the text and the background in that
 * order. The text step reads the trailing icon's visibility to decide whether to cap the text
 * width. Icons and the background load asynchronously, so each bind stores the adapter position in
 * the target view's tag. Each callback applies its result only if the tag still holds that
 * position, so results for a row the recycled view no longer shows are dropped.
 */
package com.elralix.chatroom.ui.msg.viewholder

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.im.attachment.ActivityAttachment
import com.elralix.chatroom.im.message.CRoomActivityMessage
import com.elralix.chatroom.im.message.CRoomMessage
import com.elralix.chatroom.kotlin.isStringEmpty
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.UserInfoModel
import com.elralix.chatroom.util.CommonUtils
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.SpanUtils
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.lux.Lux
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ResourceUtils

import java.io.File

class SimpleRoomActivityMsgVh : ItemViewDelegate<MultiItemEntity> {
    companion object {
        /**
         * Upper bound in pixels for the content text while the trailing icon is shown: screen
         * width minus 164dp minus 96px. For example, a 1080px-wide screen at density 3 gives 1080
         * - 492 - 96 = 492.
         */
        private val maxContentWidth: Int
        @JvmStatic
        fun newInstance(): SimpleRoomActivityMsgVh {
            AppMethodBeat.i(14130)
            return SimpleRoomActivityMsgVh().also {
                AppMethodBeat.o(14130)
            }
        }

        /**
         * Runs once when the companion is initialised, so the screen width is read at that point
         * and not again on later binds.
         */
        init {
            AppMethodBeat.i(14145)
            maxContentWidth = LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(164f) - 48 * 2
            AppMethodBeat.o(14145)
        }
    }

    init {
        AppMethodBeat.i(14145)
        AppMethodBeat.o(14145)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_item_simple_room_activity_message
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity, position: Int) {
        AppMethodBeat.i(14140)
        convertActivityMessage(holder, item as CRoomMessage, position)
        AppMethodBeat.o(14140)
    }

    @SuppressLint("CheckResult")
    fun convertActivityMessage(holder: BaseViewHolder, item: CRoomMessage, position: Int) {
        AppMethodBeat.i(14139)
        // Both casts throw ClassCastException for any other message or attachment type, so this
        // delegate may only be used for activity messages.
        val attachment = (item as CRoomActivityMessage).attachment as ActivityAttachment
        // The trailing icon is bound first because adjustContentWidth, called from
        // bindTextContent, reads img_enter's visibility. Reversing the order would size the text
        // against the previous row's icon state.
        bindEnterIcon(holder, attachment, position)
        bindTextContent(holder, attachment, position)
        bindBackground(holder.itemView, attachment, position)
        AppMethodBeat.o(14139)
    }

    private fun bindTextContent(holder: BaseViewHolder, attachment: ActivityAttachment, position: Int) {
        AppMethodBeat.i(14141)
        val tvContent = holder.getView<TextView>(R.id.tv_content)
        // Lets the asynchronous icon callback below tell whether this view still shows the same
        // row.
        tvContent.tag = position

        if (attachment.frontIcon.isStringEmpty()) {
            bindContentText(holder, attachment.content, null)
        } else {
            // The text is bound at once with a placeholder drawable in the icon slot, so it is
            // laid out immediately; the loaded icon replaces it when it arrives.
            bindContentText(holder, attachment.content, ResourceUtils.getDrawable(R.drawable.chatroom_shape_bg_btn_12radius_20white))
            ImageLoader.loadDrawableFlowable(attachment.frontIcon).subscribe(object : SimpleSubscriber<Drawable>() {
                override fun onNext(t: Drawable?) {
                    AppMethodBeat.i(14135)
                    applyFrontIcon(t as Drawable?)
                    AppMethodBeat.o(14135)
                }

                fun applyFrontIcon(frontIcon: Drawable?) {
                    AppMethodBeat.i(14134)
                    frontIcon?.let {
                        // The result is dropped if the view has since been rebound to another
                        // position, so a slow load cannot put this row's icon on a different
                        // message.
                        val checkPosition = tvContent.tag
                        if (checkPosition is Int) {
                            if (position == checkPosition) {
                                bindContentText(holder, attachment.content, it)
                            }
                        }
                    }
                    AppMethodBeat.o(14134)
                }
            })
        }
        // Measures the text as just set, including the placeholder icon when one is due.
        adjustContentWidth(holder)

        // Clears any listener left from an earlier bind of this recycled view, so a row without a
        // link does not open the old target.
        tvContent.setOnClickListener(null)
        // Null when contentLinkType is null or contentLink is empty; in that case no listener is
        // set.
        val contentType = attachment.contentLinkType?.takeIf { !attachment.contentLink.isStringEmpty() }
        contentType?.let { type ->
            tvContent.setOnClickListener(object : View.OnClickListener {
                @TrackerDataInstrumented
                override fun onClick(v: View?) {
                    AppMethodBeat.i(14133)
                    // Type 1 wraps the link in a UserInfoModel and dispatches MSG_USER_INFO to the
                    // container, if a driver and container exist. Type 2 navigates to the link as
                    // a route path. Any other type only records the click.
                    if (1 == type) {
                        ChatRoomDriver.instance?.container
                                ?.dispatchMessage(BoardMessage.MSG_USER_INFO, UserInfoModel(attachment.contentLink!!))
                    } else if (2 == type) {
                        ARouter.getInstance().build(attachment.contentLink!!).navigation()
                    }
                    AutoTrackerHelper.trackViewOnClick(v)
                    AppMethodBeat.o(14133)
                }
            })
        }
        AppMethodBeat.o(14141)
    }

    @SuppressLint("CheckResult")
    private fun bindBackground(itemView: View, attachment: ActivityAttachment, position: Int) {
        AppMethodBeat.i(14142)
        // Checked in the download callback, so a background fetched for an older position is not
        // applied to this reused row.
        itemView.tag = position
        if (attachment.backgroundUrl.isStringEmpty()) {
            // With no URL, the bundled nine-patch resource is decoded again on every bind.
            itemView.background = CommonUtils.createNinePatchDrawable(BitmapFactory.decodeResource(Lux.getAppContext().resources, R.drawable.chatroom_bg_activity_message))
        } else {
            ImageLoader.downloadFileFlowable(attachment.backgroundUrl).subscribeWith(object : SimpleSubscriber<File>() {
                override fun onNext(t: File?) {
                    AppMethodBeat.i(14132)
                    applyBackground(t as File?)
                    AppMethodBeat.o(14132)
                }

                fun applyBackground(file: File?) {
                    AppMethodBeat.i(14131)
                    if (itemView.tag == position) {
                        // Builds the nine-patch from the downloaded file's path; a null file
                        // passes a null path to the helper.
                        itemView.background = CommonUtils.createNinePatchDrawableFromPath(file?.absolutePath)
                    }
                    AppMethodBeat.o(14131)
                }
            })
        }
        AppMethodBeat.o(14142)
    }

    private fun bindEnterIcon(holder: BaseViewHolder, attachment: ActivityAttachment, position: Int) {
        AppMethodBeat.i(14141)

        val imgEnter = holder.getView<ImageView>(R.id.img_enter)
        imgEnter.tag = position
        // With no rear icon the view is hidden, and adjustContentWidth then never caps the text
        // width.
        if (!attachment.rearIcon.isStringEmpty()) {
            // Placeholder shown until the rear icon loads.
            imgEnter.setImageResource(R.drawable.chatroom_shape_bg_btn_12radius_20white)
            imgEnter.visibility = View.VISIBLE
            ImageLoader.loadDrawableFlowable(attachment.rearIcon).subscribe(object : SimpleSubscriber<Drawable>() {
                override fun onNext(t: Drawable?) {
                    AppMethodBeat.i(14138)
                    applyEnterIcon(t as Drawable?)
                    AppMethodBeat.o(14138)
                }

                fun applyEnterIcon(rearIcon: Drawable?) {
                    AppMethodBeat.i(14137)
                    rearIcon?.let {
                        val checkPosition = imgEnter.tag
                        if ((checkPosition is Int)) {
                            if (position == checkPosition) {
                                imgEnter.setImageDrawable(it)
                            }
                        }
                    }
                    AppMethodBeat.o(14137)
                }
            })
            // The click listener is set only when a link exists; otherwise a listener from an
            // earlier bind of this recycled view is removed.
            if (!attachment.rearIconLinkUrl.isStringEmpty()) {
                imgEnter.setOnClickListener(object : View.OnClickListener {
                    @TrackerDataInstrumented
                    override fun onClick(v: View?) {
                        AppMethodBeat.i(14136)
                        ARouter.getInstance().build(attachment.rearIconLinkUrl).navigation()
                        AutoTrackerHelper.trackViewOnClick(v)
                        AppMethodBeat.o(14136)
                    }
                })
            } else {
                imgEnter.setOnClickListener(null)
            }
        } else {
            imgEnter.visibility = View.GONE
        }
        AppMethodBeat.o(14141)
    }

    private fun bindContentText(holder: BaseViewHolder, content: String?, frontIcon: Drawable?) {
        AppMethodBeat.i(14143)
        // The spannable is built in order: the optional icon, a 4dp gap, then the HTML-parsed
        // content.
        val spanUtils = SpanUtils()
        frontIcon?.let {
            // Explicit 14dp square bounds make the span draw the icon at that size, whatever its
            // intrinsic size.
            it.bounds = Rect(0, 0, LuxScreenUtil.dp2px(14f), LuxScreenUtil.dp2px(14f))
            spanUtils.appendImage(it, 2)
            spanUtils.appendSpace(LuxScreenUtil.dp2px(4f))
        }
        // Null or empty content appends nothing, so the text is only the icon or empty. It is
        // still assigned, which replaces the previous row's text.
        if (!content.isStringEmpty()) {
            spanUtils.append(HtmlCompat.fromHtml(content!!, HtmlCompat.FROM_HTML_MODE_COMPACT))
        }
        holder.getView<TextView>(R.id.tv_content).text = spanUtils.create()
        AppMethodBeat.o(14143)
    }

    private fun adjustContentWidth(holder: BaseViewHolder) {
        AppMethodBeat.i(14144)
        val content = holder.getView<View>(R.id.tv_content)
        // A spec value of 0 is MeasureSpec.UNSPECIFIED with size 0, so measuredWidth is the width
        // the text wants with no limit.
        content.measure(0, 0)
        val enter = holder.getView<View>(R.id.img_enter)
        val contentWidth: Int
        // The width is capped only when the trailing icon takes space and the text would exceed
        // maxContentWidth. For example, with a maximum of 492, a 600px text gets 492 and a 400px
        // text stays wrap-content.
        contentWidth = if (enter.visibility != View.GONE && content.measuredWidth > maxContentWidth) {
            maxContentWidth
        } else {
            // wrap content
            -2
        }
        // A layout is requested only when the width actually changes, which avoids a layout pass
        // on every bind.
        if (content.layoutParams.width != contentWidth) {
            content.layoutParams.width = contentWidth
            content.requestLayout()
        }
        AppMethodBeat.o(14144)
    }
}

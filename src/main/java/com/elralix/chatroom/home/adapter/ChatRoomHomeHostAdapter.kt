/*
 * Lays out and binds host tiles. createBaseViewHolder sizes the image, container and mask from one
 * third of the screen width left after dp2px(65f). convert fills these views from a
 * HostRecommendVO, tinting the mask with a top-to-bottom gradient and the bottom view with a solid
 * color taken from avatarColor. createGradientDrawable is protected so ChatRoomHomeSongAdapter can
 * reuse it along with the same sizing.
 */
package com.elralix.chatroom.home.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.home.R
import com.elralix.chatroom.home.extension.withAlpha
import com.elralix.chatroom.home.model.HostRecommendVO
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil

open class ChatRoomHomeHostAdapter(@LayoutRes resId: Int) : ChatRoomHomeBaseAdapter(resId) {

    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        AppMethodBeat.i(8989)
        var baseViewHolder = super.createBaseViewHolder(view)
        // Example: a 1080 px screen with dp2px(65f) = 195 gives w = 295. The image is then
        // 295×295, the container 295 wide and (295 × 1.4077669).toInt() = 415 tall, and the mask
        // 295 wide and 236 tall.
        val w = (LuxScreenUtil.getScreenWidth(mContext) - LuxScreenUtil.dp2px(65f)) / 3

        baseViewHolder
            ?.getView<ImageView>(R.id.image)
            ?.layoutParams
            ?.apply {
                width = w
                height = w
            }

        baseViewHolder
            ?.getView<FrameLayout>(R.id.container)
            ?.layoutParams
            ?.apply {
                width = w
                height = (w * 1.4077669f).toInt()
            }

        baseViewHolder
            ?.getView<View>(R.id.mask)
            ?.layoutParams
            ?.apply {
                width = w
                height = (w * 0.8f).toInt()
            }
        AppMethodBeat.o(8989)
        return baseViewHolder
    }

    override fun convert(holder: BaseViewHolder?, item: Any?) {
        AppMethodBeat.i(8990)
        if (item is HostRecommendVO) {
            holder?.getView<ImageView>(R.id.image)?.let {
                ImageLoader.loadWithPlaceholderArgb(item.hostAvatar, it, R.drawable.chatroom_home_avatar_default)
            }
            holder?.setText(R.id.tvName, item.hostName)
                ?.setText(R.id.tvDesc, item.title)
            // Only a six-character avatarColor is used, prefixed with '#', so "FF8800" becomes
            // "#FF8800". A null or empty value, or one of any other length, falls back to #999999.
            val needColor = Color.parseColor(
                if ((item.avatarColor?.length ?: 0) == 6) "#${item.avatarColor}" else "#999999"
            )
            holder?.getView<View>(R.id.mask)
                ?.apply {
                    if ((item.avatarColor?.length ?: 0) > 0) {
                        background = createGradientDrawable(needColor)
                    } else {
                        background = createGradientDrawable(needColor)
                    }
                }
            holder?.getView<View>(R.id.bottomView)?.background = ColorDrawable(needColor.withAlpha(255))
        }
        AppMethodBeat.o(8990)
    }

    protected fun createGradientDrawable(color: Int): Drawable {
        AppMethodBeat.i(8991)
        // Builds three color stops from the same color through withAlpha 0, 153 and 255, laid out
        // top to bottom.
        val mColors = intArrayOf(
            color.withAlpha(0),
            color.withAlpha(153),
            color.withAlpha(255)
        )

        val gd = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            mColors
        )
        AppMethodBeat.o(8991)
        return gd
    }
}

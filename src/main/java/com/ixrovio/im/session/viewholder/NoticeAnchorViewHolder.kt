/*
 * Binds one notice list item, a MsgUnionModel, into the anchor item layout. convert casts the
 * untyped adapter item and hands it to bindNotice. bindNotice fills the avatar, title and content,
 * taking them from the nested UnionPattern when one is present and from the model's own fields
 * otherwise. It then sets the date, the button row, the state text and the "check more" visibility
 * from the model, and registers the reject and accept views through helper.addOnClickListener.
 */
package com.ixrovio.im.session.viewholder

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.MsgUnionModel
import com.ixrovio.im.data.bean.UnionPattern
import com.ixrovio.im.helper.ContentLightUtil
import com.ixrovio.lego.iconfont.IconFontUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.provider.BaseItemProvider
import com.velvatra.avenger.base.PatchDispatcher

class NoticeAnchorViewHolder : BaseItemProvider<Any, BaseViewHolder>() {
    override fun layout(): Int {
        return R.layout.im_item_anchor
    }

    override fun viewType(): Int {
        return 0
    }

    override fun convert(helper: BaseViewHolder?, item: Any?, position: Int) {
        AppMethodBeat.i(23552)
        // helper!! throws if the adapter passes null. The cast lets a null item through as null
        // but throws for a non-null item of any other type.
        bindNotice(helper!!, item as MsgUnionModel?, position)
        AppMethodBeat.o(23552)
    }

    fun bindNotice(helper: BaseViewHolder, item: MsgUnionModel?, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf(helper, item, position), this, false, 9954, 0).isSupported) return
        AppMethodBeat.i(23551)
        val unionPattern: UnionPattern? = item?.pattern
        val ivAnchorAvatar = helper.getView<YppImageView>(R.id.ivAnchorAvatar)
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val tvContent = helper.getView<TextView>(R.id.tvContent)
        val tvDate = helper.getView<TextView>(R.id.tvDate)
        val tvState = helper.getView<TextView>(R.id.tvState)
        IconFontUtils.applyIconFont(helper.getView<TextView>(R.id.tvNowGo))

        // Without a pattern the avatar is always shown, and content is built by highlighting
        // highlightedText inside content. LinkMovementMethod lets any clickable spans in that
        // result respond to taps.
        if (unionPattern == null) {
            ivAnchorAvatar.visibility = View.VISIBLE
            ivAnchorAvatar.loadString(item?.senderAvatar)
            tvTitle.text = item?.title
            val spannableStringBuilder: SpannableStringBuilder? = ContentLightUtil.highlightNotifyContents(item?.content, item?.highlightedText)
            tvContent.text = spannableStringBuilder
            tvContent.movementMethod = LinkMovementMethod.getInstance()
        } else {
            // The avatar view is GONE when the pattern's avatar is null or empty, so the layout
            // collapses instead of showing an empty image.
            if (!TextUtils.isEmpty(unionPattern.avatar)) {
                ivAnchorAvatar.visibility = View.VISIBLE
                ivAnchorAvatar.loadString(unionPattern.avatar)
            } else {
                ivAnchorAvatar.visibility = View.GONE
            }
            tvTitle.text = unionPattern.title
            tvContent.text = unionPattern.content
        }

        // When item is null, these views keep whatever they already hold.
        if (item != null) {
            tvDate.text = item.createTimeStr
            helper.setVisible(R.id.rlBottomBtn, item.isbutton)
            // The state text shows only when there are no buttons and handledResult is non-empty.
            // For example, isbutton=false with a filled handledResult shows it, while
            // isbutton=true hides it whatever handledResult holds.
            helper.setVisible(R.id.tvState, !item.isbutton && !TextUtils.isEmpty(item.handledResult))
            helper.setVisible(R.id.llCheckMore, item.isImmediateProcess)
            tvState.text = item.handledResult
        }
        helper.addOnClickListener(R.id.tvReject)
        helper.addOnClickListener(R.id.tvAccept)

        AppMethodBeat.o(23551)
    }
}

/*
 * Binds each NoticeBaseInfo to one im_new_notify_item row. convert hands the item to bindItem,
 * which picks the source fields by patternId and passes them to bindNotice. bindNotice sets the
 * texts, shows or hides the title, content, image and link area by whether each value is empty,
 * and sizes the image from the screen width. tvCheckNow is registered as a child click target, so
 * the hosting activity's item-child listener receives its taps.
 */
package com.ixrovio.im.notification

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.NoticeBaseInfo
import com.ixrovio.lego.iconfont.IconFontUtils
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ScreenUtil
import kotlin.math.ceil

class SystemNotifyListAdapter(data: ArrayList<NoticeBaseInfo>?):BaseQuickAdapter<NoticeBaseInfo,BaseViewHolder>(R.layout.im_new_notify_item, data){

    init {
        AppMethodBeat.i(20142) //SystemNotifyListAdapter.<init>
        AppMethodBeat.o(20142) //SystemNotifyListAdapter.<init>
    }

    /**
     * A null item binds nothing and registers no click, leaving the row's views as they were.
     */
    fun bindItem(helper:BaseViewHolder, item:NoticeBaseInfo?){
        if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, item), this, false, 9799, 0).isSupported) return
        AppMethodBeat.i(20134) //SystemNotifyListAdapter.bindItem
        if (null != item){
            // patternId 1 reads every field from item.pattern; if pattern is null, those fields are
            // bound empty. Other ids use the item's own fields and a fixed link title.
            when (item.patternId){
                1 ->{
                    val pattern = item.pattern
                    bindNotice(helper, item.createTimeStr, pattern?.title, pattern?.content, pattern?.headImage, pattern?.linkUrl, pattern?.linkTitle)
                }
                else ->{
                    bindNotice(helper, item.createTimeStr, item.title, item.content, item.img, item.url, "立即查看")
                }
            }
            // Registering the view is what lets the activity's OnItemChildClickListener fire for
            // this button.
            helper.addOnClickListener(R.id.tvCheckNow)
            IconFontUtils.applyIconFont(helper.itemView.findViewById<TextView>(R.id.tvForward))
        }
        AppMethodBeat.o(20134) //SystemNotifyListAdapter.bindItem
    }

    fun adjustImageHeight(ivNotifyImg: View) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(ivNotifyImg), this, false, 9799, 2).isSupported) return
        AppMethodBeat.i(20140) //SystemNotifyListAdapter.adjustImageHeight
        val scWidth = ScreenUtil.getScreenWidth() - mContext.resources.getDimensionPixelOffset(R.dimen.dp_32)
        // Height is the usable width divided by 2.432624, rounded up. For example, a 1080 px
        // screen with a 96 px dp_32 offset gives 984 / 2.432624 ≈ 404.5, so the height is 405. The
        // layout params are changed in place.
        ivNotifyImg.layoutParams.height = ceil(scWidth / 2.432624F).toInt()
        AppMethodBeat.o(20140) //SystemNotifyListAdapter.adjustImageHeight
    }

    fun bindNotice(helper:BaseViewHolder, createTimeStr:String?, title:String?, content:String?, img:String?, linkUrl:String?, linkTitle:String?){
        if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, createTimeStr, title, content, img, linkUrl, linkTitle), this, false, 9799, 1).isSupported) return
        AppMethodBeat.i(20138) //SystemNotifyListAdapter.bindNotice
        val listItem = helper.itemView
        listItem.findViewById<TextView>(R.id.tvCreateTime).text = createTimeStr
        listItem.findViewById<TextView>(R.id.tvNotifyTitle).text = title
        val ivNotifyContent = listItem.findViewById<TextView>(R.id.tvNotifyContent)
        // Newlines become <br> because HTML rendering would otherwise collapse them. Null or empty
        // content becomes an empty string.
        ivNotifyContent.text = if (!TextUtils.isEmpty(content)) Html.fromHtml(content?.replace("\n", "<br>")) else ""
        helper.setVisible(R.id.tvNotifyTitle, !TextUtils.isEmpty(title))
        helper.setVisible(R.id.tvNotifyContent, !TextUtils.isEmpty(content))
        val ivNotifyImg = listItem.findViewById<YppImageView>(R.id.ivNotifyImg)
        adjustImageHeight(ivNotifyImg)
        // also runs only on the else branch, so the image loads only when img is non-empty.
        // Visibility is still VISIBLE because also returns its receiver.
        ivNotifyImg.visibility = if (TextUtils.isEmpty(img)) View.GONE else View.VISIBLE.also {
            ivNotifyImg.loadString(img)
        }
        // With a link, content is cut to 4 lines to leave room for the link row. Without a link it
        // has no line limit.
        ivNotifyContent.maxLines = if (TextUtils.isEmpty(linkUrl)) Integer.MAX_VALUE else 4
        helper.setVisible(R.id.vDivider, !TextUtils.isEmpty(linkUrl))
        // The divider and the clNow link area appear together, only when linkUrl is non-empty. The
        // link text is set whether or not it is visible.
        helper.setVisible(R.id.clNow, !TextUtils.isEmpty(linkUrl))
        listItem.findViewById<TextView>(R.id.tvCheckNow).text = linkTitle
        AppMethodBeat.o(20138) //SystemNotifyListAdapter.bindNotice
    }

    override fun convert(helper: BaseViewHolder, item: NoticeBaseInfo?) {
        AppMethodBeat.i(20136) //SystemNotifyListAdapter.convert
        bindItem(helper, item)
        AppMethodBeat.o(20136) //SystemNotifyListAdapter.convert
    }

}

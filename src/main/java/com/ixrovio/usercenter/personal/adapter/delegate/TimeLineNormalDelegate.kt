/*
 * Binds a plain timeline entry without a highlight list. It sets the date, title, cover image and
 * duration, and places the day header and connecting line from the row's position and
 * sameDayAsPreItem. convert forwards each item to bindItem, which calls bindTimeText for the three
 * time views. Taps on the cover reach the owning adapter as child clicks.
 */
package com.ixrovio.usercenter.personal.adapter.delegate

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.UcTimeLine
import com.ixrovio.usercenter.util.UcDateUtils
import com.ixrovio.usercenter.util.UcViewUtils
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.setMarginTop

public class TimeLineNormalDelegate : ItemViewDelegate<UcTimeLine> {
  var source: String? = ""

  override fun convert(holder: BaseViewHolder, entity: UcTimeLine, position: Int) {
    AppMethodBeat.i(79864);
    bindItem(holder, entity as UcTimeLine, position)
    AppMethodBeat.o(79864);

  }

  override fun getLayoutId() = R.layout.uc_item_timeline

  open fun bindItem(helper: BaseViewHolder?, item: UcTimeLine?, position: Int) {
    // A dispatch result with isSupported set ends the bind with nothing written to the row.
    if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, item, position), this, false, 8809, 0).isSupported) {
      return
    }
    AppMethodBeat.i(79861);
    item?.run {
      helper?.getView<TextView>(R.id.tvHistoryTime)?.text =
        UcDateUtils.formatMessageTime(startTime)

      helper?.getView<TextView>(R.id.tvUpTime)?.let {
        DinFontUtils.instance.applyDinFont(it)
      }
      bindTimeText(helper, startTime)
    }
    item?.title?.let {
      helper?.getView<TextView>(R.id.tvContent)?.text = it
    }
    item?.cover?.let {
      helper?.getView<YppImageView>(R.id.ivPlayBack)?.loadString(it)
    }

    val dayTimeView = helper?.getView<ConstraintLayout>(R.id.clDayTime)
    val topLine= helper?.getView<View>(R.id.topLine)
    // Same-day entries hide the header but keep its space. A false or null flag leaves it shown.
    dayTimeView?.visibility = if (item?.sameDayAsPreItem == true) View.INVISIBLE else View.VISIBLE
    // Position 0 wins over the same-day flag and gets 20dp with no line. A new day gets 32dp with
    // no line. Anything else, including a null flag, gets 24dp with topLine shown.
    if (helper?.layoutPosition == 0) {
      //第一条数据不需要向上延伸
      dayTimeView?.setMarginTop(QMUIDisplayHelper.dpToPx(20))
      topLine?.visibility = View.GONE
    } else if (item?.sameDayAsPreItem == false) {
      //第一条数据不需要向上延伸
      dayTimeView?.setMarginTop(QMUIDisplayHelper.dpToPx(32))
      topLine?.visibility = View.GONE
    } else {
      dayTimeView?.setMarginTop(QMUIDisplayHelper.dpToPx(24))
      topLine?.visibility = View.VISIBLE
    }

    // The value is multiplied by 1000 before formatting, so during 45 becomes 45000.
    helper?.getView<TextView>(R.id.tvTime)?.text = item?.let {
      UcDateUtils.formatDuration(item.during * 1000L)
    }

    // The click is delivered through the outer adapter's child-click listener.
    helper?.addOnClickListener(R.id.ivPlayBack)
    AppMethodBeat.o(79861);
  }


  fun bindTimeText(helper: BaseViewHolder?, time: Long) {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, time), this, false, 8809, 1).isSupported) {
      return
    }
    AppMethodBeat.i(79868);
    // All three views are driven by the one startTime value.
    UcViewUtils.instance.bindTimeViews(
      helper?.getView(R.id.tvUpTime),
      helper?.getView(R.id.tvDownTime),
      helper?.getView(R.id.tvUpRightTime),
      time
    )
    AppMethodBeat.o(79868);
  }
}

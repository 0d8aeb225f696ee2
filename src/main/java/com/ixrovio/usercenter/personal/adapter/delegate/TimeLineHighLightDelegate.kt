/*
 * Binds one timeline entry that also carries a horizontal list of highlight clips. It fills the
 * row's date, title, cover and duration, and places the day header and connecting line from the
 * row's position and whether the entry shares a day with the one before. When highlights exist, it
 * builds an inner horizontal adapter for them. convert hands each item to bindItem, which calls
 * bindTimeText and bindHighLightList. source and childClickListener are only read while the inner
 * adapter is built, so they must be set before rows are bound.
 */
package com.ixrovio.usercenter.personal.adapter.delegate

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.UcTimeLine
import com.ixrovio.usercenter.data.response.VideoPlayerItem
import com.ixrovio.usercenter.personal.adapter.TimeLineHighLightAdapter
import com.ixrovio.usercenter.util.UcDateUtils
import com.ixrovio.usercenter.util.UcViewUtils
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.recycleview.ItemDecoration
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.setMarginTop

public class TimeLineHighLightDelegate : ItemViewDelegate<UcTimeLine> {
  /**
   * Handed to the inner adapter as its audio avatar URL on every highlight bind.
   */
  var source: String? = ""
  /**
   * Receives highlight taps. While it is null, those taps are dropped.
   */
  var childClickListener: BaseQuickAdapter.OnItemChildClickListener? = null

  override fun convert(holder: BaseViewHolder, entity: UcTimeLine, position: Int) {
    AppMethodBeat.i(79835);
    bindItem(holder, entity as UcTimeLine, position)
    AppMethodBeat.o(79835);
  }

  override fun getLayoutId() = R.layout.uc_item_timeline_withlist

  open fun bindItem(helper: BaseViewHolder?, item: UcTimeLine?, position: Int) {
    // When the dispatch result reports isSupported, the method returns before any view is touched.
    if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, item, position), this, false, 8808, 0).isSupported) {
      return
    }
    AppMethodBeat.i(79832);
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
    // INVISIBLE rather than GONE keeps the header's space, so rows on the same day stay aligned
    // with the ones that show it.
    dayTimeView?.visibility = if (item?.sameDayAsPreItem == true) View.INVISIBLE else View.VISIBLE
    // The first row is checked first, so it always gets a 20dp margin and no line, even when
    // sameDayAsPreItem is true. A null sameDayAsPreItem fails both tests and takes the 24dp
    // branch, which shows the line while the header stays visible.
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


    // Skipped unless highlightList has at least one entry. An empty or null list builds no inner
    // adapter.
    if (helper != null && item?.highlightList?.isNotEmpty() == true) {
      bindHighLightList(item, helper)
    }

    // during is multiplied by 1000 before formatting, so 90 becomes 90000. A null item sets the
    // text to null.
    helper?.getView<TextView>(R.id.tvTime)?.text = item?.let {
      UcDateUtils.formatDuration(item.during * 1000L)
    }

    // The cover tap goes to the outer adapter's child-click listener with ivPlayBack as the view.
    helper?.addOnClickListener(R.id.ivPlayBack)
    AppMethodBeat.o(79832);
  }


  fun bindHighLightList(item: UcTimeLine?, holder: BaseViewHolder) {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(item, holder), this, false, 8808, 1).isSupported) {
      return
    }
    AppMethodBeat.i(79839);
    // The !! throws if the row layout has no rvHighLight.
    val rv = holder.getView<RecyclerView>(R.id.rvHighLight)!!
    // A fresh layout manager and adapter are created on every bind, replacing whatever a recycled
    // row held.
    val linearLayoutManager = LinearLayoutManager(holder.context, RecyclerView.HORIZONTAL, false)
    rv.layoutManager = linearLayoutManager
    val adapter = TimeLineHighLightAdapter(item?.highlightList)
    // Video mode is on only when playbackType equals the video playback type. A null item gives
    // false.
    adapter.setVideoMode(item?.playbackType == VideoPlayerItem.getPlaybackTypeVideo())
    adapter.setAudioAvatarUrl(source)
    adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
      override fun onItemClick(baseAdapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(baseAdapter, view, position), this, false, 8807, 0).isSupported) {
          return
        }
        AppMethodBeat.i(79195);
        // The tag carries the inner clip index, and the reported position is the outer row less
        // baseAdapter's header count. For example, clip 2 tapped in row 5 with no headers gives
        // tag 2 and position 5.
        rv.tag = position
        childClickListener?.onItemChildClick(baseAdapter, rv, holder.layoutPosition - (baseAdapter?.headerLayoutCount ?: 0))
        AppMethodBeat.o(79195);
      }
    })

    // Recycled rows reuse the same RecyclerView, so without this check the 8dp spacing would stack
    // up on every bind.
    if (rv.itemDecorationCount == 0) {
      rv.addItemDecoration(ItemDecoration(QMUIDisplayHelper.dpToPx(8), 0))
    }
    // The data is refreshed only after the adapter is attached to rv.
    adapter.bindToRecyclerView(rv)
    adapter.notifyDataSetChanged()
    AppMethodBeat.o(79839);
  }

  fun bindTimeText(helper: BaseViewHolder?, time: Long) {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, time), this, false, 8808, 2).isSupported) {
      return
    }
    AppMethodBeat.i(79842);
    // All three time views are filled from the same start time. A missing view or null helper is
    // passed on as null.
    UcViewUtils.instance.bindTimeViews(
      helper?.getView(R.id.tvUpTime),
      helper?.getView(R.id.tvDownTime),
      helper?.getView(R.id.tvUpRightTime),
      time
    )
    AppMethodBeat.o(79842);
  }
}

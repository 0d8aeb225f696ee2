/*
 * Shows a bottom-anchored popup with the live room's notice, fetched once when the popup is built
 * and again on each reloadNotice call. The repository's isCoverTitleSet flag picks both the source
 * and the controls: when set, the room's own notice is fetched and an edit action plus a
 * review-status row are shown; otherwise the anchor's notice is fetched and a report action is
 * shown. Fetch subscriptions share one CompositeDisposable that is cleared on dismiss. The last
 * successful result is kept and handed to the edit route.
 */
package com.ixrovio.live.liveroom.headercontainer.secondarytoppanel

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.NoticeInfo
import com.ixrovio.network.ApiConfig
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.accountservice.AccountService
import com.velvatra.configservice.ConfigService
import com.velvatra.popup.BasePopupWindow
import com.velvatra.util.base.ScreenUtil

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * des : 直播公告弹窗
 */
class NoticePopupwindow(context: Context?,translationX : Float) : BasePopupWindow(context) {
    private val disposables = CompositeDisposable()
    /**
     * Null until a fetch succeeds, and set back to null if a successful fetch returns null.
     */
    private var noticeInfo : NoticeInfo? = null

    private var titleView: TextView?
    private var contentView: TextView?
    private var operationView: TextView?
    private var reportView: TextView?
    private var statusLayout:LinearLayout?
    private var statusIcon: ImageView?

    init {
        init(Gravity.BOTTOM)
        backgroundDrawable = ColorDrawable(0xFFFFFF)
        width = ScreenUtil.getScreenWidth()
        radius = ScreenUtil.dp2px(10f)
        val arrowView = findViewById(R.id.ivNoticeArrow) as ImageView
        titleView = findViewById(R.id.tvNoticeTitle) as TextView?
        contentView = findViewById(R.id.tvNoticeContent) as TextView?
        operationView = findViewById(R.id.tvNoticeOperation) as TextView?
        reportView = findViewById(R.id.tvNoticeReport) as TextView?
        statusLayout= findViewById(R.id.llNoticeStatus) as LinearLayout?
        statusLayout?.visibility = View.GONE
        statusIcon= findViewById(R.id.ivNoticeStatus) as ImageView?

        contentView?.movementMethod = ScrollingMovementMethod.getInstance()
        // For example, a 2000px-tall screen at density 3 gives 1000 − 132 = 868px; longer text
        // scrolls inside the view through the movement method set above.
        contentView?.maxHeight = (ScreenUtil.getScreenHeight() * 0.5).toInt() - ScreenUtil.dp2px(44f)

        IconFontUtils.applyIconFont(operationView)

        // The caller's offset is shifted by a further 10dp before it is applied to the arrow.
        arrowView.translationX = translationX + ScreenUtil.dp2px(10f)

        operationView?.setOnClickListener {
            // Gives the route a non-null parcelable when nothing has loaded yet; the empty
            // instance is stored, so later clicks reuse it until a fetch replaces it.
            if (noticeInfo==null) noticeInfo= NoticeInfo("", 0,"")
            ARouter.getInstance().build("/live/publishNotice")
                    .with(Bundle().apply {
                        putParcelable("noticeInfo", noticeInfo)
                    })
                    .navigation()
        }

        reportView?.setOnClickListener {
            // A logged-out user gets the session cleared and no report page is opened.
            if (!AccountService.getInstance().isLoggedIn) {
                AccountService.getInstance().clearSession()
            } else {
                val reportUrl= ConfigService.getInstance().getString("xxqReportUrl","")
                // The route is only built when the config supplies a non-empty base; the report
                // path for the current live id and anchor uid is then appended to it.
                if(!TextUtils.isEmpty(reportUrl)){
                    val reportRaw= ApiConfig.H5ReportConfig.LIVE_ANCHOR.getReportUrl(LiveRepository.getInstance().liveId,
                            LiveRepository.getInstance().anchorUid)
                    ARouter.getInstance().build(reportUrl+reportRaw).navigation()
                }
            }
        }

        onDismiss {
            // clear disposes pending fetches but leaves the container usable, so a later
            // reloadNotice can still add new ones.
            disposables.clear()
        }

        loadNotice()
    }

    /**
     * 添加异步IO.
     *
     * @param disposable disposable to add
     * @return supplied disposable for chaining convenience
     */
    fun addDisposable(disposable: Disposable): Disposable {
        disposables.add(disposable)
        return disposable
    }

    private fun loadNotice(){
        // The same flag checked in updateStatusViews decides the endpoint, so the controls shown
        // always match where the notice came from.
        addDisposable( (if (LiveRepository.getInstance().isCoverTitleSet) LiveApi.instance.getNoticeInfo()
            else LiveApi.instance.getAnchorNotice(LiveRepository.getInstance().anchorUid))
                .subscribeWith(object : XxqResultSubscriber<NoticeInfo?>() {
                    override fun onSuccess(result: NoticeInfo?) {
                        super.onSuccess(result)
                        noticeInfo= result
                        setNoticeText(result?.title,result?.notice)

                        // A null result or null status counts as 0, which hides the status row.
                        updateStatusViews(result?.status ?: 0)
                    }

                    override fun reportError(reason: String) {
                        super.reportError(reason)
                        // The text is left unchanged on error; status 0 still sets the edit or
                        // report controls for the current mode.
                        updateStatusViews(0)
                    }
                }) )
    }

    private fun updateStatusViews(status: Int) {
        if (LiveRepository.getInstance().isCoverTitleSet) {
            operationView?.visibility = View.VISIBLE
            reportView?.visibility = View.GONE
            // Only 2 and 4 show the status row, each with its own icon; 1 and every other value
            // hide it.
            when (status) {
                1 ->
                    statusLayout?.visibility = View.GONE
                2 ->//审核失败
                {
                    statusLayout?.visibility = View.VISIBLE
                    statusIcon?.setImageResource(R.drawable.live_notice_failed)
                }
                4 ->//审核中
                {
                    statusLayout?.visibility = View.VISIBLE
                    statusIcon?.setImageResource(R.drawable.live_notice_ing)
                }
                else ->statusLayout?.visibility = View.GONE
            }
        } else {
            operationView?.visibility = View.GONE
            reportView?.visibility = View.VISIBLE
            statusLayout?.visibility = View.GONE
        }

    }

    /**
     * Each call adds another subscription without cancelling an earlier one still in flight.
     */
    public fun reloadNotice(){
        loadNotice()
    }

    private fun setNoticeText(title: String?, content: String?){
        // Null or empty values fall back to placeholders; a whitespace-only value is not empty, so
        // it trims to a blank string instead.
        titleView?.text = if (TextUtils.isEmpty(title)) "暂无标题" else title?.trim()
        contentView?.text = if (TextUtils.isEmpty(content)) "暂无公告" else content?.trim()
    }

    override fun createContentView(): View {
        // Supplies the popup's layout; the findViewById lookups in init read views from it.
        return createPopupById(R.layout.live_layout_popup_notice)
    }

    companion object
}

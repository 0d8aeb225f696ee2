/*
 * Shows a streamer's end-of-broadcast summary screen, filled from a StreamEndInfo and extras that
 * start puts into the launching Intent. initView fills the fixed stats straight from that object.
 * It then starts two independent requests in loadAnchorData that fill the audience panel and the
 * task panel whenever each one answers. It also wires the click handlers, may schedule the removal
 * dialog, and sets up the one-time guide overlay. Three fields are shared across calls:
 * trackParams is written by the brief-info response and read by two click handlers,
 * dismissRunnable links showKickedDialog to onDestroy, and loadingDialog is kept by
 * navigateToStreamStart so that repeated close clicks reuse one dialog.
 */
package com.ixrovio.streaming.room

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.extension.cancel
import com.ixrovio.baselive.extension.delayOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.common.tools.H5UrlUtils
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.common.tools.StringUtils
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.BriefInfo
import com.ixrovio.streaming.data.bean.MyAnchorTask
import com.ixrovio.streaming.data.bean.StreamEndInfo
import com.ixrovio.streaming.room.dialogcontainer.WarnLiveHostDialog
import com.mivomex.common.util.DateUtil
import com.mivomex.common.util.SpanUtils
import com.elralix.ui.base.BaseAppCompatActivity
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.util.log.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class EndStreamNewActivity : BaseAppCompatActivity() {
  /**
   * Created lazily on the first close click in the helper-app path and dismissed once the
   * start-stream route arrives; it stays null in the other path.
   */
  private var loadingDialog: Dialog? = null
  /**
   * Holds the delayed kicked-dialog task so that onDestroy can cancel it if the screen goes away
   * within the 500 ms delay.
   */
  private var dismissRunnable: Runnable? = null
  /**
   * Stays null until the brief-info request succeeds, so a detail-panel click before then is
   * tracked with no parameters.
   */
  private var trackParams: Map<String, String>? = null

  companion object {
    /**
     * Does nothing when context is null. Any of the other arguments may be null; they are stored
     * under the keys that initView reads back.
     */
    fun start(context: Context?, streamEndInfo: StreamEndInfo?, liveId: String?, liveRoomId: String?, showData: String?) {
      if (PatchDispatcher.dispatch(arrayOf<Any?>(context, streamEndInfo, liveId, liveRoomId, showData), this, false, 1170, 0).isSupported) return
      AppMethodBeat.i(71253)
      if (context != null) {
        val intent = Intent(context, EndStreamNewActivity::class.java)
        intent.putExtra("KEY_END_INFO", streamEndInfo)
        intent.putExtra("KEY_SHOW_DIALOG_DATA", showData)
        intent.putExtra("KEY_LIVE_ID", liveId)
        intent.putExtra("KEY_LIVE_ROOM_ID", liveRoomId)
        context.startActivity(intent)
      }
      AppMethodBeat.o(71253)
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.stm_activity_over_new
  }

  @SuppressLint("SetTextI18n")
  override fun initView() {
    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1183, 1).isSupported) return
    AppMethodBeat.i(71343)
    IconFontUtils.applyIconFont(findViewById(R.id.arrowAus))
    IconFontUtils.applyIconFont(findViewById(R.id.arrowDetial))
    IconFontUtils.applyIconFont(findViewById(R.id.btnCloseLive))
    IconFontUtils.applyIconFont(findViewById(R.id.arrowTaskIcon))


    // The extra is read as a Parcelable and then safely cast, so a missing extra or one of another
    // type simply skips the whole stats block below.
    val endInfo = intent?.getParcelableExtra<Parcelable>("KEY_END_INFO") as? StreamEndInfo
    if (endInfo != null) {
      findViewById<YppImageView>(R.id.ivAvatar).loadString(endInfo.avatar)
      // The audience count view gets the font here but no text; its number comes later from the
      // brief-info response in loadAnchorData.
      findViewById<TextView>(R.id.timeUse)?.let { DinFontUtils.applyDinFont(it) }
      findViewById<TextView>(R.id.getIcon)?.let { DinFontUtils.applyDinFont(it) }
      findViewById<TextView>(R.id.auNums)?.let { DinFontUtils.applyDinFont(it) }
      findViewById<TextView>(R.id.newLike)?.let { DinFontUtils.applyDinFont(it) }
      findViewById<TextView>(R.id.sendNums)?.let { DinFontUtils.applyDinFont(it) }

      findViewById<TextView>(R.id.getIcon)?.let {
        it.text = StringUtils.formatCount(endInfo.incomeCoin)
      }
      findViewById<TextView>(R.id.newLike)?.let {
        it.text = StringUtils.formatCount(endInfo.newFollowCount)
      }
      findViewById<TextView>(R.id.sendNums)?.let {
        it.text = StringUtils.formatCount(endInfo.giftAudienceCount)
      }

      // Shows the start and end times joined by a dash. For example, a start formatted as 20:00:00
      // and an end as 21:30:15 shows as "20:00:00 - 21:30:15".
      findViewById<TextView>(R.id.liveTime)?.let {
        val startTime = DateUtil.formatHourMinuteSecond(endInfo.startTime)
        val endTime = DateUtil.formatHourMinuteSecond(endInfo.endTime)
        it.text = "$startTime - $endTime"
      }
      findViewById<TextView>(R.id.timeUse)?.let {
        it.text = StringUtils.formatDuration(endInfo.duration)
      }
    }

    // Without a room id neither network request is made, so the audience and task panels keep
    // their layout defaults. A missing live id is sent as an empty string.
    val roomId = intent.getStringExtra("KEY_LIVE_ROOM_ID")
    if (roomId != null) {
      loadAnchorData(roomId, intent.getStringExtra("KEY_LIVE_ID") ?: "")
    }

    // 监听退出直播间按钮事件流
    val disposeCloseBtn = RxView.clicks(findViewById<TextView>(R.id.btnCloseLive))
        .throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
        .subscribeBy {
          AppMethodBeat.i(71282)
          navigateToStreamStart()
          AppMethodBeat.o(71282)
        }
    register(disposeCloseBtn)


    findViewById<Button>(R.id.btnCanUp)?.setOnClickListener {
      AppMethodBeat.i(71289)
      // The destination comes from remote config. An empty or missing value makes the click only
      // record tracking, with no navigation.
      val url = ConfigService.getInstance().getString("xxqAnchorCollege", "")
      if (!TextUtils.isEmpty(url)) {
        ARouter.getInstance().build(url).navigation()
      }
      YppTracker.trackClickWithParams("ElementId-FH736GAB", "PageId-863892B8", null)
      AppMethodBeat.o(71289)
    }

    findViewById<RelativeLayout>(R.id.myDetialPanel)?.setOnClickListener {
      AppMethodBeat.i(71300)
      val url = ConfigService.getInstance().getString("xxqLiveAchievement", "")
      if (!TextUtils.isEmpty(url)) {
        ARouter.getInstance().build(url).navigation()
      }
      // Unlike the button above, this click passes trackParams, which is null until the brief-info
      // response has arrived.
      YppTracker.trackClickWithParams("ElementId-5F7HD36B", "PageId-863892B8", trackParams)
      AppMethodBeat.o(71300)
    }

    val dialogData = intent.getStringExtra("KEY_SHOW_DIALOG_DATA")
    // Only a present extra schedules the dialog; showKickedDialog still checks for empty content
    // before it shows anything.
    if (dialogData != null) {
      showKickedDialog(dialogData)
    }
    // Runs last, after every view has been set up, and itself defers its measuring to a post on
    // the button.
    showEndGuide()
    AppMethodBeat.o(71343)
  }

  /**
   * Fires two requests that do not depend on each other, so their results may arrive and render in
   * either order. Each subscription is passed to register, as the close-button stream is.
   */
  private fun loadAnchorData(liveRoomId: String, liveId: String) {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId, liveId), this, false, 1183, 3).isSupported) return
    AppMethodBeat.i(71347)
    val api = StreamApi
    register(
        api.getBriefInfo(liveRoomId, liveId)
            .subscribeWith(object : XxqResultSubscriber<BriefInfo?>() {
              // The base success handling runs first, through super.onSuccesses, because the
              // overridden onSuccesses below delegates to this method. A null model leaves the
              // whole audience panel as it is.
              private fun renderBriefInfo(model: BriefInfo?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 1179, 0).isSupported) return
                AppMethodBeat.i(71309)
                super.onSuccesses(model)
                if (model != null) {
                  findViewById<ConstraintLayout>(R.id.myAusPanel)?.let {
                    it.setOnClickListener {
                      AppMethodBeat.i(71305)
                      // The click does nothing when liveId is null. Otherwise the id is parsed as
                      // a number and turned back into text to build the web page URL.
                      model.liveId?.toLong()?.let {
                        ARouter.getInstance().build("/webpage/entry")
                            .withString("url", H5UrlUtils.getLiveEndUrl(it.toString()))
                            .navigation()
                        YppTracker.trackClickWithParams("ElementId-GGA54EDA", "PageId-863892B8", trackParams)
                      }

                      AppMethodBeat.o(71305)
                    }
                  }

                  // Each value comes from toString, so null fields become the text "null" rather
                  // than being left out. This map replaces any earlier one and is what both panel
                  // click handlers send.
                  trackParams = mapOf(
                      "type" to model.listType.toString(),
                      "biz_id" to model.liveId.toString(),
                      "category_id" to model.categoryId.toString(),
                      "anchor_id" to model.anchorId.toString()
                  )


                  findViewById<TextView>(R.id.auNums)?.let {
                    it.text = StringUtils.formatCount(model.audienceCount)
                  }

                  val avatarList = model.avatarList
                  // A null list counts as empty. Only a list with at least one avatar shows the
                  // hint above the avatar row; otherwise the empty-audience panel shows the same
                  // hint in hintTex.
                  if ((avatarList?.size ?: 0) > 0) {
                    findViewById<TextView>(R.id.texAus)?.let {
                      it.visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.texAus)?.let {
                      it.text = model.hint
                    }
                    findViewById<RelativeLayout>(R.id.noAusPanel)?.let {
                      it.visibility = View.GONE
                    }



                    findViewById<RecyclerView>(R.id.avatarsList)?.let {
                      it.visibility = View.VISIBLE
                    }
                    findViewById<View>(R.id.avatarsLine)?.let {
                      it.visibility = View.VISIBLE
                    }

                    // A new adapter and a new horizontal layout manager are made on every
                    // successful response and bound to the avatar list, replacing any earlier
                    // binding.
                    val avatarAdapter = AvatarAdapter()
                    val layoutManager = LinearLayoutManager(this@EndStreamNewActivity)
                    layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    findViewById<RecyclerView>(R.id.avatarsList)?.let {
                      it.layoutManager = layoutManager
                    }
                    avatarAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.avatarsList))
                    avatarAdapter.setNewData(avatarList)


                  } else {
                    findViewById<TextView>(R.id.texAus)?.let {
                      it.visibility = View.GONE
                    }
                    findViewById<RelativeLayout>(R.id.noAusPanel)?.let {
                      it.visibility = View.VISIBLE
                    }

                    findViewById<RecyclerView>(R.id.avatarsList)?.let {
                      it.visibility = View.GONE
                    }
                    findViewById<View>(R.id.avatarsLine)?.let {
                      it.visibility = View.GONE
                    }
                    findViewById<TextView>(R.id.hintTex)?.let {
                      it.text = model.hint
                    }
                  }
                }


                AppMethodBeat.o(71309)
              }

              override fun onSuccesses(o: BriefInfo?) {
                AppMethodBeat.i(71310)
                renderBriefInfo(o)
                AppMethodBeat.o(71310)
              }
            })
    )


    register(
        api.getMyAnchorTask()
            .subscribeWith(object : XxqResultSubscriber<MyAnchorTask?>() {
              private fun renderTask(model: MyAnchorTask?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 1182, 0).isSupported) return
                AppMethodBeat.i(71328)
                super.onSuccesses(model)
                // A null result hides the task panel and replaces any earlier click listener with
                // an empty one, so a tap on the hidden panel cannot open an old scheme.
                if (model == null) {
                  findViewById<LinearLayoutCompat>(R.id.taskPanel).setOnClickListener {

                  }
                  findViewById<LinearLayoutCompat>(R.id.taskPanel).visibility = View.GONE
                  LogUtil.e(this@EndStreamNewActivity.className, "${this@EndStreamNewActivity.className}, getMyAnchorTask,onSuccesses,result is null")
                } else {

                  findViewById<LinearLayoutCompat>(R.id.taskPanel).visibility = View.VISIBLE
                  // Builds one line from three spans. The unclaimed reward count is coloured
                  // differently from the text around it, so a count of 3 reads as the prefix, then
                  // "3", then the suffix.
                  findViewById<TextView>(R.id.taskPanelDesc).text =
                      SpanUtils()
                          .append("你的任务奖励还有 ")
                          .setForegroundColor(Color.parseColor("#ccffffff"))
                          .append(model.notGetRewardCount.toString())
                          .setForegroundColor(Color.parseColor("#FF7340"))
                          .append(" 星星未领取")
                          .setForegroundColor(Color.parseColor("#ccffffff"))
                          .create()

                  findViewById<LinearLayoutCompat>(R.id.taskPanel).setOnClickListener {
                    AppMethodBeat.i(71319)
                    ARouter.getInstance().build("/webpage/entry")
                        .withString("url", model.scheme.stringOrEmpty)
                        .navigation()
                    LogUtil.log(this@EndStreamNewActivity.className,
                        "${this@EndStreamNewActivity.className}, getMyAnchorTask,onSuccesses, onClick scheme:${model.scheme}")
                    AppMethodBeat.o(71319)
                  }


                }

                AppMethodBeat.o(71328)
              }

              override fun onSuccesses(o: MyAnchorTask?) {
                AppMethodBeat.i(71331)
                renderTask(o)
                AppMethodBeat.o(71331)
              }

              // A failure reported by the server hides the task panel, the same as a null result,
              // but leaves any click listener in place.
              override fun reportError(reason: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 1182, 1).isSupported) return
                AppMethodBeat.i(71335)
                super.reportError(reason)
                findViewById<LinearLayoutCompat>(R.id.taskPanel).visibility = View.GONE
                LogUtil.e(this@EndStreamNewActivity.className, "${this@EndStreamNewActivity.className}, getMyAnchorTask,onNotSuccesses,reason:$reason")
                AppMethodBeat.o(71335)
              }

              // A transport or parsing failure also hides the task panel. The full stack trace is
              // logged after the base handler has run.
              override fun onError(e: Throwable) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 1182, 2).isSupported) return
                AppMethodBeat.i(71338)
                super.onError(e)
                findViewById<LinearLayoutCompat>(R.id.taskPanel).visibility = View.GONE
                LogUtil.e(this@EndStreamNewActivity.className, "${this@EndStreamNewActivity.className}, getMyAnchorTask,onError,reason:${Log.getStackTraceString(e) ?: ""}")
                AppMethodBeat.o(71338)
              }
            })
    )
    AppMethodBeat.o(71347)
  }

  override fun needFullScreen(): Boolean {
    return true
  }

  override fun statusBarLightModel(): Boolean {
    return false
  }

  private fun showKickedDialog(content: String?) {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(content), this, false, 1183, 0).isSupported) return
    AppMethodBeat.i(71342)
    // 延迟 500ms 弹出被下播提示
    val runnable = object : Runnable {
      override fun run() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1171, 0).isSupported) return
        AppMethodBeat.i(71262)
        if (!TextUtils.isEmpty(content)) {
          WarnLiveHostDialog.newInstance("你已被下播", content, 2)
              .show(supportFragmentManager)
        }
        AppMethodBeat.o(71262)
      }
    }
    // Stored before scheduling so that onDestroy always has the pending runnable to cancel.
    dismissRunnable = runnable
    delayOnUiThread(500, runnable)
    AppMethodBeat.o(71342)
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 1183, 8).isSupported) return
    super.onWindowFocusChanged(hasFocus)
    AppMethodBeat.at(this, hasFocus)
  }

  override fun onDestroy() {
    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1183, 5).isSupported) return
    AppMethodBeat.i(71350)
    super.onDestroy()
    // Passes the stored runnable to cancel, the counterpart of delayOnUiThread in
    // showKickedDialog. It runs only when a kicked dialog was scheduled.
    dismissRunnable?.let { cancel(it) }
    AppMethodBeat.o(71350)
  }

  private fun navigateToStreamStart() {
    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1183, 4).isSupported) return
    AppMethodBeat.i(71349)
    // In the helper app, the screen closes only when the start-stream route reports arrival, and a
    // loading dialog covers the wait. In any other app, the activity simply finishes.
    if (CommonUtils.isHelperApp()) {
      // The dialog is created at most once and never while the activity is finishing, so repeated
      // clicks reuse the existing one.
      if (loadingDialog == null && !isFinishing) {
        this.loadingDialog = LuxToast.showLoadingToast2(this, "", false)
      }
      ARouter.getInstance().build("/stream/start").navigation(this, object : NavCallback() {
        override fun onArrival(postcard: Postcard) {
          if (PatchDispatcher.dispatch(arrayOf<Any?>(postcard), this, false, 1172, 0).isSupported) return
          AppMethodBeat.i(71266)
          loadingDialog?.dismiss()
          finish()
          AppMethodBeat.o(71266)
        }
      })
      // Show is called after navigation starts. If the route arrived synchronously, the dialog may
      // already have been dismissed before this line runs.
      loadingDialog?.show()
    } else {
      finish()
    }
    AppMethodBeat.o(71349)
  }

  private fun showEndGuide() {
    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1183, 2).isSupported) return
    AppMethodBeat.i(71346)
    // A null preference instance counts as "not shown yet" because the check compares against
    // true, so the guide appears in that case too.
    if (StreamPreference.getInstance()?.isGuideShowedFor("end_guide") != true) {
      // Posting to the button defers the work until after layout, so getLocationOnScreen returns
      // real coordinates rather than zeros.
      findViewById<Button>(R.id.btnCanUp)?.post {
        AppMethodBeat.i(71275)
        val canUpLocation = IntArray(2)
        findViewById<Button>(R.id.btnCanUp)?.getLocationOnScreen(canUpLocation)
        // Index 1 of the location array is the vertical screen coordinate of the button's top
        // edge, even though the variable is named canUpX.
        val canUpX = canUpLocation[1]

        // 将引导图放在 btnCanUp 按钮上方 20dp 处
        val lp: RelativeLayout.LayoutParams? = findViewById<YppImageView>(R.id.guideImg)?.layoutParams as? RelativeLayout.LayoutParams
        if (lp != null) {
          // measure(0, 0) measures the image with unspecified size constraints, so measuredHeight
          // is its natural height before layout.
          findViewById<YppImageView>(R.id.guideImg)?.measure(0, 0)
          // Puts the image's bottom edge 20 dp above the button. For example, with the button top
          // at 1600 px, 20 dp at 60 px and an image 300 px tall, topMargin = 1600 − 60 − 300 =
          // 1240 px.
          lp.topMargin = canUpX - LuxScreenUtil.dp2px(20F) - (findViewById<YppImageView>(R.id.guideImg)?.measuredHeight ?: 0)
          findViewById<YppImageView>(R.id.guideImg)?.layoutParams = lp
        }

        // The guide stays until the overlay is tapped. Only then is the flag saved, so closing the
        // screen without tapping shows the guide again next time.
        findViewById<RelativeLayout>(R.id.guidePanel)?.setOnClickListener {
          AppMethodBeat.i(71269)
          findViewById<RelativeLayout>(R.id.guidePanel)?.visibility = View.GONE
          StreamPreference.getInstance()?.setGuideShowedFlag("end_guide")
          AppMethodBeat.o(71269)
        }

        AppMethodBeat.o(71275)
      }
    } else {
      // Once the guide has been seen, the overlay is hidden straight away without any measuring.
      findViewById<RelativeLayout>(R.id.guidePanel)?.visibility = View.GONE
    }
    AppMethodBeat.o(71346)
  }

  /**
   * Inner, so that it can reach the enclosing activity. Each item is an avatar string that
   * loadString uses directly.
   */
  inner class AvatarAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.stm_item_end_avatar) {
    override fun convert(helper: BaseViewHolder, item: String) {
      AppMethodBeat.i(71248)
      bindAvatar(helper, item)
      AppMethodBeat.o(71248)
    }

    @SuppressLint("CheckResult")
    private fun bindAvatar(helper: BaseViewHolder, item: String) {
      if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, item), this, false, 1169, 0).isSupported) return
      AppMethodBeat.i(71245)
      // A row whose layout has no avatar view is skipped without an error.
      helper.getView<YppImageView>(R.id.avatar)?.apply {
        setCircleType(1)
        loadString(item)
      }
      AppMethodBeat.o(71245)
    }
  }
}

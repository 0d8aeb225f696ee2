/*
 * Shows a reward-challenge countdown above a row of PK users that always has at least maxUserCount
 * slots. updateReward sets the slot count, toggles the next arrow and its text margin, starts the
 * timer and then fills every slot with an empty placeholder. The timer ticks once per second on
 * the main thread, rewrites the countdown label and calls countFinishListener at zero. Detaching
 * the view disposes the timer.
 */
package com.ixrovio.livecommon.link.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.baselive.data.bean.PKUserInfo
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.livecommon.R
import com.mivomex.common.SimpleSubscriber
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.showIf

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class LinkPKColumnCountView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs){

  var rewardGiftBlock: (()->Unit)? = null

  var countFinishListener: (()->Unit)? = null

  private var countdownDisposable: Disposable? = null

  /**
   * Number of user slots to fill. updateReward replaces it, and the list's initial capacity is
   * only a sizing hint.
   */
  private var maxUserCount: Int = 5

  var userList = ArrayList<PKUserInfo>(maxUserCount)

  init {
    View.inflate(context, R.layout.livecommon_view_link_pk_column_count,this)

    IconFontUtils.applyIconFont(findViewById<TextView>(R.id.lpccGoNext))
    findViewById<LinkPKUserRecyclerView>(R.id.lpccRecyclerView)?.setItemCaseType(4)
    findViewById<YppImageView>(R.id.lpccStartTag)?.loadResourceId(R.drawable.livecommon_link_pk_challenge_15)

    findViewById<TextView>(R.id.lpccGoNext).setOnClickListener {
      rewardGiftBlock?.invoke()
    }
  }


  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Stops the ticker so a detached view no longer updates its label or fires the finish
    // listener.
    countdownDisposable?.dispose()
    countdownDisposable = null
  }

  private fun notifyCountFinish(){
    countFinishListener?.invoke()
  }

  @SuppressLint("SetTextI18n")
  private fun setCountText(remainTime: Long){
    findViewById<TextView>(R.id.lpccCountText)?.text = "加成挑战 ${remainTime}s"
  }

  private fun setViewMarginEnd(v: View?, marginEnd: Int){
    (v?.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd = dpToPx(marginEnd)
  }


  fun setOnItemClickListener(listener: ((PKUserInfo?) -> Unit)?) {
    findViewById<LinkPKUserRecyclerView>(R.id.lpccRecyclerView)?.setOnItemClickListener(listener)
  }

  @SuppressLint("SetTextI18n")
  fun setRefreshData(userList: List<PKUserInfo>?) {
    this.userList.clear()
    userList?.let { this.userList.addAll(userList) }
    // 不足 maxUserCount 添加默认值
    val redressCount = maxUserCount - userList?.size.intOrZero()
    for (step in 0 until redressCount){
      this.userList.add(PKUserInfo())
    }
    findViewById<LinkPKUserRecyclerView>(R.id.lpccRecyclerView)?.setRefreshData(this.userList)
    findViewById<TextView>(R.id.lpccText)?.text = "还差${redressCount}人"
  }

  fun updateReward(rewardCount: Int, showRewardArrow: Boolean, countDownTime: Long){
    maxUserCount = rewardCount
    findViewById<TextView>(R.id.lpccGoNext)?.showIf(showRewardArrow)
    setViewMarginEnd(findViewById(R.id.lpccText), if (showRewardArrow) 20 else 10)
    startCountdown(countDownTime)
    // Runs after maxUserCount is updated, so the placeholder count matches the new rewardCount.
    setRefreshData(null)
  }

  fun startCountdown(totalSecond: Long){
    // Disposing first keeps a single timer in charge of the label when a countdown restarts.
    countdownDisposable?.dispose()
    if (totalSecond <= 0L){
      notifyCountFinish()
      return
    }
   setCountText(totalSecond)
   // With totalSecond 3 the ticker emits 0..3 at once and then every second, which the map turns
   // into 3, 2, 1, 0. The final 0 fires the finish callback.
   countdownDisposable = Flowable.intervalRange(0, totalSecond + 1, 0, 1000, TimeUnit.MILLISECONDS)
    .map {  totalSecond - it  }
    .observeOn(AndroidSchedulers.mainThread())
    .subscribeWith(object : SimpleSubscriber<Long>() {

      override fun onResult(success: Boolean, remain: Long?) {
        // A null value counts as zero and ends the countdown.
        val remainLong = remain?: 0L
        if (remainLong <= 0L){
          notifyCountFinish()
        }else{
          setCountText(remainLong)
        }
      }
    })
  }
}

/*
 * Shows a rotating banner for a chat room that cycles through rank-turn entries taken from the
 * room's rank config, displaying either the weekly total income row or the room popularity rank
 * row. startRankTurns subscribes to config changes, and each change restarts the cycle at the
 * first entry through showTurn. showTurn fills in the matching row, then posts rotateTask, which
 * moves to the next entry and calls showTurn again. refreshIfChanged plays the swap animation only
 * when the entry differs from the one last shown. stopRotation cancels the pending task and ends
 * running animations.
 */
package com.elralix.chatroom.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomConfigRankModel
import com.elralix.chatroom.entity.CRoomRankTurnModel
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.getRoomCreateModel
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.FormatUtils
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.pattern.IObserver

import kotlin.jvm.JvmOverloads

class RankListBannerAnimView @JvmOverloads constructor(
  ctx: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(ctx, attrs, defStyleAttr) {


    init {
        // Clipping keeps rows that slide upward during the animations from drawing outside the
        // banner.
        clipChildren = true
        clipToPadding = true
        View.inflate(context, R.layout.view_ranklist_banner_anim, this)
        CommonUtils.applyIconTypeface(findViewById<TextView>(R.id.ivRankArrow))
        CommonUtils.applyIconTypeface(findViewById<TextView>(R.id.ivTotalArrow))
    }

    /**
     * Set by startRankTurns and stopRotation and only read by isRunning; it does not gate
     * rotation.
     */
    private var running = false
    /**
     * Position in rankTurnList of the entry to show; only rotateTask advances it.
     */
    private var rankIndex = 0
    private var container: ChatRoomContainer? = null
    private var rankViewListener: IRankAnimViewListener? = null

    private var showAnimator: AnimatorSet? = null
    private var goneAnimator: AnimatorSet? = null
    private var currentModel: CRoomRankTurnModel? = null
    /**
     * Row last animated in; animateOut fades this one while the new row animates in.
     */
    private var currentView: View? = null

    /**
     * One Runnable instance is reused so that removeCallbacks can cancel it. Example with 3
     * entries: index 2 becomes 3, wraps to 0, and entry 0 is shown. If the list is empty it
     * returns without rescheduling, so the cycle stops.
     */
    private val rotateTask = Runnable {
        rankIndex++
        if (rankIndex >= rankTurnList.size) {
            rankIndex = 0
        }
        if (rankTurnList.isEmpty()) return@Runnable
        showTurn(rankTurnList[rankIndex])
    }

    /**
     * Replaced as a whole on each config change, with entries of rankType 3 left out.
     */
    private var rankTurnList = mutableListOf<CRoomRankTurnModel>()
    /**
     * Delay before the next rotation; showTurn sets it for each entry and dispatchByRankType may
     * set it to 0.
     */
    private var intervalSeconds = 5

    fun setContainer(container: ChatRoomContainer) {
        this.container = container
    }

    fun setRankViewListener(listener: IRankAnimViewListener) {
        this.rankViewListener = listener
    }

    fun isRunning(): Boolean {
        return this.running;
    }

    /**
     * setContainer must be called first, or nothing is subscribed. Each call adds another
     * observer.
     */
    fun startRankTurns() {
        running = true
        container?.let {
            it.observe(CRoomConfigRankModel::class.java)
              ?.addObserver(object : IObserver<CRoomConfigRankModel> {
                  override fun onChanged(value: CRoomConfigRankModel?) {
                      handleRankConfig(value as CRoomConfigRankModel?)
                  }

                  private fun handleRankConfig(config: CRoomConfigRankModel?) {
                      config?.let { cfg ->
                          if (cfg.rankTurnList != null) {
                              // A null list in the config keeps the previous list.
                              this@RankListBannerAnimView.rankTurnList = cfg.rankTurnList!!.filter { item -> item.rankType != 3 }.toMutableList()
                          }
                          if (this@RankListBannerAnimView.rankTurnList.isNotEmpty()) {
                              // Every config change restarts at entry 0 and replaces any queued
                              // rotate task with a new one.
                              findViewById<LinearLayout>(R.id.llTotalIncome).removeCallbacks(rotateTask)
                              showTurn(this@RankListBannerAnimView.rankTurnList[0])
                          }
                      }
                  }
              })
        }
    }

    private fun scheduleNext() {
        // The task is posted on this row's handler, and both cancel sites remove it from the same
        // row, so all three must keep using this view.
        val totalIncomeView = findViewById<LinearLayout>(R.id.llTotalIncome)
        totalIncomeView.postDelayed(rotateTask, (intervalSeconds * 1000).toLong())
    }

    /**
     * A null interval becomes 5 seconds, and 0 or a negative value becomes 1, so -3 gives 1
     * second.
     */
    private fun showTurn(model: CRoomRankTurnModel) {
        intervalSeconds = if ((model.interval) == null) {
            5
        } else (model.interval)!!
        if (intervalSeconds < 1) {
            intervalSeconds = 1
        }
        // dispatch
        dispatchByRankType(model)
        // schedule
        scheduleNext()
    }

    /**
     * A rankType other than 1 or 2 shows nothing, but showTurn still schedules the next turn.
     */
    private fun dispatchByRankType(model: CRoomRankTurnModel) {
        when (model.rankType) {
            1 -> showTotalIncome(model)
            2 -> {

                val rank = container?.getRoomInfoModel()?.rank

                // A rank of 3 shows the rank row; a rank of 8 or a missing rank skips it.
                if (rank != null && rank in 1..5) {
                    showRank(model)
                } else {
                    // If no entry of type 1 or 3 exists, the normal interval passes with the
                    // banner unchanged.
                    var hasValid = false
                    rankTurnList.forEach { item ->
                        if (item.rankType == 1 ||
                          item.rankType == 3
                        ) hasValid = true
                    }
                    // rank is out of the top five: move on to the next entry right away
                    if (hasValid) {
                        intervalSeconds = 0
                    }
                }
            }
        }
    }

    private fun showTotalIncome(model: CRoomRankTurnModel) {
        val totalIncomeView = findViewById<TextView>(R.id.tvTotalIncome)
        // Falls back to 0 when the container or its create model is absent.
        val income = container?.getRoomCreateModel()?.getWeeklyTotalIncome() ?: 0L
        totalIncomeView.text = FormatUtils.formatTenThousands(income)

        // With an empty scheme the arrow is hidden, and no click listener is set.
        if (!TextUtils.isEmpty(model.scheme)) {
            val clickView = findViewById<LinearLayout>(R.id.llTotalIncome)
            clickView.setOnClickListener {
                rankViewListener?.onSchemeClick(model.scheme!!)
            }
            val ivTotalArrow = findViewById<TextView>(R.id.ivTotalArrow)
            ivTotalArrow.setViewVisible(true)
        } else {
            val ivTotalArrow = findViewById<TextView>(R.id.ivTotalArrow)
            ivTotalArrow.setViewVisible(false)
        }

        // A null icon leaves whatever image the row already has.
        if (model.icon != null) {
            val resIcon = findViewById<ImageView>(R.id.ivTotalIncome)
            ImageLoader.loadWithPlaceholderArgb(model.icon!!, resIcon, 0)
        }
        refreshIfChanged(model, findViewById<LinearLayout>(R.id.llTotalIncome))
    }

    @SuppressLint("SetTextI18n")
    private fun showRank(model: CRoomRankTurnModel) {

        // The rank number is read again from the container each time, so the text tracks the
        // current rank.
        if (TextUtils.isEmpty(model.desc)) {
            findViewById<TextView>(R.id.tvRank).text =
              "房间人气第" + container?.getRoomInfoModel()?.rank + "名"
        } else {
            findViewById<TextView>(R.id.tvRank).text =
              model.desc + "第" + container?.getRoomInfoModel()?.rank + "名"
        }

        if (!TextUtils.isEmpty(model.scheme)) {
            val clickView = findViewById<LinearLayout>(R.id.llRank)
            clickView.setOnClickListener {
                rankViewListener?.onSchemeClick(model.scheme!!)
            }
            val ivRankArrow = findViewById<TextView>(R.id.ivRankArrow)
            ivRankArrow.setViewVisible(true)
        } else {
            val ivRankArrow = findViewById<TextView>(R.id.ivRankArrow)
            ivRankArrow.setViewVisible(false)
        }

        if (model.icon != null) {
            val resIcon = findViewById<ImageView>(R.id.ivRank)
            ImageLoader.loadWithPlaceholderArgb(model.icon!!, resIcon, 0)
        }
        refreshIfChanged(model, findViewById<LinearLayout>(R.id.llRank))
    }

    /**
     * Compared with equals, so showing the same entry again, as with a one-entry list, updates the
     * text without replaying the swap animation.
     */
    private fun refreshIfChanged(model: CRoomRankTurnModel, view: View) {
        if (currentModel != model) {
            currentModel = model
            animateOut()
            animateIn(view)
        }
    }

    /**
     * Posted so that it runs after pending layout. The row rises from 0 to -20dp while fading in
     * over 400 ms, and it becomes currentView for the next animateOut.
     */
    private fun animateIn(view: View) {
        view.post {
            currentView = view
            showAnimator = AnimatorSet()
            view.clearAnimation()
            val transPixel = LuxScreenUtil.dpToPx(-20f).toFloat()
            val yAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, transPixel)
            val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
            alphaAnimator.setDuration(400)
            yAnimator.setDuration(400)
            showAnimator?.interpolator = AccelerateDecelerateInterpolator()
            showAnimator?.playTogether(yAnimator, alphaAnimator)
            showAnimator?.start()
        }
    }

    /**
     * currentView is captured now, before animateIn replaces it, so the previous row is faded out.
     * It continues from -20dp to -40dp while its alpha goes to 0.
     */
    private fun animateOut() {
        currentView?.let { view ->
            view.post {
                goneAnimator = AnimatorSet()
                val transPixel = LuxScreenUtil.dpToPx(-20f).toFloat()
                val yAnimator = ObjectAnimator.ofFloat(view, "translationY", transPixel, transPixel * 2)
                yAnimator.setDuration(400)
                val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
                alphaAnimator.setDuration(400)
                goneAnimator?.playTogether(yAnimator, alphaAnimator)
                goneAnimator?.interpolator = AccelerateDecelerateInterpolator()
                goneAnimator?.start()
            }
        }
    }

    /**
     * end() jumps both animations to their final values. The config observer stays registered, so
     * a later config change starts showing turns again.
     */
    fun stopRotation() {
        running = false
        val totalIncomeView = findViewById<LinearLayout>(R.id.llTotalIncome)
        totalIncomeView.removeCallbacks(rotateTask)
        showAnimator?.end()
        goneAnimator?.end()
    }

    /**
     * Receives the tapped entry's non-empty scheme.
     */
    interface IRankAnimViewListener {
        fun onSchemeClick(scheme: String)
    }
}

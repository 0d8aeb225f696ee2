/*
 * Shows a paged list of guess-game questions with a 60-second countdown, and drives it from board
 * messages. A start message re-enables paging, fetches the first page and starts the timer. Each
 * fetched page is appended to the backing list and, while the game has not ended, to the adapter.
 * A click or the timer running out submits a question to the server. A selected or end message
 * hides the panel and resets the list, the paging anchor and the timer.
 */
package com.elralix.chatroom.game.guess.ui

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.game.Question
import com.elralix.chatroom.entity.game.QuestionListResponse
import com.elralix.chatroom.game.NativeGameBoardContainer
import com.elralix.chatroom.game.NativeGameBoardMessageType
import com.elralix.chatroom.game.NativeGameRenderContext
import com.elralix.chatroom.game.guess.GuessPrivateGameContext
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.PlayGameModel
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.FastClickLimitUtil
import com.elralix.chatroom.util.ViewUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ScreenUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.HashMap
import java.util.concurrent.TimeUnit

class QuestionBoard(
    renderContext: NativeGameRenderContext,
    parent: NativeGameBoardContainer?
) : NativeGameBoardContainer(renderContext, parent) {

    /**
     * Backing list that the click handler and timer expiry read by position. Every page that has a
     * list is appended here, and only hideViews clears it.
     */
    private var questions: MutableList<Question> = mutableListOf()
    private var rootView: View? = null
    /**
     * Holds only the countdown subscription. Network requests are registered separately through
     * addDisposable.
     */
    private var disposable: Disposable? = null
    /**
     * Paging cursor passed to getQuestionList. It is replaced by the response anchor, or by "0"
     * once a response reports end, and hideViews also resets it to "0".
     */
    private var anchor: String? = "0"
    // height-to-width ratio of the question panel
    private val ratio = 0.66295266f
    private var adapter: QuestionAdapter?=null

    private var questionContainer:LinearLayout?=null
    private var refreshLayout:SmartRefreshLayout?=null
    private var questionList:RecyclerView?=null
    private var timeFontView:TextView?=null
    private var timeCountView:TextView?=null
    private var desView:TextView?=null


    /**
     * Only three message types are handled; every other type is ignored.
     */
    override fun onMessage(type: NativeGameBoardMessageType, data: Any?) {
        when (type) {
            NativeGameBoardMessageType.GUESS_START_SELECT_QUESTION -> {
                // The previous round's last page marks no more data and disables load-more, so
                // both are restored before a new round starts.
                rootView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(false)
                rootView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)
                // The refresh flag is true here, so this first page reveals the views and
                // broadcasts the selecting message.
                loadQuestions(anchor, 20, true)
                startCountdown()
            }
            NativeGameBoardMessageType.GUESS_QUESTION_SELECTED -> {
                hideViews()
            }
            NativeGameBoardMessageType.GUESS_END -> {
                hideViews()
            }
            else -> {}
        }
    }

    /**
     * This must run before any message arrives. Otherwise rootView and the cached views stay null,
     * and every view call silently does nothing.
     */
    override fun render(root: ViewGroup) {
        rootView = root
        initViews()
    }

    private fun initViews() {
        questionContainer = rootView?.findViewById(R.id.question_container)
        refreshLayout = rootView?.findViewById(R.id.refreshLayout)
        questionList = rootView?.findViewById(R.id.rvQuestionList)
        timeFontView = rootView?.findViewById(R.id.tvQuestionTimeFont)
        timeCountView = rootView?.findViewById(R.id.tvQuestionTimeCount)
        desView = rootView?.findViewById(R.id.tvQuestionDes)

        CommonUtils.applyIconTypeface(timeFontView)
        timeCountView?.typeface = Typeface.createFromAsset(rootView?.context?.assets, "fonts/DINAlternate-Bold.ttf")

        // Panel width is the screen width minus 16dp.
        questionContainer?.layoutParams?.width = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(16f)
        questionContainer?.layoutParams?.apply {
            // Height is ratio times width, truncated, minus 8dp. For example, a width of 1000px
            // gives 662, and with 8dp equal to 24px the height is 638.
            height = (ratio * (questionContainer?.layoutParams?.width ?: ScreenUtil.dp2px(359f))).toInt() - ScreenUtil.dp2px(8f
            )
        }
        ViewUtil.setupPlainLinearList(rootView?.findViewById<RecyclerView>(R.id.rvQuestionList))
        adapter=QuestionAdapter(null)
        rootView?.findViewById<RecyclerView>(R.id.rvQuestionList)?.setAdapter(adapter)
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Positions past the end of the backing list are ignored. Rapid repeat taps are
                // then filtered out before anything is submitted.
                if (position >= questions.size) return
                if (FastClickLimitUtil.isFastClick()) return
                val question = questions[position]
                question?.let { selectQuestion(it) }

                //底部题目集合点击事件埋点
                val properties = HashMap<String, String>()
                // Tracking values fall back to empty strings when the driver, the game model or
                // the question id is missing.
                properties["roomId"] = ChatRoomDriver.getInstance()?.let { getRoomId2(it) } ?: ""
                properties["gameId"] = ChatRoomDriver.getInstance()?.acquire(PlayGameModel::class.java)?.gameId
                        ?: ""
                properties["topicId"] = questions[position]?.questionId ?: ""
                YppTracker.trackEvent("ElementId-HHBB4658", "PageId-58F7722D", properties)
            }
        })

        rootView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more continues from the current anchor with refresh false, so it only
                // appends and never reveals the views or broadcasts.
                loadQuestions(anchor, 20, false)
            }
        })

        // Pull-to-refresh is turned off and its header collapsed, so the only paging gesture is
        // load-more.
        rootView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableRefresh(false)

        rootView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setHeaderHeight(0f)
    }

    /**
     * Any running timer is disposed first, so repeated start messages never run two countdowns at
     * once. The timer emits ticks 0 to 59 one second apart, the first immediately. On completion
     * it auto-submits the first loaded question, if any.
     */
    fun startCountdown() {
        disposable?.dispose()
        disposable = Flowable.intervalRange(0, 60, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { onTick(it) }
                .doOnComplete {
                    if (questions.isNotEmpty()) {
                        questions[0]?.let {
                            selectQuestion(it)
                        }
                    }
                }
                .subscribe()
    }

    private fun onTick(tick: Long) {
        // Tick 0 shows "60s" and tick 59 shows "1s".
        val remaining = 60 - tick
        rootView?.findViewById<TextView>(R.id.tvQuestionTimeCount)?.text = "${remaining}s"
    }

    fun loadQuestions(pageAnchor: String?, pageSize: Int, refresh: Boolean) {
        val request = ChatRoomApi.getQuestionList(pageAnchor, pageSize)
                .subscribeWith(object : ApiSubscriber<QuestionListResponse>() {
                    override fun handleData(data: QuestionListResponse?) {
                        data?.let { response ->
                            response.list?.let { newQuestions ->
                                questions.addAll(newQuestions)
                                response.list?.let { list ->

                                    renderContext.privateGameContext?.let { privateContext ->
                                        if ((privateContext as GuessPrivateGameContext).stage != GuessPrivateGameContext.Stage.END) {
                                            if (refresh) {
                                                showViews()
                                            }
                                            adapter?.addData(list)
                                        }
                                    }

                                }
                                // After the last page the anchor goes back to "0", so the next
                                // round starts from the first page.
                                anchor = if (response.end) "0" else response.anchor
                                if (refresh) {
                                    broadcastMessage(NativeGameBoardMessageType.GUESS_ING_SELECT_QUESTION, null)
                                }
                                // The load-more spinner is stopped both here and on error, so it
                                // does not keep spinning after a failed request.
                                rootView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                                if (response.end) {
                                    rootView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(true)
                                    rootView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)
                                }
                            }
                        }
                    }

                    override fun handleError(e: Throwable?) {
                        super.handleError(e)
                        rootView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    }
                })
        // The request is registered with the container so that it can be disposed along with the
        // board.
        addDisposable(request)
    }

    /**
     * Sends the question id, the room id and the render context id. The outcome is left entirely
     * to the ApiSubscriber base handlers. Both a click and the countdown expiry can reach this
     * method.
     */
    fun selectQuestion(question: Question) {
        val questionId = question.questionId
        val request = ChatRoomApi.submitAnswer(questionId, ChatRoomDriver.getInstance()?.let { getRoomId2(it) }, renderContext.renderContext.contextId)
                .subscribeWith(object : ApiSubscriber<Boolean>() {
                    override fun handleData(data: Boolean?) {
                        super.handleData(data)
                    }

                    override fun handleError(t: Throwable?) {
                        super.handleError(t)
                    }
                })
        addDisposable(request)
    }

    /**
     * Visibility is only ever switched between VISIBLE and INVISIBLE here, so the panel keeps its
     * layout space while hidden.
     */
    private fun showViews() {
        timeFontView?.visibility=View.VISIBLE
        timeCountView?.visibility=View.VISIBLE
        desView?.visibility=View.VISIBLE
        questionContainer?.visibility=View.VISIBLE
    }

    private fun hideViews() {
        timeFontView?.visibility=View.INVISIBLE
        timeCountView?.visibility=View.INVISIBLE
        desView?.visibility=View.INVISIBLE
        questionContainer?.visibility=View.INVISIBLE
        // Clearing the list, resetting the anchor and emptying the adapter keep the next round
        // from showing stale questions. Disposing the timer stops the expiry auto-submit after a
        // question has already been chosen or the game has ended.
        questions.clear()
        anchor="0"
        adapter?.setNewData(mutableListOf())
        disposable?.dispose()
    }

    override fun release() {
        super.release()
        // The countdown is not among the disposables added through addDisposable, so it is
        // disposed here explicitly.
        disposable?.dispose()
    }
}

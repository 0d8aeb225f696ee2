/*
 * Runs a live-room chat input panel: an edit box, a send button, an emoticon grid, a noble-barrage
 * switch, a hot-word row and a love-story button, all inflated from one layout and found through a
 * per-id view cache. A host sets a ChatMsgInputListener and then calls showInput, which loads the
 * emoticon tabs and noble barrage state, fills the edit box, and rebinds the text watcher,
 * emoticon grid and click listeners. toggleEmoticonPanel later makes the view visible and picks
 * keyboard or emoticons. Every send path (typed text, hot word, emoticon) first asks
 * canSendBarrage, and a refusal flips inputMode instead of sending. The mode, the orientation and
 * the notch set text limits, panel height, grid columns and margins, and hideInput resets the
 * per-session state.
 */
package com.ixrovio.live.liveroom.chatcontainer.sendmessage

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.widget.RxTextView
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.bottomcontainer.bottompanel.LoveStoryItemView
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.adapter.HotWordsMultiAdapter
import com.ixrovio.live.liveroom.common.data.bean.EnterAccount
import com.ixrovio.live.liveroom.common.data.bean.HotWordState
import com.ixrovio.live.liveroom.common.data.bean.LoveStoryInfo
import com.ixrovio.live.liveroom.common.data.bean.NobleBarrageState
import com.ixrovio.live.liveroom.common.entity.HotWords
import com.ixrovio.live.liveroom.common.tools.MaxTextFilter
import com.ixrovio.live.liveroom.corecontainer.slide.widget.NotchHelper
import com.ixrovio.live.liveroom.headercontainer.toppanel.LeftScrollRecyclerView
import com.ixrovio.live.utils.ProviderServiceUtil
import com.ixrovio.lux.widget.emoticon.EmoticonInfo
import com.ixrovio.lux.widget.emoticon.EmoticonListView
import com.ixrovio.lux.widget.emoticon.EmoticonTabInfo
import com.ixrovio.live.liveroom.common.data.bean.Noble
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.cache.CacheMemoryUtils
import com.velvatra.accountservice.AccountService
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.pattern.IObserver
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ScreenUtil
import com.velvatra.util.base.rx.SimpleObserver
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 * The view starts GONE. Each method first offers its call to PatchDispatcher and skips its own
 * body when the result isSupported. The body sits between AppMethodBeat.i and AppMethodBeat.o
 * calls that share one number, and every early return also makes the o call.
 */
class ChatSendInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Column count for the emoticon grid: 5 in portrait, 9 in landscape. It is read on each
     * bindEmoticonList, so it follows the latest setVerticalMode.
     */
    private val spanCount get() = if (isVertical) 5 else 9

    /**
     * A new adapter is created each time refreshHotWords reaches its display step. While it is
     * null, setHotWordsData only refreshes the love-story button.
     */
    private var hotWordsAdapter: HotWordsMultiAdapter? = null

    /**
     * Every call on the listener uses ?., so no event is reported until setChatInputListener has
     * run.
     */
    private var chatInputListener: ChatMsgInputListener? = null
    // 当前贵族弹幕状态, 1: 开启; 2: 关闭
    private var inputMode = 0
    /**
     * Replaced from the memory cache on each showInput and by setEmoticonTabs. While it is null,
     * bindEmoticonList leaves the grid untouched.
     */
    private var emoticonTabs: ArrayList<EmoticonTabInfo>? = null
    /**
     * Set by prepareInput and passed along with typed text and emoticons. Hot words always send
     * null here instead.
     */
    private var replyToName: String? = null
    /**
     * Set after the keyboard/emoticon toggle to true when the keyboard was just hidden. hideInput
     * clears it.
     */
    private var panelActive = false
    /**
     * Captured after prepareInput or applyNobleHint. setInputEnabled(false) restores it when the
     * box empties, because enabling the input clears the hint.
     */
    private var defaultHint: CharSequence? = null
    /**
     * Created on the first findViewCached lookup. It maps layout ids to the views found for them.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * The one live text subscription. It is disposed before each new one, so repeated showInput
     * calls never stack watchers.
     */
    private var textChangesDisposable: Disposable? = null

    /**
     * True only when prepareInput got neither atName nor replied. refreshHotWords hides the hot
     * words for replies and mentions.
     */
    private var isPlainInput: Boolean = true
    private var isVertical: Boolean = true

    /**
     * Together with selectedEmotionId, passed to the grid on the next bindEmoticonList. -1 means
     * no selection, and hideInput resets both to -1.
     */
    private var emoticonGroupId = -1
    private var selectedEmotionId = -1
    /**
     * Mirrors the last updateEmoticonIcon argument. It is true while the toggle button shows the
     * emoticon glyph (keyboard mode) and false while it shows the keyboard glyph. The toggle click
     * reads it to switch to the opposite state.
     */
    private var isKeyboardShown = true
    /**
     * Lets onPanelDismissed fire at most once per session. It is true at start and after
     * hideInput, and the first updateEmoticonIcon(false) clears it.
     */
    private var pendingEmoticonReset = true

    /**
     * Assigned in init before anything can register it. refreshHotWords removes and re-adds it,
     * and onDetachedFromWindow removes it.
     */
    private lateinit var loveStoryObserver: IObserver<LoveStoryInfo>

    // 竖屏面板高度
    private var verticalPanelHeight = 0

    // 横屏面板高度
    private var horizontalPanelHeight = 0

    init {
        loveStoryObserver = object : IObserver<LoveStoryInfo> {
            // Runs when the provided LoveStoryInfo changes. While registered, it keeps the
            // love-story button's visibility and title current.
            override fun onChanged(info: LoveStoryInfo) {
                if (PatchDispatcher.dispatch(arrayOf(info), this, false, 3815, 0).isSupported) return

                AppMethodBeat.i(30159)
                // 更新按钮显隐及title
                refreshLoveStoryButton()
                AppMethodBeat.o(30159)
            }
        }
        // Every id later passed to findViewCached comes from this inflated layout.
        inflate(context, R.layout.live_input_window, this)
        // Stays hidden until the delayed post in toggleEmoticonPanel.
        visibility = GONE
        // Example: a 2340 px tall screen gives (2340 / 2.6).toInt() = 900 px for the portrait
        // emoticon panel, until updatePanelHeight replaces it.
        verticalPanelHeight = (ScreenUtil.getScreenHeight() / 2.6).toInt()
        // Integer division runs before the multiply: 1080 px wide gives 360 * 2 = 720, and 1000 px
        // wide gives 333 * 2 = 666.
        horizontalPanelHeight = ScreenUtil.getScreenWidth() / 3 * 2
    }

    /**
     * Used wherever landscape needs other margins or must hide the hot words.
     */
    private val isHorizontalLayout get() = !isVertical

    /**
     * 初始化输入框基础设置
     */
    private fun setupInputView() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3823, 8).isSupported) return
        AppMethodBeat.i(30199)

        // Runs on each showInput after prepareInput, so the panel height and barrage switch
        // reflect the orientation and inputMode loaded just before. The click listeners set below
        // replace earlier ones on the same views.
        refreshLayout()

        bindEditTextWatcher()
        bindEmoticonList()
        bindClickListeners()
        AppMethodBeat.o(30199)
    }

    // 刷新面板高度及贵族弹幕开关
    private fun refreshLayout() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3823, 10).isSupported) return

        AppMethodBeat.i(30201)
        // The container height comes first, then the switch icon, the length filter and the
        // barrage count.
        updateEmoticonContainerHeight()
        updateBarrageSwitch()
        AppMethodBeat.o(30201)
    }

    /**
     * 刷新热词列表
     */
    fun refreshHotWords() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3823, 24).isSupported) return

        AppMethodBeat.i(30221)
        // 热词
        val hotWordStates = Provider.instance.acquire(HotWords::class.java)?.hotWordList
        // Landscape, replies and @-mentions never show hot words, whatever the list holds.
        if (isHorizontalLayout || !isPlainInput) {
            findViewCached<LeftScrollRecyclerView>(R.id.rv_hot_word).visibility = View.GONE
            AppMethodBeat.o(30221)
            return
        }

        // 热词为空退出并隐藏
        if (hotWordStates.isNullOrEmpty()) {
            findViewCached<LeftScrollRecyclerView>(R.id.rv_hot_word).visibility = View.GONE
            AppMethodBeat.o(30221)
            return
        }
        // 三个热词都发过了隐藏热词列表
        var unSentCount = 0
        // Counts entries whose state is 1, the value the click handler below stores once a hot
        // word is sent. For example, states [1,1,1] give 3 and hide the row. States [1,0,0] give 1
        // and show the two state-0 words.
        hotWordStates.forEach {
            if (it.state == 1) {
                unSentCount += 1
            }
        }
        if (unSentCount >= 3) {
            findViewCached<LeftScrollRecyclerView>(R.id.rv_hot_word).visibility = View.GONE
            AppMethodBeat.o(30221)
            return
        }
        // 显示热词列表
        findViewCached<LeftScrollRecyclerView>(R.id.rv_hot_word).visibility = View.VISIBLE
        (findViewCached<RecyclerView>(R.id.rv_hot_word)).layoutManager = LinearLayoutManager(context,
                RecyclerView.HORIZONTAL, false)
        // The adapter and layout manager are rebuilt on each call, so the item click listener
        // below belongs to this adapter only.
        hotWordsAdapter = HotWordsMultiAdapter()
        (findViewCached<RecyclerView>(R.id.rv_hot_word)).adapter = hotWordsAdapter

        // Shows only the state-0 entries and refreshes the love-story button.
        setHotWordsData(hotWordStates)

        // Removing before adding leaves exactly one registration, however often this runs.
        Provider.instance.observe(LoveStoryInfo::class.java).removeObserver(loveStoryObserver)
        Provider.instance.observe(LoveStoryInfo::class.java).addObserver(loveStoryObserver)

        hotWordsAdapter?.setOnItemClickListener { adapter, view, position ->
            if (PatchDispatcher.dispatch(arrayOf(adapter, view, position), this, false, 3813,
                            0).isSupported) return@setOnItemClickListener

            AppMethodBeat.i(30151)
            // A missing adapter list or item ends the click without sending anything.
            val clickItem = hotWordsAdapter?.data?.get(position) ?: run {
                AppMethodBeat.o(30151)
                return@setOnItemClickListener
            }
            // A null word becomes an empty string and is ignored, so blank entries never send.
            val keywords = clickItem.text ?: ""
            if (TextUtils.isEmpty(keywords)) {
                AppMethodBeat.o(30151)
                return@setOnItemClickListener
            }
            // On a successful send the word is marked 1 and sent with no reply target and hot =
            // true, and the panel closes. On a refusal the mode flips, and the word is neither
            // marked nor sent.
            if (canSendBarrage()) {
                clickItem.state = 1
                chatInputListener?.onContentSent(null, keywords, true)
                hideInput()

                // 三个热词都发过了隐藏热词列表
                var unSentCount = 0
                // Recounts over the full list captured from the enclosing call, not over the
                // filtered adapter data.
                hotWordStates.forEach {
                    if (it.state == 1) {
                        unSentCount += 1
                    }
                }
                if (unSentCount >= 3) {
                    findViewCached<LeftScrollRecyclerView>(R.id.rv_hot_word).visibility = View.GONE
                    AppMethodBeat.o(30151)
                    return@setOnItemClickListener
                }

                // Rebuilds the adapter data so the word just sent drops out of the row.
                setHotWordsData(hotWordStates)

                val liveRoomType = LiveTraceUtil.getLiveRoomTypeCode()
                // "1" when the love-story button is visible at click time.
                val interaction = if (findViewCached<LoveStoryItemView>(R.id.btn_love_story).visibility == View.VISIBLE) "1" else "0"
                YppTracker.trackClickWithParams(
                        "ElementId-58CGB237", "PageId-H89A69BG", mapOf(
                        "liveRoomType" to liveRoomType,
                        "wordType" to "2",
                        "interaction" to interaction,
                        "copyType" to "0",
                        "copyContent" to keywords,
                ))
            } else {
                toggleInputMode()
            }
            AppMethodBeat.o(30151)
        }
        // 情话语录
        findViewCached<LoveStoryItemView>(R.id.btn_love_story).setOnClickListener {
            if (PatchDispatcher.dispatch(arrayOf(it), this, false, 3814, 0).isSupported) return@setOnClickListener

            AppMethodBeat.i(30153)
            // The listener carries out the love-story action. The panel closes either way, and
            // this click is tracked with copyType 1 and a fixed copyContent.
            chatInputListener?.onLoveStoryClicked()
            hideInput()

            val liveRoomType = LiveTraceUtil.getLiveRoomTypeCode()
            val interaction = if (findViewCached<LoveStoryItemView>(R.id.btn_love_story).visibility == View.VISIBLE) "1" else "0"
            YppTracker.trackClickWithParams(
                    "ElementId-58CGB237", "PageId-H89A69BG", mapOf(
                    "liveRoomType" to liveRoomType,
                    "wordType" to "2",
                    "interaction" to interaction,
                    // "情话语录"
                    "copyType" to "1",
                    "copyContent" to "土味情话",
            ))
            AppMethodBeat.o(30153)
        }
        AppMethodBeat.o(30221)
    }

    /**
     * Showing the guide hides the hot words. Hiding the guide runs refreshHotWords, which decides
     * hot-word visibility again and rebuilds the adapter and listeners.
     */
    fun setDgGuideVisible(isShowDGGuide:Boolean){
        if (PatchDispatcher.dispatch(arrayOf(isShowDGGuide), this, false, 3823, 23).isSupported) return
        AppMethodBeat.i(30218)
        if(isShowDGGuide){
            findViewCached<ConstraintLayout>(R.id.dgiGuide).visibility = View.VISIBLE
            //打开引导 隐藏热词列表
            findViewCached<LeftScrollRecyclerView>(R.id.rv_hot_word).visibility = View.GONE
        }else{
            findViewCached<ConstraintLayout>(R.id.dgiGuide).visibility = View.GONE
            refreshHotWords()
        }
        AppMethodBeat.o(30218)
    }

    /**
     * 输入状态切换监听
     */
    private fun bindEditTextWatcher() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3823, 12).isSupported) return

        AppMethodBeat.i(30203)
        // 初始状态下输入框为空不显示发送按钮
        setInputEnabled(false)
        // When the id is not found, the subscription is made on a new EditText that is not part of
        // this layout.
        val editText: AppCompatEditText? = findViewCached(R.id.edt_msg)
        (editText ?: AppCompatEditText(context)).run {
            // Disposes the previous watcher first, because this runs on every showInput.
            textChangesDisposable?.dispose()
            // RxBinding's textChanges emits the current text on subscribe. The send button and
            // margin therefore match the text prepareInput left in the box at once, and
            // setInputEnabled(false) above is undone when text is present.
            RxTextView.textChanges(this)
                    .doOnSubscribe { textChangesDisposable = it }
                    .subscribe(object : SimpleObserver<CharSequence>() {
                        override fun onNext(t: CharSequence) {
                            if (PatchDispatcher.dispatch(arrayOf(t), this, false, 3816,
                                            0).isSupported) return

                            AppMethodBeat.i(30161)
                            super.onNext(t)
                            // Whitespace alone counts as non-empty here, so the send button shows,
                            // but sendMessage trims such input away and sends nothing.
                            setInputEnabled(t.isNotEmpty())
                            updateInputMarginEnd(t.isNotEmpty())
                            AppMethodBeat.o(30161)
                        }
                    })
        }
        AppMethodBeat.o(30203)
    }

    /**
     * 设置表情配置
     * @param emotions 表情tab列表
     */
    fun setEmoticonTabs(emotions: ArrayList<EmoticonTabInfo>?) {
        if (PatchDispatcher.dispatch(arrayOf(emotions), this, false, 3823, 15).isSupported) return

        AppMethodBeat.i(30206)
        // The grid is rebound at once. Passing null keeps the grid as it was.
        this.emoticonTabs = emotions
        bindEmoticonList()
        AppMethodBeat.o(30206)
    }

    /**
     * 设置未发送的热词
     */
    private fun setHotWordsData(hotWordStates: List<HotWordState>?) {
        if (PatchDispatcher.dispatch(arrayOf(hotWordStates), this, false, 3823, 22).isSupported) return

        AppMethodBeat.i(30217)
        // 更新按钮显隐及title
        refreshLoveStoryButton()
        // A null list gives the adapter an empty list. Entries whose state is neither 0 nor 1 are
        // neither shown nor counted as sent.
        hotWordsAdapter?.apply {
            val data = ArrayList<HotWordState>()
            hotWordStates?.forEach {
                if (it.state == 0) {
                    data.add(it)
                }
            }
            setNewData(data)
        }
        AppMethodBeat.o(30217)
    }

    /**
     * 输入框可用状态切换
     */
    fun setInputEnabled(enable: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(enable), this, false, 3823, 29).isSupported) return

        AppMethodBeat.i(30230)
        // An empty box keeps its current hint when defaultHint is empty or null.
        if (enable) {
            findViewCached<TextView>(R.id.edt_msg).hint = ""
        } else if (!TextUtils.isEmpty(defaultHint)) {
            findViewCached<TextView>(R.id.edt_msg).hint = defaultHint
        }
        findViewCached<TextView>(R.id.btn_send).visibility = if (enable) View.VISIBLE else View.GONE
        AppMethodBeat.o(30230)
    }

    private fun sendMessage() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3823, 26).isSupported) return

        AppMethodBeat.i(30224)
        // Trimmed, so " a " sends "a" and "   " sends nothing.
        val input = findViewCached<AppCompatEditText>(R.id.edt_msg).text.toString().trim()
        if (!TextUtils.isEmpty(input)) {
            // On success the box is cleared after hideInput, and the resulting text change hides
            // the send button. On a refusal the text stays, so the user can send again after the
            // mode flip.
            if (canSendBarrage()) {
                chatInputListener?.onContentSent(replyToName, input, false)
                hideInput()
                findViewCached<AppCompatEditText>(R.id.edt_msg).setText("")
            } else {
                toggleInputMode()
            }
        }
        AppMethodBeat.o(30224)
    }

    /**
     * 准备编辑框内容及提示
     */
    private fun prepareInput(hint: String?, replied: String?, atName: String?, content: String?) {
        val os = arrayOf<Any?>(hint, replied, atName, content)
        if (PatchDispatcher.dispatch(os, this, false, 3823, 25).isSupported) return

        AppMethodBeat.i(30222)
        // Precedence: atName, then non-empty content, then hint (which also clears the box), else
        // the default string with the box left as it was. For example, atName "@a" with content
        // "hi" gives "@a" and the cursor at 2.
        if (atName != null) {
            findViewCached<AppCompatEditText>(R.id.edt_msg).let {
                it.setText(atName)
                it.setSelection(atName.length)
            }
        } else if (!TextUtils.isEmpty(content)) {
            findViewCached<AppCompatEditText>(R.id.edt_msg).let {
                it.setText(content)
                it.setSelection(content?.length ?: 0)
            }
        } else if (hint != null) {
            findViewCached<AppCompatEditText>(R.id.edt_msg).let {
                it.setText("")
                it.hint = hint
            }
        } else {
            val context = findViewCached<AppCompatEditText>(R.id.edt_msg).context
            findViewCached<AppCompatEditText>(R.id.edt_msg).hint = context
                .getText(R.string.live_say_something)
        }
        // In the atName and content branches the hint is not touched, so the previous hint becomes
        // defaultHint.
        defaultHint = findViewCached<TextView>(R.id.edt_msg).hint
        replyToName = replied
        // A reply without atName still counts as non-plain, so the hot words stay hidden.
        isPlainInput = atName == null && replied == null
        AppMethodBeat.o(30222)
    }

    fun setSelectedEmoticon(emoticonGroupId: Int?, emotionId: Int?) {
        if (PatchDispatcher.dispatch(arrayOf(emoticonGroupId, emotionId), this, false, 3823, 1).isSupported) return

        AppMethodBeat.i(30190)
        // Stored only. It takes effect on the next bindEmoticonList, which showInput triggers, and
        // hideInput clears it. Calls must therefore fall between hideInput and showInput.
        this.emoticonGroupId = emoticonGroupId ?: -1
        this.selectedEmotionId = emotionId ?: -1
        AppMethodBeat.o(30190)
    }

    /**
     * 底部输入面板展示
     */
    fun showInput(hint: String?, replied: String?, atName: String?, content: String?) {
        val os = arrayOf<Any?>(hint, replied, atName, content)
        if (PatchDispatcher.dispatch(os, this, false, 3823, 2).isSupported) return

        AppMethodBeat.i(30192)
        // Null when nothing is cached. Any other cached type makes the cast throw.
        this.emoticonTabs =
            CacheMemoryUtils.getDefault().get("live_emoticon") as ArrayList<EmoticonTabInfo>?
        // 当前贵族状态
        val nobleBarrageState = acquireService(NobleBarrageState::class.java)
        // Loaded before setupInputView, so updateBarrageSwitch applies this mode.
        inputMode = nobleBarrageState?.state.intOrZero()
        // Must come before setupInputView, so the text watcher's first emission sees the prefilled
        // text.
        prepareInput(hint, replied, atName, content)
        setupInputView()
        AppMethodBeat.o(30192)
    }

    /**
     * 底部表情面板和输入面板切换
     * @param showEmoticon true:展示表情 false:展示键盘
     */
    fun toggleEmoticonPanel(showEmoticon: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(showEmoticon), this, false, 3823, 4).isSupported) return

        AppMethodBeat.i(30194)
        // The keyboard opens 100 ms later. Choosing emoticons opens no keyboard.
        if (!showEmoticon) {
            this.postDelayed({
                if (PatchDispatcher.dispatch(arrayOf(), this, false, 3817,
                                0).isSupported) return@postDelayed

                AppMethodBeat.i(30166)
                KeyboardUtil.showKeyboard(findViewCached<AppCompatEditText>(R.id.edt_msg))
                AppMethodBeat.o(30166)
            }, 100)
        }
        // The icon flag is the inverse of showEmoticon. Choosing emoticons therefore calls
        // updateEmoticonIcon(false), which can fire onPanelDismissed.
        updateEmoticonIcon(!showEmoticon)
        // The view becomes visible 200 ms after the call, after the keyboard request. The
        // KeyboardEvent below is posted right away, before the view is visible.
        this.postDelayed({
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 3818,
                            0).isSupported) return@postDelayed

            AppMethodBeat.i(30169)
            visibility = View.VISIBLE
            AppMethodBeat.o(30169)
        }, 200)
        EventBus.getDefault().post(LiveEvent.KeyboardEvent(true))
        updateInputMargins()

        // Reported on each opening as "1" when the love-story button is visible, else "0".
        val interaction = if (findViewCached<LoveStoryItemView>(R.id.btn_love_story).visibility == View.VISIBLE) "1" else "0"
        LiveTraceUtil.reportInteraction(interaction)
        AppMethodBeat.o(30194)
    }

    private fun refreshLoveStoryButton() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3823, 21).isSupported) return

        AppMethodBeat.i(30215)
        val loveStoryInfo = Provider.instance.acquire(LoveStoryInfo::class.java)
        val title = loveStoryInfo?.title
        // A null or empty title hides the button.
        if (title != null && title.isNotEmpty()) {
            // 显示并设置title
            findViewCached<LoveStoryItemView>(R.id.btn_love_story).visibility = View.VISIBLE
            findViewCached<LoveStoryItemView>(R.id.btn_love_story).setTitle(title)
        } else {
            findViewCached<LoveStoryItemView>(R.id.btn_love_story).visibility = View.GONE
        }
        AppMethodBeat.o(30215)
    }

    /**
     * 更新贵族弹幕切换按钮
     */
    private fun updateBarrageSwitch() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3823, 11).isSupported) return

        AppMethodBeat.i(30202)
        // The filters array replaces every existing filter. Filters act only on new edits, so text
        // already over the new limit stays until setInputHint trims it.
        when (inputMode) {
            // 1是开启贵族弹幕, 2是关闭贵族弹幕
            !in 1..2 -> {
                IconFontUtils.applyIconFontRes(findViewCached<TextView>(R.id.tvNobleSwitch),
                        R.string.live_nobly_barrage_enable)
                findViewCached<TextView>(R.id.tvNobleSwitch)
                        .setTextColor(ResourceUtil.getColor(R.color.lux_c4))
                findViewCached<AppCompatEditText>(R.id.edt_msg).filters =
                    arrayOf<InputFilter>(MaxTextFilter(30))
                findViewCached<TextView>(R.id.tvBarrageCount).visibility = View.INVISIBLE
            }
            // Noble mode: gold icon, 20-character limit and the remaining-barrage count. The count
            // text is null when there is no noble.
            1 -> {
                IconFontUtils.applyIconFontRes(findViewCached<TextView>(R.id.tvNobleSwitch),
                        R.string.live_nobly_barrage_on)
                findViewCached<TextView>(R.id.tvNobleSwitch)
                        .setTextColor(ResourceUtil.getColor(R.color.live_D8A464))
                findViewCached<AppCompatEditText>(R.id.edt_msg).filters =
                    arrayOf<InputFilter>(MaxTextFilter(20))
                val providerService = ProviderServiceUtil.requireAccountInfoService()
                val noble = providerService.accountInfo?.noble
                val remainBarrages = noble?.remainBarrages
                findViewCached<TextView>(R.id.tvBarrageCount).run {
                    text = remainBarrages?.toString()
                    visibility = View.VISIBLE
                }
            }
            // The off state and the default state differ only in icon glyph. The count is
            // INVISIBLE, so it keeps its space.
            2 -> {
                IconFontUtils.applyIconFontRes(findViewCached<TextView>(R.id.tvNobleSwitch),
                        R.string.live_nobly_barrage_off)
                findViewCached<TextView>(R.id.tvNobleSwitch)
                        .setTextColor(ResourceUtil.getColor(R.color.lux_c4))
                findViewCached<AppCompatEditText>(R.id.edt_msg).filters =
                    arrayOf<InputFilter>(MaxTextFilter(30))
                findViewCached<TextView>(R.id.tvBarrageCount).visibility = View.INVISIBLE
            }
        }
        AppMethodBeat.o(30202)
    }

    private fun updateEmoticonContainerHeight() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3823, 9).isSupported) return

        AppMethodBeat.i(30200)
        val emoticon = findViewCached<EmoticonListView>(R.id.emotionContainer)
        val params = emoticon.layoutParams
        // Uses the stored height for the current orientation. Assigning the params back makes the
        // new height take effect.
        params.height =
            if (isVertical) verticalPanelHeight else horizontalPanelHeight
        findViewCached<EmoticonListView>(R.id.emotionContainer).layoutParams = params
        AppMethodBeat.o(30200)
    }

    /**
     * 按扭等组件点击事件
     */
    private fun bindClickListeners() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3823, 18).isSupported) return

        AppMethodBeat.i(30210)
        findViewCached<TextView>(R.id.tvChangeKeyboard).setOnClickListener {
            if (PatchDispatcher.dispatch(arrayOf(it), this, false, 3819, 0).isSupported) return@setOnClickListener

            AppMethodBeat.i(30173)
            // Toggles between keyboard and emoticons. The icon flag changes before the keyboard
            // call.
            if (isKeyboardShown) {
                updateEmoticonIcon(false)
                KeyboardUtil.hideKeyboard(findViewCached<AppCompatEditText>(R.id.edt_msg))
            } else {
                updateEmoticonIcon(true)
                KeyboardUtil.showKeyboard(findViewCached<AppCompatEditText>(R.id.edt_msg))
            }
            // Read after updateEmoticonIcon has updated isKeyboardShown, so it is true just when
            // the user switched to emoticons.
            panelActive = !isKeyboardShown
            YppTracker.trackClickWithParams("ElementId-36AAFBF2", "PageId-H89A69BG", null)
            AppMethodBeat.o(30173)
        }
        findViewCached<TextView>(R.id.btn_send).setOnClickListener {
            if (PatchDispatcher.dispatch(arrayOf(it), this, false, 3820, 0).isSupported) return@setOnClickListener

            AppMethodBeat.i(30182)
            // Read before sendMessage, because a successful send clears the box.
            val topic = findViewCached<AppCompatEditText>(R.id.edt_msg).text.toString().trim()
            sendMessage()

            // Tracked whether or not the send succeeded. When a cover title is set, a plain click
            // is tracked; otherwise anchor, category, new-user flag and text are recorded.
            if (LiveRepository.getInstance().isCoverTitleSet) {
                YppTracker.trackClick("ElementId-A9A9H2F3", "PageId-4D5DFHCC")
            } else {
                val account = acquireService<EnterAccount>(EnterAccount::class.java)
                YppTracker.trackClickWithParams("ElementId-4239BCH5", "PageId-H89A69BG", mapOf(
                        // anchorId
                        "anchorId" to LiveRepository.getInstance().anchorUid,
                        // categoryId
                        "categoryId" to LiveRepository.getInstance().topCategoryId.toString(),
                        // user_identity
                        "user_identity" to if (account?.newUser.booleanOrFalse()) "1" else "2",
                        // content
                        "content" to topic,
                ))
            }
            AppMethodBeat.o(30182)
        }
        findViewCached<TextView>(R.id.tvNobleSwitch).setOnClickListener {
            if (PatchDispatcher.dispatch(arrayOf(it), this, false, 3821, 0).isSupported) return@setOnClickListener

            AppMethodBeat.i(30183)
            val providerService = ProviderServiceUtil.requireAccountInfoService()
            val noble: Noble? = providerService.accountInfo?.noble
            // Without noble account info the click does nothing.
            if (noble == null) {
                AppMethodBeat.o(30183)
                return@setOnClickListener
            }

            // 判断是否有贵族弹幕功能
            if (noble.level >= noble.barrageBoundary && noble.status == 1) {
                // Flips the mode only when the noble level reaches barrageBoundary and status is
                // 1.
                toggleInputMode()
            } else {
                // An ineligible user just closes the panel, and inputMode stays as it was.
                hideInput()
            }
            // The hint is updated and the listener is given the current inputMode on both paths,
            // even when the mode did not change.
            applyNobleHint(noble)
            chatInputListener?.onNobleBarrageSent(noble, inputMode)
            AppMethodBeat.o(30183)
        }
        findViewCached<View>(R.id.touch_side).setOnClickListener {
            if (PatchDispatcher.dispatch(arrayOf(it), this, false, 3822,
                            0).isSupported) return@setOnClickListener

            AppMethodBeat.i(30184)
            hideInput()
            AppMethodBeat.o(30184)
        }
        AppMethodBeat.o(30210)
    }

    private fun updateInputMargins() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3823, 3).isSupported) return

        AppMethodBeat.i(30193)
        val lpSwitch = findViewCached<TextView>(R.id.tvNobleSwitch).layoutParams as RelativeLayout.LayoutParams
        val lpInput = findViewCached<AppCompatEditText>(R.id.edt_msg).layoutParams as RelativeLayout.LayoutParams
        val lpSend = findViewCached<TextView>(R.id.btn_send).layoutParams as RelativeLayout.LayoutParams
        // On a notched device in landscape, the switch, input and send button get 46 dp margins
        // and the grid gets 46 dp side padding. The switch's visibility is not changed in this
        // branch.
        if (NotchHelper.hasNotch(this) && isHorizontalLayout) {
            lpSwitch.marginStart = LuxScreenUtil.dp2px(46F)
            findViewCached<EmoticonListView>(R.id.emotionContainer).setPadding(dpToPx(46F), 0, dpToPx(46F), 0)
            lpInput.marginEnd = LuxScreenUtil.dp2px(46F)
            lpSend.marginEnd = LuxScreenUtil.dp2px(46F)
        } else {
            lpSwitch.marginStart = LuxScreenUtil.dp2px(12F)
            lpInput.marginEnd = LuxScreenUtil.dp2px(12F)
            lpSend.marginEnd = LuxScreenUtil.dp2px(12F)
            findViewCached<EmoticonListView>(R.id.emotionContainer).setPadding(0, 0, 0, 0)
            // 根据贵族开关显示隐藏
            if (ConfigService.getInstance().getBoolean("nobilitySwitch", false) &&
                    !LiveRepository.getInstance().isSelfAnchor) {
                // Shown only when the nobilitySwitch config is on and the user is not the room's
                // own anchor. Each call that shows it records one tracking event.
                findViewCached<TextView>(R.id.tvNobleSwitch).visibility = View.VISIBLE
                val map = ArrayMap<String, String>()
                // Sends "0" as nobleLevel when no noble level is available.
                map["userId"] = AccountService.getInstance().userId
                map["nobleLevel"] = ProviderServiceUtil.requireAccountInfoService().accountInfo?.noble?.level?.toString(
                )
                        ?: "0"
                YppTracker.trackClickWithParams("ElementId-56D47234", "PageId-H89A69BG",
                        map)
            } else {
                findViewCached<TextView>(R.id.tvNobleSwitch).visibility = View.GONE
            }
        }
        // Assigning the modified params back applies the new margins.
        findViewCached<TextView>(R.id.tvNobleSwitch).layoutParams = lpSwitch
        findViewCached<AppCompatEditText>(R.id.edt_msg).layoutParams = lpInput
        findViewCached<TextView>(R.id.btn_send).layoutParams = lpSend
        AppMethodBeat.o(30193)
    }

    private fun <T: View> findViewCached(id: Int): T {
        val result = PatchDispatcher.dispatch(arrayOf(id), this, false, 3823, 32)
        if (result.isSupported)
            return result.result as T

        AppMethodBeat.i(30460)
        // Created on the first lookup and kept for the life of the view.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // An id not in the layout caches null and is searched again on the next call. The
        // unchecked cast means a wrong type or a null only fails where the caller uses the result.
        val view = cache[id] ?: findViewById<View>(id).also { cache[id] = it }
        AppMethodBeat.o(30460)
        return view as T
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(event), this, false, 3823, 30)
        if (result.isSupported)
            return result.result as Boolean

        AppMethodBeat.i(30233)
        event?.let {
            // Consumes the back key for both down and up events, so hideInput can run twice per
            // press. Other keys go to the normal dispatch.
            if (it.keyCode == KeyEvent.KEYCODE_BACK) {
                hideInput()
                AppMethodBeat.o(30233)
                return true
            }
        }
        return super.dispatchKeyEvent(event).also {
            AppMethodBeat.o(30233)
        }
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3823, 31).isSupported) return

        AppMethodBeat.i(30234)
        super.onDetachedFromWindow()
        // Unregisters the observer so the provider no longer calls this view after detach.
        Provider.instance.observe(LoveStoryInfo::class.java).removeObserver(loveStoryObserver)
        AppMethodBeat.o(30234)
    }

    /**
     * 切换贵族弹幕状态
     */
    private fun toggleInputMode() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3823, 28).isSupported) return

        AppMethodBeat.i(30228)
        // Only 1 becomes 2. Every other value, including 0, becomes 1. Only the local mode
        // changes, and the provided NobleBarrageState is not touched here.
        inputMode = if (inputMode != 1) 1 else 2
        updateBarrageSwitch()
        AppMethodBeat.o(30228)
    }

    /**
     * 更新表情面板高度
     */
    fun updatePanelHeight(viewHeight: Int) {
        if (PatchDispatcher.dispatch(arrayOf(viewHeight), this, false, 3823, 7).isSupported) return

        AppMethodBeat.i(30198)
        // Heights of 350 px or less are ignored. For example, 300 changes nothing, while 800 is
        // stored for the current orientation and applied at once.
        if (viewHeight <= 0 || viewHeight <= 350) {
            AppMethodBeat.o(30198)
            return
        }

        if (isVertical) verticalPanelHeight = viewHeight else horizontalPanelHeight = viewHeight

        updateEmoticonContainerHeight()
        AppMethodBeat.o(30198)
    }

    private fun updateEmoticonIcon(isEmoticon: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(isEmoticon), this, false, 3823, 17).isSupported) return

        AppMethodBeat.i(30208)
        // true shows the emoticon glyph, meaning the keyboard is active. false shows the keyboard
        // glyph, meaning the emoticon grid is active.
        if (isEmoticon) {
            IconFontUtils.applyIconFontRes(findViewCached<TextView>(R.id.tvChangeKeyboard),
                    R.string.live_icon_emoticons)
        } else {
            //首次关闭表情时才需要回调
            if (pendingEmoticonReset) {
                // Fires only on the first switch to emoticons since the last hideInput.
                chatInputListener?.onPanelDismissed()
                pendingEmoticonReset = false
            }
            IconFontUtils.applyIconFontRes(findViewCached<TextView>(R.id.tvChangeKeyboard),
                    R.string.live_icon_keyboard)
        }
        isKeyboardShown = isEmoticon
        AppMethodBeat.o(30208)
    }

    fun setChatInputListener(chatMsgInputListener: ChatMsgInputListener) {
        if (PatchDispatcher.dispatch(arrayOf(chatMsgInputListener), this, false, 3823, 0).isSupported) return

        AppMethodBeat.i(30188)
        // Replaces any earlier listener. There is only one at a time.
        this.chatInputListener = chatMsgInputListener
        AppMethodBeat.o(30188)
    }

    /**
     * 根据横竖屏切换展示布局
     */
    fun setVerticalMode(isVertical: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(isVertical), this, false, 3823, 6).isSupported) return

        AppMethodBeat.i(30197)
        // Only stores the flag. Panel height, columns, hot-word visibility and margins change on
        // the next showInput or toggleEmoticonPanel.
        this.isVertical = isVertical
        // Clearing the tabs makes the next bindEmoticonList rebuild them with the new column
        // count.
        findViewCached<EmoticonListView>(R.id.emotionContainer).clearTabInfos()
        AppMethodBeat.o(30197)
    }

    /**
     * 根据输入框是否有内容动态修改右侧margin
     * 目的是为了在刘海屏上显示正常
     */
    private fun updateInputMarginEnd(showSendButton: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(showSendButton), this, false, 3823, 13).isSupported) return

        AppMethodBeat.i(30204)
        // Matters only on notched landscape screens. A visible send button sits at the edge, so
        // the box needs 12 dp; without it, the box keeps the 46 dp inset used by
        // updateInputMargins.
        if (NotchHelper.hasNotch(this) && isHorizontalLayout) {
            val lpInput = findViewCached<AppCompatEditText>(R.id.edt_msg).layoutParams as RelativeLayout.LayoutParams
            lpInput.marginEnd = if (showSendButton) LuxScreenUtil.dp2px(12F) else LuxScreenUtil.dp2px(46F)
            findViewCached<AppCompatEditText>(R.id.edt_msg).layoutParams = lpInput
        }
        AppMethodBeat.o(30204)
    }

    fun canSendBarrage(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 3823, 27)
        if (result.isSupported)
            return result.result as Boolean

        AppMethodBeat.i(30226)
        val noble: Noble? = ProviderServiceUtil.requireAccountInfoService().accountInfo?.noble
        val provider = Provider.instance
        val state = provider.acquire(NobleBarrageState::class.java)
        // Refuses only when the provided state is 1, a noble exists and remainBarrages is exactly
        // 0. A missing noble or any other state allows sending.
        if (state?.state == 1 && noble != null && noble.remainBarrages == 0) {
            LuxToast.showText("本月贵族弹幕已用完")
            // Publishes state 2 to the provider but leaves this view's inputMode alone. Callers
            // flip the local mode themselves after a refusal.
            provider.provide(NobleBarrageState(2))
            AppMethodBeat.o(30226)
            return false
        }
        AppMethodBeat.o(30226)
        return true
    }

    fun setInputHint(hint: String?) {
        if (PatchDispatcher.dispatch(arrayOf(hint), this, false, 3823, 20).isSupported) return

        AppMethodBeat.i(30214)
        // The hint is replaced even when the argument is null.
        findViewCached<TextView>(R.id.edt_msg).hint = hint
        val text = findViewCached<AppCompatEditText>(R.id.edt_msg).text.toString()
        // Truncates to at most 20 UTF-16 units on a code point boundary. With 19 plain characters
        // followed by a surrogate pair, the pair is dropped and 19 units remain. The 20 matches
        // the MaxTextFilter(20) used in noble mode.
        if (text.length > 20) {
            val baseLength = 0
            val maxLength = text.offsetByCodePoints(baseLength, text.codePointCount(baseLength,
                    if (Character.isHighSurrogate(text[19])) 19 else 20))
            findViewCached<AppCompatEditText>(R.id.edt_msg).setText(text.substring(0, maxLength))
            findViewCached<AppCompatEditText>(R.id.edt_msg).setSelection(findViewCached<AppCompatEditText>(R.id.edt_msg).text?.length ?: 0)
        }
        AppMethodBeat.o(30214)
    }

    private fun applyNobleHint(noble: Noble) {
        if (PatchDispatcher.dispatch(arrayOf(noble), this, false, 3823, 19).isSupported) return

        AppMethodBeat.i(30212)
        // In noble mode the hint shows the remaining-barrage text, and setInputHint trims the box
        // to 20 characters to match the new filter.
        if (inputMode == 1) {
            setInputHint(noble.remainBarragesDesc)
        } else {
            findViewCached<AppCompatEditText>(R.id.edt_msg).hint = context.getText(R.string.live_say_something)
        }
        // Stored so that an emptied box shows this hint again.
        defaultHint = findViewCached<TextView>(R.id.edt_msg).hint
        AppMethodBeat.o(30212)
    }

    fun hideInput() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3823, 5).isSupported) return

        AppMethodBeat.i(30196)
        // The panel is hidden at once, and the keyboard-closed event pairs with the opened event
        // from toggleEmoticonPanel.
        visibility = GONE
        EventBus.getDefault().post(LiveEvent.KeyboardEvent(false))
        KeyboardUtil.hideKeyboard(findViewCached<AppCompatEditText>(R.id.edt_msg))
        panelActive = false
        emoticonGroupId = -1
        selectedEmotionId = -1
        // Resets the once-per-session dismiss callback and the emoticon selection, so the next
        // showInput starts fresh.
        pendingEmoticonReset = true
        AppMethodBeat.o(30196)
    }

    /**
     * 绑定表情
     */
    private fun bindEmoticonList() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3823, 14).isSupported) return

        AppMethodBeat.i(30205)
        // Does nothing until tabs exist. The listener, selection and column count are set before
        // updateTabs supplies the data.
        emoticonTabs?.let {
            findViewCached<EmoticonListView>(R.id.emotionContainer).run {
                setOnEmoticonClickListener { info ->
                    if (PatchDispatcher.dispatch(arrayOf(info), this@run, false, 3812, 0).isSupported) return@setOnEmoticonClickListener

                    AppMethodBeat.i(30148)
                    // Emoticons follow the same gate as text. They carry the reply target, and a
                    // refusal flips the mode instead of sending.
                    if (canSendBarrage()) {
                        chatInputListener?.onEmoticonSelected(replyToName, info)
                    } else {
                        toggleInputMode()
                    }
                    AppMethodBeat.o(30148)
                }
                setSelectedIds(emoticonGroupId, selectedEmotionId)
                setSpanCount(this@ChatSendInputView.spanCount)
                updateTabs(it)
            }
        }
        AppMethodBeat.o(30205)
    }

    /**
     * Callbacks from the panel to its host. onContentSent has hot = true only for hot words, and
     * onNobleBarrageSent receives inputMode after the switch click has been handled.
     */
    interface ChatMsgInputListener {
        fun onLoveStoryClicked()
        fun onNobleBarrageSent(noble: Noble?, barrage: Int)
        fun onContentSent(replied: String?, content: String, hot: Boolean)
        fun onEmoticonSelected(replied: String?, emoticon: EmoticonInfo)
        fun onPanelDismissed()
    }
}

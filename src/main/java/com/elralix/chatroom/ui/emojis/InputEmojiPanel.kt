/*
 * A dialog-like activity pinned to the bottom of the screen, for writing room messages. The static
 * starters pack the starting text and whether to open the keyboard or the emoji area into the
 * intent, and onCreate reads them back. Emoji groups come from EmojiGroupViewModel and are rebuilt
 * into pager tabs on each emission. The same view model feeds online users to InputMemberHelper
 * for @ mentions. The medal before the text box follows the driver's UserChoiceMedalVO through
 * userChoiceObserver, which is registered in onCreate and removed in onDestroy.
 */
package com.elralix.chatroom.ui.emojis

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomEmoji
import com.elralix.chatroom.im.attachment.TextAttachment
import com.elralix.chatroom.kotlin.loadImage
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.IMChannel
import com.elralix.chatroom.main.middle.MessageListTransit
import com.elralix.chatroom.main.imChannel2
import com.elralix.chatroom.usermanage.UserInfo
import com.elralix.chatroom.util.ToastUtil
import com.elralix.chatroom.widget.GuardMedalView
import com.elralix.ui.base.BaseFragmentPagerAdapter
import com.velvatra.android.keyboard.util.KeyboardUtil
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * The room's input panel: a text box over the room with a send button, the emoji groups as tabs
 * (表情) and the room's members when @ is typed. The text is sent as a room text message, an
 * emoji by its page; the panel closes once the send succeeds.
 */
class InputEmojiPanel : AppCompatActivity(), EmojiDetailFragment.EmojiSendListener {

    companion object {
        private const val EXTRA_TEXT = "text"
        private const val EXTRA_SHOW_KEYBOARD = "showKeyboard"
        private const val EXTRA_SHOW_EMOJI = "showEmoji"

        /**
         * Opens the panel with an empty text box.
         */
        fun show(context: Context, showKeyboard: Boolean, showEmoji: Boolean = false) {
            start(context, showKeyboard, showEmoji, null)
        }

        /**
         * Opens the panel with the text already typed in, such as an @nickname.
         */
        fun showWithText(context: Context, showKeyboard: Boolean, text: String?) {
            start(context, showKeyboard, false, text)
        }

        private fun start(context: Context, showKeyboard: Boolean, showEmoji: Boolean, text: String?) {
            val intent = Intent(context, InputEmojiPanel::class.java)
                .putExtra(EXTRA_SHOW_KEYBOARD, showKeyboard)
                .putExtra(EXTRA_SHOW_EMOJI, showEmoji)
                .putExtra(EXTRA_TEXT, text)
            // Starting an activity from a context that is not an activity, such as the
            // application, needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Shows the guard medal the user wears (show status 3) before the text box, and a point
         * while a new medal is unseen. A taken-off medal (status 2) hides the medal.
         */
        fun applyUserChoice(panel: InputEmojiPanel, vo: UserInfo.UserChoiceMedalVO) {
            // The medal row is inflated into the text box's parent only on the first call, at
            // index 0 so it sits before the other children. Later calls reuse it.
            val root = panel.editText.parent as ViewGroup
            val medalLayout = panel.medalLayout
                ?: LayoutInflater.from(panel).inflate(R.layout.chatroom_layout_input_medal, root, false).also {
                    root.addView(it, 0)
                    panel.medalLayout = it
                }
            val medalView = medalLayout.findViewById<GuardMedalView>(R.id.guardMedalView)
            // Any show status other than 3, or a missing medal, hides it.
            if (vo.medalShowStatus == 3 && vo.guardMedal != null) {
                medalView.visibility = View.VISIBLE
                medalView.setData(vo.guardMedal)
            } else {
                medalView.visibility = View.GONE
            }
            // A null hasNewMedal counts as nothing new.
            medalLayout.findViewById<View>(R.id.vGuardMedalPoint).visibility =
                if (vo.hasNewMedal == true) View.VISIBLE else View.GONE
        }
    }

    private lateinit var editText: EditText
    private var medalLayout: View? = null
    /**
     * Made once per panel; the driver holds it only between onCreate and onDestroy.
     */
    private val userChoiceObserver = UserChoiceObserver(this)
    private val inputMemberHelper = InputMemberHelper()
    /**
     * Lazy, so the ViewModelProvider is built on first use in onCreate, once the activity is set
     * up.
     */
    private val emojiGroupViewModel: EmojiGroupViewModel by lazy {
        ViewModelProvider(this).get(EmojiGroupViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatroom_activity_input_emoji)
        editText = findViewById(R.id.etInput)
        // A missing text extra gives an empty box. The caret is then moved to the end, so typing
        // continues after any preset @nickname.
        editText.setText(intent.getStringExtra(EXTRA_TEXT) ?: "")
        editText.setSelection(editText.text.length)
        findViewById<View>(R.id.tvSend).setOnClickListener { sendText() }
        // Toggles the emoji area from its current visibility.
        findViewById<View>(R.id.tvEmoji).setOnClickListener { showEmoji(findViewById<View>(R.id.llEmoji).visibility != View.VISIBLE) }
        // The window is full width and as tall as its content, anchored at the bottom.
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        if (intent.getBooleanExtra(EXTRA_SHOW_KEYBOARD, false)) {
            editText.requestFocus()
            // Opens the keyboard on start and resizes the window around it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        setupEmojiTabs()
        setupMembers()
        showEmoji(intent.getBooleanExtra(EXTRA_SHOW_EMOJI, false))
        // The observers set up just above are in place before the groups are loaded.
        emojiGroupViewModel.loadEmojiGroups()
        // The medal the user wears now, then each change of it.
        userChoiceObserver.onUserChoiceChanged(ChatRoomDriver.getInstance()?.acquire(UserInfo.UserChoiceMedalVO::class.java))
        ChatRoomDriver.getInstance()?.observe(UserInfo.UserChoiceMedalVO::class.java)?.addObserver(userChoiceObserver)
    }

    override fun onDestroy() {
        // Uses the driver instance of this moment; if there is none, nothing is removed.
        ChatRoomDriver.getInstance()?.observe(UserInfo.UserChoiceMedalVO::class.java)?.removeObserver(userChoiceObserver)
        super.onDestroy()
    }

    private fun showEmoji(show: Boolean) {
        findViewById<View>(R.id.llEmoji).visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            // Opening the emoji area closes the keyboard; closing the area leaves the keyboard as
            // it is.
            KeyboardUtil.hideKeyboard(editText)
        }
    }

    /**
     * One page a group: the liked group (tab 8) on EmojiLikeFragment, every other on EmojiDetailFragment, each tab
     * showing its group's icon.
     */
    private fun setupEmojiTabs() {
        val viewPager = findViewById<ViewPager>(R.id.vpEmoji)
        val indicator = findViewById<MagicIndicator>(R.id.tabEmoji)
        // Each new group list replaces the whole adapter, page set and tab navigator; a null list
        // is ignored.
        emojiGroupViewModel.groups.observe(this, Observer { list ->
            val groups = list ?: return@Observer
            val fragments = groups.map {
                // Only the liked page is told whether the panel opened on the emoji area.
                if (it.isLikeTab) EmojiLikeFragment.newInstance(it, intent.getBooleanExtra(EXTRA_SHOW_EMOJI, false), this)
                else EmojiDetailFragment.newInstance(it, this)
            }
            viewPager.adapter = BaseFragmentPagerAdapter(supportFragmentManager, fragments)
            // Keeps every page alive, rather than only one page on each side, which is the pager's
            // default.
            viewPager.offscreenPageLimit = fragments.size
            val navigator = CommonNavigator(this)
            navigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = groups.size

                override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                    return CommonPagerTitleView(context).apply {
                        setContentView(R.layout.layout_emoji_tab_icon)
                        // A group without an icon is given an empty string along with the default
                        // gift image.
                        findViewById<ImageView>(R.id.ivTab).loadImage(groups[index].tabIcon ?: "", R.drawable.chatroom_img_gift_default)
                        setOnPagerTitleChangeListener(TabTitleChangeListener(findViewById<ImageView>(R.id.ivBg)))
                        setOnClickListener { viewPager.currentItem = index }
                    }
                }

                // No indicator is drawn under the tabs.
                override fun getIndicator(context: Context?): IPagerIndicator? = null
            }
            indicator.navigator = navigator
            // Keeps the tab strip scrolling and selecting along with the pager.
            ViewPagerHelper.bind(indicator, viewPager)
        })
    }

    /**
     * Typing @ opens the room's members; the one picked is put after it.
     */
    private fun setupMembers() {
        val sheet = findViewById<View>(R.id.inputMemberLayout)
        // Index just past the last typed @, shared by the text watcher and the member listener
        // below.
        var atEnd = 0
        inputMemberHelper.listener = object : InputMemberHelper.InputMemberListener {
            override fun onSheetSettled() {
                KeyboardUtil.hideKeyboard(editText)
            }

            override fun onMemberSelected(nickname: String?) {
                if (nickname != null) {
                    // Clamped because the text may have shrunk since the @ was typed. For example,
                    // an @ typed at index 3 of "hi @" sets atEnd to 4; picking Ann inserts "Ann "
                    // there and puts the caret at 4 + 3 + 1 = 8.
                    val at = atEnd.coerceAtMost(editText.text.length)
                    editText.text.insert(at, "$nickname ")
                    editText.setSelection(at + nickname.length + 1)
                }
                // The sheet closes whether or not a nickname came back.
                sheet.visibility = View.GONE
            }

            // The member sheet's bottom padding is the height of the input row.
            override fun getBottomPadding(): Int = findViewById<View>(R.id.llInput).height
        }
        emojiGroupViewModel.onlineUsers.observe(this, Observer { inputMemberHelper.updateMembers(it) })
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only a single typed @ opens the sheet: pasting several characters at once, or
                // deleting, does not.
                if (count == 1 && s?.get(start) == '@') {
                    atEnd = start + 1
                    sheet.visibility = View.VISIBLE
                    // Bound again on every @, with the view model that holds the online users.
                    inputMemberHelper.bind(sheet, emojiGroupViewModel)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * An emoji page has sent the emoji: the panel closes, as after a text is sent.
     */
    override fun onEmojiSend(emoji: CRoomEmoji) {
        // Closes the panel; nothing is sent here.
        finish()
    }

    private fun sendText() {
        val content = editText.text.toString()
        // Input of only whitespace is ignored, but the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(content.trim())) return
        // No attachment can be made without the user's accId, uid and nickname: nothing is sent.
        val message: TextAttachment = MessageListTransit.createTextAttachment(content) ?: return
        // With no driver or no channel the call is skipped and the panel stays open.
        ChatRoomDriver.getInstance()?.imChannel2?.sendMessage(message, object : IMChannel.SendMessageCallback {
            override fun onSuccess() {
                // Passed to MessageListTransit.dispatchMessage only once sending succeeds; then
                // the panel closes.
                MessageListTransit.dispatchMessage(message)
                finish()
            }

            // The panel stays open with the text kept, so the user can try again.
            override fun onFailure(errorCode: Int, msg: String?) {
                // 8022: the user is muted in this room.
                if (errorCode == 8022) {
                    ToastUtil.showShortResAsync(R.string.tip_be_mute)
                } else {
                    ToastUtil.showShortAsync(msg)
                }
            }
        })
    }
}

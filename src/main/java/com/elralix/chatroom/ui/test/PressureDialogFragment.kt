/*
 * A load-test dialog that floods the chat room's message list with generated text messages, emoji
 * messages or a random mix of the two. Each start button flips a shared looping flag and hands a
 * sender to startLoop, which repeats it on a background thread. Between runs the thread sleeps for
 * the interval typed into the dialog. Looping, mode, interval and the loop generation live in the
 * companion object, so a running loop and its button label outlast one dialog instance and are
 * picked up by the next.
 */
package com.elralix.chatroom.ui.test

import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import com.elralix.chatroom.R
import com.elralix.chatroom.callback.SimpleTextWatcher
import com.elralix.chatroom.im.attachment.EmojiAttachment
import com.elralix.chatroom.im.attachment.TextAttachment
import com.elralix.chatroom.im.message.CRoomEmojiMessage
import com.elralix.chatroom.im.message.CRoomTextMessage
import com.elralix.chatroom.im.message.TxtMsgPackager
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getCurrentAccId
import com.elralix.chatroom.main.getCurrentUid
import com.elralix.chatroom.main.getRoleByUid
import com.elralix.chatroom.main.isAdmin
import com.elralix.chatroom.main.isCurrentUser
import com.elralix.chatroom.main.isPersonalPlay
import com.elralix.chatroom.main.isSuperAdmin
import com.elralix.chatroom.main.middle.MessageListTransit
import com.elralix.chatroom.model.RoomRole
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import kotlin.math.absoluteValue
import kotlin.math.floor
import kotlin.random.Random

class PressureDialogFragment : BaseKotlinDialogFragment() {

    /**
     * Static state shared by every instance of the dialog and by the worker thread; the setters
     * and getters let outside code read or drive the same flags.
     */
    companion object {
        /**
         * Volatile because the worker thread polls it in its while condition, and button clicks on
         * the main thread change it.
         */
        @Volatile
        private var looping = false
        /**
         * Raised once per started loop so that an older worker thread can tell it has been
         * replaced.
         */
        @Volatile
        private var loopGeneration = 0
        /**
         * Pause in milliseconds between sends. The worker reads it on every pass, so an edit takes
         * effect at the next sleep.
         */
        private var interval = 50L
        /**
         * 0 is text, 1 is emoji and 2 is the mixed mode; initViews uses it to pick which button's
         * label to restore.
         */
        private var mode = 0
        fun newInstance(): BaseKotlinDialogFragment {
            return PressureDialogFragment()
        }

        fun setLooping(value: Boolean) {
            looping = value
        }

        fun isLooping() = looping

        fun setInterval(value: Long) {
            interval = value
        }

        fun getInterval() = interval

        fun setMode(value: Int) {
            mode = value;
        }

        fun getMode(): Int {
            return mode
        }
    }

    /**
     * The random index in sendEmoji assumes exactly five entries.
     */
    private var emojiUrls = listOf("https://images.example/upload/3d11d1677de9c14efed7eb47298b7e23.gif",
            "https://images.example/upload/baabd05bf4e2e5485b63ef7e895242fa.gif",
            "https://images.example/upload/23f9426c27a6e08ab170108e0fc9d4f0.gif",
            "https://images.example/upload/3e578b576c380c507a1f6450bd4dc986.gif",
            "https://images.example/upload/b2ee2a0151201114eff6d712c6f01489.gif")

    /**
     * Numbers the text messages. The text and mixed buttons reset it to 1 on each press; the emoji
     * button leaves it alone.
     */
    private var speakCount = 1

    override fun getLayoutResId(): Int {
        return R.layout.fragment_pressure_test
    }

    override fun initViews() {
        super.initViews()

        // When the dialog reopens during a running loop, only the button of the remembered mode
        // gets its label from the looping state.
        when (mode) {
            0 -> rootView.findViewById<Button>(R.id.btnText).apply {
                text = looping.chooseValue("\u6682\u505c\u6587\u672c", "\u5f00\u59cb\u6587\u672c")
            }
            1 -> rootView.findViewById<Button>(R.id.btnEmoji).apply {
                text = looping.chooseValue("\u6682\u505c\u8868\u60c5", "\u5f00\u59cb\u8868\u60c5")
            }
            2 -> rootView.findViewById<Button>(R.id.btnTxtEmoji).apply {
                text = looping.chooseValue("\u6682\u505c\u6587\u672c+\u8868\u60c5", "\u5f00\u59cb\u6587\u672c+\u8868\u60c5")
            }
        }

        rootView.findViewById<EditText>(R.id.etInterval).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Empty or non-numeric input such as "abc" gives null from toLongOrNull, so the
                // previous interval is kept.
                if (!TextUtils.isEmpty(rootView.findViewById<EditText>(R.id.etInterval).text)) {
                    rootView.findViewById<EditText>(R.id.etInterval).text.toString().toLongOrNull()?.let { PressureDialogFragment.setInterval(it) }
                }
            }

        })

        // Pressing any start button while any loop runs clears looping, which stops that loop;
        // startLoop then starts nothing, so switching modes takes two presses.
        rootView.findViewById<Button>(R.id.btnText).setOnClickListener {
            speakCount = 1;
            looping = !looping
            if (looping) mode = 0
            if (!looping) resetLabels()
            rootView.findViewById<Button>(R.id.btnText).apply {
                text = looping.chooseValue("\u6682\u505c\u6587\u672c", "\u5f00\u59cb\u6587\u672c")
            }
            startLoop {
                sendText()
            }
        }
        // Unlike the other two handlers, this one does not reset speakCount.
        rootView.findViewById<Button>(R.id.btnEmoji).setOnClickListener {
            looping = !looping
            if (looping) mode = 1
            if (!looping) resetLabels()
            rootView.findViewById<Button>(R.id.btnEmoji).apply {
                text = looping.chooseValue("\u6682\u505c\u8868\u60c5", "\u5f00\u59cb\u8868\u60c5")
            }
            startLoop {
                sendEmoji()
            }
        }
        rootView.findViewById<Button>(R.id.btnTxtEmoji).setOnClickListener {
            speakCount = 1;
            looping = !looping
            if (looping) mode = 2
            if (!looping) resetLabels()
            rootView.findViewById<Button>(R.id.btnTxtEmoji).apply {
                text = looping.chooseValue("\u6682\u505c\u6587\u672c+\u8868\u60c5", "\u5f00\u59cb\u6587\u672c+\u8868\u60c5")
            }
            startLoop {
                sendRandom()
            }
        }
        rootView.findViewById<Button>(R.id.btnGift).setOnClickListener {
            showToast("wait...")
        }

    }


    /**
     * Builds a text message from the current user's data, adds random test values, and appends it
     * to the message list.
     */
    private fun sendText() {
        val attachment = TextAttachment()
        attachment.accId = ChatRoomDriver.instance?.getCurrentAccId()
        val userInfo = ChatRoomUserManager.instance.getOrCreateUserInfo()
        attachment.avatar = userInfo?.avatar
        // Math.random() is in [0, 1), so the level falls between 0 and 199; for example 0.5 * 200
        // gives "100".
        attachment.diamondVipLevel = (Math.random() * 200).toInt().toString()
        // Stored as the string "1" or "0"; a missing driver counts as not admin because null ==
        // true is false.
        attachment.isAdmin = (ChatRoomDriver.instance?.let { driver ->
            driver.isAdmin(driver.getCurrentUid())
        } == true).chooseValue("1", "0")
        attachment.isSuperAdmin = (ChatRoomDriver.instance?.let { driver ->
            driver.isSuperAdmin(driver.getCurrentUid())
        } == true).chooseValue("1", "0")
        attachment.name = "test" + Random.nextLong().absoluteValue * 1000
        attachment.nickname = "test" + Random.nextLong().absoluteValue * 1000
        attachment.uid = userInfo?.uid
        // The post-increment uses the current count and then advances it, so successive messages
        // read 1, 2, 3 and so on.
        attachment.content = "speak : ${speakCount++}"
        attachment.identityList = TxtMsgPackager.getMsgFlowJson()
        attachment.msgBubbleImg = TxtMsgPackager.getMsgBubbleImg()
        attachment.chatroomNicknameColor = userInfo.chatroomNicknameColor
        attachment.chatroomTextColor = userInfo.chatroomTextColor

        MessageListTransit.appendMessage(CRoomTextMessage(attachment))
    }

    private fun sendEmoji() {
        val attachment = EmojiAttachment()
        attachment.accId = ChatRoomUserManager.instance.accId
        val userInfo = ChatRoomUserManager.instance.getOrCreateUserInfo()
        attachment.avatar = userInfo?.avatar
        attachment.birthday = userInfo?.birthday
        attachment.diamondVipLevel = (Math.random() * 200).toInt().toString()
        // Example: 0.73 * 5 = 3.65, which floors to index 3, the fourth URL; the result is always
        // between 0 and 4.
        attachment.emotionUrl = emojiUrls[floor(Math.random() * 5).toInt()]
        attachment.gender = userInfo?.gender
        attachment.isAdmin = (ChatRoomDriver.instance?.let { driver ->
            driver.isAdmin(driver.getCurrentUid())
        } == true).chooseValue("1", "0")
        // Host when the room role is HOST, or when personal play is on and isCurrentUser holds for
        // the current uid.
        attachment.isHost = (ChatRoomDriver.instance?.let { driver ->
            driver.getRoleByUid(driver.getCurrentUid()) == RoomRole.HOST || (driver.isPersonalPlay() && driver.isCurrentUser(driver.getCurrentUid()))
        } == true).chooseValue("1", "0")
        attachment.nickname = "test" + Random.nextLong().absoluteValue * 1000
        attachment.msgBubbleImg = TxtMsgPackager.getMsgBubbleImg()

        MessageListTransit.appendMessage(CRoomEmojiMessage(attachment))
    }

    private fun sendRandom() {
        // Gives 0 or 1 with equal odds, so text and emoji messages are mixed about half and half.
        val type = floor(Math.random() * 2).toInt()
        when (type) {
            0 -> sendText()
            1 -> sendEmoji()
        }
    }

    // Repeats func on a background thread until looping is switched off, pausing interval ms between runs.
    private fun startLoop(func: () -> Unit) {
        if (looping) {
            // For example, a first start gets generation 1; after a stop and a restart the new
            // worker gets 2, and the old worker exits on its next check even if looping is true
            // again.
            val generation = ++loopGeneration
            Thread {
                // The flag and the generation are checked only between sends, so a stop lands
                // after the current send and its sleep.
                while (looping && generation == loopGeneration) {
                    func.invoke()
                    Thread.sleep(interval);
                }
            }.start()
        }
    }

    /**
     * Called on every stop, so all three buttons show their start labels whichever mode was
     * running.
     */
    private fun resetLabels() {
        rootView.findViewById<Button>(R.id.btnText).text = "\u5f00\u59cb\u6587\u672c"
        rootView.findViewById<Button>(R.id.btnEmoji).text = "\u5f00\u59cb\u8868\u60c5"
        rootView.findViewById<Button>(R.id.btnTxtEmoji).text = "\u5f00\u59cb\u6587\u672c+\u8868\u60c5"
    }

    override fun getGravity(): Int {
        return Gravity.TOP;
    }
}

package com.elralix.chatroom.ui.emojis

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomEmoji
import com.elralix.chatroom.im.attachment.TextAttachment
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.IMChannel
import com.elralix.chatroom.main.middle.MessageListTransit
import com.elralix.chatroom.main.imChannel2
import com.elralix.chatroom.usermanage.UserInfo
import com.elralix.chatroom.util.ToastUtil
import com.elralix.chatroom.widget.GuardMedalView

/**
 * The room's input panel: a text box over the room with a send button. The text is sent as a
 * room text message and the panel closes once the send succeeds.
 */
class InputEmojiPanel : AppCompatActivity(), EmojiDetailFragment.EmojiSendListener {

    companion object {
        private const val EXTRA_TEXT = "text"
        private const val EXTRA_SHOW_KEYBOARD = "showKeyboard"
        private const val EXTRA_SHOW_EMOJI = "showEmoji"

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
            val root = panel.editText.parent as ViewGroup
            val medalLayout = panel.medalLayout
                ?: LayoutInflater.from(panel).inflate(R.layout.chatroom_layout_input_medal, root, false).also {
                    root.addView(it, 0)
                    panel.medalLayout = it
                }
            val medalView = medalLayout.findViewById<GuardMedalView>(R.id.guardMedalView)
            if (vo.medalShowStatus == 3 && vo.guardMedal != null) {
                medalView.visibility = View.VISIBLE
                medalView.setData(vo.guardMedal)
            } else {
                medalView.visibility = View.GONE
            }
            medalLayout.findViewById<View>(R.id.vGuardMedalPoint).visibility =
                if (vo.hasNewMedal == true) View.VISIBLE else View.GONE
        }
    }

    private lateinit var editText: EditText
    private var medalLayout: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        editText = EditText(this)
        editText.setText(intent.getStringExtra(EXTRA_TEXT) ?: "")
        editText.setSelection(editText.text.length)
        val sendButton = Button(this)
        sendButton.text = "发送"
        sendButton.setOnClickListener { sendText() }
        val root = LinearLayout(this)
        root.orientation = LinearLayout.HORIZONTAL
        root.gravity = Gravity.CENTER_VERTICAL
        root.addView(editText, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(sendButton, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        setContentView(root)
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        if (intent.getBooleanExtra(EXTRA_SHOW_KEYBOARD, false)) {
            editText.requestFocus()
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    /**
     * An emoji page has sent the emoji: the panel closes, as after a text is sent.
     */
    override fun onEmojiSend(emoji: CRoomEmoji) {
        finish()
    }

    private fun sendText() {
        val content = editText.text.toString()
        if (TextUtils.isEmpty(content.trim())) return
        // No attachment can be made without the user's accId, uid and nickname: nothing is sent.
        val message: TextAttachment = MessageListTransit.createTextAttachment(content) ?: return
        ChatRoomDriver.getInstance()?.imChannel2?.sendMessage(message, object : IMChannel.SendMessageCallback {
            override fun onSuccess() {
                MessageListTransit.dispatchMessage(message)
                finish()
            }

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

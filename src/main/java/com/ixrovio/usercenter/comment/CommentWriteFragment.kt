/*
 * Shows a bottom dialog with a text box for writing a comment or a reply, then hands the text to
 * CommentViewModel. newInstance packs the target ids into the arguments. initView2 finds the views
 * and reads those arguments to set the hint. It also caps input with NameLengthFilter(280), opens
 * the keyboard after 200 ms and fetches the view model from the parent fragment, or else from the
 * activity. A non-empty reply username makes a send a reply carrying commentId and replyUid;
 * otherwise a top-level comment is published.
 */
package com.ixrovio.usercenter.comment

import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProviders
import com.ixrovio.usercenter.R
import com.elralix.chatroom.util.NameLengthFilter
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.ui.widget.kpswitch.util.KeyboardUtil

class CommentWriteFragment : BaseDialogFragment() {
    private var contentEdit: AppCompatEditText? = null
    private var sendButton: TextView? = null
    private var bizId: String? = null // 被评论的对象;
    private var ugcType: String? = null
    private var replyUid: String? = null // 仅回复评论;
    private var commentId: String? = null // 仅回复评论;
    private var viewModel: CommentViewModel? = null
    /**
     * Set to an empty string in init. Empty means a plain comment rather than a reply.
     */
    private var replyUsername: String?
    override fun getLayoutId(): Int {
        return R.layout.basemoments_comment_input_layout_subclass
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWindowFlags(): Int {
        return 2
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun initView2() {
        contentEdit = rootView.findViewById(com.ixrovio.basemoments.R.id.etContent)
        sendButton = rootView.findViewById(com.ixrovio.basemoments.R.id.tvSendComment)
        sendButton?.setVisibility(View.VISIBLE)
        sendButton?.setOnClickListener(View.OnClickListener {
            if (viewModel != null) {
                if (contentEdit?.getText() == null) return@OnClickListener
                // Strips every character at or below a space from both ends, so leading and
                // trailing control characters go as well.
                val content = contentEdit?.getText().toString().trim { it <= ' ' }
                // Blank text returns before dismiss, so the dialog stays open.
                if (TextUtils.isEmpty(content)) return@OnClickListener

                //评论 and 回复
                if (TextUtils.isEmpty(replyUsername)) {
                    viewModel?.publishComment(bizId, content, ugcType)
                } else {
                    viewModel?.publishComment(bizId, content, ugcType, commentId, replyUid)
                }
                KeyboardUtil.hideKeyboard(contentEdit)
            }
            // Also runs when viewModel is null, closing the dialog without sending anything.
            dismiss()
        })
        // Must come after the findViewById calls, because readArguments sets the hint on
        // contentEdit.
        readArguments()
        contentEdit?.filters = arrayOf<InputFilter>(NameLengthFilter(280))
        contentEdit?.postDelayed({ KeyboardUtil.showKeyboard(contentEdit) }, 200)

        // Getting the model from the parent fragment, or else the activity, returns the instance
        // already kept for that owner. Its writeResult therefore reaches the host's observers.
        val f = parentFragment
        if (f != null) {
            viewModel = ViewModelProviders.of(f).get(CommentViewModel::class.java)
        } else {
            if (activity != null && isAdded) {
                val fa = activity
                if (fa == null) throw NullPointerException()
                viewModel = ViewModelProviders.of(fa).get(CommentViewModel::class.java)
            }
        }
    }

    private fun readArguments() {
        val args = arguments
        if (args != null) {
            bizId = args.getString(KEY_BIZ_ID)
            ugcType = args.getString(KEY_UGC_TYPE)
            replyUid = args.getString(KEY_REPLY_UID)
            commentId = args.getString(KEY_COMMENT_ID)
            replyUsername = args.getString(KEY_USERNAME)
        }
        // Uses a generic prompt when there is no reply name, otherwise a reply prompt formatted
        // with replyUsername.
        if (TextUtils.isEmpty(this.replyUsername)) {
            contentEdit?.hint = getString(R.string.basemoments_hurryup_comment)
        } else {
            contentEdit?.hint = getString(R.string.basemoments_comment_reply_text, replyUsername)
        }
    }

    companion object {
        const val KEY_BIZ_ID = "biz_id"
        const val KEY_UGC_TYPE = "ugc_type"
        const val KEY_REPLY_UID = "reply_uid"
        const val KEY_COMMENT_ID = "comment_id"
        const val KEY_USERNAME = "replay_username"
        /**
         * The empty-string defaults produce a plain comment. Passing a username makes it a reply,
         * which also sends uid and commentId.
         */
        fun newInstance(bizId: String?, ugcType: String?, uid: String = "", username: String = "", commentId: String = ""): CommentWriteFragment {
            val bundle = Bundle()
            val f = CommentWriteFragment()
            bundle.putString(KEY_BIZ_ID, bizId)
            bundle.putString(KEY_UGC_TYPE, ugcType)
            bundle.putString(KEY_REPLY_UID, uid)
            bundle.putString(KEY_USERNAME, username)
            bundle.putString(KEY_COMMENT_ID, commentId)
            f.arguments = bundle
            return f
        }
    }

    /**
     * Runs at construction, so replyUsername is empty rather than null until readArguments
     * replaces it.
     */
    init {
        replyUsername = ""
    }
}

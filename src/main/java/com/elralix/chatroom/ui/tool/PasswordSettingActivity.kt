/*
 * Lets the user set a four-character room password or clear the current one. initViews reads the
 * current password from ChatRoomDriver's room-create model and picks a mode: an empty password
 * gives set mode, a non-empty one gives cancel mode with a reset link. The confirm button calls
 * submitPassword, which posts the value through ChatRoomApi. On success, onSetPasswordResult
 * writes the value into the observed CRoomCreateModel, shows a toast and finishes. The request
 * subscription is kept in disposables and released in onDestroy.
 */
package com.elralix.chatroom.ui.tool

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.CRoomCreateModel
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoomCreateModel
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.ui.base.BaseChatroomActivity
import com.elralix.chatroom.util.ToastUtil
import com.elralix.chatroom.widget.PasswordEditView
import com.velvatra.pattern.Setter

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.activity_password_setting.*

class PasswordSettingActivity : BaseChatroomActivity() {

    // Holds the setRoomPassword subscription, so disposing it in onDestroy keeps a late response
    // from reaching handleData after the activity is gone.
    private val disposables = CompositeDisposable()
    // The password loaded at start. Null or empty means set mode, and non-empty means cancel mode.
    // The reset link sets it to "", which makes the next confirm send the typed text instead of
    // "".
    private var password: String? = null

    companion object {
        /**
         * Passes no extras, because the screen reads all of its state from the ChatRoomDriver
         * instance.
         */
        fun start(context: Context) {
            AppMethodBeat.i(14628)
            val intent = Intent(context, PasswordSettingActivity::class.java)
            context.startActivity(intent)
            AppMethodBeat.o(14628)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_password_setting
    }

    override fun initViews() {
        AppMethodBeat.i(14637)
        // Is null when the driver instance or its create model is missing, and TextUtils.isEmpty
        // treats null like "", so the screen then opens in set mode.
        password = ChatRoomDriver.getInstance()?.getRoomCreateModel()?.password
        if (TextUtils.isEmpty(password)) {
            mTvTitle.text = "设置密码"
            mTvReset.visibility = View.GONE
        } else {
            mTvTitle.text = "取消密码"
            mTvReset.visibility = View.VISIBLE
        }
        mBtnConfirm.setText(if (TextUtils.isEmpty(password)) R.string.set_password else R.string.cancel_password)
        mBtnConfirm.setBackgroundResource(if (TextUtils.isEmpty(password))
            R.drawable.chatroom_bg_setting_password else R.drawable.chatroom_bg_btn_25radius_blue)
        mEtPassword.setPwdTextSize(40f)
        // Enables confirm only when the edit view reports exactly four characters. For example,
        // "123" leaves the button disabled and "1234" enables it.
        mEtPassword.setPasswordEditListener(object : PasswordEditView.PasswordEditListener {
            override fun onPasswordComplete(content: String) {
                AppMethodBeat.i(14632)
                if (!TextUtils.isEmpty(content) && content.length == 4) {
                    mBtnConfirm.isEnabled = true
                    mBtnConfirm.setBackgroundResource(R.drawable.chatroom_bg_btn_25radius_blue)
                } else {
                    mBtnConfirm.isEnabled = false
                }
                AppMethodBeat.o(14632)
            }
        })
        mEtPassword.setText(password)
        initToolbar()
        AppMethodBeat.o(14637)
    }

    override fun initContentView() {
        AppMethodBeat.i(14637)

        AppMethodBeat.o(14637)
    }

    override fun onDestroy() {
        AppMethodBeat.i(14637)
        disposables.dispose()
        super.onDestroy()
        AppMethodBeat.o(14637)
    }


    private fun initToolbar() {
        AppMethodBeat.i(14637)

        mBtnConfirm.setOnClickListener {
            // In cancel mode the typed text is ignored and "" is sent to clear the password. In
            // set mode the text is sent only when its length is 4, so any other length does
            // nothing.
            if (!TextUtils.isEmpty(password)) {
                submitPassword("")
            } else {
                if (!TextUtils.isEmpty(mEtPassword.getText()) && mEtPassword.getText().length == 4) {
                    submitPassword(mEtPassword.getText())
                }
            }
        }
        mIvBack.setOnClickListener { onBackPressed() }
        // Switches to set mode locally without calling the API. The room keeps its old password
        // until a new four-character value is confirmed.
        mTvReset.setOnClickListener {
            mTvTitle.text = "设置密码"
            mTvReset.visibility = View.GONE
            password = ""
            mEtPassword?.setText("")
            mBtnConfirm.setText(R.string.set_password)
            mBtnConfirm.setBackgroundResource(R.drawable.chatroom_bg_setting_password)
        }
        AppMethodBeat.o(14637)
    }

    // The room id comes from the driver at the time of the click. Only the handleData path leads
    // to onSetPasswordResult, so the screen finishes only after a success callback.
    private fun submitPassword(newPassword: String?) {
        AppMethodBeat.i(14638)
        val roomId = ChatRoomDriver.getInstance()?.getRoomId2()
        disposables.add(ChatRoomApi.setRoomPassword(roomId, newPassword).subscribeWith(object : ApiSubscriber<Boolean>() {
            // The Boolean payload is not checked, so any success callback counts as done.
            override fun handleData(data: Boolean?) {
                AppMethodBeat.i(14636)
                onSetPasswordResult(newPassword)
                AppMethodBeat.o(14636)
            }
        }))
        AppMethodBeat.o(14638)
    }

    private fun onSetPasswordResult(newPassword: String?) {
        AppMethodBeat.i(14635)

        // Updates the shared CRoomCreateModel through the driver's observer, so a later open of
        // this screen reads the new value. The Setter changes the input in place and returns it,
        // and a null input passes through unchanged.
        ChatRoomDriver.getInstance()?.observe(CRoomCreateModel::class.java)?.update(object : Setter<CRoomCreateModel> {
            override fun set(input: CRoomCreateModel?): CRoomCreateModel? {
                AppMethodBeat.i(14634)
                input?.password = newPassword
                AppMethodBeat.o(14634)
                return input
            }
        })
        // An empty newPassword means the password was cleared, so the cancel-success message is
        // chosen.
        ToastUtil.showShortResAsync(if (!TextUtils.isEmpty(newPassword)) R.string.set_success else R.string.cancel_pwd_success)
        mEtPassword?.setText("")
        finish()

        AppMethodBeat.o(14635)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}

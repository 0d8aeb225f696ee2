/*
 * Lets the user edit their nickname and save it to the server. The incoming name arrives as the
 * routed "nikename" extra, and onCreate finishes the screen when that name is empty. initView puts
 * the name in the field, which runs the text watcher that sets nameValid, the tip text, the save
 * item's colour and the clear button. Tapping save acts only when nameValid is true and passes the
 * text to saveNickname. On success, saveNickname returns the name to the caller as a KEY_NICKNAME
 * result and closes the screen.
 */
package com.ixrovio.usercenter.personal.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.api.EditUserInfoApi
import com.ixrovio.usercenter.data.api.EditUserInfoService
import com.ixrovio.usercenter.personal.widget.NameWatcher
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.kpswitch.util.KeyboardUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toolbar.ToolbarItem

import kotlin.jvm.JvmField

@Route(path = "/userCenter/editNikename")
class EditNicknameActivity : UniverseBaseActivity() {
    /**
     * Set only by the validation watcher: true when the text is non-empty and contains no space or
     * slash.
     */
    private var nameValid = false

    /**
     * Filled by ARouter injection from the "nikename" extra; callers must put the name under that
     * exact key.
     */
    @Autowired(name = "nikename")
    @JvmField
    var nickname: String? = null
    /**
     * Assigned first in initView, because the watcher added below recolours it. That watcher
     * already fires during the same method, when the incoming name is set into the field.
     */
    private lateinit var rightToolbarItem: ToolbarItem

    override fun getLayoutId(): Int = R.layout.uc_activity_nickname

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8911, 1).isSupported) {
            return
        }
        AppMethodBeat.i(81562)
        rightToolbarItem = ToolbarItem(0, "保存")
                .setTextColor(ResourceUtil.getColor(R.color.lux_c40))
                .setTextStyle(0).setClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 8906, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(81546)
                        // A greyed save item still receives taps, so this check is what keeps
                        // invalid text from being sent.
                        if (nameValid) {
                            val name = findViewById<AppCompatEditText>(R.id.etNickname).text.toString()
                            saveNickname(name)
                        }
                        AppMethodBeat.o(81546)
                    }
                })
        findViewById<XxqLuxToolbar>(R.id.nicknameToolbar)
                .addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 8907, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(81549)
                        onBackPressed()
                        AppMethodBeat.o(81549)
                    }
                }))
                .addRightItem(rightToolbarItem)
                .setTitleBold(true)
                .setTitleText("昵称")
        findViewById<TextView>(R.id.tvClear).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 8908, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(81550)
                // Clearing fires the watcher, which takes the empty branch: saving is blocked and
                // this button hides itself.
                findViewById<AppCompatEditText>(R.id.etNickname).setText("")
                AppMethodBeat.o(81550)
            }
        })
        findViewById<AppCompatEditText>(R.id.etNickname).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(s, start, before, count), this, false, 8909, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(81556)
                // Newlines are stripped; for example, a pasted "ab\ncd" becomes "abcd" with the
                // cursor at 4. The setText call re-enters this method with the clean text, and the
                // outer call goes on validating realText, so both passes reach the same state.
                var text = s?.toString()
                if (text?.contains("\n") == true) {
                    val realText = text.replace("\n", "")
                    findViewById<AppCompatEditText>(R.id.etNickname).setText(realText)
                    findViewById<AppCompatEditText>(R.id.etNickname)
                            .setSelection(findViewById<AppCompatEditText>(R.id.etNickname).length())
                    text = realText
                }
                // Three outcomes. Empty text hides the clear button and blocks saving. Text with a
                // space or slash, such as "a b", keeps the clear button but blocks saving.
                // Anything else clears the tip and enables saving.
                if (text != null) {
                    if (TextUtils.isEmpty(text)) {
                        findViewById<TextView>(R.id.tvTip).text = "输入一个完整的昵称"
                        rightToolbarItem.setTextColor(ResourceUtil.getColor(R.color.lux_c7))
                        nameValid = false
                        findViewById<TextView>(R.id.tvClear).visibility = View.GONE
                    } else {
                        if (text.contains(" ") || text.contains("/")) {
                            findViewById<TextView>(R.id.tvTip).text = "呢称不支持“/”和“空格”"
                            rightToolbarItem.setTextColor(ResourceUtil.getColor(R.color.lux_c7))
                            nameValid = false
                            findViewById<TextView>(R.id.tvClear).visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.tvTip).text = ""
                            rightToolbarItem.setTextColor(com.velvatra.commonlib.utils.res.ResourceUtil.getColor(R.color.lux_c40))
                            nameValid = true
                            findViewById<TextView>(R.id.tvClear).visibility = View.VISIBLE
                        }
                    }
                }
                AppMethodBeat.o(81556)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Registered after the validation watcher, so on each change TextView calls the validation
        // watcher first.
        findViewById<AppCompatEditText>(R.id.etNickname)
                .addTextChangedListener(NameWatcher(findViewById<AppCompatEditText>(R.id.etNickname), 16))
        // Setting the incoming name runs both watchers, so the initial tip, save colour and
        // clear-button state match that name.
        findViewById<AppCompatEditText>(R.id.etNickname).setText(nickname)
        if (!TextUtils.isEmpty(nickname)) {
            // Moves the cursor after the last character, so typing appends to the existing name.
            findViewById<AppCompatEditText>(R.id.etNickname).text?.run {
                findViewById<AppCompatEditText>(R.id.etNickname).setSelection(this.length)
            }
        }
        KeyboardUtil.showKeyboard(findViewById<AppCompatEditText>(R.id.etNickname))
        IconFontUtils.applyIconFont(findViewById<TextView>(R.id.tvClear))
        AppMethodBeat.o(81562)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 8911, 0).isSupported) {
            return
        }
        AppMethodBeat.i(81560)
        ARouter.getInstance().inject(this)
        // finish() does not end this method: super.onCreate still runs, and the screen closes as
        // the lifecycle continues.
        if (TextUtils.isEmpty(nickname)) {
            finish()
        }
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(81560)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 8911, 5).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * Sends the name through EditUserInfoApi.updateProfile, with the type from
     * EditUserInfoService.getTypeOne(), and registers the subscription with the activity. Error
     * handling is left to XxqResultSubscriber with showErrorToast set; only the success path shown
     * here finishes the screen.
     */
    private fun saveNickname(nickname: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(nickname), this, false, 8911, 2).isSupported) {
            return
        }
        AppMethodBeat.i(81563)
        register(EditUserInfoApi.updateProfile(EditUserInfoService.getTypeOne(), nickname)
                .subscribeWith(object : XxqResultSubscriber<Any?>(showErrorToast = true) {
                    override fun onSuccesses(t: Any?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 8910, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(81557)
                        super.onSuccesses(t)
                        val mIntent = Intent()
                        // nickname here is the method parameter, which shadows the injected field,
                        // so the caller receives the newly saved name rather than the original
                        // one.
                        mIntent.putExtra("KEY_NICKNAME", nickname)
                        setResult(RESULT_OK, mIntent)
                        finish()
                        AppMethodBeat.o(81557)
                    }
                }))
        AppMethodBeat.o(81563)
    }
}

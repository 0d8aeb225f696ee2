/*
 * Lets the user choose whether the screen never turns off or follows the system timeout, and saves
 * that choice with CRoomSPUtil. initViews wires each option row to save its type, refresh the
 * check icons and close the screen. initToolbar reads the saved value back and shows the check
 * icon only for the matching option.
 */
package com.elralix.chatroom.ui.setting

import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.ui.base.BaseChatroomActivity
import com.elralix.chatroom.util.CRoomSPUtil
import com.elralix.chatroom.util.CommonUtils
import kotlinx.android.synthetic.main.chatroom_activity_screen_brightness.*

/**
 * Description  : 屏幕亮度设置界面
 */
class ChatRoomScreenBrightnessActivity : BaseChatroomActivity() {

    override fun initContentView() {
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_activity_screen_brightness
    }

    override fun initViews() {
        super.initViews()
        // The typeface is applied before initToolbar runs, so the check icons are already styled
        // when they are shown.
        CommonUtils.applyIconTypeface(tvIconFontNever)
        CommonUtils.applyIconTypeface(tvIconFontAutomatic)
        ivBack.setOnClickListener {
            finish()
        }
        // Called on open so the saved choice is marked before the user taps anything.
        initToolbar()
        layoutNever.setOnClickListener {
            CRoomSPUtil.setScreenBrightness(ScreenBrightnessType.NEVER_BRIGHTNESS)
            // The icons are re-read from storage right after saving, and then finish closes the
            // screen.
            initToolbar()
            finish()
        }
        layoutAutomatic.setOnClickListener {
            CRoomSPUtil.setScreenBrightness(ScreenBrightnessType.AUTOMATIC_BRIGHTNESS)
            initToolbar()
            finish()
        }
    }

    // 根据已保存的息屏设置显示对应的选中图标
    private fun initToolbar() {
        val screenBrightness = CRoomSPUtil.getScreenBrightness()
        if (screenBrightness == ScreenBrightnessType.NEVER_BRIGHTNESS.type) {
            tvIconFontNever.setViewVisible(true)
            tvIconFontAutomatic.setViewVisible(false)
        } else if (screenBrightness == ScreenBrightnessType.AUTOMATIC_BRIGHTNESS.type) {
            tvIconFontNever.setViewVisible(false)
            tvIconFontAutomatic.setViewVisible(true)
        }
    }

}

/*
 * Chat room settings screen with a gift-effect switch and an entry to the screen-off setting. The
 * switch is usable only when the user's diamond VIP level is above 2. A toggle is sent to the
 * server first. On success, the cached SettingInfoList entry tagged "GiftCyclicPlay" is updated
 * through ChatRoomDriver. On failure, the switch is flipped back. onResume reloads the switch from
 * that cached list and the screen-off label from saved preferences, so changes made on the
 * brightness screen appear when the user returns.
 */
package com.elralix.chatroom.ui.setting

import android.content.Intent
import android.widget.RelativeLayout

import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.SettingInfoList
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.ui.base.BaseChatroomActivity
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.util.CRoomSPUtil
import com.elralix.chatroom.util.CommonUtils
import com.velvatra.pattern.Setter
import com.velvatra.util.base.ConvertUtils
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.chatroom_activity_chatroom_setting.*

class ChatRoomSettingActivity : BaseChatroomActivity() {

    override fun initContentView() {

    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_activity_chatroom_setting
    }

    override fun initViews() {
        super.initViews()
        CommonUtils.applyIconTypeface(tvIconFontArrow)
        //返回
        ivBack.setOnClickListener {
            finish()
        }

        val orCreateUserInfo = ChatRoomUserManager.instance.orCreateUserInfo
        val params = tvNotShowHint.layoutParams as RelativeLayout.LayoutParams
        // The level is converted to an int before the check, so level 3 enables the section and
        // level 2 dims it to half alpha and disables the switch.
        if (ConvertUtils.toInt(orCreateUserInfo.diamondVipLevel) > 2) {
            tvLevelHint.setViewVisible(false)
            layoutSettingEffect.alpha = 1.0f
            switchShow.isEnabled = true
            // Without the level hint, the hint text gets equal top and bottom margins. With the
            // hint shown, it only gets a 16dp top margin.
            params.setMargins(0, ScreenUtil.dp2px(18.0f), 0, ScreenUtil.dp2px(18.0f))
        } else {
            tvLevelHint.setViewVisible(true)
            layoutSettingEffect.alpha = 0.5f
            switchShow.isEnabled = false
            params.setMargins(0, ScreenUtil.dp2px(16.0f), 0, 0)
        }
        // The modified params are assigned back so the new margins take effect.
        tvNotShowHint.layoutParams = params

        switchShow.setOnClickListener {
            // By the time the click listener runs, isChecked already holds the new state, so that
            // state is what gets sent.
            addDisposable(ChatRoomApi.setDoubleHitGift(switchShow.isChecked).subscribeWith(object : ApiSubscriber<Boolean>() {
                override fun handleData(data: Boolean?) {
                    super.handleData(data)
                    // The cache is updated only after the server accepts the change. This keeps
                    // what onResume reads in line with the server.
                    ChatRoomDriver.getInstance()?.observe(SettingInfoList::class.java)?.update(object : Setter<SettingInfoList> {
                        override fun set(data: SettingInfoList?): SettingInfoList? {
                            data?.list?.forEach {
                                if ("GiftCyclicPlay" == it.tagName) {
                                    // The status written here is read back in onResume, where 1
                                    // means checked.
                                    it.status = switchShow.isChecked.chooseValue(1, 0)
                                }
                            }
                            return data
                        }
                    })
                }

                override fun handleError(e: Throwable?) {
                    super.handleError(e)
                    // Flips the switch back so it shows the state the server still holds.
                    switchShow.isChecked = !switchShow.isChecked
                }

            }))
        }
        layoutBrightness.setOnClickListener {
            val intent = Intent(this, ChatRoomScreenBrightnessActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // If the driver, the cached object or its list is null, the switch keeps its current
        // state. If several entries share the tag, the last one wins.
        ChatRoomDriver.getInstance()?.acquire(SettingInfoList::class.java)?.list?.forEach {
            if ("GiftCyclicPlay" == it.tagName) {
                switchShow.isChecked = it.status == 1
            }
        }
        // Re-read on every resume, so the label reflects a choice just saved on the brightness
        // screen.
        val screenBrightness = CRoomSPUtil.getScreenBrightness()
        if (screenBrightness == ScreenBrightnessType.NEVER_BRIGHTNESS.type) {
            tvBreathScreenHint.text = "永不息屏"
        } else if (screenBrightness == ScreenBrightnessType.AUTOMATIC_BRIGHTNESS.type) {
            tvBreathScreenHint.text = "系统自动息屏"
        }
    }

}

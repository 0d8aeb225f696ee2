/*
 * Lets the user edit a live-room notice made of a title and a body and publish it, with both
 * fields prefilled from the routed noticeInfo. onCreate injects noticeInfo before the rest of
 * creation runs. Text-change observers keep each field within its length cap. Publishing sends
 * both texts to LiveApi, and on success it posts NoticeUpdateEvent and closes. Every finish()
 * call, including the cancel button, goes through confirmExit. Only closeActivity really finishes
 * the activity, and it applies the exit animation.
 */
package com.ixrovio.live.liveroom.headercontainer.secondarytoppanel

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jakewharton.rxbinding2.widget.RxTextView
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.NoticeInfo
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.SnackBarUtil
import com.elralix.ui.base.BaseAppCompatActivity
import com.velvatra.android.keyboard.IPanelStatusListener
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.rx.SimpleObserver

@Route(path = "/live/publishNotice")
class PublishNoticeActivity : BaseAppCompatActivity() {
    /**
     * Truncation limits for the title and the body; the toast texts in the observers repeat these
     * numbers instead of reading the fields.
     */
    private val maxTitleLength = 15
    private val maxContentLength = 500

    @Autowired(name = "noticeInfo")
    @JvmField
    var noticeInfo: NoticeInfo? = null

    override fun getLayoutId(): Int {
        return R.layout.live_activity_publish_notice
    }

    override fun initView() {
        super.initView()
        IconFontUtils.applyIconFont(findViewById<TextView>(R.id.tvClearNoticeTitle))

        findViewById<TextView>(R.id.tvCancelNotice).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tvClearNoticeTitle).setOnClickListener {
            findViewById<AppCompatEditText>(R.id.etNoticeTitle).setText("")
        }

        // A null noticeInfo leaves both fields empty, and the selection call puts the cursor after
        // any prefilled title.
        findViewById<AppCompatEditText>(R.id.etNoticeTitle).setText(noticeInfo?.title)
        findViewById<AppCompatEditText>(R.id.etNoticeTitle).setSelection(findViewById<AppCompatEditText>(R.id.etNoticeTitle).text.toString().length)
        findViewById<AppCompatEditText>(R.id.etNoticeContent).setText(noticeInfo?.notice)
        // textChanges emits the current text as soon as it is subscribed, so the clear icon is
        // shown for a prefilled title. If a 16-character title is typed or pasted, it is cut back
        // to its first 15 characters. That setText emits again with length 15, which passes the
        // check, and the cursor is moved to the end.
        RxTextView.textChanges(findViewById<AppCompatEditText>(R.id.etNoticeTitle)).subscribe(object : SimpleObserver<CharSequence>() {
            override fun onNext(charSequence: CharSequence) {
                super.onNext(charSequence)
                findViewById<TextView>(R.id.tvClearNoticeTitle).visibility = if (charSequence.isNotEmpty()) View.VISIBLE else View.GONE
                if (charSequence.length > maxTitleLength) {
                    SnackBarUtil.showToast("公告标题最多输入15字")
                    findViewById<AppCompatEditText>(R.id.etNoticeTitle).setText(charSequence.toString().substring(0, maxTitleLength))
                    findViewById<AppCompatEditText>(R.id.etNoticeTitle).setSelection(findViewById<AppCompatEditText>(R.id.etNoticeTitle).length())
                }
            }
        })

        // Same cut-back rule for the body: 501 characters become the first 500.
        RxTextView.textChanges(findViewById<AppCompatEditText>(R.id.etNoticeContent)).subscribe(object : SimpleObserver<CharSequence>() {
            override fun onNext(charSequence: CharSequence) {
                super.onNext(charSequence)
                if (charSequence.length > maxContentLength) {
                    SnackBarUtil.showToast("公告内容最多输入500字")
                    findViewById<AppCompatEditText>(R.id.etNoticeContent).setText(charSequence.toString().substring(0, maxContentLength))
                    findViewById<AppCompatEditText>(R.id.etNoticeContent).setSelection(findViewById<AppCompatEditText>(R.id.etNoticeContent).length())
                }
            }
        })

        findViewById<TextView>(R.id.tvNoticePublish).setOnClickListener {
            publishNotice()
        }

        // The body is resized only while it has focus. When the keyboard shows, its height is the
        // screen height minus the keyboard height minus 220dp. For example, a 2000px screen with
        // an 800px keyboard and 220dp equal to 660px gives 540px. When the keyboard hides, only
        // the 220dp is subtracted.
        KeyboardUtil.attach(this, object : IPanelStatusListener {
            override fun getHeight(): Int {
                return 0
            }

            override fun onKeyboardShowing(isShowing: Boolean) {
                if (findViewById<AppCompatEditText>(R.id.etNoticeContent).isFocused) {
                    val layoutParams = findViewById<AppCompatEditText>(R.id.etNoticeContent).layoutParams
                    if (isShowing) {
                        layoutParams.height = LuxScreenUtil.getScreenHeight() - KeyboardUtil.getKeyboardHeight(this@PublishNoticeActivity) - LuxScreenUtil.dp2px(220f)
                    } else {
                        layoutParams.height = LuxScreenUtil.getScreenHeight() - LuxScreenUtil.dp2px(220f)
                    }
                    findViewById<AppCompatEditText>(R.id.etNoticeContent).layoutParams = layoutParams
                }
            }

            override fun refreshHeight(panelHeight: Int) {
            }
        }, null)
    }

    /**
     * 发布通知
     */
    private fun publishNotice() {
        val title = findViewById<AppCompatEditText>(R.id.etNoticeTitle).text.toString()
        val content = findViewById<AppCompatEditText>(R.id.etNoticeContent).text.toString()
        // Only an empty title with a non-empty body is blocked. Two empty fields, or a title with
        // an empty body, are still sent.
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            LuxToast.showErrorToast("请输入标题后重试")
            return
        }
        register(
                LiveApi.instance.publishNotice(title, content).subscribeWith(object : XxqResultSubscriber<Any?>() {
                    override fun onSuccesses(t: Any?) {
                        super.onSuccesses(t)
                        // closeActivity calls the real finish directly, so a successful publish
                        // skips the unsaved-changes dialog.
                        LiveHelper.postEvent(LiveEvent.NoticeUpdateEvent)
                        closeActivity()
                    }

                })
        )
    }

    /**
     * Routes every finish request, such as the cancel button, through the unsaved-changes check
     * instead of closing at once.
     */
    override fun finish() {
        confirmExit()
    }

    private fun confirmExit() {
        // The negative button discards the edits and closes. The positive button only dismisses
        // the dialog, so the user keeps editing.
        if (hasUnsavedChanges()) {
            // 显示确认对话框
            LuxAlertDialog.Builder(this)
                    .setMessage("编辑的内容尚未保存，是否要继续编辑？")
                    .setNegativeButton("取消") { _, _ ->
                        closeActivity()
                    }.setPositiveButton("确定") { dialog, _ -> dialog.dismiss() }
                    .show()
        } else {
            closeActivity()
        }
    }

    private fun closeActivity() {
        // 添加退出动画
        super.finish()
        // Called right after super.finish so that the hold/exit animation pair replaces the
        // default transition.
        overridePendingTransition(R.anim.llux_activity_hold, R.anim.llux_exit_activity_anim)
    }

    /**
     * The comparison is case-sensitive, so "Live" against "live" counts as a change. The
     * non-short-circuit `or` evaluates both the title and the body comparisons.
     */
    private fun hasUnsavedChanges(): Boolean {
        // 标题或内容与原公告不同即视为有未保存的修改
        return !noticeInfo?.title.equals(findViewById<AppCompatEditText>(R.id.etNoticeTitle).text.toString(), false) or !noticeInfo?.notice.equals(findViewById<AppCompatEditText>(R.id.etNoticeContent).text.toString(), false)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so noticeInfo is already set when the base class's
        // creation work and the view setup read it.
        ARouter.getInstance().inject(this)
        // 添加进入动画
        overridePendingTransition(R.anim.llux_enter_activity_anim, R.anim.llux_activity_hold)
        super.onCreate(savedInstanceState)
    }
}

package com.elralix.chatroom.ui.base

import android.os.Bundle
import android.view.WindowManager
import com.elralix.ui.base.BaseAppCompatActivity
import io.reactivex.disposables.Disposable

/**
 * Base for chatroom screens: once the layout is set and initView has run, initViews, initData,
 * initListeners and initContentView follow in that order.
 */
abstract class BaseChatroomActivity : BaseAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (needImmersive()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        if (shouldAdjustForKeyboard()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        super.onCreate(savedInstanceState)
        if (!needToolbar() || !isBarVisible()) {
            supportActionBar?.hide()
        }
        initViews()
        initData()
        initListeners()
        initContentView()
    }

    /** Fills the screen with its data once the views are set up. */
    protected abstract fun initContentView()

    protected open fun initViews() {}

    protected open fun initData() {}

    protected open fun initListeners() {}

    /** Draws the content under a translucent status bar. */
    protected open fun needImmersive(): Boolean = false

    protected open fun needToolbar(): Boolean = true

    protected open fun isBarVisible(): Boolean = true

    protected open fun isSwipeBackEnabled(): Boolean = true

    protected open fun needEventBus(): Boolean = false

    /** Resizes the layout when the keyboard opens. */
    protected open fun shouldAdjustForKeyboard(): Boolean = false

    override fun usesEventBus(): Boolean = needEventBus()

    /** The subscription is disposed with the screen. */
    fun addDisposable(disposable: Disposable?) {
        register(disposable)
    }
}

/*
 * Runs the custom-words tab of the custom gift panel: the user types words, the words are checked
 * with the server, and they are written into the shared CustomGiftInfo together with the tab's
 * price. The views come from a ViewStub, inflated on the first onShow or onHide, and the text
 * watcher and click listeners are wired at that moment. The text watcher enables the confirm
 * button only when the typed text differs from the committed words. A keyboard listener attached
 * in setRootView slides the root view up while the keyboard is open, and onDestroy releases the
 * views and detaches that listener.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.charSequenceOrEmpty
import com.ixrovio.baselive.extension.goneOrVisible
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.CustomizationTab
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.CustomGiftInfo
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.util.ResourceUtil
import com.velvatra.android.keyboard.IPanelStatusListener
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.lux.utils.LuxViews
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.pattern.Setter

class WordsTab : BaseTab() {

    private var editWords: AppCompatEditText? = null
    private var priceText: TextView? = null
    private var confirmButton: LuxButton? = null
    private var tabContainer: ViewGroup? = null
    /**
     * Copied from the CustomizationTab in setCustomizationTab; 0 makes the price label show the
     * free-words string.
     */
    private var price: Int = 0
    private var clearButton: TextView? = null
    private var layout: ConstraintLayout? = null
    /**
     * Handle returned by KeyboardUtil.attach, kept so unregisterKeyboardListener can remove it
     * from the content view's tree observer.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null


    /**
     * The committed words, read fresh from giftInfo on every access, so comparisons always see the
     * latest saved value.
     */
    private val words:String
        get(){
            AppMethodBeat.i(94932)
            val w =  giftInfo.words
            AppMethodBeat.o(94932)
            return w
        }

    private fun refreshConfirmButton(changedWords:CharSequence){
        AppMethodBeat.i(94929)
        val oldWords = words
        // Enabled only for a real change. For example, committed "hi" and typed "hi" gives
        // disabled; committed "hi" and typed "" gives enabled, which lets the user clear the
        // words; committed "" and typed "" gives disabled.
        val enable = (!TextUtils.equals(oldWords, changedWords)) && !(changedWords.isEmpty() && oldWords.isEmpty())
        confirmButton?.isEnabled = enable
        confirmButton?.isSelected = enable
        AppMethodBeat.o(94929)
    }

    private fun dismissInput() {
        AppMethodBeat.i(94926)
        // Focus is dropped first so the field does not keep the caret once the keyboard closes.
        editWords?.run{ clearFocus() }
        hideKeyboard()
        AppMethodBeat.o(94926)
    }


    private fun clearInput() {
        AppMethodBeat.i(94925)
        // setText fires onTextChanged, so the confirm button and the clear button are refreshed
        // through the watcher as well.
        editWords?.setText("")
        AppMethodBeat.o(94925)
    }

    //region view
    private fun inflateLayout():ConstraintLayout?{
        AppMethodBeat.i(94919)
        // Inflation and listener binding happen once per layout, because a ViewStub can be
        // inflated only once and listeners would otherwise stack.
        if (layout == null) {
            layout = (findView<ViewStub>(R.id.wordsStub))?.inflate() as ConstraintLayout?
            tabContainer = findView(R.id.flTabContainer)
            priceText = findView(R.id.tvWordsPrice)
            editWords = findView(R.id.editWords)
            confirmButton = findView(R.id.btnSureWords)
            clearButton = findView(R.id.tvClearWords)
            // These three calls must follow the lookups above, since they read the view fields;
            // updatePriceText also depends on price having already been set by
            // setCustomizationTab.
            initClearIcon()
            bindListeners()
            updatePriceText()
        }
        return layout.also {
            AppMethodBeat.o(94919)
        }
    }

    private fun setClearButtonVisible(isEmpty:Boolean){
        AppMethodBeat.i(94931)
        clearButton?.run {
            goneOrVisible(isEmpty)
        }
        AppMethodBeat.o(94931)
    }

    private fun hideKeyboard(){
        AppMethodBeat.i(94937)
        editWords?.run{
            if(LuxViews.isKeyboardShown(getActivity2())){
                KeyboardUtil.hideSoftInput(this)
            }
        }
        AppMethodBeat.o(94937)
    }

    /**
     * 键盘弹出时上移面板，收起时复位
     */
    private fun moveAboveKeyboard(show:Boolean){
        AppMethodBeat.i(94941)
        getActivity2()?.let { activity ->
            getRootView()?.run {
                // Bottom edge of the tab container inside the panel, or 0 when the container is
                // absent.
                val edittextRealShowBottom = intOrZero(tabContainer?.bottom)
                if (show) {
                    val keyboardHeight = KeyboardUtil.getKeyboardHeight(activity)
                    val selfPanelHeight = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_176)
                    // Shift needed so the container bottom clears the keyboard. For example, a
                    // keyboard of 800 px, a panel of 528 px and a bottom of 200 give 800 - (528 -
                    // 200) = 472, so translationY becomes -472.
                    val moveDistance = keyboardHeight - (selfPanelHeight - edittextRealShowBottom)
                    animate().translationY((0 - moveDistance).toFloat()).setDuration(200).start()
                } else {
                    animate().translationY(0f).setDuration(200).start()
                }
            }
        }
        AppMethodBeat.o(94941)
    }

    private fun registerKeyboardListener(){
        AppMethodBeat.i(94939)
        getActivity2()?.run {
            // Only keyboard show and hide events matter here; the height callbacks are left as
            // no-ops that return 0.
            layoutListener = KeyboardUtil.attach(this, object : IPanelStatusListener {
                override fun onKeyboardShowing(showing: Boolean) {
                    AppMethodBeat.i(94898)
                    moveAboveKeyboard(showing)
                    AppMethodBeat.o(94898)
                }
                override fun refreshHeight(height: Int) {}

                override fun getHeight(): Int {
                    return 0
                }
            }, null)
        }
        AppMethodBeat.o(94939)
    }

    private fun bindListeners(){
        AppMethodBeat.i(94924)
        editWords?.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                AppMethodBeat.i(94905)
                // A null sequence becomes empty, so the checks below never see null.
                val currentText =  charSequenceOrEmpty(s)
                refreshConfirmButton(currentText)
                setClearButtonVisible(currentText.isEmpty())
                AppMethodBeat.o(94905)
            }

        })

        confirmButton?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                AppMethodBeat.i(94906)
                val text = editWords?.run {
                    this.text
                }.toString()
                // An empty field on confirm means removing the words: blockWords with its defaults
                // stores empty words at price 0, with no server check.
                if (text.isEmpty()) {
                    blockWords()
                    clearInput()
                    dismissInput()
                } else {
                    // Non-empty text goes through server verification before anything is stored.
                    submitWords(text)
                }
                AppMethodBeat.o(94906)
            }
        })

        clearButton?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                AppMethodBeat.i(94908)
                clearInput()
                AppMethodBeat.o(94908)
            }
        })

        editWords?.onFocusChangeListener = object :View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                AppMethodBeat.i(94911)
                // On gaining focus, the clear button is re-evaluated against the current text.
                if(v is AppCompatEditText && hasFocus) {
                    val currentText =  charSequenceOrEmpty(v.text)
                    setClearButtonVisible(currentText.isEmpty())
                }
                AppMethodBeat.o(94911)
            }

        }
        AppMethodBeat.o(94924)
    }
    private fun unregisterKeyboardListener(){
        AppMethodBeat.i(94942)
        (getActivity2() as? Activity)?.run {
            findViewById<ViewGroup>(android.R.id.content)?.apply {
                // Removes the stored listener from the activity's content view tree so it cannot
                // call back into this tab after destroy.
                viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
            }
        }
        layoutListener = null
        AppMethodBeat.o(94942)
    }


    private fun restoreWords(){
        AppMethodBeat.i(94944)
        // Loads the committed words on each show; the watcher then sees equal text, so the confirm
        // button starts disabled.
        editWords?.setText(giftInfo.words)
        AppMethodBeat.o(94944)
    }

    /**
     * 初始化清除按钮的字体样式
     */
    private fun initClearIcon() {
        AppMethodBeat.i(94923)
        clearButton?.let {
            IconFontUtils.applyIconFont(it)
        }
        AppMethodBeat.o(94923)
    }

    private fun updatePriceText(){
        AppMethodBeat.i(94921)
        priceText?.run {
            // A price of 0 shows the free label; any other value is formatted into the price
            // string.
            text = if(price == 0){
                ResourceUtil.getString(R.string.live_free_words)
            }else{
                ResourceUtil.getFormattedString(R.string.live_words_price, price)
            }
        }
        AppMethodBeat.o(94921)
    }
//endregion

    private fun submitWords(words:String){
        AppMethodBeat.i(94927)
        if(!TextUtils.isEmpty(words)){
            // Only a successful verification commits the words; on any other outcome the input and
            // the stored words stay as they were.
            LiveApiNew.verifyWords(words).subscribeWith(object : XxqResultSubscriber<Any>() {
                override fun onSuccess(model: Any) {
                    AppMethodBeat.i(94915)
                    dismissInput()
                    // Stores the words with the tab's current price.
                    blockWords(words, price)
                    //在发送特殊区后专区的按钮选择恢复默认
                    refreshConfirmButton(words)
                    // Passing true shows the clear button in its empty-input state, even though
                    // the field still holds the words.
                    setClearButtonVisible(true)
                    AppMethodBeat.o(94915)
                }

            }).addToComposite()
        }
        AppMethodBeat.o(94927)
    }

    override fun setCustomizationTab(info: CustomizationTab) {
        AppMethodBeat.i(94955)
        super.setCustomizationTab(info)
        // Only stored here; the label picks it up in updatePriceText, which runs at inflation.
        price = info.price
        AppMethodBeat.o(94955)
    }

    override fun onHide() {
        AppMethodBeat.i(94947)
        super.onHide()
        // Calling inflateLayout here means the layout is also built when the tab is hidden before
        // it was ever shown.
        inflateLayout()?.run { visibleOrGone(false) }
        hideKeyboard()
        AppMethodBeat.o(94947)
    }

    override fun setRootView(root: ViewGroup?) {
        AppMethodBeat.i(94946)
        super.setRootView(root)
        // Keyboard tracking begins as soon as a root view is attached, because moveAboveKeyboard
        // translates that root.
        registerKeyboardListener()
        AppMethodBeat.o(94946)
    }

    override fun onDestroy() {
        AppMethodBeat.i(94951)
        super.onDestroy()
        editWords = null
        confirmButton = null
        priceText = null
        price = 0
        clearButton = null
        layout = null
        tabContainer = null
        // Runs after the view fields are cleared, because it only needs the activity and the
        // stored listener.
        unregisterKeyboardListener()
        AppMethodBeat.o(94951)
    }

    override fun onShow() {
        AppMethodBeat.i(94949)
        super.onShow()
        inflateLayout()?.run{visibleOrGone(true)}
        restoreWords()
        AppMethodBeat.o(94949)
    }

    override fun getTabType(): TabType {
        return TabType.WORDS
    }


    /**
     * With the defaults, the call clears the words and resets the price to 0.
     */
    private fun blockWords(words:String = "",wordsPrice:Int = 0){
        AppMethodBeat.i(94933)
        val info =giftInfo
        // If the words are unchanged, the call stops here and does not write, even when wordsPrice
        // differs from the stored price.
        if(info.words == words){
            AppMethodBeat.o(94933)
            return
        }
        observe(CustomGiftInfo::class.java)?.run{
            set(Setter<CustomGiftInfo> {
                AppMethodBeat.i(94891)
                info.wordsPrice = wordsPrice
                info.words = words
                AppMethodBeat.o(94891)
                info
            })
        }
        AppMethodBeat.o(94933)
    }
}

/*
 * Builds a menu item from an inflated layout that holds a selection icon and a text label, set up
 * from the LiveMsgSwitchMenu styled attributes. The selected state is kept only in the icon
 * ImageView's isSelected flag. getMenuSelected, setMenuSelected and the menuSelected property all
 * read or write that flag. Every child lookup goes through findCachedView, which keeps a lazily
 * created map from id to view so a found view is searched for only once.
 */
package com.ixrovio.live.liveroom.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class SwitchMenuView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Created on first lookup; it may hold null entries for ids that were not found.
     */
    @JvmField
    var viewCache: HashMap<Int, View?>? = null

    init {
        AppMethodBeat.i(63037)
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.LiveMsgSwitchMenu)
        // The selected state defaults to false when the attribute is absent.
        val selectedState = typedArray.getBoolean(R.styleable.LiveMsgSwitchMenu_live_menu_selected_state,false)
        val menuContent = typedArray.getString(R.styleable.LiveMsgSwitchMenu_live_menu_content)
        typedArray.recycle()
        // Inflation must come before the lookups below; without it they return null and the casts
        // fail.
        LayoutInflater.from(context).inflate(R.layout.live_swithc_menu_layout, this, true)
        val ivMenuSelected: ImageView = findCachedView(R.id.ivMenuSelected) as ImageView
        ivMenuSelected.isSelected = selectedState
        val tvMenuContent:TextView = findCachedView(R.id.tvMenuContent) as TextView
        tvMenuContent.text = menuContent
        AppMethodBeat.o(63037)
    }

    fun getMenuSelected(): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4659, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(63033)
        val selected = (findCachedView(R.id.ivMenuSelected) as ImageView).isSelected
        AppMethodBeat.o(63033)
        return selected
    }
    /**
     * A null argument is stored as not selected.
     */
    fun setMenuSelected(selected: Boolean?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(selected), this, false, 4659, 0).isSupported) {
            return
        }
        AppMethodBeat.i(63027)
        (findCachedView(R.id.ivMenuSelected) as ImageView).isSelected = selected?:false
        AppMethodBeat.o(63027)
    }

    /**
     * Property form of getMenuSelected/setMenuSelected, as BarrageSwitchPopup reads and writes it.
     */
    var menuSelected: Boolean
        /**
         * The getter is renamed on the JVM because its default name, getMenuSelected(), would
         * clash with the function of the same signature. The setter needs no rename, since it
         * takes a primitive boolean while the function takes a boxed Boolean.
         */
        @JvmName("menuSelected") get() = getMenuSelected()
        set(value) = setMenuSelected(value)


    fun findCachedView(id: Int): View? {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(id), this, false, 4659, 2)
        if (patchResult.isSupported) {
            return patchResult.result as View?
        }
        AppMethodBeat.i(63041)
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var findView =  viewCache?.get(id)
        // A stored null cannot be told apart from a missing entry, so ids absent from the
        // hierarchy are searched again on every call.
        if(findView==null){
            findView = findViewById<View>(id)
            viewCache?.set(id,findView)
        }
        AppMethodBeat.o(63041)
        return  findView
    }
}

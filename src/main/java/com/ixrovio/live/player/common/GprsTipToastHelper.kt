/*
 * Shows a centered toast built from a custom layout that holds an icon-font glyph and a message
 * string, with an optional cap on how many times it appears. One shared instance comes from the
 * companion, so the cap counter is shared by all callers until reset clears it. showWithLimit
 * decides whether to show, showToast builds and shows the toast, and getContext supplies the
 * Context for both the toast and the inflater.
 */
package com.ixrovio.live.player.common

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.player.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.bx.bxui.toast.ToastCompat

class GprsTipToastHelper {
    /**
     * Counts toasts shown under a limit of 1 or more; only reset sets it back to zero.
     */
    private var shownCount = 0

    fun reset(){
        shownCount =0
    }

    // A limit below 1 shows the toast every time; otherwise at most limiteCount times until reset.
    fun showWithLimit(limiteCount:Int = 0){
        // When the dispatch result reports isSupported, the method returns at once, so neither the
        // counter nor the toast is touched.
        if(PatchDispatcher.dispatch(arrayOf<Any>(limiteCount),this,false,11905,0).isSupported){
            return }
        AppMethodBeat.i(87209)
        if(limiteCount<1){
            showToast()
        }else{
            // With limiteCount 2, the first two calls raise shownCount to 1 and 2 and show the
            // toast; the third finds 2 < 2 false and shows nothing until reset.
            if(shownCount < limiteCount){
                shownCount++
                showToast()
            }
        }
        AppMethodBeat.o(87209)
    }

    private fun getContext(): Context {
        // A supported dispatch result supplies the Context in place of the environment service's.
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11905, 2)
        if (result.isSupported) {
            return result.result as Context
        }
        AppMethodBeat.i(87224)
        val context = EnvironmentService.getInstance().context
        AppMethodBeat.o(87224)
        return context
    }

    private fun showToast() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11905, 1).isSupported) {
            return
        }
        AppMethodBeat.i(87220)
        // The empty text is never displayed because the toast's view is replaced below by the
        // inflated layout.
        val toastCompat = ToastCompat.makeText(getContext(), "", Toast.LENGTH_SHORT)
        val inflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with a null parent because the view is handed to the toast, not attached to a
        // hierarchy.
        val inflate = inflater.inflate(R.layout.xxq_player_gprs_toast_common_layout, null)
        val icon = inflate.findViewById<TextView>(R.id.icon_font)
        val tvTitle = inflate.findViewById<TextView>(R.id.tv_msg)
        IconFontUtils.applyIconFontRes(icon, R.string.live_icon_gprs_warning)
        tvTitle.setText(R.string.live_boardcast_with_gprs_mode)
        toastCompat.setGravity(Gravity.CENTER, 0, 0)
        toastCompat.view = inflate
        toastCompat.show()
        AppMethodBeat.o(87220)
    }

    companion object {
        /**
         * Renames the generated getter so it does not clash on the JVM with getInstance().
         */
        @get:JvmName("instanceValue")
        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            GprsTipToastHelper()
        }

        @JvmStatic
        fun getInstance(): GprsTipToastHelper {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11904, 0)
            if (result.isSupported) {
                return result.result as GprsTipToastHelper
            }
            AppMethodBeat.i(87172)
            val instance = instance
            AppMethodBeat.o(87172)
            return instance
        }

        /**
         * Returns the same instance as getInstance.
         */
        fun getInstanceLazy(): GprsTipToastHelper = getInstance()
    }
}

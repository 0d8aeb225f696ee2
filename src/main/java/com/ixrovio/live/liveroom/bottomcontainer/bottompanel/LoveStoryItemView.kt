/*
 * A row view that inflates its layout into itself and shows one line of text in the content
 * TextView.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bottompanel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher

 class LoveStoryItemView @JvmOverloads constructor(context: Context, attr: AttributeSet?=null, defStyle: Int = 0): RelativeLayout(context, attr, defStyle) {

     init {
         AppMethodBeat.i(26050)
         // With attachToRoot set to true, the inflated children become children of this
         // RelativeLayout, which is why setTitle can find the content view on this view.
         LayoutInflater.from(context).inflate(R.layout.live_item_love_story, this, true)
         AppMethodBeat.o(26050)
     }

    /**
     * The content view is looked up on every call rather than cached, and a null title clears the
     * text to an empty string.
     */
    fun  setTitle(title: String?) {
        if (!PatchDispatcher.dispatch(arrayOf(title), this, false, 3651, 0).isSupported) {
            AppMethodBeat.i(26048)
            val tvConttent: TextView = findViewById(R.id.content)
            tvConttent.setText(if (title != null) title else "")
            AppMethodBeat.o(26048)
        }
    }
}

/*
 * A menu view with three entries. A tap on any entry hides the menu and then runs the block that
 * the host set for that entry. Child views are looked up once through an id-keyed cache.
 */
package com.ixrovio.streaming.room.gamecontainer.link.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.streaming.R

import java.util.HashMap

/**
 * 主播上麦菜单view
 */

class StmAnchorLinkMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var privacyBlock: (() -> Unit)? = null
    private var linkRecordBlock: (() -> Unit)? = null
    private var blackListBlock: (() -> Unit)? = null

    /**
     * Created lazily by `findCachedView`.
     */
    var viewCache:HashMap<Int,View?>?=null

    init {
        View.inflate(context, R.layout.stm_view_link_menu, this)
        bindClickListeners()
    }

    // 按 id 缓存查找到的子 view
    fun findCachedView(resId:Int):View?{
        if(viewCache==null){
            viewCache= hashMapOf()
        }
        var view = viewCache!![resId]
        if(view==null){
            view=findViewById(resId)
            viewCache!![resId]=view
        }
        return view
    }

    /**
     * Each cast throws if the id is missing from the inflated layout or the view is not a
     * TextView.
     */
    private fun bindClickListeners() {
        (findCachedView(R.id.setting) as TextView).setOnClickListener {
            // The menu hides itself before it calls the block. If no block was set, a tap only
            // hides the menu.
            visibleOrGone(false)
            privacyBlock?.invoke()
        }
        (findCachedView(R.id.record) as TextView).setOnClickListener {
            visibleOrGone(false)
            linkRecordBlock?.invoke()
        }
        (findCachedView(R.id.blacklist) as TextView).setOnClickListener {
            visibleOrGone(false)
            blackListBlock?.invoke()
        }
    }

    /**
     * The block is read when a tap happens, so the setters can be called at any time after
     * construction.
     */
    fun setPrivacyBlock(block: () -> Unit) {
        privacyBlock = block
    }

    fun setLinkRecordBlock(block: () -> Unit) {
        linkRecordBlock = block
    }

    fun setBlackListBlock(block: () -> Unit) {
        blackListBlock = block
    }
}

/*
 * A popup anchored to the bottom that offers a report row and a manager row; the manager row and
 * its divider line are shown only when managerVisible is true. The init block sets the gravity, a
 * transparent background and the background mask, then toggles the manager views.
 * onContentViewCreated wires both rows to the nullable callbacks onReportClick and onManagerClick,
 * which the host assigns on the instance. createContentView inflates the layout that these id
 * lookups search.
 */
package com.ixrovio.live.liveroom.dialogcontainer.usercard

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View

import androidx.fragment.app.Fragment

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.velvatra.popup.BasePopupWindow

import io.reactivex.disposables.CompositeDisposable

/**
 * 举报、管理窗口
 */
class LivePeopleInfoMorePopWindow(
        fragment: Fragment?,
        managerVisible: Boolean
) : BasePopupWindow(fragment) {
    val disposables = CompositeDisposable()

    /**
     * 举报点击事件
     */
    var onReportClick: (() -> Unit)? = null

    /**
     * 管理点击事件
     */
    var onManagerClick: (() -> Unit)? = null

    init {
        AppMethodBeat.i(82064)
        gravity = Gravity.BOTTOM
        // 透明的白色背景
        setBackgroundDrawable(ColorDrawable(0x00FFFFFF))
        setBackgroundMaskEnable(true)

        val managerLine = findViewById<View>(R.id.lpiPopManagerLine)
        val manager = findViewById<View>(R.id.lpiPopManager)
        // Safe calls skip the toggle when a lookup returns null.
        managerLine?.visibleOrGone(managerVisible)
        manager?.visibleOrGone(managerVisible)
        AppMethodBeat.o(82064)
    }

    override fun onContentViewCreated(contentView: View) {
        AppMethodBeat.i(82060)
        super.onContentViewCreated(contentView)

        val report = findViewById<View>(R.id.lpiPopReport)
        // The callback is read at click time, so it can be assigned or replaced after the popup is
        // built; while it is null, a click does nothing.
        report?.setOnClickListener {
            AppMethodBeat.i(82042)
            onReportClick?.invoke()
            AppMethodBeat.o(82042)
        }

        val manager = findViewById<View>(R.id.lpiPopManager)
        manager?.setOnClickListener {
            AppMethodBeat.i(82047)
            onManagerClick?.invoke()
            AppMethodBeat.o(82047)
        }
        AppMethodBeat.o(82060)
    }

    override fun createContentView(): View {
        AppMethodBeat.i(82058)
        val contentView = createPopupById(R.layout.live_layout_pop_live_people_info)
        AppMethodBeat.o(82058)
        return contentView
    }
}

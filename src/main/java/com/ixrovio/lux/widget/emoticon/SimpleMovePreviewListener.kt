/*
 * Turns a long press on a RecyclerView into a drag-to-preview gesture. The gesture detector sets
 * previewing on long press. From then on onInterceptTouchEvent returns true, so later events reach
 * onTouchEvent and updatePreview, which reports the child under the finger to the
 * OnMovePreviewListener. Every method first consults PatchDispatcher and uses its result when it
 * reports support.
 */
package com.ixrovio.lux.widget.emoticon

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.velvatra.avenger.base.PatchDispatcher

internal class SimpleMovePreviewListener(private val recyclerView: RecyclerView) : RecyclerView.SimpleOnItemTouchListener() {
	/**
	 * Called with the child view and adapter position each time a new child comes under the
	 * finger, and cleared on release, cancel or empty space.
	 */
	interface OnMovePreviewListener {
		fun onChildSelected(targetView: View, targetPosition: Int)
		fun onPreviewCleared()
	}

	/**
	 * 当前的选中状态
	 */
	private var selectedPosition = -1

	/**
	 * 是否正在滑动
	 */
	private var previewing = false

	/**
	 * 滑动监听
	 */
	private var movePreviewListener: OnMovePreviewListener? = null

	/**
	 * 手势
	 */
	private val gestureDetector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
		override fun onDown(e: MotionEvent?): Boolean = PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 11815, 1).let {
			if (it.isSupported) {
				it.result
			} else {
				// Reset on each down so a new gesture does not preview until its own long press.
				previewing = false
				super.onDown(e)
			}
		} as Boolean

		override fun onLongPress(e: MotionEvent): Unit = PatchDispatcher.dispatch(arrayOf<Any>(e), this, false, 11815, 0).let {
			if (it.isSupported) {
				Unit
			} else {
				previewing = true
				// GestureDetector hands onLongPress the down event, so isDownOrMove matches and
				// the pressed child is selected at once.
				updatePreview(e)
			}
		}
	})

	private fun clearSelection() = PatchDispatcher.dispatch(emptyArray(), this, false, 11816, 7).let {
		if (it.isSupported) {
			Unit
		} else {
			selectedPosition = -1
			movePreviewListener?.onPreviewCleared()
		}
	}

	private fun selectPosition(childPosition: Int, childView: View) = PatchDispatcher.dispatch(arrayOf<Any>(childPosition, childView), this, false, 11816, 4).let {
		if (it.isSupported) {
			Unit
		} else {
			// Sends one callback per position: sliding within child 3 notifies once, and moving on
			// to 4 notifies again.
			if (selectedPosition != childPosition) {
				selectedPosition = childPosition
				movePreviewListener?.onChildSelected(childView, childPosition)
			}
		}
	}

	private fun updatePreview(event: MotionEvent): Unit = PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 11816, 3).let {
		if (it.isSupported) {
			Unit
		} else {
			val childView = recyclerView.findChildViewUnder(event.x, event.y)
			if (childView == null) {
				clearSelection()
			} else {
				val position = recyclerView.getChildAdapterPosition(childView)
				// Negative adapter positions are skipped, keeping the current selection unchanged.
				if (position < 0) {
					//ignore
				} else if (isCancelOrUp(event)) {
					clearSelection()
				} else if (isDownOrMove(event)) {
					selectPosition(position, childView)
				}
			}
		}
	}


	private fun isCancelOrUp(event: MotionEvent): Boolean = PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 11816, 6).let {
		if (it.isSupported) {
			it.result
		} else (event.actionMasked == MotionEvent.ACTION_CANCEL
				|| event.actionMasked == MotionEvent.ACTION_UP)
	} as Boolean

	private fun isDownOrMove(event: MotionEvent): Boolean = PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 11816, 5).let {
		if (it.isSupported) {
			it.result
		} else (event.actionMasked == MotionEvent.ACTION_DOWN
				|| event.actionMasked == MotionEvent.ACTION_MOVE)
	} as Boolean

	//----------------------------------------------- 对外方法 -----------------------------------------------  //

	fun setOnMovePreviewListener(listener: OnMovePreviewListener) = PatchDispatcher.dispatch(arrayOf<Any>(listener), this, false, 11816, 0).let {
		if (it.isSupported) {
			Unit
		} else {
			movePreviewListener = listener
		}
	}

	override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = PatchDispatcher.dispatch(arrayOf<Any>(rv, e), this, false, 11816, 1).let {
		if (it.isSupported) {
			it.result
		} else {
			gestureDetector.onTouchEvent(e)
			// Clears on every up or cancel, whether previewing or not, so plain taps also produce
			// onPreviewCleared.
			if (isCancelOrUp(e)) {
				clearSelection()
			}
			// False until a long press, so scrolling and clicks work normally before it.
			previewing
		}
	} as Boolean

	override fun onTouchEvent(rv: RecyclerView, event: MotionEvent): Unit = PatchDispatcher.dispatch(arrayOf<Any>(rv, event), this, false, 11816, 2).let {
		if (it.isSupported) {
			Unit
		} else {
			if (!previewing) {
				//ignore
			} else {
				updatePreview(event)
			}
		}
	}
}

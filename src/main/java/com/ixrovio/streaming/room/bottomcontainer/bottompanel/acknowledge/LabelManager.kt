/*
 * Makes tag spans in an EditText behave as single units. buildSpannable marks a tag by laying each
 * given object over the whole text. setupEditText clears the field, installs an Editable factory
 * that attaches a SelectionSpanWatcher to each editable it creates, and adds a key listener. In
 * that listener, Backspace at a tag's end deletes the whole tag and passes it to the callback, and
 * Enter hides the keyboard. The watcher moves any selection edge that falls on a tag to that tag's
 * nearer end.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

import android.text.Editable
import android.text.NoCopySpan
import android.text.Selection
import android.text.SpanWatcher
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.KeyEvent
import android.widget.EditText
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.util.log.LogUtil
import kotlin.math.abs
import kotlin.reflect.KClass

class LabelManager {
    fun toSpannable(tagPlaceholder: TagPlaceholder): Spannable {
        // The placeholder is both the source of the text and the span laid over it, so the tag
        // object itself marks its own text.
        return buildSpannable(tagPlaceholder.buildSpannable(), tagPlaceholder)
    }

    fun buildSpannable(source: CharSequence, vararg tagPlaceholder: Any?): Spannable {
        var spannable = SpannableString.valueOf(source)
        // Exclusive flags keep text typed right before or after the tag out of its span.
        tagPlaceholder.map { spannable.setSpan(it, 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
        return spannable
    }

    fun setupEditText(editText: EditText, resetTagContentBlock: (TagPlaceholder) -> Unit) {
        editText.setText(null)
        // The watcher is a NoCopySpan, so it is not carried along when the text is sliced or
        // copied into another Spanned.
        editText.setEditableFactory(NoCopySpanEditableFactory(SelectionSpanWatcher(TagPlaceholder::class)))
        editText.setOnKeyListener { view, keyCode, event ->
            // Backspace right after a tag removes the whole tag at once
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    val text = (view as EditText).text
                    val selectionStart = Selection.getSelectionStart(text)
                    val selectionEnd = Selection.getSelectionEnd(text)
                    // getSpans also returns tags that only touch the cursor, so this keeps only
                    // the tag that ends exactly at the selection start.
                    val selectionSpan = text.getSpans(selectionStart, selectionEnd, TagPlaceholder::class.java).firstOrNull {
                        text.getSpanEnd(it) == selectionStart
                    }
                    return@setOnKeyListener if (selectionSpan != null) {
                        // For a plain cursor, returning true consumes the key so that no extra
                        // character is deleted. With a range selected, the key passes on and the
                        // default delete still runs.
                        val needDelete = selectionStart == selectionEnd
                        val subStart = text.getSpanStart(selectionSpan)
                        val subEnd = text.getSpanEnd(selectionSpan)
                        editText.editableText.delete(subStart, subEnd)
                        resetTagContentBlock(selectionSpan)
                        needDelete
                    } else {
                        false
                    }
                }
            }
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    KeyboardUtil.hideKeyboard(editText)
                    return@setOnKeyListener true
                }
            }
            // Other keys, and the up events of Backspace and Enter, keep their default handling.
            return@setOnKeyListener false
        }
    }

    inner class NoCopySpanEditableFactory(vararg spans: NoCopySpan) : Editable.Factory() {
        val spans: Array<out NoCopySpan>

        init {
            this.spans = spans
        }

        override fun newEditable(source: CharSequence): Editable {
            val builder = SpannableStringBuilder.valueOf(source)
            spans.forEach {
                // Inclusive flags let the watcher's range grow with text inserted at either end,
                // so it keeps covering the whole field.
                builder.setSpan(it, 0, source.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
            return builder
        }
    }

    // Keeps the selection from landing inside a span of the given class by moving it to the nearer span edge
    inner class SelectionSpanWatcher<T : Any>(private val spanClass: KClass<T>) : SpanWatcher {

        /**
         * The last offset handled for each selection edge; an event that repeats the same offset
         * is ignored.
         */
        private var lastSelectionStart: Int = 0
        private var lastSelectionEnd: Int = 0

        override fun onSpanAdded(text: Spannable?, what: Any?, start: Int, end: Int) {
        }

        override fun onSpanRemoved(text: Spannable?, what: Any?, start: Int, end: Int) {
        }

        override fun onSpanChanged(text: Spannable, what: Any, ostart: Int, oend: Int, nstart: Int, nend: Int) {
            if (what === Selection.SELECTION_END && lastSelectionEnd != nstart) {
                lastSelectionEnd = nstart
                val span = text
                    .getSpans(nstart, nend, spanClass.java)
                    .firstOrNull()
                if (span != null) {
                    val spanStart = text.getSpanStart(span)
                    val spanEnd = text.getSpanEnd(span)
                    // For example, with a tag at 4..10, an end at 6 moves to 4 (distance 2 against
                    // 4); at 7 the distances tie and 10 wins.
                    val index = if (abs(lastSelectionEnd - spanEnd) <= abs(lastSelectionEnd - spanStart)) spanEnd else spanStart
                    // A failure to move the selection is only logged, so the change that triggered
                    // it still goes through.
                    runCatching {
                        Selection.setSelection(text, Selection.getSelectionStart(text), index)
                    }.onFailure {
                        LogUtil.d("[LabelManager][Selection.SELECTION_END][text = ${text} index= ${index} end = ${Selection.getSelectionEnd(text)}]")
                    }
                }
            }
            if (what === Selection.SELECTION_START && lastSelectionStart != nstart) {
                lastSelectionStart = nstart
                text
                    .getSpans(nstart, nend, spanClass.java)
                    .firstOrNull()
                    ?.run {
                        val spanStart = text.getSpanStart(this)
                        val spanEnd = text.getSpanEnd(this)
                        // Same nearest-edge rule as for the end, but this moves the start and
                        // keeps the current end.
                        val index = if (abs(lastSelectionStart - spanEnd) <= abs(lastSelectionStart - spanStart)) spanEnd else spanStart
                        runCatching {
                            Selection.setSelection(text, index, Selection.getSelectionEnd(text))
                        }.onFailure {
                            LogUtil.d("[LabelManager][Selection.SELECTION_START][text = ${text} index= ${index} end = ${Selection.getSelectionEnd(text)}]")
                        }
                    }
            }
        }
    }
}

package com.velvatra.richtext

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView that shows a plain String holding HTML tags as styled text, parsed by [HtmlParser]
 * with [CustomTagHandler]; styled text (a Spanned) and text without tags are shown as given.
 */
open class RichTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (text is String && text.contains('<') && text.contains('>')) {
            super.setText(HtmlParser.fromHtml(text, null, CustomTagHandler()), type)
        } else {
            super.setText(text, type)
        }
    }
}

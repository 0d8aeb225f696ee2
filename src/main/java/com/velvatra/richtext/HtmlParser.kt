package com.velvatra.richtext

import android.text.Editable
import android.text.Html
import android.text.Spanned
import org.xml.sax.XMLReader

/**
 * Turns an HTML string into styled text with Android's Html parser; tags that parser doesn't know
 * are handed to [TagHandler].
 */
object HtmlParser {

    /**
     * Handles one tag. Returns true when the tag was handled; false leaves it to the default
     * handling, which skips an unknown tag and keeps its text.
     */
    fun interface TagHandler {
        fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader): Boolean
    }

    @JvmStatic
    fun fromHtml(source: String?, imageGetter: Html.ImageGetter?, tagHandler: TagHandler?): Spanned {
        return Html.fromHtml(source ?: "", Html.FROM_HTML_MODE_LEGACY, imageGetter,
            tagHandler?.let { handler ->
                Html.TagHandler { opening, tag, output, xmlReader ->
                    handler.handleTag(opening, tag, output, xmlReader)
                }
            })
    }
}

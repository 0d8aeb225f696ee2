package com.velvatra.richtext

import android.text.Editable
import org.xml.sax.XMLReader

/**
 * The tag handler the rich-text messages pass to [HtmlParser]: Android's parser already handles
 * the tags they carry (span, font color, b, br, img), so any other tag is left to the default
 * handling.
 */
class CustomTagHandler : HtmlParser.TagHandler {
    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader): Boolean {
        return false
    }
}

/*
 * Supplies the default emoji set and draws each emoji character into a square bitmap for use in
 * text. emojis turns the fixed code-point table into EmojiIcon entries. getEmojiDrawable draws a
 * bitmap for a text and size, or reuses a cached one. createEmojiSpan wraps that drawable in a
 * span over the text. The LruCache is shared by all callers and keyed by text and size, and
 * clearCache drops every drawn bitmap.
 */
package com.velvatra.webcs.emoji

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.LruCache
import com.velvatra.webcs.widget.AlignMiddleImageSpan

/**
 * 默认表情：Unicode 表情字符，desc 即字符本身；图片由字符绘制并缓存
 */
object EmojiManager {

    private val CODES = intArrayOf(
        0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606,
        0x1F609, 0x1F60A, 0x1F60B, 0x1F60D, 0x1F60E, 0x1F60F, 0x1F612,
        0x1F614, 0x1F618, 0x1F61C, 0x1F61D, 0x1F622, 0x1F62D, 0x1F631,
        0x1F633, 0x1F637, 0x1F44D, 0x1F44F, 0x1F64F, 0x1F4AA, 0x2764
    )

    /**
     * The cache holds at most 64 bitmaps. The limit counts entries, not bytes, because sizeOf is
     * not overridden.
     */
    private val cache = LruCache<String, Bitmap>(64)

    fun emojis(): List<EmojiIcon> = CODES.map { code ->
        val text = String(Character.toChars(code))
        // The id is the code point in lower-case hex without padding, so 0x1F600 gives "1f600".
        // Code points above 0xFFFF become two chars in text.
        EmojiIcon(Integer.toHexString(code), text)
    }

    fun getEmojiDrawable(context: Context, desc: String, size: Int): Drawable {
        // Size is part of the key because one emoji drawn at 24 and at 48 px needs two separate
        // bitmaps.
        val key = "$desc@$size"
        val bitmap = cache.get(key) ?: drawEmoji(desc, size).also { cache.put(key, it) }
        return BitmapDrawable(context.resources, bitmap).apply { setBounds(0, 0, size, size) }
    }

    /**
     * The emoji text itself, shown with its drawn image.
     */
    fun createEmojiSpan(context: Context, desc: String, size: Int): CharSequence {
        val span = SpannableString(desc)
        span.setSpan(AlignMiddleImageSpan(getEmojiDrawable(context, desc, size), ImageSpan.ALIGN_BASELINE), 0, desc.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    fun clearCache() {
        cache.evictAll()
    }

    private fun drawEmoji(text: String, size: Int): Bitmap {
        // createBitmap rejects a zero or negative side, so the bitmap is at least 1x1. The
        // drawable bounds still use the original size.
        val side = size.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = side * 0.8f
            textAlign = Paint.Align.CENTER
        }
        // Ascent is negative, so subtracting the mean of descent and ascent moves the baseline
        // below the middle and centres the glyph vertically. A text size of 80% of the side leaves
        // a margin.
        val y = side / 2f - (paint.descent() + paint.ascent()) / 2f
        Canvas(bitmap).drawText(text, side / 2f, y, paint)
        return bitmap
    }
}

/*
 * Supplies one page per emoji category to a ViewPager and passes clicks to onEmojiClick. Each page
 * view is built once and reused from a cache keyed by category id.
 */
package com.velvatra.webcs.widget

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.velvatra.webcs.emoji.Emoji
import com.velvatra.webcs.emoji.EmojiCategory
import java.util.HashMap

class EmojiPagerAdapter(
    val categories: List<EmojiCategory>,
    val onEmojiClick: (Emoji) -> Unit
) : PagerAdapter() {

    /**
     * Entries are never evicted; destroyItem only detaches the view, and instantiateItem adds the
     * same instance back.
     */
    private val viewCache = HashMap<String, View>()

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as? View)
    }

    override fun getCount(): Int {
        return categories.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val category = categories[position]
        val view = viewCache[category.getId()].takeIf {
            it != null
        } ?: category.createPageViewItem(container.context, onEmojiClick).also { viewCache[category.getId()] = it }

        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        // instantiateItem returns the page view itself, so plain equality identifies it.
        return view == any
    }
}

package com.selmebex.search

import com.selmebex.search.data.response.SearchUserInfo
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

/**
 * The rows of the related users page. Clicks on the avatar and the follow button reach the
 * activity's OnItemChildClickListener.
 */
class SearchUserAdapter(data: List<SearchUserInfo>) : BaseQuickAdapter<SearchUserInfo, BaseViewHolder>(R.layout.sc_item_search_user, data) {
    private val userHelper = SearchUserHelper()

    override fun convert(helper: BaseViewHolder, item: SearchUserInfo) {
        userHelper.bindUserItem(helper, item)
        helper.addOnClickListener(R.id.ivAvatar, R.id.luxFollow)
    }
}

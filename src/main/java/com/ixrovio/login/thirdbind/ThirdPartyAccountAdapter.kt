/*
 * Binds each ThirdPartyAccount to one row of login_item_thirdparty_account. The row shows an icon
 * loaded from unionIcon, with unionName as the label and userName as the state text. The state
 * text is colored by the bind flag, and a divider shows according to showBottomLine.
 */
package com.ixrovio.login.thirdbind

import android.widget.TextView
import com.ixrovio.login.R
import com.ixrovio.login.data.response.ThirdPartyAccount
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.setVisible
import com.velvatra.lux.widget.LuxLine

class ThirdPartyAccountAdapter : BaseQuickAdapter<ThirdPartyAccount, BaseViewHolder> {

    constructor(data: MutableList<ThirdPartyAccount>) : super(R.layout.login_item_thirdparty_account, data)

    override fun convert(helper: BaseViewHolder, item: ThirdPartyAccount) {
        val accountIcon = helper.getView(R.id.accountIcon) as YppImageView?
        accountIcon?.setPlaceholderRes(if (item.unionType == 1) R.drawable.login_user_icon_wechat else R.drawable.login_user_icon_qq)?.loadString(item.unionIcon)
        val accountType = helper.getView(R.id.accountType) as TextView?
        accountType?.text = item.unionName
        val bindState = helper.getView(R.id.bindState) as TextView?
        bindState?.text = item.userName
        bindState?.setTextColor(
            ResourceUtil.getColor(
                if (item.bind == true) R.color.lux_c5
                else R.color.lux_c20
            )
        )
        val line = helper.getView(R.id.line) as LuxLine?
        line?.setVisible(item.showBottomLine)
    }

}

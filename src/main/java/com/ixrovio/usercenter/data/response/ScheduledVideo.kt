/*
 * List response whose items are LiveVideoInfo, adding nothing to BaseListBean.
 */
package com.ixrovio.usercenter.data.response

import com.ixrovio.basemoments.data.response.BaseListBean

class ScheduledVideo:BaseListBean<LiveVideoInfo>() {

}

/*
 * Page bean whose list items are MomentsInfo; it adds no members.
 */
package com.ixrovio.moments.data.response;

import com.ixrovio.basemoments.data.response.BaseListBean;

public class MomentsList extends BaseListBean<MomentsInfo> {

}

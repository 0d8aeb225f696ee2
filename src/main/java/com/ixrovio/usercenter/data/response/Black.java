/*
 * List wrapper typed to BlackInfo entries; it is the payload of the block-list call.
 */
package com.ixrovio.usercenter.data.response;

import com.ixrovio.basemoments.data.response.BaseListBean;

public class Black extends BaseListBean<BlackInfo> {
}

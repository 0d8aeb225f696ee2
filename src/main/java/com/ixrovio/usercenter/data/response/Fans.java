/*
 * List wrapper typed to FansInfo entries, the same element type that FansPageResult pages.
 */
package com.ixrovio.usercenter.data.response;

import com.ixrovio.basemoments.data.response.BaseListBean;

public class Fans extends BaseListBean<FansInfo> {
}

package com.ixrovio.live.pages.api.bean.res

/**
 * 全部分类条目
 */
class CategoryAllListBean

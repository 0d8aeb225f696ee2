package com.ixrovio.usercenter.livevideo

import com.ixrovio.usercenter.data.response.LiveVideoSimple
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder

/**
 * Multi-type adapter for LiveVideoSimple rows; the base adapter gets null instead of an initial
 * item list.
 */
class LiveVideoAdapter protected constructor() : BaseMultiItemQuickAdapter<LiveVideoSimple, BaseViewHolder>(null)

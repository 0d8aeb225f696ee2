package com.ixrovio.live.liveroom.common.dialog

/**
 * H5页面
 */
interface IH5PageActivity

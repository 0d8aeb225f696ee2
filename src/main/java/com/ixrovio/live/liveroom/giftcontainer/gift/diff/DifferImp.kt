package com.ixrovio.live.liveroom.giftcontainer.gift.diff

/**
 * 列表差分器，submitList 后在后台计算差异并刷新适配器
 */
interface DifferImp<T>

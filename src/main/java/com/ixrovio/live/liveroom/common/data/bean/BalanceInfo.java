package com.ixrovio.live.liveroom.common.data.bean;

/**
 * 余额信息
 */
public class BalanceInfo {
}

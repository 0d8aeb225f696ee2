package com.elralix.net;

/**
 * Switches of the network module, read through NetModule.getNetConfig().
 */
public class NetConfig {

    /**
     * 是否把加解密过程写入日志
     */
    public boolean loganEnable;
}

package com.bx.soraka.lib.listeners;

/**
 * @description 程序切换到前台的回调
 */
public interface IAppForeground {

}

/*
 * Single callback that receives a boolean flag whenever the back state changes.
 */
package com.ixrovio.basemoments.interfaces;

/**
 * 是否从主页回显接口
 */
public interface IMainBackInterface {
    void onBackStateChanged(boolean mainChange);
}

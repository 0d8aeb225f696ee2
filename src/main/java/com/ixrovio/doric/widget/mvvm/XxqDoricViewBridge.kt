package com.ixrovio.doric.widget.mvvm

/**
 * 跟 [XxqDoricViewModel] 交互的接口
 */
interface XxqDoricViewBridge {
}

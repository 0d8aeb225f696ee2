package com.velvatra.lib.reddot;

/**
 * 独立红点监听器，需要调用 {@link RedDotManager#addListener} 和 {@link RedDotManager#removeListener} 分别在建立/状态需要同步，和销毁的代码中添加和删除监听
 */
public interface RedDotListener {
  /**
   * Runs on the main thread with a freshly built RedDotInfo for the registered key.
   */
  void onRedDotChanged(RedDotInfo info);
}

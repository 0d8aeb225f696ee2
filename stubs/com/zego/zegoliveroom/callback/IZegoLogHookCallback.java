// Stand-in for the Zego LiveRoom SDK's IZegoLogHookCallback: a receiver of SDK log lines (the stand-in writes none).
package com.zego.zegoliveroom.callback;

public interface IZegoLogHookCallback {
}

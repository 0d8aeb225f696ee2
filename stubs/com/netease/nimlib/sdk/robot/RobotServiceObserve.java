// Stand-in for the NIM SDK's robot change observer; with no robots, nothing changes.
package com.netease.nimlib.sdk.robot;

import com.netease.nimlib.sdk.LocalObservers;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.robot.model.RobotChangedNotify;

public class RobotServiceObserve {
    static final LocalObservers<RobotChangedNotify> robotChanged = new LocalObservers<>();

    RobotServiceObserve() {
    }

    public void observeRobotChangedNotify(Observer<RobotChangedNotify> observer, boolean register) {
        robotChanged.observe(observer, register);
    }
}

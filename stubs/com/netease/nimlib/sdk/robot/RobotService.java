// Stand-in for the NIM SDK's robot service; no robots are set up here.
package com.netease.nimlib.sdk.robot;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalFuture;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;

import java.util.ArrayList;
import java.util.List;

public class RobotService {
    RobotService() {
    }

    /**
     * Always empty in this stub, whereas the SDK returns the robot accounts it holds locally;
     * pullAllRobots succeeds at once with this empty list.
     */
    public List<NimRobotInfo> getAllRobots() {
        return new ArrayList<>();
    }

    public NimRobotInfo getRobotInfo(String account) {
        return null;
    }

    public List<NimRobotInfo> getRobotInfoList(List<String> accounts) {
        return new ArrayList<>();
    }

    public boolean isRobot(String account) {
        return false;
    }

    public InvocationFuture<List<NimRobotInfo>> pullAllRobots() {
        return LocalFuture.success(getAllRobots());
    }
}

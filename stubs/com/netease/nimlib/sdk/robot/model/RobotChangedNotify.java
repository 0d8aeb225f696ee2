// Stand-in for the NIM SDK's notice that robot accounts changed; with no robots, none is sent.
package com.netease.nimlib.sdk.robot.model;

public class RobotChangedNotify {
}

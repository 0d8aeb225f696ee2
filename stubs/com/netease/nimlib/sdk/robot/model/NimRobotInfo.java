// Stand-in for the NIM SDK's robot account; no robots are set up here.
package com.netease.nimlib.sdk.robot.model;

public class NimRobotInfo {
}

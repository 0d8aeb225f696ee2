/*
 * Immutable notice listing added robots as NimRobotInfo and removed ones as plain Strings.
 */
package com.velvatra.imservice.model;

import java.util.List;

/**
 * 机器人列表变化通知
 */
public class RobotChangedNotify {

    private final List<NimRobotInfo> addedRobots;
    private final List<String> deletedRobots;

    /**
     * Stores both lists as given, without copying, so later changes to them show through the
     * getters.
     */
    public RobotChangedNotify(List<NimRobotInfo> addedRobots, List<String> deletedRobots) {
        this.addedRobots = addedRobots;
        this.deletedRobots = deletedRobots;
    }

    public List<NimRobotInfo> getAddedRobots() {
        return addedRobots;
    }

    public List<String> getDeletedRobots() {
        return deletedRobots;
    }
}

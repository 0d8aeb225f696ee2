/*
 * Holds a game team seat as read from data: TeamSeat and GameVO have getters only, so after
 * construction just an Invite's role and accept can change. Counts default to 0 and objects to
 * null until filled.
 */
package com.velvatra.sona.component.internel.game.data;

import java.util.List;

/**
 * 游戏组队座位：组队的游戏、队伍人数上限、已入队人数、可邀请人数和成员列表
 */
public class TeamSeat {

    private GameVO gameVO;
    private String intro;
    private int teamTotalCount;
    private int teamMemberCount;
    private int teamInviteCount;
    /**
     * Null until set; no empty list is substituted.
     */
    private List<Invite> teamMemberList;

    public GameVO getGameVO() {
        return gameVO;
    }

    public String getIntro() {
        return intro;
    }

    public int getTeamTotalCount() {
        return teamTotalCount;
    }

    public int getTeamMemberCount() {
        return teamMemberCount;
    }

    public int getTeamInviteCount() {
        return teamInviteCount;
    }

    public List<Invite> getTeamMemberList() {
        return teamMemberList;
    }

    /** 组队的游戏，robot 为 1 时可加入机器人 */
    public static class GameVO {
        private String gameId;
        private String name;
        private String imgUrl;
        private String ownerUid;
        private int robot;

        public String getGameId() {
            return gameId;
        }

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getOwnerUid() {
            return ownerUid;
        }

        /**
         * Returns the stored int as is, 0 when unset.
         */
        public int isRobot() {
            return robot;
        }
    }

    /** 队伍座位：role 1 房主，2 普通成员，其他为虚位以待 */
    public static class Invite {
        private int role;
        private String avatar;
        private String nickname;
        /**
         * Defaults to false; setAccept lets a seat be marked accepted locally.
         */
        private boolean accept;

        public int getRole() {
            return role;
        }

        /**
         * Lets a seat's role be rewritten locally, using the values in the class comment above.
         */
        public void setRole(int role) {
            this.role = role;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public boolean getAccept() {
            return accept;
        }

        public void setAccept(boolean accept) {
            this.accept = accept;
        }
    }
}

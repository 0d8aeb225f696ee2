/*
 * A serializable server model for one page of a room list, nesting rooms, owner and host users,
 * extra display data and cover images as public fields. Rows are RoomInfoModel objects; the client
 * can turn a row into a banner through localType and localCardBannerModel, so one list can hold
 * both room cards and banners. Row equality rests only on roomId, so collections treat two rows of
 * the same room as duplicates even when their other fields differ.
 */
package com.elralix.chatroom.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a room list tab: the rooms are normalRoom.contentList.
 */
public class ChatRoomListModel extends CRoomModel {

    /**
     * The rooms sit one level down, in normalRoom.contentList, and either level may be null.
     */
    public RoomPage normalRoom;

    public static class RoomPage implements Serializable {
        public List<RoomInfoModel> contentList;
    }

    /**
     * Kind of a list row: a room card or an advertising banner.
     */
    public enum RoomInfoType {
        /**
         * getType gives the numeric code, 0 for a card and 1 for a banner; nothing here maps a
         * code back to a constant.
         */
        ROOM_CARD(0),
        ROOM_ADVERTISING(1);

        private final int type;

        RoomInfoType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * One room of a list. Two rows are the same room when their roomId is equal.
     */
    public static class RoomInfoModel implements Serializable {
        public String roomId;
        public String roomNo;
        public String roomTitle;
        public String roomTag;
        public int onlineUserCount;
        public boolean hasPassword;
        public String chatroomSchema;
        public UserInfo ownerModel;
        public UserInfo hostModel;
        public Ext ext;
        /** Set on the client: null is a room card. */
        public RoomInfoType localType;
        /**
         * Banner content, read together with a localType of ROOM_ADVERTISING.
         */
        public CardBannerModel localCardBannerModel;

        public String getRoomId() {
            return roomId;
        }

        public String getChatroomSchema() {
            return chatroomSchema;
        }

        public UserInfo getHostModel() {
            return hostModel;
        }

        public Ext getExt() {
            return ext;
        }

        public boolean hasPassword() {
            return hasPassword;
        }

        /**
         * A null localType is not a banner, in line with null meaning a room card.
         */
        public boolean isBannerType() {
            return localType == RoomInfoType.ROOM_ADVERTISING;
        }

        @Override
        public boolean equals(Object o) {
            // Any subclass instance, such as RoomModel, can equal a row with the same roomId, and
            // two rows whose roomId is null are equal.
            return o instanceof RoomInfoModel && TextUtils.equals(roomId, ((RoomInfoModel) o).roomId);
        }

        @Override
        public int hashCode() {
            // Matches equals: a null roomId hashes to 0, so equal rows always share a hash.
            return roomId == null ? 0 : roomId.hashCode();
        }
    }

    /**
     * Adds no fields, so it compares by roomId like its parent.
     */
    public static class RoomModel extends RoomInfoModel {
    }

    public static class UserInfo implements Serializable {
        public String userId;
        public String avatar;

        public String getUserId() {
            return userId;
        }
    }

    public static class Ext implements Serializable {
        public String currentHostDesc;
        public boolean isBusy;
        public List<CoverImg> coverImgs;
        public String trackInfo;

        public String getTrackInfo() {
            return trackInfo;
        }
    }

    public static class CoverImg implements Serializable {
        public String coverImg;
        /** 1 static image, 2 APNG, 3 GIF. */
        public int imgType;
    }

    public static class CardBannerModel implements Serializable {
        public String pic;
        public String scheme;
    }
}

/*
 * Builds a serializable description of how the chat room is being entered, from extras on an
 * Intent. The constructor sets the defaults: enter with TYPE_ENTER, come from the room-list type,
 * no public reward, no reward attachment and no room creation. fromIntent starts from those
 * defaults and overwrites a field only when its extra is present. For roomId, sweetRoomInviteTime
 * and origin, when the direct extra is missing it falls back to the query parameters of a URI
 * string stored under the key "NTeRQWvye18AkPd6G". A null intent yields the plain defaults.
 */
package com.elralix.chatroom.main;

import android.content.Intent;
import android.net.Uri;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.api.requesthelper.CRoomEnterFrom;
import com.elralix.chatroom.im.attachment.LocalRewardAttachment;
import com.velvatra.util.base.ConvertUtils;

import java.io.Serializable;

/**
 * 从其他模块进入聊天室时的数据结构
 */
public class ChatRoomEntryModel implements Serializable {
    public static final String KEY_ENTER_TYPE = "ENTER_TYPE";
    public static final String KEY_ENTER_FROM = "ENTER_FROM";
    public static final String KEY_ROOM_TAG = "key_room_tag";
    public static final String KEY_ROOM_ORIGIN = "origin";
    public static final String KEY_BOARD = "BOARD";
    public static final String KEY_TAB_ID = "TAB_ID";
    public static final String KEY_GIFT_ID = "GIFT_ID";
    public static final String KEY_SWEET_ROOM_INVITE_TIME = "SWEET_ROOM_INVITE_TIME";
    /**
     * fromIntent reads the room id and dispatch id with the literals "ROOM_ID" and "dispatchId"
     * rather than these constants, so renaming the constant values alone would not change what it
     * reads.
     */
    public static final String KEY_ROOM_ID = "ROOM_ID";
    public static final String KEY_DISPATCH_ID = "dispatchId";

    /**
     * 创建聊天室
     */
    public static final int TYPE_CREATE = 0;

    /**
     * 进入聊天室
     */
    public static final int TYPE_ENTER = 1;

    /**
     * 个播进入聊天室
     */
    public static final int TYPE_PERSONAL_ENTER = 20;

    /**
     * 个播开播进入聊天室
     */
    public static final int TYPE_PERSONAL_CREATE = 21;

    public static final int TYPE_ORIGIN_DISCOVER = 2;

    /**
     * 组队进入聊天室
     */
    public static final int TYPE_GANG_UP_MATCH = 22;

    /**
     * 进入类型
     */
    public int enterType;

    /**
     * 房间ID
     */
    public String roomId;

    public String giftId;

    /**
     * 从哪里进入
     */
    public String enterFrom;

    /**
     * 房间标签分类(一级分类)
     */
    public String roomTag;

    /**
     * 榜单排行
     */
    public String board;

    /**
     * 标签页ID
     */
    public String tabId;

    /**
     * fromIntent never sets these two, so a model built from an Intent always has false and null
     * here unless a caller assigns them afterwards.
     */
    public boolean publicReward;
    public LocalRewardAttachment localRewardAttachment;

    /**
     * 是否需要创建房间
     */
    public boolean isCreate;

    /**
     * 房间来源
     */
    public int origin;

    /**
     * 相亲房间邀请时间
     */
    public long sweetRoomInviteTime;

    public String dispatchId;

    /**
     * fromIntent depends on these defaults because it only overwrites fields whose extra exists;
     * the other String fields stay null and the numeric ones stay 0.
     */
    public ChatRoomEntryModel() {
        AppMethodBeat.i(9426);
        this.enterType = TYPE_ENTER;
        this.enterFrom = CRoomEnterFrom.ROOM_LIST.getType();
        this.publicReward = false;
        this.localRewardAttachment = null;
        this.isCreate = false;
        AppMethodBeat.o(9426);
    }

    public static ChatRoomEntryModel fromIntent(Intent intent) {
        AppMethodBeat.i(9427);
        ChatRoomEntryModel chatRoomEntryModel = new ChatRoomEntryModel();
        if (intent != null) {

            if (intent.hasExtra(KEY_ENTER_TYPE)) {
                // The TYPE_CREATE fallback only comes into play when the extra exists but is not
                // an int, because Android returns the default for a wrongly typed value; an absent
                // extra keeps TYPE_ENTER.
                chatRoomEntryModel.enterType = intent.getIntExtra(KEY_ENTER_TYPE, TYPE_CREATE);
            }
            // The direct extra wins over the URI. If the URI has no roomId parameter,
            // getQueryParameter returns null and roomId stays null.
            if (intent.hasExtra("ROOM_ID")) {
                chatRoomEntryModel.roomId = intent.getStringExtra("ROOM_ID");
            } else if (intent.hasExtra("NTeRQWvye18AkPd6G")) {
                chatRoomEntryModel.roomId = Uri.parse(intent.getStringExtra("NTeRQWvye18AkPd6G")).getQueryParameter("roomId");
            }
            if (intent.hasExtra(KEY_ENTER_FROM)) {
                chatRoomEntryModel.enterFrom = intent.getStringExtra(KEY_ENTER_FROM);
            }
            if (intent.hasExtra(KEY_ROOM_TAG)) {
                chatRoomEntryModel.roomTag = intent.getStringExtra(KEY_ROOM_TAG);
            }
            if (intent.hasExtra(KEY_BOARD)) {
                chatRoomEntryModel.board = intent.getStringExtra(KEY_BOARD);
            }
            if (intent.hasExtra(KEY_TAB_ID)) {
                chatRoomEntryModel.tabId = intent.getStringExtra(KEY_TAB_ID);
            }
            if (intent.hasExtra(KEY_GIFT_ID)) {
                chatRoomEntryModel.giftId = intent.getStringExtra(KEY_GIFT_ID);
            }
            if (intent.hasExtra(KEY_SWEET_ROOM_INVITE_TIME)) {
                // The -1 fallback applies only to a present but non-long extra; with no extra and
                // no URI the field keeps the Java default of 0.
                chatRoomEntryModel.sweetRoomInviteTime = intent.getLongExtra(KEY_SWEET_ROOM_INVITE_TIME, -1);
            } else if (intent.hasExtra("NTeRQWvye18AkPd6G")) {
                // The URI fallback runs inside try, so a failure while reading it is printed and
                // sweetRoomInviteTime stays 0. For example, a query of sweetRoomInviteTime=120
                // gives 120, and an unparsable value gives the 0L passed to parseLong.
                try {
                    Uri uri = Uri.parse(intent.getStringExtra("NTeRQWvye18AkPd6G"));
                    String sweetRoomInviteTime = uri.getQueryParameter("sweetRoomInviteTime");
                    chatRoomEntryModel.sweetRoomInviteTime = ConvertUtils.parseLong(sweetRoomInviteTime, 0L);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (intent.hasExtra(KEY_ROOM_ORIGIN)) {
                // The URI fallback reads the query parameter named by KEY_ROOM_ORIGIN. For
                // example, origin=2 in the URI gives 2, and a missing or non-numeric value gives
                // the fallback 0.
                chatRoomEntryModel.origin = intent.getIntExtra(KEY_ROOM_ORIGIN, 0);
            } else if (intent.hasExtra("NTeRQWvye18AkPd6G")) {
                chatRoomEntryModel.origin = ConvertUtils.parseInt(Uri.parse(intent.getStringExtra("NTeRQWvye18AkPd6G")).getQueryParameter(KEY_ROOM_ORIGIN), 0);
            }
            // Unlike the three fields above, dispatchId has no URI fallback, so it stays null
            // unless this extra is set.
            if (intent.hasExtra("dispatchId")) {
                chatRoomEntryModel.dispatchId = intent.getStringExtra("dispatchId");
            }
        }
        AppMethodBeat.o(9427);
        return chatRoomEntryModel;
    }
}

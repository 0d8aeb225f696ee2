/*
 * Describes how a room should be opened: whether to create or enter, which room, and extra context
 * such as tag, mic position, list tab, entry source and gift. fromIntent rebuilds an instance from
 * Intent extras, copying each field only when its key is present, so the declared defaults survive
 * otherwise. The class is Serializable, so a whole instance can be written as a single
 * serializable extra.
 */
package com.elralix.model.chatroom.data;

import android.content.Intent;
import android.net.Uri;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * 功能：房间入口官方约定的数据模型
 */

public class ChatRoomEntryModel implements Serializable {
    /**
     * 创建房间
     */
    public static final int TYPE_CREATE = 0;

    /**
     * 进入房间
     */
    public static final int TYPE_ENTER = 1;

    /**
     * 宝宝个人房创建
     */
    public static final int TYPE_PERSONAL_CREATE = 21;

    /**
     * 进入宝宝个人房
     */
    public static final int TYPE_PERSONAL_ENTER = 20;

    /**
     * 房间id
     */
    public String roomId;

    /**
     * 0是创建、1是进入
     */
    public int enterType = TYPE_ENTER;

    /**
     * 房间标签
     */
    public String roomTag;

    /**
     * 上麦的位置
     */
    public String board;

    /**
     * 列表的tabId
     */
    public String tabId;

    /**
     * 进入来源
     */
    public String enterFrom = CRoomEnterFrom.ROOM_LIST.getType();

    /**
     * 公屏奖励
     */
    public String giftId;

    /**
     * 公屏奖励开关
     */
    public boolean publicReward;

    /**
     * 定制公屏奖励
     */
    public LocalRewardAttachment localRewardAttachment = null;

    /**
     * 是否是创建房间
     */
    public boolean isCreate = false;


    /**
     * These are the extra keys read by fromIntent. Intent extra lookup is case-sensitive and
     * KEY_ROOM_TAG is lowercase while the others are uppercase, so senders should use these
     * constants rather than retyping the names.
     */
    public static final String KEY_ENTER_TYPE = "ENTER_TYPE";
    public static final String KEY_ROOM_TAG = "key_room_tag";
    public static final String KEY_BOARD = "BOARD";
    public static final String KEY_TAB_ID = "TAB_ID";
    public static final String KEY_ENTER_FROM = "ENTER_FROM";
    public static final String KEY_GIFT_ID = "GIFT_ID";
    public static final String KEY_ROOM_ID = "ROOM_ID";

    public ChatRoomEntryModel() {
        AppMethodBeat.i(31079);
        AppMethodBeat.o(31079);
    }

    /**
     * A null intent yields a model with only defaults: enterType TYPE_ENTER, enterFrom from
     * CRoomEnterFrom.ROOM_LIST, and every other field null or false. isCreate, publicReward and
     * localRewardAttachment are never set here.
     */
    public static ChatRoomEntryModel fromIntent(Intent intent) {
        AppMethodBeat.i(31080);
        ChatRoomEntryModel model = new ChatRoomEntryModel();
        if (intent != null) {
            if (intent.hasExtra(KEY_ENTER_TYPE)){
                // The 0 fallback only applies when the key exists with a non-int value, which then
                // selects TYPE_CREATE rather than the TYPE_ENTER default.
                model.enterType = intent.getIntExtra(KEY_ENTER_TYPE, 0);
            }

            if (intent.hasExtra(KEY_ROOM_ID)) {
                model.roomId = intent.getStringExtra(KEY_ROOM_ID);
            } else if (intent.hasExtra("NTeRQWvye18AkPd6G")) {
                model.roomId = Uri.parse(intent.getStringExtra("NTeRQWvye18AkPd6G")).getQueryParameter("roomId");
            }

            // Each remaining field is copied only if present, so a missing enterFrom keeps the
            // ROOM_LIST default while missing tag, board, tab and gift stay null.
            if (intent.hasExtra(KEY_ENTER_FROM)) {
                model.enterFrom = intent.getStringExtra(KEY_ENTER_FROM);
            }

            if (intent.hasExtra(KEY_ROOM_TAG)) {
                model.roomTag = intent.getStringExtra(KEY_ROOM_TAG);
            }

            if (intent.hasExtra(KEY_BOARD)) {
                model.board = intent.getStringExtra(KEY_BOARD);
            }

            if (intent.hasExtra(KEY_TAB_ID)) {
                model.tabId = intent.getStringExtra(KEY_TAB_ID);
            }

            if (intent.hasExtra(KEY_GIFT_ID)) {
                model.giftId = intent.getStringExtra(KEY_GIFT_ID);
            }
        }
        AppMethodBeat.o(31080);
        return model;
    }
}

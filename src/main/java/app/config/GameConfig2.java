/*
 * Plain data classes for a response envelope: a numeric code, a message and a GameInfo2 payload.
 * The payload nests an account, a set of server addresses, feature flags, one key-value pair,
 * ranking data and two RoomInfo2 entries for host and guest. All fields are public and are read or
 * written directly. The only logic is in FeatureFlags, whose constructor defaults the flag to on.
 */
package app.config;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.sdk.game.server.ServerAddress;

import java.util.List;

import org.json.JSONArray;

public class GameConfig2 {
    public int code;
    public String message;
    /**
     * Payload of the envelope, alongside the code and message above.
     */
    public GameInfo2 data;


    

    public static class UrlSet {
        public ServerAddress api;
        public ServerAddress cdn;
        public ServerAddress login;
        public ServerAddress pay;
        public ServerAddress report;
        public ServerAddress config;
    }

        // ==================== 功能开关 ====================

    public static class FeatureFlags {
        public boolean enabled;

        /**
         * A FeatureFlags built through this constructor starts with enabled set to true, so it
         * counts as on until something sets it to false.
         */
        public FeatureFlags() {
            AppMethodBeat.i(13930);
            enabled = true;
            AppMethodBeat.o(13930);
        }
    }

        // ==================== 房间信息 ====================

    public static class RoomInfo2 {
        public String roomId;
        public String name;
        public String mode;
        public String ownerId;
        public String region;
        public String password;
    }

        // ==================== 排行榜 ====================

    public static class RankingData {
        public List<Integer> scores;

        public RankItem self;

        /**
         * Entry type used for the self field; scores above holds plain integers rather than
         * RankItem objects.
         */
        public static class RankItem {
            public String nickname;
            public String avatarUrl;
            public JSONArray items;
            public JSONArray rewards;
        }
    }

        // ==================== 账户 ====================

    public static class Account {
        public String uid;             // 用户 ID
        public String avatar;          // 头像 URL
        public String nickname;        // 昵称
        public String token;
    }

        // ==================== 键值对 ====================

    public static class KeyValue {
        public String key;
        public String value;
    }

    public static class GameInfo2 {
        public boolean ready;
        public String token;
        public int level;
        public Account account;        // 用户账户
        public UrlSet urls;            // 服务地址集合
        public FeatureFlags flags;     // 功能开关
        public KeyValue keyValue;
        public RankingData ranking;    // 排行榜数据
        public String title;
        /**
         * Host and guest share the RoomInfo2 shape, so both sides carry the same id, name, mode,
         * owner, region and password fields.
         */
        public RoomInfo2 host;
        public RoomInfo2 guest;
    }
}

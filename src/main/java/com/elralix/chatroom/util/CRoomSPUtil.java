/*
 * Persists chat room preferences in one shared-preferences file named by PREFERENCE_NAME, through
 * a single lazily built instance of the BaseSPUtil wrapper. Every accessor goes through
 * getInstance and pairs a key constant with a default used when nothing is stored yet: music
 * volume, screen brightness and diamond level version as ints, the rest as boolean flags. Most
 * flags only have a setter that writes true, so once set they stay set as far as these methods go.
 * Play guide flags are looked up per play type and per host or guest role through getPlayGuideKey.
 */
package com.elralix.chatroom.util;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.model.PlayType;
import com.elralix.chatroom.ui.setting.ScreenBrightnessType;
import com.velvatra.commonlib.utils.sp.BaseSPUtil;
import com.velvatra.environment.EnvironmentService;

public class CRoomSPUtil extends BaseSPUtil {

    /**
     * All keys below live in this one file, so two constants with the same string would share one
     * stored value.
     */
    private static final String PREFERENCE_NAME = "chatroom_preference";
    public static final String DOWNLOAD_IGNORE_NET = "download_ignore_net";

    private static final String FUN_GUIDE = "key_fun_guide";

    private static final String PLAY_GUIDE = "key_play_guide";
    private static final String PLAY_GUIDE_GUEST = "key_play_guide_guest";

    private static final String DIAMOND_LEVEL_VERSION = "diamond_level_version";

    private static final String ROOM_RED_PACKET_HINT = "key_room_red_packet_hint";

    private static final String SCREEN_BRIGHTNESS = "KEY_SCREEN_BRIGHTNESS";

    private static final String GUARD_GUIDE_HINT = "KEY_GUARD_GUIDE_HINT";

    private static final String FLOAT_DIALOG = "key_float_dialog";

    private static final String NOBLE_BARRAGE_INPUT_MODE = "key_noble_barrage_input_mode";

    private static final String GUARD_MEDAL = "KEY_GUARD_MEDAL";

    /**
     * An instance field, unlike the other keys, so it is only read through the singleton instance.
     */
    private final String musicVolumeKey = "key_room_music_volume";

    /**
     * Private so instances come only from the holder; it needs EnvironmentService to already hold
     * a context when getInstance is first called.
     */
    private CRoomSPUtil() {
        super(EnvironmentService.getInstance().getContext(), PREFERENCE_NAME);
        AppMethodBeat.i(9679);
        AppMethodBeat.o(9679);
    }

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call; JVM
     * class initialisation makes that creation happen once even across threads.
     */
    private static class Singleton {
        private static final CRoomSPUtil INSTANCE;

        static {
            AppMethodBeat.i(9678);
            INSTANCE = new CRoomSPUtil();
            AppMethodBeat.o(9678);
        }
    }


    static public CRoomSPUtil getInstance() {
        AppMethodBeat.i(9680);
        CRoomSPUtil util = CRoomSPUtil.Singleton.INSTANCE;
        AppMethodBeat.o(9680);
        return util;
    }


    public void setMusicVolume(int volume) {
        AppMethodBeat.i(9681);
        // getInstance returns this same object, since the constructor is private and only the
        // holder builds one.
        CRoomSPUtil.getInstance().put(musicVolumeKey, volume);
        AppMethodBeat.o(9681);
    }

    public int getMusicVolume() {
        AppMethodBeat.i(9682);
        // Falls back to 50 until a volume has been stored.
        int volume = CRoomSPUtil.getInstance().get(musicVolumeKey, 50);
        AppMethodBeat.o(9682);
        return volume;
    }


    public static void setDownloadIgnoreNet() {
        AppMethodBeat.i(9679);
        CRoomSPUtil.getInstance().put(DOWNLOAD_IGNORE_NET, true);
        AppMethodBeat.o(9679);
    }

    public static boolean isDownloadIgnoreNet() {
        AppMethodBeat.i(9683);
        // False until setDownloadIgnoreNet has been called once; no method here clears it.
        boolean value = CRoomSPUtil.getInstance().get(DOWNLOAD_IGNORE_NET, false);
        AppMethodBeat.o(9683);
        return value;
    }

    public static int getDiamondLevelVersion() {
        AppMethodBeat.i(9682);
        // Returns -1 until a version is stored, so any stored version of zero or more differs from
        // the unset case.
        int version = CRoomSPUtil.getInstance().get(DIAMOND_LEVEL_VERSION, -1);
        AppMethodBeat.o(9682);
        return version;
    }

    public static void setDiamondLevelVersion(int version) {
        AppMethodBeat.i(9681);
        CRoomSPUtil.getInstance().put(DIAMOND_LEVEL_VERSION, version);
        AppMethodBeat.o(9681);
    }


    public static void setPlayGuideSeen(PlayType type) {
        AppMethodBeat.i(9684);
        // Host-side flag: passing true to getPlayGuideKey picks the host key, so this and
        // isPlayGuideSeen read and write the same entry, separate from the guest one.
        CRoomSPUtil.getInstance().put(getPlayGuideKey(type, true), true);
        AppMethodBeat.o(9684);
    }


    public static Boolean isPlayGuideSeen(PlayType type) {
        AppMethodBeat.i(9685);
        Boolean seen = CRoomSPUtil.getInstance().get(getPlayGuideKey(type, true), false);
        AppMethodBeat.o(9685);
        return seen;
    }

    public static void setPlayGuideSeenGuest(PlayType type) {
        AppMethodBeat.i(9684);
        // Guest counterpart: false selects the guest key, so seeing a guide as guest leaves the
        // host flag for the same type untouched.
        CRoomSPUtil.getInstance().put(getPlayGuideKey(type, false), true);
        AppMethodBeat.o(9684);
    }


    public static Boolean isPlayGuideSeenGuest(PlayType type) {
        AppMethodBeat.i(9685);
        Boolean seen = CRoomSPUtil.getInstance().get(getPlayGuideKey(type, false), false);
        AppMethodBeat.o(9685);
        return seen;
    }

    public static void setRoomRedPacketHint() {
        AppMethodBeat.i(9679);
        CRoomSPUtil.getInstance().put(ROOM_RED_PACKET_HINT, true);
        AppMethodBeat.o(9679);
    }

    public static boolean isRoomRedPacketHint() {
        AppMethodBeat.i(9683);
        boolean value = CRoomSPUtil.getInstance().get(ROOM_RED_PACKET_HINT, false);
        AppMethodBeat.o(9683);
        return value;
    }

    public static void setScreenBrightness(ScreenBrightnessType type) {
        AppMethodBeat.i(9686);
        // Only the int from getType is stored, not the enum itself; callers of getScreenBrightness
        // get that int back.
        CRoomSPUtil.getInstance().put(SCREEN_BRIGHTNESS, type.getType());
        AppMethodBeat.o(9686);
    }

    public static int getScreenBrightness() {
        AppMethodBeat.i(9682);
        // Defaults to the type of NEVER_BRIGHTNESS when nothing is stored.
        int brightness = CRoomSPUtil.getInstance().get(SCREEN_BRIGHTNESS, ScreenBrightnessType.NEVER_BRIGHTNESS.getType());
        AppMethodBeat.o(9682);
        return brightness;
    }

    public static void setGuardGuideHint() {
        AppMethodBeat.i(9679);
        CRoomSPUtil.getInstance().put(GUARD_GUIDE_HINT, true);
        AppMethodBeat.o(9679);
    }

    public static boolean isGuardGuideHint() {
        AppMethodBeat.i(9683);
        boolean value = CRoomSPUtil.getInstance().get(GUARD_GUIDE_HINT, false);
        AppMethodBeat.o(9683);
        return value;
    }

    private static final String INTIMATE_MODE_HINT = "key_intimate_mode_hint";

    /**
     * 标记已展示过亲密模式公屏提示，不区分房间与用户
     */
    public static void setIntimateModeHint() {
        AppMethodBeat.i(9679);
        CRoomSPUtil.getInstance().put(INTIMATE_MODE_HINT, true);
        AppMethodBeat.o(9679);
    }

    /**
     * 判断是否展示过亲密模式公屏提示
     */
    public static boolean isIntimateModeHint() {
        AppMethodBeat.i(9683);
        boolean value = CRoomSPUtil.getInstance().get(INTIMATE_MODE_HINT, false);
        AppMethodBeat.o(9683);
        return value;
    }


    public static void setFloatDialog() {
        AppMethodBeat.i(9679);
        CRoomSPUtil.getInstance().put(FLOAT_DIALOG, true);
        AppMethodBeat.o(9679);
    }

    public static boolean isFloatDialog() {
        AppMethodBeat.i(9683);
        boolean value = CRoomSPUtil.getInstance().get(FLOAT_DIALOG, false);
        AppMethodBeat.o(9683);
        return value;
    }

    private static final String REWARD_INVITE = "key_reward_invite";

    public static void setRewardInvite() {
        AppMethodBeat.i(9679);
        CRoomSPUtil.getInstance().put(REWARD_INVITE, true);
        AppMethodBeat.o(9679);
    }

    public static boolean isRewardInvite() {
        AppMethodBeat.i(9683);
        boolean value = CRoomSPUtil.getInstance().get(REWARD_INVITE, false);
        AppMethodBeat.o(9683);
        return value;
    }

    public static void setNobleBarrageInputMode(boolean isKeyboard) {
        AppMethodBeat.i(9687);
        // Stores the caller's value as is, so unlike the other flags this one can be turned back
        // to false; the default is false.
        CRoomSPUtil.getInstance().put(NOBLE_BARRAGE_INPUT_MODE, isKeyboard);
        AppMethodBeat.o(9687);
    }

    public static boolean isNobleBarrageInputMode() {
        AppMethodBeat.i(9683);
        boolean value = CRoomSPUtil.getInstance().get(NOBLE_BARRAGE_INPUT_MODE, false);
        AppMethodBeat.o(9683);
        return value;
    }


    public static void setGuardMedal() {
        AppMethodBeat.i(9679);
        CRoomSPUtil.getInstance().put(GUARD_MEDAL, true);
        AppMethodBeat.o(9679);
    }

    public static boolean isGuardMedal() {
        AppMethodBeat.i(9683);
        boolean value = CRoomSPUtil.getInstance().get(GUARD_MEDAL, false);
        AppMethodBeat.o(9683);
        return value;
    }

    /**
     * Host true picks the plain key, false the guest key; for example FUN with host false returns
     * key_fun_guide_guest. A type with no case keeps the SEND_ORDER_GUIDE starting value for both
     * roles, so such types share the send order host flag, and a null type makes the switch throw
     * NullPointerException.
     */
    private static String getPlayGuideKey(PlayType type, boolean host) {
        // 按玩法类型及主持/嘉宾身份生成新手引导在 sp 中的 key
        AppMethodBeat.i(9688);
        String key = SEND_ORDER_GUIDE;
        switch (type) {
            case SEND_ORDER:
                key = host ? SEND_ORDER_GUIDE : SEND_ORDER_GUIDE_GUEST;
                break;
            case BLIND_DATE:
                key = host ? BLIND_DATE_GUIDE : BLIND_DATE_GUIDE_GUEST;
                break;
            case FUN:
                key = host ? FUN_GUIDE : FUN_GUIDE_GUEST;
                break;
            case RADIO:
                key = host ? RADIO_GUIDE : RADIO_GUIDE_GUEST;
                break;
            case PERSONAL:
                key = host ? PERSONAL_GUIDE : PERSONAL_GUIDE_GUEST;
                break;
            default:
                break;
        }
        AppMethodBeat.o(9688);
        return key;
    }

    /**
     * These constants follow the method that reads them; as compile-time constant strings they are
     * inlined, so the declaration order does not matter.
     */
    private static final String SEND_ORDER_GUIDE = "key_send_order_guide";
    private static final String BLIND_DATE_GUIDE = "key_blind_date_guide";

    private static final String RADIO_GUIDE = "key_radio_guide";
    private static final String BX_RADIO_PERSONAL_GUIDE = "key_bx_radio_personal_guide";
    private static final String PERSONAL_GUIDE = "key_personal_guide";


    private static final String SEND_ORDER_GUIDE_GUEST = "key_send_order_guide_guest";
    private static final String BLIND_DATE_GUIDE_GUEST = "key_blind_date_guide_guest";
    private static final String FUN_GUIDE_GUEST = "key_fun_guide_guest";
    private static final String RADIO_GUIDE_GUEST = "key_radio_guide_guest";
    private static final String BX_RADIO_GUIDE_GUEST = "key_bx_radio_guide_guest";
    private static final String PERSONAL_GUIDE_GUEST = "key_personal_guide_guest";

    private static final String ROOM_NEW_GIFT_VERSION = "key_room_new_gift_version";
    private static final String HAS_NEW_GIFT = "key_has_new_gift";



}

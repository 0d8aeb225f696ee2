// Stand-in for the Agora SDK's rtc2 Constants: channel profiles, roles, states and the audio scenario and log level enums.
package io.agora.rtc2;

public class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
    public static final int AREA_CODE_GLOB = 0xFFFFFFFF;
    public static final int CONNECTION_STATE_FAILED = 5;
    public static final int REMOTE_AUDIO_STATE_STARTING = 1;
    public static final int REMOTE_AUDIO_STATE_FAILED = 4;
    public static final int RAW_AUDIO_FRAME_OP_MODE_READ_WRITE = 2;

    public enum AudioScenario {
        DEFAULT,
        GAME_STREAMING,
        CHATROOM
    }

    public enum LogLevel {
        LOG_LEVEL_NONE(0),
        LOG_LEVEL_INFO(1);

        private final int value;

        LogLevel(int value) {
            this.value = value;
        }

        public static int getValue(LogLevel level) {
            return level.value;
        }
    }
}

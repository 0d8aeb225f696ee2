/*
 * Points the chat room API base host at a test or UAT address through ApiDebugService, chosen
 * either from an explicit environment constant or from EnvironmentService; production keeps the
 * default host.
 */
package com.elralix.chatroom.net;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.ChatRoomConstant;
import com.elralix.net.ApiDebugService;
import com.elralix.net.ApiServiceManager;
import com.velvatra.environment.EnvironmentService;

public class ChatRoomApiRegister
{
    /**
     * 生产环境
     */
    public static final int ENV_PRODUCTION = 0;
    /**
     * UAT环境
     */
    public static final int ENV_UAT = 1;
    /**
     * 默认环境
     */
    public static final int ENV_DEFAULT = 2;

    public ChatRoomApiRegister() {
        AppMethodBeat.i(9508);
        AppMethodBeat.o(9508);
    }

    @Deprecated
    public static void configureHost(ApiDebugService apiDebugService, int env) {
        AppMethodBeat.i(9507);
        // A null service makes the call a no-op rather than a crash.
        if(apiDebugService == null){
            AppMethodBeat.o(9507);
            return;
        }
        // ENV_PRODUCTION, or any value other than 1 and 2, matches neither branch and leaves the
        // host mapping untouched.
        if(env == ENV_DEFAULT){   //使用测试环境，生产环境不改 host
            apiDebugService.putHost("https://api.chatroom.example", ChatRoomConstant.TEST_API_BASE_URL);
        }else if(env == ENV_UAT){   //使用UAT环境
            apiDebugService.putHost("https://api.chatroom.example", "https://uat-api.chatroom.example");
        }
        AppMethodBeat.o(9507);
    }

    /**
     * Chooses the environment from EnvironmentService instead of an argument; when neither test nor UAT
     * is set, no host is put.
     */
    public static void applyDebugHost(){
        AppMethodBeat.i(9508);
        ApiDebugService apiDebugService = ApiServiceManager.getInstance().getApiDebugService();
        // The test check comes first, so a test environment wins even if its name is also "uat";
        // the name comparison is case-sensitive.
        if (EnvironmentService.getInstance().isTestEnvironment()) {
            apiDebugService.putHost("https://api.chatroom.example", ChatRoomConstant.TEST_API_BASE_URL);
        } else if ("uat".equals(EnvironmentService.getInstance().getEnvironmentName())) {
            apiDebugService.putHost("https://api.chatroom.example", "https://uat-api.chatroom.example");
        }
        AppMethodBeat.o(9508);
    }
}

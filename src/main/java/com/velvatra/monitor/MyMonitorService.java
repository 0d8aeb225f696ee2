/*
 * Builds one shared monitor service whose BaseMonitorService constructor receives the
 * environment's app id as an int and the account's user id. getInstance creates it on the first
 * call, and the constructor runs parseAppId on the id string. Every method first calls
 * PatchDispatcher.dispatch; when the returned result has isSupported set, its result value is
 * returned and the body below is skipped.
 */
package com.velvatra.monitor;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.accountservice.AccountService;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;

public class MyMonitorService extends BaseMonitorService {

    public static MyMonitorService instance;

    /**
     * Returns 0 for a null, empty or non-numeric string: "123" gives 123, while "12a" or a value
     * beyond int range gives 0.
     */
    public static int parseAppId(String appId1) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{appId1}, null, true, 17860, 1);
        if (patch.isSupported) {
            return (int) patch.result;
        } else {
            // Every exit calls AppMethodBeat.o with the same number passed to AppMethodBeat.i, so
            // any new return path must do the same.
            AppMethodBeat.i(41335);
            if (TextUtils.isEmpty(appId1)) {
                AppMethodBeat.o(41335);
                return 0;
            }
            int result;
            try {
                result = Integer.valueOf(appId1);
            } catch (Exception e) {
                AppMethodBeat.o(41335);
                return 0;
            }
            AppMethodBeat.o(41335);
            return result;
        }
    }

    public static MyMonitorService getInstance() {
        PatchResult patch = PatchDispatcher.dispatch(new Object[0], null, true, 17860, 0);
        if (patch.isSupported) {
            return (MyMonitorService) patch.result;
        } else {
            AppMethodBeat.i(41330);
            // The second null check inside the lock stops two threads that both saw null from each
            // building an instance.
            if (instance == null) {
                synchronized (MyMonitorService.class) {
                    if (instance == null)
                        instance = new MyMonitorService();
                }
            }
            MyMonitorService myMonitorService = instance;
            AppMethodBeat.o(41330);
            return myMonitorService;
        }
    }

    public MyMonitorService() {
        super(parseAppId(EnvironmentService.getInstance().getAppId()), AccountService.getInstance().getUserId());
        AppMethodBeat.i(41332);
        AppMethodBeat.o(41332);
    }
}

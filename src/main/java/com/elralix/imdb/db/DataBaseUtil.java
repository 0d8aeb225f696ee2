/*
 * Gives callers one shared entry point to the current user's database: it hands out the two DAOs
 * and queues work on that database's executor. Each call goes back to DataBase.getInstance, so
 * after logout the getters return null and work is dropped instead of reaching a closed database.
 */
package com.elralix.imdb.db;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.db.dao.MessageDao;
import com.elralix.imdb.db.dao.SessionDao;
import com.elralix.imdb.util.AccountUtil;
import com.elralix.imdb.util.IMDBLogUtil;
import com.velvatra.accountservice.AccountService;

public class DataBaseUtil {
    private static final String TAG = "DataBaseUtil";

    private DataBaseUtil() {
    }

    /**
     * The holder class is initialised on first use, and JVM class initialisation makes that single
     * creation thread-safe without a lock here.
     */
    public static DataBaseUtil getInstance() {
        AppMethodBeat.i(29207);
        DataBaseUtil util = InterClass.instance;
        AppMethodBeat.o(29207);
        return util;
    }

    /**
     * Returns without running anything when there is no database, no runnable or no login; any
     * exception from the submit is logged, not thrown.
     */
    public void execute(DbRunnable dbRunnable) {
        AppMethodBeat.i(29208);
        if (DataBase.getInstance() == null || dbRunnable == null || !AccountService.getInstance().isLoggedIn()) {
            AppMethodBeat.o(29208);
            return;
        }
        try {
            DataBase.getInstance().executeTask(dbRunnable);
        } catch (Exception e) {
            IMDBLogUtil.log(TAG, "executor runnable error " + e.getMessage());
        }
        AppMethodBeat.o(29208);
    }

    /**
     * Null when logged out. The DAO is tied to the current instance, so one kept across a logout
     * still points at the closed database.
     */
    public SessionDao getSessionDao() {
        AppMethodBeat.i(29209);
        if (DataBase.getInstance() == null) {
            logNullInstance("getSessionDao");
            AppMethodBeat.o(29209);
            return null;
        }
        SessionDao dao = DataBase.getInstance().sessionDao();
        AppMethodBeat.o(29209);
        return dao;
    }

    public MessageDao getMessageDao() {
        AppMethodBeat.i(29210);
        if (DataBase.getInstance() == null) {
            logNullInstance("getMessageDao");
            AppMethodBeat.o(29210);
            return null;
        }
        MessageDao dao = DataBase.getInstance().messageDao();
        AppMethodBeat.o(29210);
        return dao;
    }

    private void logNullInstance(String method) {
        AppMethodBeat.i(29211);
        IMDBLogUtil.log(TAG, "instance is null" + method + " , login: " + AccountService.getInstance().isLoggedIn() + " , accid " + AccountUtil.getAccId());
        AppMethodBeat.o(29211);
    }

    private static class InterClass {
        private static DataBaseUtil instance;

        static {
            AppMethodBeat.i(29206);
            instance = new DataBaseUtil();
            AppMethodBeat.o(29206);
        }

        private InterClass() {
            AppMethodBeat.i(29206);
            AppMethodBeat.o(29206);
        }
    }
}

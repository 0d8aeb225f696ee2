/*
 * Wraps the database in static calls that take a millisecond cutoff, and converts AnalyticBean
 * objects to and from JSON rows with one shared Gson. Callers build rows with toRoomBean and store
 * them with insertAll; later they read, count or delete the rows created before a given time. Each
 * database method catches exceptions, prints them and carries on, so callers get an empty list, 0
 * or no effect instead of an exception. When the dispatcher reports a call as handled, its result
 * is returned instead.
 */
package com.velvatra.yppanalytic.sdk.cache.room;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.yppanalytic.sdk.bean.AnalyticBean;

import java.util.ArrayList;
import java.util.List;

public class AnalyticDataBaseHelper {
    public static Gson gson;

    static {
        AppMethodBeat.i(36192);
        gson = new Gson();
        AppMethodBeat.o(36192);
    }

    public static AnalyticRoomBean toRoomBean(AnalyticBean bean) {
        PatchResult inst = PatchDispatcher.dispatch(new Object[]{bean}, null, true, 17494, 0);
        if (inst.isSupported) {
            return (AnalyticRoomBean) inst.result;
        }
        AppMethodBeat.i(36187);
        if (bean == null) {
            AppMethodBeat.o(36187);
            return null;
        }
        AnalyticRoomBean roomBean = new AnalyticRoomBean();
        roomBean.jsonData = gson.toJson(bean);
        // createTime is the current epoch time in milliseconds as a decimal string; num is not set
        // here.
        roomBean.createTime = String.valueOf(System.currentTimeMillis());
        AppMethodBeat.o(36187);
        return roomBean;
    }

    public static void insertAll(List<AnalyticRoomBean> list) {
        if (PatchDispatcher.dispatch(new Object[]{list}, null, true, 17494, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(36188);
        // Null or empty input returns before the database is opened.
        if (list == null || list.size() == 0) {
            AppMethodBeat.o(36188);
            return;
        }
        try {
            AnalyticDataBase.getInstance().getDao().insertAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(36188);
    }

    public static int deleteCreatedBefore(long timeEnd) {
        PatchResult inst = PatchDispatcher.dispatch(new Object[]{timeEnd}, null, true, 17494, 2);
        if (inst.isSupported) {
            return ((Integer) inst.result);
        }
        AppMethodBeat.i(36189);
        int deleteNum = 0;
        try {
            // The cutoff is sent as its decimal string, for example 1234 becomes "1234". Both
            // sides are then compared as text, which matches numeric order while they have the
            // same number of digits. A failed delete returns 0.
            deleteNum = AnalyticDataBase.getInstance().getDao().deleteCreatedBefore(String.valueOf(timeEnd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(36189);
        return deleteNum;
    }

    @SuppressWarnings("unchecked")
    public static List<AnalyticBean> selectCreatedBefore(long timeEnd) {
        PatchResult inst = PatchDispatcher.dispatch(new Object[]{timeEnd}, null, true, 17494, 3);
        if (inst.isSupported) {
            return (List<AnalyticBean>) inst.result;
        }
        AppMethodBeat.i(36190);
        List<AnalyticRoomBean> listRoom = null;
        List<AnalyticBean> list = new ArrayList<>();
        try {
            // If the query throws, listRoom stays null and the method returns an empty list, never
            // null.
            listRoom = AnalyticDataBase.getInstance().getDao().selectCreatedBefore(String.valueOf(timeEnd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listRoom != null) {
            for (AnalyticRoomBean roomBean : listRoom) {
                try {
                    list.add(gson.fromJson(roomBean.jsonData, AnalyticBean.class));
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        AppMethodBeat.o(36190);
        return list;
    }

    public static int countCreatedBefore(long timeEnd) {
        PatchResult inst = PatchDispatcher.dispatch(new Object[]{timeEnd}, null, true, 17494, 4);
        if (inst.isSupported) {
            return ((Integer) inst.result);
        }
        AppMethodBeat.i(36191);
        int numCreatedBefore = 0;
        try {
            // Returns 0 when the count query throws.
            numCreatedBefore = AnalyticDataBase.getInstance().getDao().countCreatedBefore(String.valueOf(timeEnd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(36191);
        return numCreatedBefore;
    }
}

/*
 * Reprocesses session rows flagged as triggered and keeps each type's config session in step with
 * them. triggerSessionChanges queues a database task that loads the flagged rows and resets each
 * flag. It then either reports a row to the listener or removes it, and rebuilds the config
 * session of the row's type when the row's own id has no config. refreshSessionConfig rebuilds
 * that config session from the newest session of the type, or resets the stored one when there is
 * none, then saves and reports it. Reports go through notifyCallback and do nothing until
 * setCallback supplies a listener.
 */
package com.elralix.imdb.im.bussinesslogic;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.imdb.im.apimodel.SessionEntityAndLastMsg;
import com.elralix.imdb.im.entitybuilder.SessionEntityBuilder;
import com.elralix.imdb.util.CollectionUtil;
import com.elralix.imdb.util.IMDBLogUtil;
import com.velvatra.imservice.imdb.IVirtualContact;
import com.velvatra.imservice.model.SessionConfigInfo;
import com.velvatra.imservice.sdk.RequestCallback;

import java.util.List;

/**
 * 会话重新组装
 */
public class SessionChangeTriggerLogic extends BaseFunctionLogic {
    private final String tag = "SessionChangeTriggerLogic";
    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static SessionChangeTriggerLogic instance;

    private SessionChangeTriggerLogic() {
        AppMethodBeat.i(29532);
        AppMethodBeat.o(29532);
    }

    public static SessionChangeTriggerLogic getInstance() {
        AppMethodBeat.i(29531);
        if (instance == null) {
            instance = new SessionChangeTriggerLogic();
        }
        SessionChangeTriggerLogic trigger = instance;
        AppMethodBeat.o(29531);
        return trigger;
    }

    /**
     * Returns once the task is queued; the query and all per-row work run later inside the
     * DbRunnable, so callbacks arrive after this method has returned.
     */
    public void triggerSessionChanges() {
        AppMethodBeat.i(29532);
        DbRunnable runnable = new DbRunnable("sess trigger", new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(29529);
                List<SessionEntity> trigger = DataBaseUtil.getInstance().getSessionDao().queryTriggerSessions();
                // A null or empty result ends the task with no updates and no callbacks.
                if (CollectionUtil.isEmpty(trigger)) {
                    AppMethodBeat.o(29529);
                    return;
                }

                for (SessionEntity entity: trigger) {
                    // Null rows are only logged; they get neither a flag reset nor a callback.
                    if (entity == null) {
                        IMDBLogUtil.log(tag, "trigger null");
                        continue;
                    }

                    // The trigger value is set to 0 before any branch, so every non-null row gets
                    // it whichever path below it takes.
                    DataBaseUtil.getInstance().getSessionDao().updateTrigger(entity.sessionId, 0);
                    // needSync 0 sends the row to the callback; any other value sends it to
                    // clearSessionEntity at the end of the loop body.
                    if (entity.needSync == 0) {
                        notifyCallback(entity);
                        // A type-0 session needs no config refresh after its callback; the loop
                        // moves on to the next trigger row.
                        if (entity.sessionType == 0) {
                            IMDBLogUtil.log(tag, "0 callback " + entity.toString());
                            continue;
                        }

                        SessionConfigInfo info = ConfigFunctionLogic.getInstance().getSessionConfigById(entity.sessionId);
                        // When the session itself has a config entry it also skips the refresh; only
                        // sessions without one go on to rebuild the config session for their type.
                        if (info != null) {
                            IMDBLogUtil.log(tag, "vis callback " + entity.toString());

                            continue;
                        }

                        // Reached only for a non-zero session type whose id has no config entry;
                        // the continue keeps the row from also being removed.
                        refreshSessionConfig(entity.sessionType);
                        continue;
                    }

                    // Example: a row with needSync 1 is never passed to notifyCallback here; it is
                    // removed instead, which may lead to a config refresh.
                    clearSessionEntity(entity);
                }

                AppMethodBeat.o(29529);
            }
        });
        DataBaseUtil.getInstance().execute(runnable);
        AppMethodBeat.o(29532);
    }

    /**
     * Removes the row first and only then rebuilds the config session for its type, and only when
     * the removed id has no config of its own, so the rebuild reads the sessions that remain.
     */
    private void clearSessionEntity(SessionEntity entity) {
        AppMethodBeat.i(29533);
        DataBaseUtil.getInstance().getSessionDao().removeSession(entity.sessionId);
        SessionConfigInfo info = ConfigFunctionLogic.getInstance().getSessionConfigById(entity.sessionId);
        if (info == null) {
            refreshSessionConfig(entity.sessionType);
        }
        AppMethodBeat.o(29533);
    }

    public void refreshSessionConfig(int sessionType) {
        AppMethodBeat.i(29534);
        SessionConfigInfo info = ConfigFunctionLogic.getInstance().getSessionConfigByType(sessionType);
        // A type without a config gets no update and no callback.
        if (info == null) {
            IMDBLogUtil.log(tag, "config vis : null");
            AppMethodBeat.o(29534);
            return;
        }

        SessionEntity lastMsg = DataBaseUtil.getInstance().getSessionDao().queryLatestSessionByType(sessionType);
        SessionEntity virSess = DataBaseUtil.getInstance().getSessionDao().querySession(info.sessionId);
        SessionEntity rel;
        // No newest session, or one whose isEmpty is true, leaves nothing to build from, so the
        // stored config session is reset instead.
        if (lastMsg == null || lastMsg.isEmpty()) {
            IMDBLogUtil.log(tag, " vis no message");
            // If the config's session id has no stored row either, rel stays null and the method
            // ends without saving or reporting.
            rel = virSess == null ? null : applyConfigInfo(virSess, info);
        } else {
            // Built from lastMsg even when virSess is null; in that case only the built timestamp
            // is used.
            rel = buildSessionEntity(virSess, lastMsg, info);
        }

        if (rel != null) {
            DataBaseUtil.getInstance().getSessionDao().updateSession(rel);
            IMDBLogUtil.log(tag, "update vis : " + rel.toString());
            notifyCallback(rel);
        }
        AppMethodBeat.o(29534);
    }

    /**
     * 对于系统会话的处理特殊化，空消息时，未读数清零，内容取虚拟联系人名称
     */
    protected SessionEntity applyConfigInfo(SessionEntity entity, SessionConfigInfo info) {
        // Changes the given entity in place and returns that same object, which
        // refreshSessionConfig then saves; with no IVirtualContact set, lastContent becomes an
        // empty string.
        AppMethodBeat.i(29535);
        entity.unreadCount = 0;
        entity.lastContent = virtualContact == null ? "" : virtualContact.getVirtualContactName(info.sessionType);
        AppMethodBeat.o(29535);
        return entity;
    }

    /**
     * 使用最新的会话信息配置和最后一条消息的会话，创建一个会话实体
     */
    protected SessionEntity buildSessionEntity(SessionEntity entity, SessionEntity lastMsg, SessionConfigInfo info) {
        // entity may be null when no row is stored for the config's id; count, the number of
        // sessions of the config's type, is handed to the builder.
        AppMethodBeat.i(29536);
        int count = DataBaseUtil.getInstance().getSessionDao().queryCountByType(info.sessionType);
        SessionEntity rel = SessionEntityBuilder.getInstance().createSessionEntityFromConfig(lastMsg, info, count);

        // 消息时间，以大的为主
        long msgTime = rel.lastMsgTimestamp;
        // Example: stored 2000 and built 1500 keep 2000; stored 1000, or no stored entity, keeps
        // the built 1500.
        rel.lastMsgTimestamp = entity != null && entity.lastMsgTimestamp > rel.lastMsgTimestamp
                ? entity.lastMsgTimestamp : msgTime;
        AppMethodBeat.o(29536);
        return rel;
    }


    /**
     * Reads the session's last message on the calling thread, which is the database worker inside
     * the trigger task, and delivers the pair on handler.
     */
    protected void notifyCallback(final SessionEntity entity) {
        AppMethodBeat.i(29533);
        if (callback == null) {
            AppMethodBeat.o(29533);
            return;
        }
        final SessionEntityAndLastMsg sessionAndLastMsg = new SessionEntityAndLastMsg(entity,
                DataBaseUtil.getInstance().getMessageDao().queryLastMessage(entity.sessionId));
        handler.post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(29530);
                // Checked again because setCallback may have replaced or cleared the listener
                // between posting and running.
                if (callback != null) {
                    callback.onSuccess(sessionAndLastMsg);
                    IMDBLogUtil.log(tag, "trigger : " + entity.toString());
                }
                AppMethodBeat.o(29530);
            }
        });
        AppMethodBeat.o(29533);
    }

    /**
     * Set through setCallback; while null, notifyCallback skips even the last-message query.
     */
    private RequestCallback<SessionEntityAndLastMsg> callback;
    private IVirtualContact virtualContact;

    public void setCallback(RequestCallback<SessionEntityAndLastMsg> listener) {
        this.callback = listener;
    }

    public void setVirtualContact(IVirtualContact virtualContact) {
        this.virtualContact = virtualContact;
    }
}

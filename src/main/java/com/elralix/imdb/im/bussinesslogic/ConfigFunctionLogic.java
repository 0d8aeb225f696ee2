/*
 * Keeps the session configuration list and the set of top session ids in memory, and mirrors top
 * state into the database. fetchConfig pulls the config from IMApi, gives the virtual-collection
 * list to an optional listener, stores it, queues a task that flags every stored session, collects
 * top-list ids, then queues a database task that marks and unmarks top sessions and sets synced.
 * setTop and cancelTop ask the server first, then update the session row, then adjust
 * topSessionIds and answer the callback on the shared handler. stop clears the ids, the synced
 * flag and pending retries.
 */
package com.elralix.imdb.im.bussinesslogic;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.imdb.im.ResponseCallback;
import com.elralix.imdb.im.api.IMApi;
import com.elralix.imdb.util.CollectionUtil;
import com.elralix.imdb.util.IMDBLogUtil;
import com.elralix.net.lift.NetSubscriber;
import com.velvatra.imservice.base.IImDbInitManager;
import com.velvatra.imservice.model.SessionConfig;
import com.velvatra.imservice.model.SessionConfigInfo;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reached through getInstance, but the constructor stays public, and FreeOfDisturbLogic subclasses
 * it with its own singleton and its own id set.
 */
public class ConfigFunctionLogic extends BaseFunctionLogic {
   /**
    * Created by the first getInstance call and never reset in this class.
    */
   private static ConfigFunctionLogic instance;
   protected final String tag = "ConfigFunctionLogic";
   /**
    * Becomes true only after the database task that marks and unmarks top sessions has run; while
    * true, fetchConfig returns at once, and stop sets it back to false so the next start fetches
    * again.
    */
   public volatile AtomicBoolean synced = new AtomicBoolean(false);
   /**
    * Filled from each config fetch and changed by setTop and cancelTop; ids accumulate across
    * fetches without clearing, so within this class only stop empties it.
    */
   protected Set<String> topSessionIds = new HashSet<>();
   /**
    * Carries the delayed retries posted after a failed request; stop removes everything still
    * queued on it.
    */
   protected Handler mainHandler = new Handler(Looper.getMainLooper());
   /**
    * Virtual-collection configs from the latest fetch or from the listener given to
    * setConfigChangeListener; may be null, which both lookups treat as empty.
    */
   protected List<SessionConfigInfo> sessionConfigs;
   /**
    * Told of each new virtual-collection list before that list replaces sessionConfigs.
    */
   private IImDbInitManager.ISessionConfigChangeListener configChangeListener;

   public ConfigFunctionLogic() {
      AppMethodBeat.i(29363);
      AppMethodBeat.o(29363);
   }

   public static ConfigFunctionLogic getInstance() {
      AppMethodBeat.i(29364);
      if (instance == null) {
         instance = new ConfigFunctionLogic();
      }
      ConfigFunctionLogic configFunctionLogic = instance;
      AppMethodBeat.o(29364);
      return configFunctionLogic;
   }

   /**
    * Resets the retry count before fetching, so each start gets the full number of retries; the
    * fetch itself is skipped if a sync already completed.
    */
   @Override
   public void start() {
      AppMethodBeat.i(29363);
      resetRetryCount();
      fetchConfig();
      AppMethodBeat.o(29363);
   }

   /**
    * Calls the base stop first, then forgets the top ids and the synced flag and cancels queued
    * retries, so a later start fetches and rebuilds from scratch.
    */
   @Override
   public void stop() {
      AppMethodBeat.i(29363);
      super.stop();
      this.topSessionIds.clear();
      this.synced.set(false);
      // Passing null removes every pending callback and message, including a fetchConfig retry
      // still waiting out its one second.
      this.mainHandler.removeCallbacksAndMessages(null);
      AppMethodBeat.o(29363);
   }

   /**
    * Requests the session config unless a sync has finished, adding the subscription to
    * disposables; errors retry after one second while the count allows, and success runs
    * handleSessionConfig.
    */
   protected void fetchConfig() {
      AppMethodBeat.i(29363);
      if (this.synced.get()) {
         AppMethodBeat.o(29363);
      } else {
         this.disposables.a(IMApi.getSessionConfig().subscribeWith(new NetSubscriber() {

            @Override
            public void onError(Throwable th) {
               AppMethodBeat.i(29346);
               if (th != null) {
                  IMDBLogUtil.log(ConfigFunctionLogic.this.tag, th.getMessage());
               }
               // getAndDecrement tests the value before lowering it: with a count of 2, the first
               // failure sees 2 and retries, the second sees 1 and retries, the third sees 0 and
               // stops, leaving the count at -1.
               if (ConfigFunctionLogic.this.retryCount.getAndDecrement() > 0) {
                  ConfigFunctionLogic.this.mainHandler.postDelayed(new Runnable() {

                     public void run() {
                        AppMethodBeat.i(29344);
                        // The retry calls fetchConfig, not start, so the count is not reset and
                        // synced is checked again before the new request.
                        ConfigFunctionLogic.this.fetchConfig();
                        AppMethodBeat.o(29344);
                     }
                  }, 1000);
               }
               AppMethodBeat.o(29346);
            }

            @Override
            protected void onSuccess(Object obj) {
                AppMethodBeat.i(29347);
                handleSessionConfig((SessionConfig) obj);
                AppMethodBeat.o(29347);
            }

            // A null config is only logged: nothing is stored, the listener is not told, and
            // synced stays false so a later fetchConfig asks again.
            protected void handleSessionConfig(SessionConfig sessionConfig) {
                AppMethodBeat.i(29345);
                if (sessionConfig == null) {
                    IMDBLogUtil.log("config isInit ", "null");
                    AppMethodBeat.o(29345);
                    return;
                }
                ConfigFunctionLogic.this.logConfigsBefore(sessionConfig.virtualCollectionList);
                // The listener receives the new list while sessionConfigs still holds the previous
                // one.
                if (ConfigFunctionLogic.this.configChangeListener != null) {
                    ConfigFunctionLogic.this.configChangeListener.onSessionConfigsChanged(sessionConfig.virtualCollectionList);
                }
                ConfigFunctionLogic.this.sessionConfigs = sessionConfig.virtualCollectionList;
                ConfigFunctionLogic.this.logConfigsAfter();
                // Queues a database task that sets flag 1 on every stored session; it is queued
                // before the top-state task below.
                ConfigFunctionLogic.this.refreshVirtualSessions();
                // A null or empty top list becomes an empty list, so the loop adds nothing but the
                // database task is still queued with the ids already in the set.
                if (CollectionUtil.isEmpty(sessionConfig.topList)) {
                    sessionConfig.topList = new LinkedList();
                }
                for (SessionConfigInfo sessionConfigInfo : sessionConfig.topList) {
                    // Entries with a null or empty session id are skipped; duplicate ids collapse
                    // in the set.
                    if (!TextUtils.isEmpty(sessionConfigInfo.sessionId)) {
                        ConfigFunctionLogic.this.topSessionIds.add(sessionConfigInfo.sessionId);
                    }
                }
                IMDBLogUtil.log(ConfigFunctionLogic.this.tag, "top size " + ConfigFunctionLogic.this.topSessionIds.size());
                // Marking runs before unmarking inside one queued task; a copy of the set is read
                // on the database thread.
                final Set<String> topIds = new HashSet<>(ConfigFunctionLogic.this.topSessionIds);
                DataBaseUtil.getInstance().execute(new DbRunnable("sync config", new Runnable() {

                    public void run() {
                        AppMethodBeat.i(29343);
                        DataBaseUtil.getInstance().getSessionDao().markTopSessions(topIds);
                        DataBaseUtil.getInstance().getSessionDao().unmarkOtherSessions(topIds);
                        // Set only after both database calls return without throwing, so a failed
                        // request or a null config never stops a later fetch.
                        ConfigFunctionLogic.this.synced.set(true);
                        AppMethodBeat.o(29343);
                    }
                }));
                AppMethodBeat.o(29345);
            }
         }));
         AppMethodBeat.o(29363);
      }
   }

   /**
    * Logs the session types of the incoming list, each followed by " , "; a list with types 3 and
    * 5 logs "before virs config : 3 , 5 , ".
    */
   private void logConfigsBefore(List<SessionConfigInfo> list) {
      AppMethodBeat.i(29365);
      if (CollectionUtil.isEmpty(list)) {
         IMDBLogUtil.log(this.tag, "before virs config null or empty");
         AppMethodBeat.o(29365);
         return;
      }
      StringBuffer stringBuffer = new StringBuffer();
      for (SessionConfigInfo sessionConfigInfo : list) {
         stringBuffer.append(sessionConfigInfo.sessionType);
         stringBuffer.append(" , ");
      }
      IMDBLogUtil.log(this.tag, "before virs config : " + stringBuffer.toString());
      AppMethodBeat.o(29365);
   }

   /**
    * Logs, in the same format, the types held in sessionConfigs after the assignment.
    */
   private void logConfigsAfter() {
      AppMethodBeat.i(29363);
      if (CollectionUtil.isEmpty(this.sessionConfigs)) {
         IMDBLogUtil.log(this.tag, "after virs config null or empty");
         AppMethodBeat.o(29363);
         return;
      }
      StringBuffer stringBuffer = new StringBuffer();
      for (SessionConfigInfo sessionConfigInfo : this.sessionConfigs) {
         stringBuffer.append(sessionConfigInfo.sessionType);
         stringBuffer.append(" , ");
      }
      IMDBLogUtil.log(this.tag, "after virs config : " + stringBuffer.toString());
      AppMethodBeat.o(29363);
   }

   /**
    * Runs on the database executor: loads every session returned by querySessions and calls
    * updateSessionFlag with 1 for each, one update per session.
    */
   private void refreshVirtualSessions() {
      AppMethodBeat.i(29363);
      DataBaseUtil.getInstance().execute(new DbRunnable("refreshVirSessions", new Runnable() {

         public void run() {
            AppMethodBeat.i(29348);
            for (SessionEntity sessionEntity : DataBaseUtil.getInstance().getSessionDao().querySessions()) {
               DataBaseUtil.getInstance().getSessionDao().updateSessionFlag(sessionEntity.sessionId, 1);
            }
            AppMethodBeat.o(29348);
         }
      }));
      AppMethodBeat.o(29363);
   }

   /**
    * Reads only the in-memory set, which reflects the fetched top list plus later setTop and
    * cancelTop results and is empty after stop until the next sync.
    */
   public boolean isTopSession(String str) {
      AppMethodBeat.i(29366);
      boolean contains = this.topSessionIds.contains(str);
      AppMethodBeat.o(29366);
      return contains;
   }

   /**
    * An empty id returns at once without calling the callback. Otherwise the server is asked for
    * value 0; an HTTP error or a null answer reports code 6023 through the shared handler, while
    * any other answer is written to the row before the callback hears the outcome.
    */
   public void cancelTop(final String str, final ResponseCallback<Boolean> responseCallback) {
      AppMethodBeat.i(29367);
      if (TextUtils.isEmpty(str)) {
         AppMethodBeat.o(29367);
         return;
      }
      this.disposables.a(IMApi.setSessionTop(str, 0).subscribeWith(new NetSubscriber() {

         @Override
         public void onError(Throwable th) {
            AppMethodBeat.i(29353);
            super.onError(th);
            BaseFunctionLogic.handler.post(new Runnable() {

               public void run() {
                  AppMethodBeat.i(29349);
                  if (responseCallback != null) {
                     responseCallback.onFailed(6023);
                  }
                  AppMethodBeat.o(29349);
               }
            });
            IMDBLogUtil.log("cancel top", "http fail");
            AppMethodBeat.o(29353);
         }

         @Override
         protected void onSuccess(Object obj) {
            AppMethodBeat.i(29355);
            handleCancelTopResponse((Boolean) obj);
            AppMethodBeat.o(29355);
         }

         protected void handleCancelTopResponse(final Boolean bool) {
            AppMethodBeat.i(29354);
            super.onSuccess(bool);
            if (bool == null) {
               BaseFunctionLogic.handler.post(new Runnable() {

                  public void run() {
                     AppMethodBeat.i(29350);
                     if (responseCallback != null) {
                        responseCallback.onFailed(6023);
                     }
                     AppMethodBeat.o(29350);
                  }
               });
               IMDBLogUtil.log("cancel top", "http fail");
               AppMethodBeat.o(29354);
               return;
            }
            DataBaseUtil.getInstance().execute(new DbRunnable("cancel top", new Runnable() {

               public void run() {
                  AppMethodBeat.i(29352);
                  // The stored top state is the inverse of the answer: true writes 0 and false
                  // writes 1, each stamped with the current time.
                  final int result = DataBaseUtil.getInstance().getSessionDao().updateTopState(!bool.booleanValue() ? 1 : 0, str, System.currentTimeMillis());
                  BaseFunctionLogic.handler.post(new Runnable() {

                     public void run() {
                        AppMethodBeat.i(29351);
                        // A true answer with any non-negative result, including zero updated
                        // rows, removes the id from the in-memory set.
                        if (result >= 0 && bool.booleanValue()) {
                           ConfigFunctionLogic.this.topSessionIds.remove(str);
                           if (responseCallback != null) {
                              responseCallback.onSuccess(true);
                           }
                        } else if (responseCallback != null) {
                           responseCallback.onSuccess(false);
                        }
                        AppMethodBeat.o(29351);
                     }
                  });
                  AppMethodBeat.o(29352);
               }
            }));
            AppMethodBeat.o(29354);
         }
      }));
      AppMethodBeat.o(29367);
   }

   /**
    * Mirrors cancelTop with value 1 and failure code 6022; a non-null answer writes top state 1
    * for true and 0 for false.
    */
   public void setTop(final String str, final ResponseCallback<Boolean> responseCallback) {
      AppMethodBeat.i(29367);
      if (TextUtils.isEmpty(str)) {
         AppMethodBeat.o(29367);
         return;
      }
      this.disposables.a(IMApi.setSessionTop(str, 1).subscribeWith(new NetSubscriber() {

         @Override
         public void onError(Throwable th) {
            AppMethodBeat.i(29360);
            super.onError(th);
            BaseFunctionLogic.handler.post(new Runnable() {

               public void run() {
                  AppMethodBeat.i(29356);
                  if (responseCallback != null) {
                     responseCallback.onFailed(6022);
                  }
                  AppMethodBeat.o(29356);
               }
            });
            IMDBLogUtil.log("set top", "http fail");
            AppMethodBeat.o(29360);
         }

         @Override
         protected void onSuccess(Object obj) {
            AppMethodBeat.i(29362);
            handleSetTopResponse((Boolean) obj);
            AppMethodBeat.o(29362);
         }

         protected void handleSetTopResponse(final Boolean bool) {
            AppMethodBeat.i(29361);
            super.onSuccess(bool);
            if (bool == null) {
               BaseFunctionLogic.handler.post(new Runnable() {

                  public void run() {
                     AppMethodBeat.i(29357);
                     if (responseCallback != null) {
                        responseCallback.onFailed(6022);
                     }
                     AppMethodBeat.o(29357);
                  }
               });
               IMDBLogUtil.log("set top", "http fail");
               AppMethodBeat.o(29361);
               return;
            }
            DataBaseUtil.getInstance().execute(new DbRunnable("set top", new Runnable() {

               public void run() {
                  AppMethodBeat.i(29359);
                  final int result = DataBaseUtil.getInstance().getSessionDao().updateTopState(bool.booleanValue() ? 1 : 0, str, System.currentTimeMillis());
                  BaseFunctionLogic.handler.post(new Runnable() {

                     public void run() {
                        AppMethodBeat.i(29358);
                        if (result >= 0 && bool.booleanValue()) {
                           // The id is added only when the server answered true and the
                           // database update did not return a negative result.
                           ConfigFunctionLogic.this.topSessionIds.add(str);
                           if (responseCallback != null) {
                              responseCallback.onSuccess(true);
                           }
                        } else if (responseCallback != null) {
                           // A false answer or a negative update result is still reported through
                           // onSuccess, with false, not through onFailed.
                           responseCallback.onSuccess(false);
                        }
                        AppMethodBeat.o(29358);
                     }
                  });
                  AppMethodBeat.o(29359);
               }
            }));
            AppMethodBeat.o(29361);
         }
      }));
      AppMethodBeat.o(29367);
   }

   /**
    * Returns the first config whose sessionType equals the argument, or null when none matches or
    * the list is null or empty.
    */
   public SessionConfigInfo getSessionConfigByType(int i) {
      AppMethodBeat.i(29368);
      if (!CollectionUtil.isEmpty(this.sessionConfigs)) {
         for (SessionConfigInfo sessionConfigInfo : this.sessionConfigs) {
            if (sessionConfigInfo.sessionType == i) {
               AppMethodBeat.o(29368);
               return sessionConfigInfo;
            }
         }
      }
      AppMethodBeat.o(29368);
      return null;
   }

   /**
    * Returns the first config whose sessionId matches, or null; a null argument matches an entry
    * whose id is also null.
    */
   public SessionConfigInfo getSessionConfigById(String str) {
      AppMethodBeat.i(29369);
      if (!CollectionUtil.isEmpty(this.sessionConfigs)) {
         for (SessionConfigInfo sessionConfigInfo : this.sessionConfigs) {
            // Compares with TextUtils.equals, so an entry with a null id does not throw here.
            if (TextUtils.equals(sessionConfigInfo.sessionId, str)) {
               AppMethodBeat.o(29369);
               return sessionConfigInfo;
            }
         }
      }
      AppMethodBeat.o(29369);
      return null;
   }

   /**
    * Stores the listener and, when it is not null, takes its list as sessionConfigs until the next
    * fetch overwrites it; passing null keeps the current list and stops notifications.
    */
   public void setConfigChangeListener(IImDbInitManager.ISessionConfigChangeListener iSessionConfigChangeListener) {
      AppMethodBeat.i(29370);
      this.configChangeListener = iSessionConfigChangeListener;
      if (iSessionConfigChangeListener != null) {
         this.sessionConfigs = iSessionConfigChangeListener.getSessionConfigs();
      }
      AppMethodBeat.o(29370);
   }
}

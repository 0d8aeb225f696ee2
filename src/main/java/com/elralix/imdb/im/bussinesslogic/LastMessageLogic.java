/*
 * Looks up the latest message of a session, either on the calling thread or on the database
 * executor with the result posted through the shared handler.
 */
package com.elralix.imdb.im.bussinesslogic;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.im.ResponseCallback;
import com.elralix.imdb.util.IMDBLogUtil;

/**
 * 查询最后一条消息
 */
class LastMessageLogic extends BaseFunctionLogic {
   private final String tag = "LastMessageLogic";

   /**
    * 在调用线程同步执行
    */
   public MessageEntity queryLastMessage(String str) {
      // Returns null when there is no message DAO, no message, a message with an empty msgId, or
      // an exception; the elapsed milliseconds are logged.
      AppMethodBeat.i(29391);
      try {
         long currentTimeMillis = System.currentTimeMillis();
         MessageEntity lastMessage = DataBaseUtil.getInstance().getMessageDao() != null ? DataBaseUtil.getInstance().getMessageDao()
               .getLatestMessage(str) : null;
         IMDBLogUtil.log("LastMessageLogic", "SYNC d : " + (System.currentTimeMillis() - currentTimeMillis));
         if (lastMessage == null || TextUtils.isEmpty(lastMessage.msgId)) {
            lastMessage = null;
         }
         AppMethodBeat.o(29391);
         return lastMessage;
      } catch (Exception e) {
         IMDBLogUtil.log("LastMessageLogic", "SYNC e" + e.getMessage());
         AppMethodBeat.o(29391);
         return null;
      }
   }

   /**
    * 工作线程异步执行, 结果通过 handler 回调
    */
   public void queryLastMessageAsync(final String str, final ResponseCallback<MessageEntity> responseCallback) {
      AppMethodBeat.i(29392);
      DataBaseUtil.getInstance().execute(new DbRunnable("LastMessageLogic", new Runnable() {

         public void run() {
            AppMethodBeat.i(29390);
            // The synchronous query runs on the database thread here, and a null result is still
            // delivered as onSuccess(null), not as a failure.
            final MessageEntity queryLastMessage = LastMessageLogic.this.queryLastMessage(str);
            // With no callback the query still runs, but nothing is posted.
            if (responseCallback != null) {
               handler.post(new Runnable() {

                  public void run() {
                     AppMethodBeat.i(29389);
                     responseCallback.onSuccess(queryLastMessage);
                     AppMethodBeat.o(29389);
                  }
               });
            }
            AppMethodBeat.o(29390);
         }
      }));
      AppMethodBeat.o(29392);
   }
}

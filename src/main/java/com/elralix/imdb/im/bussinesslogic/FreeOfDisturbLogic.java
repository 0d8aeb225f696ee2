/*
 * Reuses the config logic's in-memory id set to hold a do-not-disturb list fetched from IMApi.
 * start requests the list, replaces the set's contents with it, and retries after one second while
 * the inherited retry count allows; isInFreeOfDisturbList then answers membership. The instance is
 * a separate singleton, so its set is not the one ConfigFunctionLogic.getInstance uses, and the
 * inherited stop clears it.
 */
package com.elralix.imdb.im.bussinesslogic;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.im.api.IMApi;
import com.elralix.imdb.util.CollectionUtil;
import com.elralix.net.lift.NetSubscriber;

import java.util.List;

public class FreeOfDisturbLogic extends ConfigFunctionLogic {
   private static FreeOfDisturbLogic freeOfDisturbInstance;

   private FreeOfDisturbLogic() {
      AppMethodBeat.i(29378);
      AppMethodBeat.o(29378);
   }

   public static FreeOfDisturbLogic getInstance() {
      AppMethodBeat.i(29377);
      if (freeOfDisturbInstance == null) {
         freeOfDisturbInstance = new FreeOfDisturbLogic();
      }
      FreeOfDisturbLogic freeOfDisturbLogic = freeOfDisturbInstance;
      AppMethodBeat.o(29377);
      return freeOfDisturbLogic;
   }

   /**
    * Unlike the parent, this start does not reset the retry count, and a retry calls start again,
    * so all retries draw on whatever count is left.
    */
   @Override
   public void start() {
      AppMethodBeat.i(29378);
      this.disposables.a(IMApi.getFreeOfDisturbList().subscribeWith(new NetSubscriber() {

         @Override
         public void onError(Throwable th) {
            AppMethodBeat.i(29375);
            super.onError(th);
            if (FreeOfDisturbLogic.this.retryCount.getAndDecrement() > 0) {
               FreeOfDisturbLogic.this.mainHandler.postDelayed(new Runnable() {

                  public void run() {
                     AppMethodBeat.i(29373);
                     FreeOfDisturbLogic.this.start();
                     AppMethodBeat.o(29373);
                  }
               }, 1000);
            }
            AppMethodBeat.o(29375);
         }

         @Override
         protected void onSuccess(Object obj) {
            AppMethodBeat.i(29376);
            applyFreeOfDisturbList((List) obj);
            AppMethodBeat.o(29376);
         }

         protected void applyFreeOfDisturbList(List<String> list) {
            AppMethodBeat.i(29374);
            super.onSuccess(list);
            // The set is cleared before the new ids are added, so a null or empty list leaves it
            // empty.
            FreeOfDisturbLogic.this.topSessionIds.clear();
            if (!CollectionUtil.isEmpty(list)) {
               FreeOfDisturbLogic.this.topSessionIds.addAll(list);
            }
            AppMethodBeat.o(29374);
         }
      }));
      AppMethodBeat.o(29378);
   }

   public boolean isInFreeOfDisturbList(String str) {
      AppMethodBeat.i(29379);
      boolean contains = this.topSessionIds.contains(str);
      AppMethodBeat.o(29379);
      return contains;
   }
}

/*
 * Keeps the local database in step with NIM message receipts and relays them to registered
 * listeners. The first getInstance call builds the singleton and subscribes its observer to NIM
 * receipt events. Each batch of receipts is converted and written through
 * IMDataService.updateReceipts. Only after that update succeeds are listeners given a freshly
 * converted copy of the batch.
 */
package com.velvatra.nimlib.imdb.messageobserver;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.elralix.imdb.im.IMDataService;
import com.elralix.imdb.im.ResponseCallback;
import com.velvatra.nimlib.utils.ConvertUtils;

import java.util.List;

public class MessageReceiptManager extends BaseListenerManager<MessageReceiptManager.IMessageReceiptListener> {
    private static MessageReceiptManager instance;

    private MessageReceiptManager() {
        AppMethodBeat.i(28965);
        // Built in the constructor so that getInstance can register it right after construction.
        receiptObserver = new Observer<List<MessageReceipt>>() {
            @Override
            public void onEvent(final List<MessageReceipt> receipts) {
                AppMethodBeat.i(28963);
                IMDataService.getInstance().updateReceipts(ConvertUtils.convertReceipts(receipts), new ResponseCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        AppMethodBeat.i(28961);
                        super.onSuccess(aBoolean);
                        // Receipts are converted a second time here rather than reusing the list
                        // passed to updateReceipts. Only onSuccess is overridden, so listeners
                        // hear nothing when the update fails.
                        notifyListeners(ConvertUtils.convertReceipts(receipts));
                        AppMethodBeat.o(28961);
                    }
                });
                AppMethodBeat.o(28963);
            }
        };
        AppMethodBeat.o(28965);
    }


    public static MessageReceiptManager getInstance() {
        AppMethodBeat.i(28966);
        if (instance == null) {
            instance = new MessageReceiptManager();
            // Subscription happens together with creating the instance, so later getInstance calls
            // do not register the observer again.
            NIMClient.getService(MsgServiceObserve.class).observeMessageReceipt(instance.receiptObserver, true);
        }
        MessageReceiptManager messageReceiptManager = instance;
        AppMethodBeat.o(28966);
        return messageReceiptManager;
    }

    protected void notifyListeners(List<com.velvatra.imservice.model.MessageReceipt> receipts) {
        AppMethodBeat.i(28967);
        for (IMessageReceiptListener listener : listeners) {
            listener.onMessageReceipts(receipts);
        }
        AppMethodBeat.o(28967);
    }

    private Observer<List<MessageReceipt>> receiptObserver;

    public interface IMessageReceiptListener {
        void onMessageReceipts(List<com.velvatra.imservice.model.MessageReceipt> receipt);
    }
}

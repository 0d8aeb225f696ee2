/*
 * Adapts QQ SDK-style completion calls into IShareCallback events: the constructor tags the model
 * with the QQ channel, and onComplete, onCancel and onError show a toast, forward to the abstract
 * callbacks and report the result through YppShareService.
 */
package com.velvatra.share.share.callback;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.share.share.model.ShareModel;

public abstract class QQShareCallBack implements IShareCallback
{

	private ShareModel model;

	/**
	 * @param model
	 * @param isFriends 是否是分享给好友，如果不是，则当做是分享到Q空间
	 */
	public QQShareCallBack(ShareModel model,boolean isFriends)
	{
		// A null model is kept as null; the toast and forwarding steps below are then skipped, but
		// the result upload still runs with that null model.
		if(model != null)
			model.channel = isFriends ? "qqFriends" : "qqZone";
		this.model = model;
    }
    public void onComplete(Object response)
    {
		if (PatchDispatcher.dispatch(new Object[]{response}, this, false, 16124, 0).isSupported) {
			return;
		}

		if(model != null)
		{
			LuxToast.showToast("分享成功");
			onSuccess(model.channel);
		}


		// State 1 marks success; the cancel and error paths report 0.
		YppShareService.obtain().uploadResult(model, 1);

    }

    public void onCancel()
    {
		if (PatchDispatcher.dispatch(new Object[0], this, false, 16124, 2).isSupported) {
			return;
		}

		if(model != null)
		{
			LuxToast.showToast("分享失败");
			onCancel(model.channel);
		}

		YppShareService.obtain().uploadResult(model, 0);

    }

    public void onError(int code, String message)
    {
		if (PatchDispatcher.dispatch(new Object[]{code, message}, this, false, 16124, 1).isSupported) {
			return;
		}

		if(model != null)
		{
			LuxToast.showToast("分享失败");
			onFailed("qqFriends", "QQ分享失败");
		}
		YppShareService.obtain().uploadResult(model, 0);
    }
	@Override
	public abstract void onCancel(String channelName);
	@Override
	public abstract void onSuccess(String channelName);
	@Override
	public abstract void onFailed(String channelName, String errorMsg);
}

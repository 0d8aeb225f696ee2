/*
 * Holds OnDataListener, the success-or-error callback for collected data.
 */
package com.velvatra.paradigm.dataview;

public interface DataView<Data> {

	/**
	 * 用于接收采集数据的回调
	 */
	public interface OnDataListener<Data> {

		void onSuccess(Data data);

		void onError(Throwable error);
	}
}

/*
 * Callback pair through which a DataMiner reports a finished load or an error.
 */
package com.velvatra.paradigm.dataview;

public interface DataMinerObserver {

	void onDataLoaded(DataMiner miner);

	boolean onError(DataMiner miner, Throwable error);
}

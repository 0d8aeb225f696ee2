/*
 * Single callback a loading view invokes to request another attempt.
 */
package com.velvatra.paradigm.dataview;

public interface DataRetryHandler {

	void retry();
}

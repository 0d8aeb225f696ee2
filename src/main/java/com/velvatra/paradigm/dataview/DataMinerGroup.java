/*
 * Runs several miners that share one output type and reports to the outer observer only once every
 * one of them has a result. Each MinerCreator builds its miner around innerObserver and is set as
 * that miner's tag. When a miner loads, its result and the miner itself are stored under that
 * creator. checkAllLoaded and getMiner both follow the insertion order of creators, which must be
 * added before start.
 */
package com.velvatra.paradigm.dataview;

import androidx.collection.ArrayMap;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;

/**
 * 数据采集组，把多个输出 类型一致的 DataMiner 放在一起，
 * 最后集中处理所有数据
 */
public class DataMinerGroup<T> extends DataMiner<T> {

	public interface MinerCreator {
		DataMiner create(DataMinerObserver observer);
	}

	public ArrayList<MinerCreator> creators = new ArrayList<>();
	public volatile ArrayMap<MinerCreator, DataMiner> miners = new ArrayMap<>();
	/**
	 * A creator counts as loaded only when its entry here is non-null, so a miner whose result is
	 * null never completes the group.
	 */
	public volatile ArrayMap<MinerCreator, Object> results = new ArrayMap<>();

	public DataMinerObserver observer;

	public DataMinerObserver innerObserver = new DataMinerObserver() {
		@Override
		public boolean onError(DataMiner miner, Throwable error) {
			PatchResult result = PatchDispatcher.dispatch(new Object[]{miner, error}, this, false, 12393, 0);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
            AppMethodBeat.i(45122);
			// Errors are passed on with the failing miner rather than the group, and false is
			// always returned to that miner.
			observer.onError(miner, error);
            AppMethodBeat.o(45122);
			return false;
		}

		@Override
		public void onDataLoaded(DataMiner miner) {
			if (PatchDispatcher.dispatch(new Object[]{miner}, this, false, 12393, 1).isSupported) {
				return;
			}
            AppMethodBeat.i(45125);
			MinerCreator creator = (MinerCreator) miner.getTag();
			results.put(creator, miner.getResult());
			miners.put(creator, miner);

			// The check runs after every load, so once all results are in, each further load
			// notification fires onDataLoaded again.
			if (checkAllLoaded()) {
				observer.onDataLoaded(DataMinerGroup.this);
			}
            AppMethodBeat.o(45125);
		}
	};

	public DataMinerGroup(DataMinerObserver observer) {
		super(null, observer);
		AppMethodBeat.i(45134);
		this.observer = observer;
		AppMethodBeat.o(45134);
	}

	public void addCreator(MinerCreator creator) {
		if (PatchDispatcher.dispatch(new Object[]{creator}, this, false, 12394, 1).isSupported) {
			return;
		}
        AppMethodBeat.i(45137);
		creators.add(creator);
        AppMethodBeat.o(45137);
	}

	@Override
	public void start() {
		if (PatchDispatcher.dispatch(new Object[0], this, false, 12394, 2).isSupported) {
			return;
		}
        AppMethodBeat.i(45139);
		int size = creators.size();
		for (int i = 0; i < size; i++) {
			MinerCreator creator = creators.get(i);
			DataMiner miner = creator.create(innerObserver);
			// A creator that returns null gets no miner. Its result slot then stays empty, so
			// checkAllLoaded never returns true.
			if (miner != null) {
				miner.setTag(creator);
				miner.start();
			}
		}
        AppMethodBeat.o(45139);
	}

	public DataMiner getMiner(int index) {
		PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(index)}, this, false, 12394, 3);
		if (result.isSupported) {
			return (DataMiner) result.result;
		}
        AppMethodBeat.i(45142);
		// Returns null until the miner at that index has loaded. An index outside creators throws
		// IndexOutOfBoundsException.
		DataMiner miner = miners.get(creators.get(index));
        AppMethodBeat.o(45142);
		return miner;
	}

	public final boolean checkAllLoaded() {
		PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 12394, 0);
		if (patchResult.isSupported) {
			return (Boolean) patchResult.result;
		}
        AppMethodBeat.i(45131);
		int size = creators.size();
		for (int i = 0; i < size; i++) {
			Object result = results.get(creators.get(i));
			if (result == null) {
                AppMethodBeat.o(45131);
				return false;
			}
		}

        AppMethodBeat.o(45131);
		return true;
	}
}

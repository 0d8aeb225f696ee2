package com.ixrovio.live.player.state;

import android.view.View;

/**
 * Loads the player's state views. Each pair of default methods names one operation twice, so an
 * implementer overrides one name of each pair.
 */
public interface PlayerStateLoader {
    default boolean addState(BasePlayerState state) {
        return applyState(state);
    }

    default boolean applyState(BasePlayerState state) {
        return addState(state);
    }

    boolean removeState(String state);

    default View findStateView(String stateName) {
        return createStateView(stateName);
    }

    default View createStateView(String stateName) {
        return findStateView(stateName);
    }
}

/*
 * Builds the drawer adapter from the two stored trove lists and the bridge.
 */
package com.talvafen.trovedroid.navdrawer;

import com.talvafen.trovedroid.UserTroveStorage;
import com.talvafen.trovedroid.webviewbridge.TroveWebBridge;

import javax.inject.Inject;

/**
 * Builds a fresh drawer adapter from the trove lists stored at the time of each call.
 */
public class NavDrawerAdapterCreator {
    private final UserTroveStorage userTroveStorage;
    private final TroveWebBridge troveWebBridge;

    @Inject
    public NavDrawerAdapterCreator(UserTroveStorage userTroveStorage, TroveWebBridge troveWebBridge) {
        this.userTroveStorage = userTroveStorage;
        this.troveWebBridge = troveWebBridge;
    }

    /**
     * Both lists are read on every call. The adapter copies them into its rows, so later storage
     * changes appear only in an adapter made by a new create call.
     */
    public NavDrawerAdapter create() {
        return new NavDrawerAdapter(troveWebBridge,
                userTroveStorage.retrieveTroveList(UserTroveStorage.CURATED_TROVES),
                userTroveStorage.retrieveTroveList(UserTroveStorage.FOLLOWED_TROVES));
    }
}

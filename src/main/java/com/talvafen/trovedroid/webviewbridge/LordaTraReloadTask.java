/*
 * Loads the URL rendered from the held URIBuilder into the bridge's web view when run, then logs a
 * debug message; the builder is turned into a string only at run time.
 */
package com.talvafen.trovedroid.webviewbridge;

import groovyx.net.http.URIBuilder;

import timber.log.Timber;

class LordaTraReloadTask implements Runnable {
    final TroveWebBridge troveWebBridge;
    private final URIBuilder uriBuilder;

    LordaTraReloadTask(TroveWebBridge troveWebBridge, URIBuilder uriBuilder) {
        this.troveWebBridge = troveWebBridge;
        this.uriBuilder = uriBuilder;
    }

    @Override
    public void run() {
        troveWebBridge.webView.load(uriBuilder.toString(), null);
        Timber.d("Performing LordaTra Reload");
    }
}

// Stand-in for the Fire phone SDK (com.amazon.mw.plugin), which no registry here serves: an error
// the host reports to a plugin.
package com.amazon.mw.plugin;

public class PluginError {
    private final String message;

    public PluginError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

// Stand-in for the Fire phone SDK (com.amazon.mw.plugin), which no registry here serves: an error
// the host reports to a plugin.
package com.amazon.mw.plugin;

public interface PluginError {
    String getMessage();
}

// Stand-in for the Fire phone SDK (com.amazon.mw.plugin), which no registry here serves: what the
// host shows for an entity UI.
package com.amazon.mw.plugin;

public interface Label {
    String getExperienceDescriptor();
}

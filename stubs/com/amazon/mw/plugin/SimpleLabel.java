// Stand-in for the Fire phone SDK (com.amazon.mw.plugin), which no registry here serves: a label
// that is one line of text.
package com.amazon.mw.plugin;

public class SimpleLabel implements Label {
    private String experienceDescriptor;

    public void setExperienceDescriptor(String descriptor) {
        experienceDescriptor = descriptor;
    }

    @Override
    public String getExperienceDescriptor() {
        return experienceDescriptor;
    }
}

// Stand-in for the Fire phone SDK (com.amazon.mw.plugin), which no registry here serves: the UI
// for one recognised entity. Its context is the running plugin service, set before a subclass
// constructor runs.
package com.amazon.mw.plugin;

import android.content.Context;

import com.amazon.mw.entity.DigitalEntity;

public abstract class DigitalEntityUI {
    private final DigitalEntity digitalEntity;
    private final Context context;

    public DigitalEntityUI(DigitalEntity digitalEntity) {
        this.digitalEntity = digitalEntity;
        this.context = SimplePlugin.running;
    }

    public DigitalEntity getDigitalEntity() {
        return digitalEntity;
    }

    public Context getContext() {
        return context;
    }

    public abstract Label getLabel();

    public abstract void onClick();
}

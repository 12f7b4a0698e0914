// Stand-in for the Fire phone SDK (com.amazon.mw.plugin), which no registry here serves: the
// plugin service a recognition host binds. Binding gives a Binder whose getPlugin() is the plugin;
// the host then asks for its filter and creates an entity UI for each entity it recognises.
package com.amazon.mw.plugin;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.amazon.mw.entity.DigitalEntity;
import com.amazon.mw.entity.DigitalEntityFilter;

public abstract class SimplePlugin extends Service {
    /** The plugin whose entity UIs are being made, giving them their context. */
    static volatile SimplePlugin running;

    public class PluginBinder extends Binder {
        public SimplePlugin getPlugin() {
            return SimplePlugin.this;
        }
    }

    public abstract DigitalEntityFilter getDigitalEntityFilter();

    public abstract DigitalEntityUI createDigitalEntityUI(DigitalEntity digitalEntity);

    public abstract void onError(PluginError error);

    public abstract String getPluginDescription();

    public Context getContext() {
        return this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
    }

    @Override
    public void onDestroy() {
        if (running == this) running = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PluginBinder();
    }
}

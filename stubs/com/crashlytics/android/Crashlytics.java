// Stand-in for Crashlytics (com.crashlytics.android), which no registry here serves: keeps the
// keys, log lines and exceptions it is given in memory, for tests to read.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Crashlytics extends Kit {
    private static final Map<String, String> strings = new HashMap<>();
    private static final List<String> logs = new ArrayList<>();
    private static final List<Throwable> exceptions = new ArrayList<>();

    public static synchronized void setString(String key, String value) {
        strings.put(key, value);
    }

    public static synchronized void log(int priority, String tag, String message) {
        logs.add(priority + "/" + tag + ": " + message);
    }

    public static synchronized void logException(Throwable throwable) {
        exceptions.add(throwable);
    }

    public static synchronized Map<String, String> getStrings() {
        return new HashMap<>(strings);
    }

    public static synchronized List<String> getLogs() {
        return new ArrayList<>(logs);
    }

    public static synchronized List<Throwable> getExceptions() {
        return new ArrayList<>(exceptions);
    }
}

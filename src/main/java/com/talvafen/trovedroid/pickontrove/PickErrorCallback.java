package com.talvafen.trovedroid.pickontrove;

/**
 * Callback object for errors thrown during pick logic flow. Implement onProceed to receive callback
 * when the user proceeds, and onCancel to receive callback when the user cancels.
 */
abstract public class PickErrorCallback {
    /**
     * Both hooks default to doing nothing, so a subclass overrides only the outcome it cares
     * about.
     */
    void onProceed() {}
    void onCancel() {}
}

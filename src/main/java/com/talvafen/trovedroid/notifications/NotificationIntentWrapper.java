/*
 * Wraps a notification intent's action and extras Bundle with typed getters and setters, so the
 * push payload, its button state and its dedupe number travel between NotificationCreator and
 * NotificationIntentHandler inside intents. Flags are stored as the strings "true" or "false"
 * rather than as bundle booleans, and the supports getters fold in the matching suppress flag.
 * Setters change only this wrapper's bundle; copyToIntent puts the action and bundle into another
 * intent, which is how changed state reaches the next PendingIntent.
 */
package com.talvafen.trovedroid.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvafen.trovedroid.R;
import com.talvafen.trovedroid.utils.StringUtils;

import java.util.Arrays;

public class NotificationIntentWrapper {
    private static final String TITLE_KEY = "title";
    private static final String ALERT_KEY = "alert";
    private static final String SUMMARY_KEY = "summary";
    private static final String URL_KEY = "url";
    private static final String TROVE_NAME_KEY = "trove_name";
    private static final String USER_NAME_KEY = "name";
    private static final String PROFILE_ID_KEY = "event_uid";
    private static final String TARGET_USER_ID = "target_id";
    private static final String ITEM_NAME_KEY = "item_name";
    private static final String ITEM_ID_KEY = "item_id";
    private static final String TROVE_ID_KEY = "stream_id";
    // Whether we should allow the pick button (defaults to false)
    private static final String SUPPORTS_PICK_KEY = "supports_pick";
    private static final String SUPPORTS_STAR_KEY = "supports_star";
    private static final String SUPPORTS_FOLLOW_KEY = "supports_follow";

    private static final String SUPPRESS_PICK_KEY = "suppress_pick";
    private static final String SUPPRESS_STAR_KEY = "suppress_star";
    private static final String SUPPRESS_FOLLOW_KEY = "suppress_follow";

    private static final String INTERACTION_ERROR_KEY = "interaction_error";

    // Used to skip repeated action requests

    private static final String ACTION_DEDUPE_VALUE_KEY = "action_dedupe_value";

    private String action;
    private Bundle intentBundle;

    public NotificationIntentWrapper(Intent intent) {
        action = intent.getAction();
        // A missing extras bundle is replaced with an empty one so every getter can read without
        // null checks; absent keys then give null or the getter's default.
        intentBundle = intent.getExtras();
        if (intentBundle == null) {
            intentBundle = new Bundle();
        }
    }

    public String getAction() {
        return action;
    }

    public String getTitle() {
        return intentBundle.getString(TITLE_KEY);
    }

    public String getAlert() {
        return intentBundle.getString(ALERT_KEY);
    }

    public String getUserName() {
        return intentBundle.getString(USER_NAME_KEY);
    }

    public String getTroveName() {
        return intentBundle.getString(TROVE_NAME_KEY);
    }

    public String getItemName() {
        return intentBundle.getString(ITEM_NAME_KEY);
    }

    public String getProfileId() {
        return intentBundle.getString(PROFILE_ID_KEY);
    }

    /**
     * Adds a leading "/" when missing: "trove/5" becomes "/trove/5", "/trove/5" stays as it is,
     * and null stays null. computeOriginalId and the utm_content check both see this prefixed
     * form.
     */
    public String getUrl() {
        String url = intentBundle.getString(URL_KEY);
        if (url != null && !url.startsWith("/")) {
            url = "/" + url;
        }
        return url;
    }

    public String getSummary() {
        return intentBundle.getString(SUMMARY_KEY);
    }

    public String getItemId() {
        return intentBundle.getString(ITEM_ID_KEY);
    }

    public String getTroveId() {
        return intentBundle.getString(TROVE_ID_KEY);
    }

    public String getTargetUserId() {
        return intentBundle.getString(TARGET_USER_ID);
    }

    /**
     * Only the exact lowercase string "true" reads as true. "TRUE", "1" or any other string reads
     * as false, and only a missing key gives defaultVal.
     */
    private boolean getBoolean(String key, boolean defaultVal) {

        boolean ret = defaultVal;
        String val = intentBundle.getString(key);
        if (val != null) {
            ret = val.equals("true");
        }
        return ret;
    }

    private void setBoolean(String key, boolean val) {
        intentBundle.putString(key, Boolean.toString(val));
    }

    /**
     * A suppressed button reports unsupported even when the server asked for it. Example:
     * supports_pick "true" with suppress_pick "true" gives false.
     */
    public boolean getSupportsPick() {
        return !getBoolean(SUPPRESS_PICK_KEY, false) && getBoolean(SUPPORTS_PICK_KEY, false);
    }

    public boolean getSupportsStar() {
        return !getBoolean(SUPPRESS_STAR_KEY, false) && getBoolean(SUPPORTS_STAR_KEY, false);
    }

    public boolean getSupportsFollow() {
        return !getBoolean(SUPPRESS_FOLLOW_KEY, false) && getBoolean(SUPPORTS_FOLLOW_KEY, false);
    }

    public String getTitleString(Context context) {
        String title = getTitle();
        if (StringUtils.isBlank(title)) {
            title = context.getString(R.string.fallback_notification_title);
        }
        return title;
    }

    public boolean getSuppressPick() {
        return getBoolean(SUPPRESS_PICK_KEY, false);
    }

    public boolean getSuppressStar() {
        return getBoolean(SUPPRESS_STAR_KEY, false);
    }

    public boolean getSuppressFollow() {
        return getBoolean(SUPPRESS_FOLLOW_KEY, false);
    }

    public void setInteractionError(String error) {
        intentBundle.putString(INTERACTION_ERROR_KEY, error);
    }

    public String getInteractionError() {
        return intentBundle.getString(INTERACTION_ERROR_KEY);
    }

    public void clearInteractionError() {
        intentBundle.remove(INTERACTION_ERROR_KEY);
    }

    /**
     * Setting the error to null counts as having no error, because getString then returns null.
     */
    public boolean hasInteractionError() {
        return intentBundle.getString(INTERACTION_ERROR_KEY) != null;
    }


    /**
     * Returns -1 when no value was stamped, as in a payload that never passed through
     * NotificationCreator.createActionIntent.
     */
    public int getActionDedupeValue() {
        return intentBundle.getInt(ACTION_DEDUPE_VALUE_KEY, -1);
    }

    public void setActionDedupeValue(int val) {
        intentBundle.putInt(ACTION_DEDUPE_VALUE_KEY, val);
    }

    public void setSuppressPick (boolean suppressPick) {
        setBoolean(SUPPRESS_PICK_KEY, suppressPick);
    }

    public void setSuppressStar (boolean suppressStar) {
        setBoolean(SUPPRESS_STAR_KEY, suppressStar);
    }

    public void setSuppressFollow (boolean suppressFollow) {
        setBoolean(SUPPRESS_FOLLOW_KEY, suppressFollow);
    }


    /**
     * putExtras merges the bundle into the target intent's extras. The action set here can be
     * replaced by the caller afterwards, as createActionIntent does.
     */
    public void copyToIntent(Intent intent) {
        intent.setAction(action);
        intent.putExtras(intentBundle);
    }

    @Override
    public String toString() {
        return "NotificationIntentWrapper:" + Arrays.asList(getTroveId(), getItemId(), getUrl());
    }

    /**
     * Identity key used to detect duplicate or mismatched notifications. The action is left out,
     * since a button's intent carries its own action. Null parts appear as "null", e.g.
     * "/x::null::Hi".
     */
    public String computeOriginalId() {
        // Because getUrl adds the leading "/", a stored "x" and a stored "/x" produce the same id.
        return getUrl() + "::" + getTitle() + "::" + getAlert();
    }
}

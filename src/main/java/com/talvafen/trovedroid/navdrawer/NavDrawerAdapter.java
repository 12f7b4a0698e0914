/*
 * Adapter for the navigation drawer. It builds the row list once in its constructor from the given
 * curated and followed troves and never changes it afterwards. handleSelection turns a row into a
 * call on TroveWebBridge with the left-nav referrer. getView and getText draw each row as a single
 * TextView.
 */
package com.talvafen.trovedroid.navdrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvafen.trovedroid.R;
import com.talvafen.trovedroid.webviewbridge.ReferralConstants;
import com.talvafen.trovedroid.webviewbridge.TroveWebBridge;
import com.talvafen.trovedroid.webviewbridge.models.TroveData;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Rows of the left drawer: the web app's sections, a create-trove row, then the user's curated
 * and followed troves under their headers. Headers are not selectable.
 */
public class NavDrawerAdapter extends BaseAdapter {
    /**
     * Row kinds. HEADER is the only kind that cannot be selected, and handleSelection sends it to
     * its default case.
     */
    static final int HEADER = 0;
    static final int TOP_NEWS = 1;
    static final int ACTIVITY = 2;
    static final int SOCIAL = 3;
    static final int DISCOVER = 4;
    static final int CREATE_TROVE = 5;
    static final int TROVE = 6;

    /**
     * A trove row has trove set and labelId 0. Every other row has a string resource id and a null
     * trove.
     */
    static class Row {
        final int kind;
        final int labelId;
        final TroveData trove;

        Row(int kind, int labelId, TroveData trove) {
            this.kind = kind;
            this.labelId = labelId;
            this.trove = trove;
        }
    }

    private final TroveWebBridge troveWebBridge;
    private final List<Row> rows = new ArrayList<>();

    /**
     * Neither list may be null. Curated troves come straight after the create-trove row, under the
     * "troves" header. With 2 curated and no followed troves there are 8 rows: 0 to 3 are
     * sections, 4 is the header, 5 is create-trove, and 6 and 7 are troves.
     */
    public NavDrawerAdapter(TroveWebBridge troveWebBridge, List<TroveData> curated, List<TroveData> followed) {
        this.troveWebBridge = troveWebBridge;

        rows.add(new Row(TOP_NEWS, R.string.action_top_news, null));
        rows.add(new Row(ACTIVITY, R.string.action_activity, null));
        rows.add(new Row(SOCIAL, R.string.nav_friends, null));
        rows.add(new Row(DISCOVER, R.string.nav_discover, null));
        rows.add(new Row(HEADER, R.string.action_troves, null));
        rows.add(new Row(CREATE_TROVE, R.string.nav_create_trove, null));
        for (TroveData trove : curated) {
            rows.add(new Row(TROVE, 0, trove));
        }
        // The following header appears only when there is something under it.
        if (!followed.isEmpty()) {
            rows.add(new Row(HEADER, R.string.nav_following, null));
            for (TroveData trove : followed) {
                rows.add(new Row(TROVE, 0, trove));
            }
        }
    }

    /**
     * Opens the section or trove of the row and returns true, or returns false for a header.
     */
    public boolean handleSelection(int position) {
        // The position must be a valid index. Otherwise List.get throws IndexOutOfBoundsException.
        Row row = rows.get(position);
        String referrer = ReferralConstants._P_ANDROID_LEFT_NAV;
        switch (row.kind) {
            case TOP_NEWS: troveWebBridge.viewTopNewsPage(referrer); break;
            case ACTIVITY: troveWebBridge.viewActivityPage(referrer); break;
            case SOCIAL: troveWebBridge.viewSocialPage(referrer); break;
            case DISCOVER: troveWebBridge.viewDiscoverPage(referrer); break;
            case CREATE_TROVE: troveWebBridge.startCreateTrove(referrer); break;
            case TROVE: troveWebBridge.viewTrove(row.trove.getId(), referrer); break;
            // Only HEADER reaches this case. No bridge call is made, and nothing is logged.
            default: return false;
        }
        Timber.d("drawer row %d opened", position);
        return true;
    }

    /**
     * The trove's name, followed by its social activity count when it has one.
     */
    public String getText(Context context, int position) {
        Row row = rows.get(position);
        // Rows without a trove show their fixed label.
        if (row.trove == null) {
            return context.getString(row.labelId);
        }
        int count = row.trove.getSocialActivityCount();
        // A count of 0 or less shows the bare name. A count of 3 goes into the
        // nav_trove_with_activity format together with the name.
        return count > 0 ? context.getString(R.string.nav_trove_with_activity, row.trove.getName(), count)
                : row.trove.getName();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        // Null for every row that is not a trove.
        return rows.get(position).trove;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, which works because the rows never change after
        // construction.
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False is needed here so that the list asks isEnabled for each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return rows.get(position).kind != HEADER;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts are used, so the list keeps recycled header views apart from item views.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay below getViewTypeCount. A header gives 0 and every other kind gives 1.
        return rows.get(position).kind == HEADER ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view comes from the same view type, so its layout already suits this row.
        // Both platform layouts are cast to TextView.
        TextView view = (TextView) convertView;
        if (view == null) {
            int layout = rows.get(position).kind == HEADER
                    ? android.R.layout.preference_category : android.R.layout.simple_list_item_1;
            view = (TextView) LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        }
        // The text is set again on every call because recycled views still hold another row's
        // text.
        view.setText(getText(parent.getContext(), position));
        return view;
    }
}

// Stand-in for the Android support library's android.support.v7.widget.SearchView, which no
// registry here serves: a view usable as a collapsible menu action view, holding a text field on a
// plate. The two carry the app's ids "search_src_text" and "search_plate" (looked up by name in the
// app's resources). Expanding the action view calls the search-click listener; submitting the text
// (IME action or Enter) calls OnQueryTextListener.onQueryTextSubmit.
package android.support.v7.widget;

import android.content.Context;
import android.view.CollapsibleActionView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchView extends LinearLayout implements CollapsibleActionView {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final EditText queryText;
    private OnClickListener onSearchClickListener;
    private OnQueryTextListener onQueryTextListener;

    public SearchView(Context context) {
        super(context);
        LinearLayout plate = new LinearLayout(context);
        plate.setId(appId("search_plate"));
        queryText = new EditText(context);
        queryText.setId(appId("search_src_text"));
        queryText.setSingleLine(true);
        queryText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter reports both its down and its up; submit once, on the down.
                if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN) && onQueryTextListener != null) {
                    // The result is ignored, and onQueryTextChange is never called, unlike the
                    // support library, which calls it as the text changes.
                    onQueryTextListener.onQueryTextSubmit(v.getText().toString());
                }
                return true;
            }
        });
        plate.addView(queryText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(plate, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private int appId(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    public void setQueryHint(CharSequence hint) {
        queryText.setHint(hint);
    }

    public void setOnSearchClickListener(OnClickListener listener) {
        onSearchClickListener = listener;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        onQueryTextListener = listener;
    }

    @Override
    public void onActionViewExpanded() {
        queryText.requestFocus();
        if (onSearchClickListener != null) onSearchClickListener.onClick(this);
    }

    @Override
    public void onActionViewCollapsed() {
        queryText.setText("");
        queryText.clearFocus();
    }
}

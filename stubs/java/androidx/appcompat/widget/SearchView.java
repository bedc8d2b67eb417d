// Stand-in for androidx.appcompat.widget.SearchView: a query field (id search_src_text) that reports each change and each submit to its listener.
package androidx.appcompat.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    private final EditText queryText;
    private OnQueryTextListener listener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A focus request on the view goes to the query field.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        queryText = new EditText(context);
        queryText.setId(getResources().getIdentifier("search_src_text", "id", context.getPackageName()));
        queryText.setHint("Search…");
        queryText.setSingleLine(true);
        queryText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(queryText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        queryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) listener.onQueryTextChange(s.toString());
            }
        });
        queryText.setOnEditorActionListener((v, actionId, event) ->
                listener != null && listener.onQueryTextSubmit(queryText.getText().toString()));
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    public interface OnQueryTextListener {
        /** The user pressed the search key; true when the listener handled it. */
        boolean onQueryTextSubmit(String query);

        /** The query text changed. */
        boolean onQueryTextChange(String newText);
    }
}

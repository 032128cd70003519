/*
 * Runs the search and hides the keyboard when the keyboard's search action or an Enter key
 * arrives.
 */
package com.quabetix.originalproduct.activity.goods;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search (or enter) key searches for the keyword and closes the keyboard.
 */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final SearchGoodsActivity activity;

    public SearchEditorActionListener(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Any other action returns false, so the text view handles it as usual. For example,
        // IME_ACTION_DONE with a null event is passed on untouched.
        if (actionId != EditorInfo.IME_ACTION_SEARCH
                && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        }
        activity.searchGoods();
        activity.hideKeyboard();
        return true;
    }
}

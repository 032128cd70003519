package com.quabetix.originalproduct.widget.richeditor;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.EditText;

import com.mykar.framework.util.DensityUtil;

/**
 * Editor of an HTML description: shows the HTML it is given as styled text and gives the edited
 * text back as HTML.
 */
public class RichEditor extends EditText {

    public RichEditor(Context context) {
        super(context);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Minimum height in dp. */
    public void setEditorHeight(int height) {
        // Converted to px so the height is the same on every density.
        setMinHeight(DensityUtil.dpToPx(getContext(), height));
    }

    /** Text size in sp. */
    public void setEditorFontSize(int size) {
        // setTextSize(float) takes sp.
        setTextSize(size);
    }

    public void setEditorFontColor(int color) {
        setTextColor(color);
    }

    public void setPlaceholder(String placeholder) {
        setHint(placeholder);
    }

    /** null shows an empty editor. */
    public void setHtml(String html) {
        // fromHtml drops tags it doesn't support, so getHtml may not give back the same HTML.
        setText(html == null ? "" : Html.fromHtml(html));
    }

    /** "" when the editor is empty. */
    public String getHtml() {
        // An empty editor gives "" and not toHtml's output.
        return length() == 0 ? "" : Html.toHtml(getText());
    }
}

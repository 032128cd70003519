/*
 * Inflates a title, a content text and a "see all" view; only the title comes from the seeAllTitle
 * attribute. The content goes through HTML both ways. setContent parses markup into styled text
 * with Html.fromHtml, and getContent turns the styled text back into markup with Html.toHtml, so
 * the returned markup can differ from what was passed in. No click listener is attached here;
 * seeButton is only looked up.
 */
package com.quabetix.originalproduct.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.originalproduct.R;

/**
 * Title plus HTML content with a "see all" view. Only the title comes from attributes.
 */
public class Custom_SeeAllTextClick extends RelativeLayout {

	private TextView titleText, contentText;
	private View seeButton;

	String sampleContent = "<p>\n" + "\tThink Defferent\n" + "</p>\n" + "<p>\n"
			+ "\tHere’s to the crazy ones. The misfits. The rebels. The troublemakers. The round pegs in the square holes. The ones who see things differently. They’re not fond of rules. And they have no respect for the status quo. You can quote them, disagree with them, glorify or vilify them. About the only thing you can’t do is ignore them. Because they change things. They push the human race forward. And while some may see them as the crazy ones, we see genius. Because the people who are crazy enough to think they can change the world, are the ones who do.\n"
			+ "</p>\n<p>\n" + "\t- Apple Inc.\n" + "</p>";

	public Custom_SeeAllTextClick(Context context) {
		this(context, null);
	}

	public Custom_SeeAllTextClick(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Custom_SeeAllTextClick(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.custom_seeall_text, this);
		bindViews(rootView);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.Custom_SeeAll_Txt, defStyle, 0);

		String titleStr = a.getString(R.styleable.Custom_SeeAll_Txt_seeAllTitle);
		a.recycle();

		this.setTitleTxt(titleStr);
	}

	private void bindViews(View rootView) {
		titleText = (TextView) rootView.findViewById(R.id.txt_title);
		seeButton = rootView.findViewById(R.id.bt_see);
		contentText = (TextView) rootView.findViewById(R.id.txt_content);
	}

	private void setTitleTxt(String str) {
		this.titleText.setText(str);
	}

	public String getContent() {
		// The cast relies on the text being Spanned, which is what setContent leaves there.
		return Html.toHtml((Spanned) contentText.getText());

	}

	public void setContent(String content) {

		// Tags become spans, so the content view shows formatted text, not raw markup.
		contentText.setText(Html.fromHtml(content));

	}
}

package com.telvorix.app.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoSplitTextView extends TextView {
	public AutoSplitTextView(Context context) {
		this(context, null);
	}

	public AutoSplitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {

	}

	/** The text as set from outside, and the same text with the breaks that onLayout put in last. */
	private String original, wrapped;

	/**
	 * The text is rewrapped on every layout because the break points depend on the current width.
	 * setText then carries the inserted line breaks, and the next wrap starts again from the
	 * original text, unless the text was set anew in between.
	 */
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!getText().toString().equals(wrapped)) {
			original = getText().toString();
		}
		wrapped = wrapText(this);
		setText(wrapped);
	}

	@SuppressWarnings("unused")
	private String wrapTextCrlf(TextView tv) {
		String content = tv.getText().toString();
		float viewWidth = tv.getWidth() - tv.getPaddingLeft()
				- tv.getPaddingRight();
		String str = content.replace("\r", "");
		String[] paragraphs = str.split("\n");
		StringBuilder sb = new StringBuilder();
		for (int j = 0; j < paragraphs.length; j++) {
			String paragraph = paragraphs[j];
			float paintWidth = tv.getPaint().measureText(paragraph);
			if (paintWidth <= viewWidth) {
				sb.append(paragraph);
			} else {
				float textLength = 0;
				for (int i = 0; i < paragraph.length(); i++) {
					char ch = paragraph.charAt(i);
					float cw = tv.getPaint().measureText(String.valueOf(ch));
					textLength += cw;
					if (textLength > viewWidth) {
						sb.append("\r\n");
						i--;
						textLength = 0;
						continue;
					} else {
						sb.append(ch);
					}
				}
			}

			if (j != paragraphs.length - 1) {
				sb.append("\r\n");
			}
		}

		return sb.toString();
	}

	/**
	 * Each paragraph is broken before the first character that would overflow the width minus
	 * horizontal padding. Paragraphs that already fit are copied unchanged.
	 */
	private String wrapText(TextView tv) {
		String content = original;
		Paint mPaint = tv.getPaint();

		float viewWidth = tv.getWidth() - tv.getPaddingLeft()
				- tv.getPaddingRight();
		// "\r" is removed so that "\r\n" and "\n" split into the same paragraphs.
		String str = content.replaceAll("\r", "");
		String[] paragraphs = str.split("\n");

		StringBuilder sb = new StringBuilder();
		for (String paragraph : paragraphs) {
			if (mPaint.measureText(paragraph) <= viewWidth) {
				sb.append(paragraph);
			} else {
				float textLength = 0;
				for (int i = 0; i != paragraph.length(); i++) {
					char ch = paragraph.charAt(i);
					float cw = mPaint.measureText(String.valueOf(ch));
					textLength += cw;
					// A line's first character stays on it even when it alone is wider than the view.
					if (textLength <= viewWidth || textLength == cw) {
						sb.append(ch);
					} else {
						sb.append("\n");
						// This steps back so the character that overflowed is measured again as
						// the first one on the new line.
						i--;
						textLength = 0;
					}
				}
			}
			// Every paragraph gets a newline, and the last one is dropped below unless the text
			// itself ended with one. String.split discards trailing empty strings, so "a\n"
			// becomes ["a"] and the kept newline restores the ending. Empty text gives [""], then
			// "\n", then "".
			sb.append("\n");
		}
		if (!content.endsWith("\n")) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

}

/*
 * Builds the list footer from the xlistview_footer layout and switches it between a hint text and
 * a progress indicator. setState picks the text resource and which of the two is visible, while
 * normal and loading swap them using GONE. hide and show collapse the content to height 0 or
 * restore WRAP_CONTENT, and the bottom-margin pair reads and writes the content's bottom margin.
 */
package com.telvorix.app.view.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvorix.app.R;

public class XListViewFooter extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private Context context;
    private View footerContent;
    private View progressBar;
    private TextView hintText;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setState(int state) {
        // Both views go INVISIBLE first, keeping their space, and then one is shown. Any state
        // other than READY or LOADING gets the normal hint.
        hintText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        hintText.setVisibility(View.INVISIBLE);
        if (state == STATE_READY) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(R.string.xlistview_footer_hint_normal);
        }
    }
    public void setLoadMordTextView(String Mordtext) {
        // show runs first, so a collapsed footer becomes visible before the text is set.
        show();
        hintText.setText(Mordtext);
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored and the old margin stays.
        if (height < 0)
            return;
        // The cast needs footerContent's parent in the layout file to be a LinearLayout.
        LayoutParams lp = (LayoutParams) footerContent.getLayoutParams();
        lp.bottomMargin = height;
        footerContent.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) footerContent.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * normal status
     */
    public void normal() {
        // GONE here, unlike the INVISIBLE that setState uses, takes the hidden view out of layout,
        // so the footer can change size.
        hintText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * loading status
     */
    public void loading() {
        hintText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * hide footer content
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) footerContent.getLayoutParams();
        // Height 0 hides the content without changing visibility, so the hint and progress state
        // is kept until show.
        lp.height = 0;
        footerContent.setLayoutParams(lp);
    }

    /**
     * show footer content
     */
    public void show() {
        LayoutParams lp = (LayoutParams) footerContent.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        footerContent.setLayoutParams(lp);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with no parent, so its layout parameters are set after addView to full width
        // and wrapped height.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        footerContent = moreView.findViewById(R.id.xlistview_footer_content);
        progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        hintText = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }
}

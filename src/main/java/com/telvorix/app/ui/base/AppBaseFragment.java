/*
 * Abstract support-library fragment base. onCreateView fills the shared fields (Volley queue from
 * MyApplication, the host activity as context, its support FragmentManager, HttpManager, a new
 * request list, screen size) and only then calls the subclass's createView, so createView can use
 * them. Title-bar widgets are found only once a subclass passes its inflated root to bindViews;
 * before that every setter does nothing.
 */
package com.telvorix.app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.net.AsyncBaseRequest;
import com.telvorix.app.net.HttpManager;
import com.telvorix.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AppBaseFragment extends Fragment {
    protected HttpManager netManager;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected RequestQueue requestQueue;
    protected Context context;
    protected int screenWidth;
    protected int screenHeight;
    protected FragmentManager fragmentManager;
    /**
     * Replaced by a new list on each onCreateView, so entries from an earlier view are no longer
     * in it.
     */
    protected List<AsyncBaseRequest> requests;

    private TextView titleText;
    private ImageButton leftTitleButton;
    private Button rightTitleButton;
    private ImageButton rightActionButton;
    private ImageButton rightSearchButton;
    private ImageButton filterButton;
    private ImageView arrowDownIcon;
    private ImageView clearRightIcon;

    /**
     * Runs on every view creation, including when the fragment comes back from the back stack, so
     * these fields are reassigned each time. getActivity() must not be null here, which holds
     * while the fragment is attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        requestQueue = MyApplication.requestQueue;
        context = getActivity();
        fragmentManager = getActivity().getSupportFragmentManager();
        netManager = HttpManager.getInstance();

        requests = new ArrayList<AsyncBaseRequest>();
        screenWidth = ScreenUtil.getScreenWidth(context);
        screenHeight = ScreenUtil.getScreenHeight(context);
        return createView(inflater, container, savedInstanceState);
    }

    /**
     * Must return the fragment's root view; it may call bindViews on that view before returning.
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Public and never called by this class; a subclass calls it with its root view. Ids missing
     * from that view leave the matching field null.
     */
    public void bindViews(View v) {
        leftTitleButton = (ImageButton) v.findViewById(R.id.ib_left_title);

        titleText = (TextView) v.findViewById(R.id.tv_title_name_title);

        rightSearchButton = (ImageButton) v.findViewById(R.id.ib_right_search_title);

        rightTitleButton = (Button) v.findViewById(R.id.btn_right_title);
        arrowDownIcon = (ImageView) v.findViewById(R.id.iv_arrow_down);
        filterButton = (ImageButton) v.findViewById(R.id.ib_filter_title);
        clearRightIcon = (ImageView) v.findViewById(R.id.iv_title_clear_right);
        rightActionButton = (ImageButton) v.findViewById(R.id.ib_right_title);
    }

    /**
     * Each setter reveals its widget and attaches the listener, and silently does nothing when
     * bindViews has not run or the widget is missing.
     */
    public void setLeftTitleListener(OnClickListener l) {
        if (leftTitleButton != null) {
            leftTitleButton.setVisibility(View.VISIBLE);
            leftTitleButton.setOnClickListener(l);
        }

    }

    public void setRightActionListener(OnClickListener l, int imgResId) {
        if (rightActionButton != null) {
            rightActionButton.setVisibility(View.VISIBLE);
            rightActionButton.setImageResource(imgResId);
            rightActionButton.setOnClickListener(l);
        }
    }

    public void setRightSearchListener(OnClickListener l) {
        if (rightSearchButton != null) {
            rightSearchButton.setVisibility(View.VISIBLE);
            rightSearchButton.setOnClickListener(l);
        }
    }

    public void setClearRightListener(OnClickListener l) {
        if (clearRightIcon != null) {
            clearRightIcon.setVisibility(View.VISIBLE);
            clearRightIcon.setOnClickListener(l);
        }
    }

    public void setRightTitleListener(String text, OnClickListener l) {
        if (rightTitleButton != null) {
            rightTitleButton.setText(text);
            rightTitleButton.setVisibility(View.VISIBLE);
            rightTitleButton.setOnClickListener(l);
        }
    }

    public void setRightTitleListener(int textId, OnClickListener l) {
        if (rightTitleButton != null) {
            rightTitleButton.setText(textId);
            rightTitleButton.setVisibility(View.VISIBLE);
            rightTitleButton.setOnClickListener(l);
        }
    }

    public void setFilterListener(OnClickListener l) {
        if (filterButton != null) {
            filterButton.setVisibility(View.VISIBLE);
            filterButton.setOnClickListener(l);


        }


    }

    /**
     * These only change the title-bar text; they are overloads of this class and do not touch the
     * host activity's title.
     */
    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setTitle(int resId) {
        if (titleText != null) {
            titleText.setText(resId);
        }
    }

    /**
     * Throws NullPointerException unless bindViews ran on a view containing iv_arrow_down, since
     * there is no null check.
     */
    public void showArrowDown() {
        arrowDownIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}

/*
 * Fragment base that, on each resume, attaches a Universal Image Loader PauseOnScrollListener to
 * whichever of four list views a subclass has assigned. The shared imageLoader can then pause
 * while those lists scroll or fling, as the two flags choose.
 */
package com.telvorix.app.ui.base;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public abstract class AbsListViewBaseFragment extends AppBaseFragment {
    protected AbsListView primaryList;
    protected AbsListView secondaryList;
    protected AbsListView tertiaryList;
    protected AbsListView quaternaryList;
    /**
     * Both flags start false, so the listeners pause nothing unless a subclass sets them before
     * onResume.
     */
    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = false;

    @Override
    public void onResume() {
        super.onResume();
        applyScrollListeners();
    }

    /**
     * Lists left null are skipped. A new listener replaces the old one on every resume, so flag
     * changes made before onResume take effect then.
     */
    private void applyScrollListeners() {
        if (primaryList != null)
            primaryList.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
        if (tertiaryList != null)
            tertiaryList.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
        if (quaternaryList != null)
            quaternaryList.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
        if (secondaryList != null)
            secondaryList.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
    }
}

/*
 * Builds a supermarket screen as a fragment. createView inflates the layout, sets the title and
 * back action, makes a header image half as tall as the screen is wide, reads the current
 * coordinates and city from the application, and shows a loading dialog. The list sits inside a
 * PullRefreshListLayout with pull-to-refresh and load-more turned off, and that layout is the only
 * page of a ViewPager. After a one-second delay the handler closes the dialog and binds four
 * default SuperMarkets entries to the list through SuperMarketAdapter. onDestroy drops pending
 * handler work so the delayed step cannot run on a destroyed fragment.
 */
package com.telvorix.app.ui.home;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.adapter.SuperMarketAdapter;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.SuperMarkets;
import com.telvorix.app.ui.MainActivity;
import com.telvorix.app.ui.base.AbsListViewBaseFragment;
import com.telvorix.app.util.BitmapHelper;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.widget.listview.PullRefreshListLayout;
import com.telvorix.app.view.widget.listview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuperMarketCityFragment2 extends AbsListViewBaseFragment  {

    private SuperMarketAdapter adapter;

    private View advertiseView;

    private List cityList;

    private List resultList;

    private int pageIndex = 0;

    private int pageSize = 100000;

    private ViewPager viewPager;


    /**
     * Message code that the runnable posted in applyScrollListeners sends and that handleMessage
     * acts on.
     */
    private static final int MSG_LOAD_MARKETS = 13;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, which is
     * the main thread, so handleMessage may touch views directly.
     */
    private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

                case MSG_LOAD_MARKETS:
                    LoadingDialog.dismissDialog(loadingDialog);
                    // Each message builds a fresh list and a fresh adapter, replacing any earlier
                    // ones rather than appending to them.
                    markets = new ArrayList<SuperMarkets>();
                    markets.add(new SuperMarkets());
                    markets.add(new SuperMarkets());
                    markets.add(new SuperMarkets());
                    markets.add(new SuperMarkets());
                    // The activity is cast to MainActivity, so this fragment must be hosted by one
                    // or the cast throws ClassCastException.
                    adapter = new SuperMarketAdapter(getActivity(), markets , imageLoader, (MainActivity) getActivity(), getFragmentManager());
                    ((ListView)tertiaryList).setAdapter(adapter);
                    break;
                default:
                    break;
            }
		}
    };

    String latitude;

    String longitude;

    String city;

    public Bundle arguments;

    private List markets;


    // Distance in metres from the current location to the target; 0 when the current location is unknown.
    private String distanceTo(String longitude,String latitude){
        // Double.parseDouble throws on a null or non-numeric target coordinate; only the current
        // coordinates are checked before parsing.
        double latTarget = Double
                .parseDouble(latitude);
        double lonTarget = Double
                .parseDouble(longitude);

        float[] results = new float[1];
        // The fields are null until createView fills them, so a call made earlier skips the
        // measurement.
        if((this.latitude!=null && !this.latitude.equals("")) && (this.longitude!=null && !this.longitude.equals(""))){
            // distanceBetween writes the distance in metres into results[0]; the int cast
            // truncates, so 1234.8 m returns "1234".
            Location.distanceBetween(
                    Double.parseDouble(this.latitude),
                    Double.parseDouble(this.longitude),
                    latTarget, lonTarget, results);
        }
        return "" + (int) results[0];
    }


    private PullRefreshListLayout listViewWrapper;

    private LoadingDialog loadingDialog;

    @Override
    public void onDestroy() {
        // Passing null as the token clears every pending callback and message, which stops the
        // one-second load from reaching getActivity() and the list after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_mallcity, container, false);

        bindViews(v);

        setTitle("超市");

        advertiseView = inflater.inflate(R.layout.mall_city_advertise_layout , null);

        // Height is half the screen width, so a 1080 px wide screen gives a 540 px header; the
        // same params object is reused for the image below.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenWidth(getActivity())*0.5));
        advertiseView.setLayoutParams(layoutParams);


        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(BitmapHelper.readBitmap(getActivity(), R.drawable.market_gg_bg));


        // Appending "" turns the values from the application into strings, which distanceTo later
        // parses back into doubles.
        latitude = ((MyApplication) getActivity().getApplication()).getLatitude() + "";
        longitude = ((MyApplication) getActivity().getApplication()).getLongitude() + "";
        city = ((MyApplication) getActivity().getApplication()).getCityName();


        Map<String, String> params = new HashMap<String,String>();
        // city.toString() throws NullPointerException if the application has no city name.
        params.put("city",city.toString());
        params.put("type", "超市");
        params.put("currentpage","0");

        // The dialog stays up until the handler receives MSG_LOAD_MARKETS and dismisses it.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();

        listViewWrapper = new PullRefreshListLayout(getActivity());

        // tertiaryList becomes the list inside the wrapper; the header is added here, before the
        // handler calls setAdapter, because older ListView versions reject addHeaderView once an
        // adapter is set.
        tertiaryList = listViewWrapper.getmListView();
        ((XListView)tertiaryList).addHeaderView(imageView);
        ((XListView)tertiaryList).setPullRefreshEnable(false);
        ((XListView)tertiaryList).setPullLoadEnable(false);
        setLeftTitleListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ( (MainActivity) getActivity()).goBack();
            }
        });

        List< View > pager = new ArrayList< View >();
        pager.add(listViewWrapper);
        viewPager = ( ViewPager ) v.findViewById(R.id.mall_vPager);
        viewPager.setAdapter(new ViewPagerAdapter(pager));
        viewPager.setCurrentItem(0);

        // Starts the delayed load only after the list and pager exist, since the handler writes to
        // tertiaryList.
        applyScrollListeners();
        return v;
    }

    // Fills the list with placeholder markets after a one-second delay.
    private void applyScrollListeners() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = MSG_LOAD_MARKETS;
                handler.sendMessage(msg);
            }
        }, 1000);
    }

    /**
     * Returns a map holding only the page and city keys, with both values taken as given.
     */
    private Map buildRequestParams(String city, String pCurrentPage) {
        Map<String, String> params;
        params = new HashMap<String,String>();
        params.put("currentpage", pCurrentPage);
        params.put("city", city);
        return params;
    }

}

/*
 * Builds the home screen: a title bar with the city and a search box, a list header holding module
 * buttons and an ad carousel, and a pull-to-refresh product list. applyScrollListeners drives
 * loading. For the current city it posts one request for ads and products and a second one for
 * three image buttons. The product response goes through saveCityData, which caches the raw JSON
 * per city in the "Telvorix_User" preferences, parses it and hands it to showHomeData. If that
 * request fails, the cached JSON for the city is replayed through the same path. Later pages
 * arrive in couponLoadMoreListener, which appends to the products list that showHomeData
 * installed.
 */
package com.telvorix.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.adapter.ProductPairAdapter;
import com.telvorix.app.data.AD;
import com.telvorix.app.data.Bussiness;
import com.telvorix.app.data.Coupon;
import com.telvorix.app.data.EveryDay;
import com.telvorix.app.data.HomeImageBean;
import com.telvorix.app.data.Mall;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.Shop;
import com.telvorix.app.data.SuperMarket;
import com.telvorix.app.data.User;
import com.telvorix.app.ui.base.AbsListViewBaseFragment;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.ui.home.BussinessAreaFragment;
import com.telvorix.app.ui.home.BussinessFragment;
import com.telvorix.app.ui.home.CityActivity3;
import com.telvorix.app.ui.home.ClassifyActivity;
import com.telvorix.app.ui.home.CouponActivity2;
import com.telvorix.app.ui.home.EverydayActivity;
import com.telvorix.app.ui.home.FindGoodShopActivity;
import com.telvorix.app.ui.home.FoodActivity;
import com.telvorix.app.ui.home.MallActivity;
import com.telvorix.app.ui.home.MallCityFragment;
import com.telvorix.app.ui.home.MyLifeActivity2;
import com.telvorix.app.ui.home.NearbyActivity;
import com.telvorix.app.ui.home.NewProductActivity2;
import com.telvorix.app.ui.home.NewsFragment;
import com.telvorix.app.ui.home.ShopActivity;
import com.telvorix.app.ui.home.SuperMarketActivity;
import com.telvorix.app.ui.home.SuperMarketCityFragment;
import com.telvorix.app.ui.home.TeMaiHuiActivity;
import com.telvorix.app.ui.home.WoStoreActivity;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.ImageCycleView;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.widget.listview.PullRefreshListLayout;
import com.telvorix.app.view.widget.listview.XListView;
import com.stone.use.volley.VolleyErrorMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The root view is inflated once and kept across view recreations. The header, the list controller
 * and the adapter are rebuilt on every createView.
 */
public class HomeFragment extends AbsListViewBaseFragment {


    /**
     * 主页的列表控件
     */
    private PullRefreshListLayout pullListController;
    /**
     * 主页的列表控件
     */
    private XListView listView;
    /**
     * 主页的广告轮播
     */
    private ImageCycleView adGallery;
    /**
     * 主页商品列表的适配器
     */
    private ProductPairAdapter adapter;
    /**
     * 网络加载的对话框
     */
    private LoadingDialog loadingDialog;
    /**
     * 左边的城市控件
     */
    private LinearLayout leftTitleLayout;
    /**
     * 根视图
     */
    private View rootView;
    /**
     * 城市标题
     */
    public TextView cityTextView;
    /**
     * 主页的广告
     */
    private List<AD> adList;
    /**
     * 主页的商品
     */
    private List<EveryDay> products;
    /**
     * 主页列表控件的headerView
     */
    private View headerView;
    /**
     * Header section whose height createView sets to 475/1080 of the screen height.
     */
    private LinearLayout gridLayout;
    /**
     * Header section whose height createView sets to 428/1080 of the screen height.
     */
    private LinearLayout headerLayout;
    /**
     * Filled only by a "bzbg" module. Each load disables it and clears its image until
     * homeModuleListener has parsed the module response.
     */
    private ImageButton benzhouButton;
    /**
     * Filled only by a "tmh" module, with the same disable-until-parsed cycle as benzhouButton.
     */
    private ImageButton temaihuiButton;
    /**
     * Filled only by an "fxhd" module, with the same disable-until-parsed cycle as benzhouButton.
     */
    private ImageButton faxianButton;
    /**
     * 数据解析
     */
    private Gson gson = new Gson();
    /**
     * The activity's support fragment manager. The menu buttons use it to add fragments over
     * R.id.tabcontent.
     */
    private FragmentManager fragmentManager2;
    /**
     * Snapshot of the application's user, taken in createView. isLoggedIn does not read it; it
     * fetches the user again on every call.
     */
    User currentUser;

    private Response.Listener homeModuleListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String json) {
            parseHomeModules(json);
        }

        // Parses the "childModule" array and routes each bean by type, and for "bzbg" also by
        // flag, to one of the three buttons. A later bean of the same kind replaces the image and
        // click listener set by an earlier one. Beans with an unknown type or flag are skipped.
        public void parseHomeModules(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONArray("childModule");
                List<HomeImageBean> imageBeans = gson.fromJson(jsonArray.toString(),
                        new TypeToken<ArrayList<HomeImageBean>>() {
                        }.getType());
                for (final HomeImageBean homeImage : imageBeans) {
                    // A "bzbg" module opens a mall, a business area or a supermarket, chosen by
                    // its flag. Its flagId becomes the target's ID and its name becomes the title.
                    if (homeImage.getType().equals("bzbg")) {
                        if (homeImage.getFlag().equals("mall")) {
                            ImageLoader.getInstance().displayImage(homeImage.getIcon_url(), benzhouButton);
                            benzhouButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Mall mall = new Mall();
                                    mall.setMallName(homeImage.getName());
                                    mall.setMID(homeImage.getFlagId());

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("mall", mall);
                                    bundle.putBoolean("isBenzhou", true);
                                    Uris.startActivity(context, MallActivity.class, bundle);
                                }
                            });
                        } else if (homeImage.getFlag().equals("area")) {
                            ImageLoader.getInstance().displayImage(homeImage.getIcon_url(), benzhouButton);
                            benzhouButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bussiness mall = new Bussiness();
                                    mall.setBID(homeImage.getFlagId());
                                    mall.setAreaName(homeImage.getName());

                                    Bundle bundle = new Bundle();
                                    // The "mall" key carries the Bussiness object in this branch
                                    // too, so the receiver reads the same key for both flags.
                                    bundle.putSerializable("mall", mall);
                                    bundle.putBoolean("isBenzhou", true);
                                    Uris.startActivity(context, BussinessFragment.class, bundle);
                                }
                            });
                        } else if (homeImage.getFlag().equals("market")) {
                            // Opened on a tap of the button, as the other flags are (not while the modules load).
                            ImageLoader.getInstance().displayImage(homeImage.getIcon_url(), benzhouButton);
                            benzhouButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                            SuperMarket superMarket = new SuperMarket();
                            superMarket.setSMID(homeImage.getFlagId());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("market", superMarket);
                            bundle.putString("pageTitle", homeImage.getName());
                            Uris.startActivity(context, SuperMarketActivity.class, bundle);
                                }
                            });
                        }
                    } else if (homeImage.getType().equals("tmh")) {
                        ImageLoader.getInstance().displayImage(homeImage.getIcon_url(), temaihuiButton);
                        temaihuiButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Uris.startActivity(context, TeMaiHuiActivity.class, null);
                            }
                        });
                    } else if (homeImage.getType().equals("fxhd")) {
                        ImageLoader.getInstance().displayImage(homeImage.getIcon_url(), faxianButton);
                        faxianButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Uris.startActivity(context, FindGoodShopActivity.class, null);
                            }
                        });
                    }
                }
                // These calls are reached only after every bean is handled. If parsing throws, the
                // catch skips them and the buttons stay disabled and blank, as
                // applyScrollListeners left them.
                benzhouButton.setEnabled(true);
                temaihuiButton.setEnabled(true);
                faxianButton.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * A failure is ignored, so the module buttons stay disabled and imageless until a later load
     * succeeds.
     */
    private Response.ErrorListener homeModuleErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeated createView the earlier rootView is reused, and the lookups below find the
        // same views again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_home_top, container, false);
        }
        // The user is captured once per createView. Later logins are seen only through isLoggedIn.
        currentUser = ((MyApplication) this.getActivity().getApplication())
                .getCurrentUser();
        rootView.findViewById(R.id.iv_titleview_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uris.startActivity(getActivity(), ClassifyActivity.class, null);
            }
        });
        // Runs on every touch event delivered to the box, not only on a completed tap. Returning
        // false leaves the event unconsumed.
        rootView.findViewById(R.id.llSearchKuangView).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Uris.startActivity(getActivity(), SearchActivity2.class, null);
                return false;
            }
        });

        // The header is inflated fresh on each call, so every listener and size below is bound to
        // a new header view.
        headerView = inflater.inflate(R.layout.activity_home2, null);
        ImageButton ibAoShang = (ImageButton) headerView.findViewById(R.id.ibAoShangCheng);
        ibAoShang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 打开属于沃的商店

                if (isLoggedIn()) { // 未登录时提示先登录
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("flag", "沃商店");
                    Uris.startActivity(context, WoStoreActivity.class, bundle2);
                } else {
                    ToastUtil.show(context, "您先登录");
                }
            }
        });
        // homeModuleListener fills these button references later. The module request is sent only
        // from applyScrollListeners at the end of this method, after they are assigned.
        benzhouButton = (ImageButton) headerView.findViewById(R.id.ib_benzhoubiguan);
        temaihuiButton = (ImageButton) headerView.findViewById(R.id.ib_temaihui);
        faxianButton = (ImageButton) headerView.findViewById(R.id.ib_faxianhaodian);
        headerLayout = (LinearLayout) headerView.findViewById(R.id.layout2);
        gridLayout = (LinearLayout) headerView.findViewById(R.id.layout3);

        android.util.Log.v("", "======screenW=====" + (int) (screenHeight * 428.0 / 1080.0));
        // Heights scale from a 1080-pixel reference height. With screenHeight 1920, this section
        // gets (int)(1920*428/1080) = 760 pixels, the grid gets (int)(1920/1080*475) = 844, and
        // each divider gets (int)(1920/1080*20) = 35.
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight * 428.0 / 1080.0));
        headerLayout.setLayoutParams(parms);

        LinearLayout.LayoutParams parms1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ((screenHeight / 1080.0) * 475));
        gridLayout.setLayoutParams(parms1);

        LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ((screenHeight / 1080.0) * 20));
        headerView.findViewById(R.id.vFenXian1).setLayoutParams(parms2);

        LinearLayout.LayoutParams parms3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ((screenHeight / 1080.0) * 20));
        headerView.findViewById(R.id.vFenXian2).setLayoutParams(parms3);

        LinearLayout.LayoutParams parms4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ((screenHeight / 1080.0) * 20));
        headerView.findViewById(R.id.vFenXian3).setLayoutParams(parms4);

        // The carousel height is half the screen width, for example 540 pixels on a
        // 1080-pixel-wide screen.
        LinearLayout.LayoutParams parms5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenWidth(context) * 0.5));
        adGallery = (ImageCycleView) headerView.findViewById(R.id.ads_gallery);
        adGallery.setLayoutParams(parms5);
        // The buttons are bound before fragmentManager2 is assigned below. That order works
        // because their listeners read the field only when clicked.
        bindMenuButtons(headerView);

        // The previous controller is detached from its parent, which is the layout of the reused
        // rootView. Without this, each recreation would stack another list into that layout.
        if (pullListController != null && pullListController.getParent() != null) {
            ((ViewGroup) pullListController.getParent()).removeView(pullListController);
        }
        // A pull-to-refresh gesture reruns the whole load: title, first page and module buttons.
        pullListController = new PullRefreshListLayout(getActivity()) {

            @Override
            public void onRefresh() {
                applyScrollListeners();
            }
        };

        listView = pullListController.getmListView();
        // Both pull gestures stay off until showHomeData sets them from the number of products
        // received.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.addHeaderView(headerView);
        // A placeholder adapter with no items shows the header until data arrives.
        adapter = new ProductPairAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        fragmentManager2 = getActivity().getSupportFragmentManager();

        leftTitleLayout = (LinearLayout) rootView.findViewById(R.id.ll_title_view_left);
        leftTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CityActivity3.class);
                startActivity(intent);
            }
        });
        cityTextView = (TextView) rootView.findViewById(R.id.tv_titleleft);
        cityTextView.setVisibility(View.VISIBLE);

        headerView.findViewById(R.id.layout_select).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uris.startActivity(getActivity(), EverydayActivity.class, null);
            }
        });

        LinearLayout scrollViewLayout = (LinearLayout) rootView.findViewById(R.id.layout2);

        // layout2 is looked up in rootView. It is a different view from the header's layout2 used
        // for headerLayout.
        scrollViewLayout.addView(pullListController);
        // The first load runs as soon as the view is built.
        applyScrollListeners();
        return rootView;

    }

    /**
     * 加载数据
     */
    public void applyScrollListeners() {
        Log.v("", "initializedData====");
        // The title shows the city name and falls back to the application's selected city when the
        // name is empty.
        String cityName = ((MyApplication) this.getActivity().getApplication())
                .getCityName();
        if (TextUtils.isEmpty(cityName)) {
            cityTextView.setText(((MyApplication) this.getActivity().getApplication()).getSelectedCity());
        } else {
            cityTextView.setText(cityName);
        }
        // Only the city name decides whether requests are sent. When it is empty, the title may
        // show the selected city while nothing is requested.
        final String city = ((MyApplication) this.getActivity().getApplication())
                .getCityName();

        if (!TextUtils.isEmpty(city)) {

            // A new dialog is shown for each load. Either refresh listener dismisses it.
            loadingDialog = new LoadingDialog(context);
            loadingDialog.show();
            // 加载商店数据
            final Map<String, String> params = new HashMap<String, String>();
            params.put("city", city);
            params.put("currentpage", "0");
            // 清空数据
            listView.setAdapter(null);

            // 初始化上拉更多时发出的请求
            pullListController.setCurrentPage("1");
            // The load-more parameters are built once here with page "1" and type "activity", and
            // the controller is pointed at homeDataUrl with the load-more listeners. The first
            // page itself is requested with page "0" and type "all".
            pullListController.setLoadMore_parameter(buildParams(city, pullListController.getCurrentPage(), "activity"));
            pullListController.setLoadMoreListeners(couponLoadMoreListener, couponLoadMoreErrorListener);
            pullListController.setUri(MyApplication.uris.homeDataUrl);

            StringRequest request = new StringRequest(Method.POST,
                    MyApplication.uris.homeDataUrl, couponRefreshListener,
                    couponRefreshErrorListener) {
                @Override
                protected Map<String, String> getParams()
                        throws AuthFailureError {

                    // getParams builds a new map on each call, so the first-page request always
                    // carries page "0" and type "all" for the city captured above.
                    return buildParams(city, "0", "all");
                }
            };

            requestQueue.add(request);
            // The buttons are disabled and blanked before the module request goes out. The old
            // images and click targets cannot be used until homeModuleListener enables them again.
            benzhouButton.setEnabled(false);
            temaihuiButton.setEnabled(false);
            faxianButton.setEnabled(false);
            benzhouButton.setImageBitmap(null);
            temaihuiButton.setImageBitmap(null);
            faxianButton.setImageBitmap(null);

            final Map<String, String> params2 = new HashMap<String, String>();
            params2.put("city", city);
            // The module request sends only the city. Its response is parsed independently of the
            // product request, and the two may complete in either order.
            StringRequest request2 = new StringRequest(Method.POST,
                    MyApplication.uris.homeModuleUrl, homeModuleListener,
                    homeModuleErrorListener) {
                @Override
                protected Map<String, String> getParams()
                        throws AuthFailureError {

                    return params2;
                }
            };

            requestQueue.add(request2);
        } else {
            // With no current city name, the last city saved by saveCityData is passed to the
            // application. The load then reruns only when that stored value is non-empty.
            String lastCity = this.getActivity().getSharedPreferences("Telvorix_User", Context.MODE_PRIVATE).getString("lastSelectedCity", "");
            ((MyApplication) this.getActivity().getApplication()).loadCity(lastCity);
            if (!TextUtils.isEmpty(lastCity)) {
                android.util.Log.v("", "========重新加载数据，没有时不管=============");
                applyScrollListeners();
            }
        }

    }


    /**
     * 替换数据
     *
     * @param ads
     * @param products
     */
    private void showHomeData(List<AD> ads, List products) {
        // A null ad list leaves the carousel as it was. An empty list still reaches setImageData
        // and empties it.
        if (ads != null) {
            ArrayList<String> imageUrlList = new ArrayList<String>();
            ArrayList<String> imageTitleList = new ArrayList<String>();
            for (AD a : ads) {
                imageUrlList.add(a.getADPhoto());
                // One blank title is added per ad, so the title list always has the same length as
                // the URL list.
                imageTitleList.add("");

            }
            adGallery.setImageData(imageUrlList, imageTitleList, adClickListener);
        }


        // A new adapter is built on every call. It receives the same list object that
        // couponLoadMoreListener later appends to.
        adapter = new ProductPairAdapter(getActivity(), products);
        listView.setAdapter(adapter);


        // Below 10 products, load-more stays off and pull-refresh on. A full page of 10 or more
        // turns both on.
        if (products.size() <= 0) {
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(true);
        } else if (10 > products.size() && products.size() > 0) {
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(true);
        } else if (products.size() >= 10) {
            listView.setPullLoadEnable(true);
            listView.setPullRefreshEnable(true);
        }
    }

    /**
     * 初始化时广告刷新的监听器
     */
    private Response.Listener couponRefreshListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String json) {
            handleCouponRefresh(json);
        }

        // Dismisses the dialog and ends the refresh before the response is cached and shown, so a
        // parse failure in saveCityData cannot leave either one open.
        public void handleCouponRefresh(String json) {
            Log.v("", "couponRefreshListener====");
            LoadingDialog.dismissSafely(loadingDialog);
            pullListController.onRefreshComplete();
            saveCityData(json);
        }


    };
    /**
     * 初始化时广告刷新失败的监听器，改用缓存的数据
     */
    private Response.ErrorListener couponRefreshErrorListener = new Response.ErrorListener() {
        // Shows the error, then replays the JSON cached for the current city through saveCityData.
        // With no cache the stored value is "", which fails to parse there, and the cleared list
        // stays empty.
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            LoadingDialog.dismissSafely(loadingDialog);
            Log.v("", "couponRefreshErrorListener====");
            ToastUtil
                    .show(context, VolleyErrorMessages.getErrorMessage(volleyError, context));
            pullListController.onRefreshComplete();
            SharedPreferences pref = getActivity().getSharedPreferences("Telvorix_User", Context.MODE_PRIVATE);
            String cityName = ((MyApplication) getActivity().getApplication()).getCityName();

            String values = pref.getString(cityName, "");
            Logger.e("", "=====取出2222======" + cityName + "==values==" + values);
            saveCityData(values);
        }
    };
    /**
     * 加载更多商品的监听器
     */
    private Response.Listener couponLoadMoreListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String json) {
            handleCouponLoadMore(json);
        }

        // Handles a later page: it ends the load-more spinner first, then parses "product" and
        // "currentpage". If either key is missing, the JSONException skips the rest, and both the
        // page and the list stay unchanged.
        public void handleCouponLoadMore(String json) {
            Logger.e("", "=====couponLoadMoreListener====" + json);
            pullListController.onLoadMoreComplete();
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONArray("product");
                String currentpage = jsonObject.getString("currentpage");
                // The server's page number replaces the controller's counter, so the next
                // load-more continues from the page the server reports.
                pullListController.setCurrentPage(currentpage);
                List<EveryDay> list2 = new Gson().fromJson(
                        jsonArray.toString(),
                        new TypeToken<ArrayList<EveryDay>>() {
                        }.getType());
                // Items are appended to the existing products list rather than replacing it. For
                // example, 10 shown plus 10 received leaves 20 in the adapter.
                for (int i = 0; i < list2.size(); i++) {
                    products.add(list2.get(i));
                }
                adapter.setItems(products);
                adapter.notifyDataSetChanged();
                // The pull states are recomputed from the grown list, so the shared helper can
                // decide whether more pages may be requested.
                PullRefreshListLayout.applyListPullState(products,
                        listView);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * 加载更多失败的监听器
     */
    private Response.ErrorListener couponLoadMoreErrorListener = new Response.ErrorListener() {
        // A failed page only shows the error and stops the spinner. The page counter and the list
        // are left as they were.
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            ToastUtil
                    .show(context, VolleyErrorMessages.getErrorMessage(volleyError, context));
            pullListController.onLoadMoreComplete();
        }
    };

    /**
     * Empties the carousel and the list with fresh empty lists, resets the page counter to "1",
     * reloads for the current city and refreshes the title.
     */
    void refreshData() {
        List<AD> ads = new ArrayList<AD>();
        List<AD> products = new ArrayList<AD>();
        showHomeData(ads, products);
        pullListController.setCurrentPage("1");
        applyScrollListeners();

        refreshTitle();
    }

    /**
     * 标题城市更新
     */
    private void refreshTitle() {

        // Uses the same fallback as applyScrollListeners: the city name when it is set, otherwise
        // the selected city.
        String cityName = ((MyApplication) this.getActivity().getApplication())
                .getCityName();
        if (TextUtils.isEmpty(cityName)) {
            cityTextView.setText(((MyApplication) this.getActivity().getApplication()).getSelectedCity());
        } else {
            cityTextView.setText(cityName);
        }

    }

    /**
     * 各个模块按钮绑定点击事件
     *
     * @param rootView
     */
    private void bindMenuButtons(View rootView) {
        // Each menu button requires a city name. Without one it shows a locate-failed toast and
        // opens the city picker. The fragment buttons use add, not replace, so the home screen
        // stays underneath, and they push the fragment's tag onto the host MainActivity's
        // backStack list.
        ImageButton ibShangChang = (ImageButton) rootView.findViewById(R.id.ibShangChang);
        ibShangChang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MyApplication.hasCityName()) {
                    FragmentTransaction fragmentTransaction = fragmentManager2.beginTransaction();
                    MallCityFragment newsFragment = new MallCityFragment();
                    Bundle bundle = new Bundle();
                    newsFragment.setArguments(bundle);
                    // The tag "MallCityActivity" is used both as the transaction tag and as the
                    // backStack entry, so the two must stay equal.
                    fragmentTransaction.add(R.id.tabcontent, newsFragment, "MallCityActivity");
                    ((MainActivity) getActivity()).backStack.add("MallCityActivity");
                    fragmentTransaction.commit();
                } else {
                    ToastUtil.showRes(getActivity(), R.string.toast_locate_fail);
                    Uris.startActivity(getActivity(), CityActivity3.class, null);
                }
            }
        });
        ImageButton ibShangQuan = (ImageButton) rootView
                .findViewById(R.id.ibShangQuan);
        ibShangQuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (MyApplication.hasCityName()) {
                    FragmentTransaction fragmentTransaction = fragmentManager2.beginTransaction();
                    BussinessAreaFragment newsFragment = new BussinessAreaFragment();
                    fragmentTransaction.add(R.id.tabcontent, newsFragment, "BussinessAreaFragment");
                    ((MainActivity) getActivity()).backStack.add("BussinessAreaFragment");
                    fragmentTransaction.commit();
                } else {
                    ToastUtil.showRes(getActivity(), R.string.toast_locate_fail);
                    Uris.startActivity(getActivity(), CityActivity3.class, null);
                }
            }
        });
        ImageButton ibChaoShi = (ImageButton) rootView.findViewById(R.id.ibChaoShi);
        ibChaoShi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MyApplication.hasCityName()) {
                    FragmentTransaction fragmentTransaction = fragmentManager2.beginTransaction();
                    SuperMarketCityFragment newsFragment = new SuperMarketCityFragment();
                    fragmentTransaction.add(R.id.tabcontent, newsFragment, "SuperMarketCityFragment");
                    ((MainActivity) getActivity()).backStack.add("SuperMarketCityFragment");
                    fragmentTransaction.commit();
                } else {
                    ToastUtil.showRes(getActivity(), R.string.toast_locate_fail);
                    Uris.startActivity(getActivity(), CityActivity3.class, null);
                }
            }
        });
        ImageButton ibMeiShi = (ImageButton) rootView.findViewById(R.id.ibMeiShi);
        ibMeiShi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Food and nearby open activities instead of fragments, so nothing is pushed onto
                // MainActivity's backStack for them.
                if (MyApplication.hasCityName()) {
                    Bundle bundle = new Bundle();
                    Uris.startActivity(getActivity(), FoodActivity.class, bundle);
                } else {
                    ToastUtil.showRes(getActivity(), R.string.toast_locate_fail);
                    Uris.startActivity(getActivity(), CityActivity3.class, null);
                }

            }
        });
        ImageButton ibFuJin = (ImageButton) rootView.findViewById(R.id.ibFuJin);
        ibFuJin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (MyApplication.hasCityName()) {
                    Bundle bundle = new Bundle();
                    Uris.startActivity(getActivity(), NearbyActivity.class, bundle);
                } else {
                    ToastUtil.showRes(getActivity(), R.string.toast_locate_fail);
                    Uris.startActivity(getActivity(), CityActivity3.class, null);
                }
            }
        });

        ImageButton ibWoXiHuan = (ImageButton) rootView.findViewById(R.id.ibWoXiHuan);
        ibWoXiHuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 打开-我喜欢
                if (isLoggedIn()) {
                    if (MyApplication.hasCityName()) {
                        Bundle bundle = new Bundle();
                        Uris.startActivity(getActivity(), MyLifeActivity2.class, bundle);
                    } else {
                        ToastUtil.showRes(getActivity(), R.string.toast_locate_fail);
                        Uris.startActivity(getActivity(), CityActivity3.class, null);
                    }
                } else {
                    ToastUtil.show(context, "您先登录");
                }
            }
        });
        ImageButton ibTouTiao = (ImageButton) rootView.findViewById(R.id.ibTouTiao);
        ibTouTiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (MyApplication.hasCityName()) {
                    FragmentTransaction fragmentTransaction = fragmentManager2.beginTransaction();
                    NewsFragment newsFragment = new NewsFragment();
                    fragmentTransaction.add(R.id.tabcontent, newsFragment, "NewsFragment");
                    ((MainActivity) getActivity()).backStack.add("NewsFragment");
                    fragmentTransaction.commit();
                } else {
                    ToastUtil.showRes(getActivity(), R.string.toast_locate_fail);
                    Uris.startActivity(getActivity(), CityActivity3.class, null);
                }
            }
        });

    }

    /**
     * The user is read from the application on every call, so a login made after createView is
     * taken into account.
     */
    private boolean isLoggedIn() {
        if (((MyApplication) this.getActivity().getApplication())
                .getCurrentUser().isLogin()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 广告的屏幕点击效果
     */
    private ImageCycleView.ImageCycleCallback adClickListener = new ImageCycleView.ImageCycleCallback() {
        @Override
        public void onItemClick(int position, View imageView) {
            // The position indexes adList. It lines up with the carousel because showHomeData
            // built the image URLs from the same list in the same order.
            AD ad = (AD) adList.get(position);
            // The ad type chooses the target: "store" opens a shop, "activity" a coupon and
            // "product" a new product, each carrying the ad's ID. Any other type does nothing.
            if (ad.getType().equals("store")) {
                Bundle bundle = new Bundle();
                Shop shop = new Shop();
                shop.setSID(ad.getID());
                bundle.putSerializable("shop", shop);
                Uris.startActivity(context, ShopActivity.class, bundle);
            } else if (ad.getType().equals("activity")) {
                Bundle bundle = new Bundle();
                Coupon coupon = new Coupon();
                coupon.setAID(ad.getID());
                bundle.putSerializable("coupon", coupon);
                Uris.startActivity(context, CouponActivity2.class, bundle);
            } else if (ad.getType().equals("product")) {
                Bundle bundle = new Bundle();
                Newproduct product = new Newproduct();
                product.setPID(ad.getID());
                bundle.putSerializable("newProduct", product);
                Uris.startActivity(context, NewProductActivity2.class, bundle);
            }
        }

        @Override
        public void loadImage(String url, ImageView imageView) {
            // Carousel images load with the application's ad display options, not the loader's
            // defaults.
            ImageLoader.getInstance().displayImage(url, imageView, MyApplication.adOptions);
        }


    };

    /**
     * 请求广告的列表
     *
     * @param city
     * @param currentpage
     * @param type
     * @return
     */
    private Map<String, String> buildParams(String city, String currentpage, String type) {
        // Builds the form body posted to homeDataUrl. It is used for both the first page and the
        // load-more parameters.
        Map<String, String> params = new HashMap<String, String>();
        params.put("city", city);
        params.put("currentpage", currentpage);
        params.put("type", type);
        return params;
    }

    /**
     * Writes the city as lastSelectedCity and the raw JSON under the city name before parsing. Any
     * payload, even one that later fails to parse, becomes the cache for that city. A missing
     * "ADs" or "product" key aborts before showHomeData, so nothing on screen changes.
     */
    private void saveCityData(String json) {
        String cityName = ((MyApplication) getActivity().getApplication()).getCityName();
        SharedPreferences pref = getActivity().getSharedPreferences(
                "Telvorix_User", Context.MODE_PRIVATE);
        // applyScrollListeners reads this key back when the application has no city name.
        pref.edit().putString("lastSelectedCity", cityName).commit();

        pref.edit().putString(cityName, json).commit();

        Logger.e("", "=====存入2222======" + cityName + "==values==" + json);
        try {
            Logger.e("", "=====存入3333======" + cityName + "==values==" + json);
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("ADs");
            adList = (List<AD>) gson.fromJson(
                    jsonArray.toString(),
                    new TypeToken<ArrayList<AD>>() {
                    }.getType());
            Logger.e("", "=====存入44444======" + cityName + "==values==" + json);
            // The same JSON is parsed a second time to read the product array, which ends up in
            // the products field that load-more appends to.
            JSONObject jsonObject2 = new JSONObject(json);
            JSONArray productArray = jsonObject2.getJSONArray("product");
            products = (List<EveryDay>) gson.fromJson(
                    productArray.toString(),
                    new TypeToken<List<EveryDay>>() {
                    }.getType());
            showHomeData(adList, products);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only delegates to the base class. Any pending requests and the loading dialog are not
     * touched here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}

/*
 * Builds a mall's home screen with three swipeable tabs: discounted goods, new products, and an
 * alphabet-indexed shop list, each topped by the same advertising banner. initData posts one
 * request with flag "all". homeDataListener then fills every tab from that one response. After
 * that, each tab's pull-to-refresh and load-more requests come back through their own listener
 * pairs, which replace or append to the shared lists and adapters. A popup from the title bar
 * offers a fixed menu, mall categories fetched on first use, and a floor list; picking a floor
 * reloads everything and re-targets each tab's refresh and load-more parameters to that floor.
 * dispatchTouchEvent slides the whole layout up or down as the user drags vertically.
 */
package com.telvorix.app.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.log.pretty.FormatLogAdapter;
import com.log.pretty.LogcatPrinter;
import com.log.pretty.PrettyFormat;
import com.log.pretty.PrettyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obrilio.nagrand.core.Engine;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.adapter.CouponProductAdapter;
import com.telvorix.app.adapter.NewProductAdapter2;
import com.telvorix.app.adapter.MallPopAdapter;
import com.telvorix.app.adapter.ShopListAdapter;
import com.telvorix.app.data.Mall;
import com.telvorix.app.data.MallAD;
import com.telvorix.app.data.MallFloor;
import com.telvorix.app.data.MallPop;
import com.telvorix.app.data.Mallvip;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.Shop;
import com.telvorix.app.data.User;
import com.telvorix.app.other.listner.PageChangerListner;
import com.telvorix.app.other.popup.DualListPopup;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.ui.home.mall.CarActivity;
import com.telvorix.app.ui.home.mall.IndoorNavigationActivity2;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.util.ShopListUtils;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.util.LuaFileUtils;
import com.telvorix.app.view.ImageCycleView;
import com.telvorix.app.view.NoNetworkView;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.widget.listview.AlphabetIndexView;
import com.telvorix.app.view.widget.listview.PullRefreshListLayout;
import com.telvorix.app.view.widget.listview.XListView;
import com.stone.use.volley.VolleyErrorMessages;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 超市，包含：首页，商城详情
 */
public class MallActivity extends AbsListViewBaseActivity implements View.OnClickListener {


    /**
     * The list views are taken from their PullRefreshListLayout wrappers in initViews; the
     * response listeners set adapters on them and read their header counts.
     */
    private XListView shippingGoodsListView, newProductListView, shopListView;
    private PullRefreshListLayout shippingGoodsList, newProductList, shopList;
    private AlphabetIndexView shopIndexList;
    private RadioGroup tabRadioGroup;
    private ViewPager viewPager;
    private LoadingDialog loadingDialog;
    private Mall mall;
    private List<Newproduct> shippingGoods;
    /**
     * Raw lists because Gson fills them with Newproduct or Shop elements at runtime; code that
     * reads them casts each element, and load-more listeners append to the same instance.
     */
    private List newProducts, shops;
    /**
     * Starts empty so the floor adapter in showMorePopup has a list even when initViews skips the
     * floor loop.
     */
    private List<MallFloor> mallFloors = new ArrayList<>();
    private List<MallAD> adList;
    /**
     * Stays null until the categories request succeeds; the more-button listener uses that null to
     * decide whether to fetch or reuse.
     */
    private List<MallTepy> mallTypes;
    private CouponProductAdapter shippingGoodsAdapter;
    private NewProductAdapter2 newProductAdapter;
    private ShopListAdapter shopAdapter;

    private ImageCycleView shippingBanner, newProductBanner, shopBanner;

    private Gson gson = new Gson();

    /**
     * Holds the floor chosen in the popup; the refresh parameters built there read it.
     */
    String floorFilter = "";
    private User currentUser;
    /**
     * UID seen when the screen last loaded data; onResume compares it to the current user to
     * detect a switch.
     */
    private String lastUserId;
    String latitude;
    String longitude;

    private RelativeLayout contentLayout;
    private LinearLayout bottomLayout;

    /**
     * Maps an index letter to a shop position and scrolls the shop list there.
     */
    private AlphabetIndexView.PositionListener indexSelectListener = new AlphabetIndexView.PositionListener() {

        @Override
        public int positionOf(String IndexStr, List list) {

            // Stays -1 when no shop's index matches the letter, and in that case the list is not
            // scrolled.
            int j = -1;
            for (int i = 0; i < list.size(); i++) {
                if (((Shop) list.get(i)).getIndex().equalsIgnoreCase(IndexStr)) {
                    j = i;
                    // The header count is added because banner and list headers sit before the
                    // first shop row. For example, with two headers, the shop at index 3 is
                    // selected at list position 5.
                    shopListView.setSelection(j + shopListView.getHeaderViewsCount());
                    break;
                }
            }
            return j;

        }
    };
    /**
     * Handles the combined "all" response: it fills discounted goods, new products, shops and
     * banners in that order from one JSON body.
     */
    private Response.Listener homeDataListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            PrettyFormat logConfig = PrettyFormat.newBuilder()
                    .showMethodInfo(false)                // 是否显示打印方法类名
                    .methodCount(0)              // 打印的方法数
                    .methodOffset(7)               // 偏移值
                    .printer(new LogcatPrinter())    // 添加自定义 Printer
                    .tag("tag")
                    .build();
            // A new log adapter is added on every response before the body is printed as formatted
            // JSON.
            PrettyLog.addLogAdapter(new FormatLogAdapter(logConfig));
            PrettyLog.printJson(response);
            LoadingDialog.dismissDialog(loadingDialog);
            // Each section calls getJSONArray, which throws when its key is missing. The catch
            // then skips every later section, so a missing "shops" leaves the banners as they
            // were.
            try {
                // 优惠商品
                JSONObject jsonObject1 = new JSONObject(response);
                JSONArray jsonArray_coupons = jsonObject1.getJSONArray("shippingGoods");
                Logger.e("", "======jsonArray_coupons.toString()=====" + jsonArray_coupons.toString());
                // A fresh adapter is built for each response instead of updating the old one, so
                // the list shows exactly this response's items.
                shippingGoods = gson.fromJson(jsonArray_coupons.toString(), new TypeToken<ArrayList<Newproduct>>() {
                }.getType());
                shippingGoodsAdapter = new CouponProductAdapter(context, shippingGoods, shippingGoodsListView);
                shippingGoodsListView.setAdapter(shippingGoodsAdapter);
                PullRefreshListLayout.updateAfterRefresh(shippingGoods, shippingGoodsListView);

                // 新品上架
                final JSONObject jsonObject2 = new JSONObject(response);
                JSONArray jsonArray_productlist = jsonObject2.getJSONArray("newproducts");
                Logger.e("", "======jsonArray_productlist.toString()=====" + jsonArray_productlist.toString());
                if (jsonArray_productlist != null) {
                    newProducts = gson.fromJson(jsonArray_productlist.toString(), new TypeToken<ArrayList<Newproduct>>() {
                    }.getType());
                }
                newProductAdapter = new NewProductAdapter2(context, newProducts, newProductListView);
                newProductListView.setAdapter(newProductAdapter);
                PullRefreshListLayout.updateAfterRefresh(newProducts, newProductListView);

                // 店铺列表
                JSONObject jsonObject3 = new JSONObject(response);
                JSONArray jsonArray_foodlist = jsonObject3.getJSONArray("shops");
                Logger.e("", "======jsonArray_foodlist.toString()====" + jsonArray_foodlist.toString());
                shops = gson.fromJson(jsonArray_foodlist.toString(), new TypeToken<ArrayList<Shop>>() {
                }.getType());
                // Every shop is given the mall's distance, since all shops sit in the same mall.
                for (int i = 0; i < shops.size(); i++) {
                    ((Shop) shops.get(i)).setDistance(mall.getDistance());
                }
                // The adapter and index view get the sorted list; the unsorted shops field is what
                // later load-more calls append to and re-sort.
                List<Shop> newList_shopList = ShopListUtils.sortShops(shops);
                shopAdapter = new ShopListAdapter(MallActivity.this, newList_shopList, shopIndexList);
                shopListView.setAdapter(shopAdapter);
                // The index view is detached before its list changes and re-attached afterwards,
                // so it works from the new list and the same position listener.
                shopIndexList.detach();
                shopIndexList.setList(newList_shopList);
                shopIndexList.attach(indexSelectListener);
                PullRefreshListLayout.updateAfterRefresh(shops, shopListView);

                // 广告
                JSONObject jsonObject4 = new JSONObject(response);
                JSONArray jsonArray_AD = jsonObject4.getJSONArray("AD");
                adList = gson.fromJson(jsonArray_AD.toString(), new TypeToken<ArrayList<MallAD>>() {
                }.getType());
                // With no ads the banners keep their previous images.
                if (!adList.isEmpty()) {
                    ArrayList<String> imgUrls = new ArrayList<String>();
                    ArrayList<String> contents = new ArrayList<String>();
                    for (MallAD ad : adList) {
                        imgUrls.add(ad.getADPhoto());
                        // One empty caption is added per image so the caption list and the URL
                        // list have the same length.
                        contents.add("");
                    }
                    // All three banners share one URL list but each has its own click callback;
                    // every callback indexes into adList.
                    shippingBanner.setImageData(imgUrls, contents, shippingBannerListener);
                    newProductBanner.setImageData(imgUrls, contents, newProductBannerListener);
                    shopBanner.setImageData(imgUrls, contents, shopBannerListener);
                }

                if (adList.isEmpty() && shippingGoods.isEmpty() && newProducts.isEmpty() && shops.isEmpty()) {
                }

            } catch (JSONException e) {
                MyApplication.handleDataException(context, e);
            }
        }
    };
    /**
     * On failure of the combined request, a toast shows the Volley error and a full-area
     * no-network view covers the content.
     */
    private Response.ErrorListener homeDataErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
            LoadingDialog.dismissDialog(loadingDialog);
            // The NoNetworkView is built with contentLayout as its parent; tapping it is the retry
            // path.
            final NoNetworkView noNetworkView = new NoNetworkView(context, contentLayout,
                    R.drawable.no_network_bg);
            noNetworkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The overlay is removed before initData runs again, so a second failure adds
                    // a new overlay instead of stacking on the old one.
                    contentLayout.removeView(noNetworkView);
                    initData();
                }
            });
        }
    };
    /**
     * Pull-to-refresh result for discounted goods: the page counter returns to "1" and the list is
     * replaced rather than appended.
     */
    private Response.Listener shippingGoodsRefreshListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            LoadingDialog.dismissDialog(loadingDialog);
            shippingGoodsList.stopRefresh();
            try {
                JSONObject jsonObject1 = new JSONObject(response);
                JSONArray jsonArray_coupons = jsonObject1.getJSONArray("shippingGoods");
                // The page is reset before parsing, so a parse failure after this still leaves the
                // counter at "1".
                shippingGoodsList.setCurrentPage("1");
                shippingGoods = gson.fromJson(jsonArray_coupons.toString(), new TypeToken<ArrayList<Newproduct>>() {
                }.getType());
                shippingGoodsAdapter = new CouponProductAdapter(context, shippingGoods, shippingGoodsListView);
                shippingGoodsListView.setAdapter(shippingGoodsAdapter);
                PullRefreshListLayout.updateAfterRefresh(shippingGoods, shippingGoodsListView);
            } catch (JSONException e) {
                MyApplication.handleDataException(context, e);
            }
        }
    };
    private Response.ErrorListener shippingGoodsRefreshErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
            shippingGoodsList.stopRefresh();
        }
    };
    /**
     * Load-more result for discounted goods: the new page is appended to the existing list and the
     * existing adapter is notified.
     */
    private Response.Listener shippingGoodsLoadMoreListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {

            LoadingDialog.dismissDialog(loadingDialog);
            shippingGoodsList.stopLoadMore();
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray_coupons = jsonObject.getJSONArray("shippingGoods");
                // The server's "currentpage" value becomes the tab's page counter, which the next
                // load-more uses.
                shippingGoodsList.setCurrentPage(jsonObject.getString("currentpage"));
                List<Newproduct> moreGoods = new Gson().fromJson(jsonArray_coupons.toString(),
                        new TypeToken<ArrayList<Newproduct>>() {
                        }.getType());
                // Items are appended to the shippingGoods list that the adapter already holds, so
                // setProducts below passes in the same list.
                for (int i = 0; i < moreGoods.size(); i++) {
                    shippingGoods.add(moreGoods.get(i));
                }
                shippingGoodsAdapter.setProducts(shippingGoods);
                shippingGoodsAdapter.notifyDataSetChanged();
                // Only the newly loaded page is passed on, so the list layout can judge from its
                // size whether more pages remain.
                PullRefreshListLayout.updateAfterLoadMore(moreGoods, shippingGoodsListView);

            } catch (JSONException e) {
                MyApplication.handleDataException(context, e);
            }
        }
    };
    private Response.ErrorListener shippingGoodsLoadMoreErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

            ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
            shippingGoodsList.stopLoadMore();
        }
    };

    /**
     * Pull-to-refresh result for new products: it resets the page, replaces the list, stamps the
     * mall distance and rebuilds the adapter.
     */
    private Response.Listener newProductRefreshListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {

            LoadingDialog.dismissDialog(loadingDialog);
            newProductList.stopRefresh();
            try {
                JSONObject jsonObject1 = new JSONObject(response);
                JSONArray jsonArray_coupons = jsonObject1.getJSONArray("newproducts");
                newProductList.setCurrentPage("1");
                newProducts = gson.fromJson(jsonArray_coupons.toString(), new TypeToken<ArrayList<Newproduct>>() {
                }.getType());
                // Each product gets the mall's distance, as shops do; the combined home-data path
                // does not do this for new products.
                for (int i = 0; i < newProducts.size(); i++) {
                    ((Newproduct) newProducts.get(i)).setDistance(mall.getDistance());
                }
                newProductAdapter = new NewProductAdapter2(MallActivity.this, newProducts, newProductListView);
                newProductListView.setAdapter(newProductAdapter);
                PullRefreshListLayout.updateAfterRefresh(newProducts, newProductListView);
            } catch (JSONException e) {
                MyApplication.handleDataException(context, e);
            }
        }
    };
    /**
     * This handler calls stopRefresh, like the other tabs' refresh error handlers.
     */
    private Response.ErrorListener newProductRefreshErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

            ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
            newProductList.stopRefresh();
        }
    };
    /**
     * Load-more result for new products: it appends the page, re-stamps distance on the whole list
     * and notifies the current adapter.
     */
    private Response.Listener newProductLoadMoreListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {

            LoadingDialog.dismissDialog(loadingDialog);
            newProductList.stopLoadMore();
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray_coupons = jsonObject.getJSONArray("newproducts");
                newProductList.setCurrentPage(jsonObject.getString("currentpage"));
                List<Newproduct> newproductList = new Gson().fromJson(jsonArray_coupons.toString(),
                        new TypeToken<ArrayList<Newproduct>>() {
                        }.getType());
                for (int i = 0; i < newproductList.size(); i++) {
                    newProducts.add(newproductList.get(i));
                }
                // Distance is written again on every product, including ones already stamped, so a
                // list of n items costs n writes per page.
                for (int i = 0; i < newProducts.size(); i++) {
                    ((Newproduct) newProducts.get(i)).setDistance(mall.getDistance());
                }
                newProductAdapter.setProducts(newProducts);
                newProductAdapter.notifyDataSetChanged();
                PullRefreshListLayout.updateAfterLoadMore(newproductList, newProductListView);
            } catch (JSONException e) {
                MyApplication.handleDataException(context, e);
            }
        }
    };
    private Response.ErrorListener newProductLoadMoreErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

            ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
            newProductList.stopLoadMore();
        }
    };
    /**
     * Pull-to-refresh result for shops: it resets the page, replaces and sorts the list, then
     * rebinds both the adapter and the alphabet index.
     */
    private Response.Listener shopRefreshListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {

            LoadingDialog.dismissDialog(loadingDialog);
            shopList.stopRefresh();
            // The refresh time label is set from the device's local time before the body is
            // parsed, so it changes even if parsing fails.
            shopList.getmListView().setRefreshTime(new Date().toLocaleString());
            try {
                JSONObject jsonObject1 = new JSONObject(response);
                JSONArray jsonArray_foodlist = jsonObject1.getJSONArray("shops");
                shopList.setCurrentPage("1");
                shops = gson.fromJson(jsonArray_foodlist.toString(), new TypeToken<ArrayList<Shop>>() {
                }.getType());
                for (int j = 0; j < shops.size(); j++) {
                    ((Shop) shops.get(j)).setDistance(mall.getDistance());
                }
                // The sorted copy feeds the adapter and the index, while updateAfterRefresh still
                // gets the unsorted shops list.
                List<Shop> shoplist = ShopListUtils.sortShops(shops);
                shopAdapter = new ShopListAdapter(MallActivity.this, shoplist, shopIndexList);
                shopListView.setAdapter(shopAdapter);
                // Same detach, set and attach order as in homeDataListener, so the index rebinds
                // to the new list.
                shopIndexList.detach();
                shopIndexList.setList(shoplist);
                shopIndexList.attach(indexSelectListener);
                PullRefreshListLayout.updateAfterRefresh(shops, shopListView);

            } catch (JSONException e) {
                MyApplication.handleDataException(context, e);
            }
        }
    };
    private Response.ErrorListener shopRefreshErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

            ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
            shopList.stopRefresh();
        }
    };
    /**
     * Load-more result for shops: new shops are merged into the full list, which is then re-sorted
     * so new entries fall under their index letters.
     */
    private Response.Listener shopLoadMoreListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {

            LoadingDialog.dismissDialog(loadingDialog);
            shopList.stopLoadMore();
            // 店铺列表上拉加载更多
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray_foodlist = jsonObject.getJSONArray("shops");
                shopList.setCurrentPage(jsonObject.getString("currentpage"));
                List<Shop> shopsList = new Gson().fromJson(jsonArray_foodlist.toString(),
                        new TypeToken<ArrayList<Shop>>() {
                        }.getType());
                // Shops are appended to the unsorted master list; sorting happens after every
                // page, not only on the new items.
                for (int i = 0; i < shopsList.size(); i++) {
                    shops.add(shopsList.get(i));
                }
                for (int j = 0; j < shops.size(); j++) {
                    ((Shop) shops.get(j)).setDistance(mall.getDistance());
                }
                // Here the index view only gets the new list through setList, with no detach or
                // attach, so its existing listener stays in place.
                List<Shop> shoplist = ShopListUtils.sortShops(shops);
                shopIndexList.setList(shoplist);

                // The adapter is kept and given the re-sorted list, so scroll position is
                // preserved, unlike on refresh.
                shopAdapter.setShops(shoplist);
                shopAdapter.notifyDataSetChanged();
                PullRefreshListLayout.updateAfterLoadMore(shopsList, shopListView);

            } catch (JSONException e) {
                MyApplication.handleDataException(context, e);
            }
        }
    };
    private Response.ErrorListener shopLoadMoreErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

            ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
            shopList.stopLoadMore();
        }
    };
    /**
     * Parses the "Types" category array, puts an "all" entry first, and opens the popup.
     */
    private Response.Listener mallTypesListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            try {
                Log.d("ssssssssss", "onResponse: " + response);
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("Types");
                mallTypes = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<MallTepy>>() {
                }.getType());
                // The empty id marks the catch-all category that heads the list.
                MallTepy all_type = new MallTepy();
                all_type.setId("");
                all_type.setName("全部");
                // It is inserted at index 0, so the category at popup position p is
                // mallTypes.get(p).
                mallTypes.add(0, all_type);
                showMorePopup();
            } catch (JSONException e) {
                // If parsing fails, mallTypes keeps its earlier value (null the first time), so
                // the next tap on the more button sends the request again.
                e.printStackTrace();
            }
        }
    };
    /**
     * The loading dialog is dismissed here, although the categories request is sent without
     * showing one.
     */
    private Response.ErrorListener mallTypesErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
            LoadingDialog.dismissDialog(loadingDialog);
        }
    };
    /**
     * Root container whose top padding dispatchTouchEvent changes to slide the screen.
     */
    RelativeLayout rootLayout;
    /**
     * Largest upward shift, in pixels: 48dp converted in initViews. The top padding is held
     * between minus this value and zero.
     */
    int maxTopPadding = 0;

    /**
     * Banner callback for the discounted-goods tab. A tap opens MallAdActivity with the matching
     * ad; loadImage draws each slide through the shared image loader.
     */
    private ImageCycleView.ImageCycleCallback shippingBannerListener = new ImageCycleView.ImageCycleCallback() {
        @Override
        public void onItemClick(int position, View imageView) {

            // 轮播广告的点击
            Bundle bundle = new Bundle();
            // Positions past the end of adList are ignored instead of throwing
            // IndexOutOfBoundsException.
            if (position >= adList.size()) {
                return;
            }
            // The ad is passed as Serializable under the key "ad", which the target activity
            // reads.
            bundle.putSerializable("ad", (Serializable) adList.get(position));
            Uris.startActivity(MallActivity.this, MallAdActivity.class, bundle);
        }

        // Uses the application-wide ad display options, so all banners cache and scale images the
        // same way.
        @Override
        public void loadImage(String imgURL, ImageView imageView) {

            // 加载轮播图片
            ImageLoader.getInstance().displayImage(imgURL, imageView, MyApplication.adOptions);
        }
    };
    /**
     * Same behaviour as shippingBannerListener, for the new-products banner.
     */
    private ImageCycleView.ImageCycleCallback newProductBannerListener = new ImageCycleView.ImageCycleCallback() {
        @Override
        public void onItemClick(int position, View imageView) {

            // 焦点图的点击
            Bundle bundle = new Bundle();
            if (position >= adList.size()) {
                return;
            }
            bundle.putSerializable("ad", (Serializable) adList.get(position));
            Uris.startActivity(MallActivity.this, MallAdActivity.class, bundle);
        }

        @Override
        public void loadImage(String imgURL, ImageView imageView) {

            // 加载轮播图片
            ImageLoader.getInstance().displayImage(imgURL, imageView, MyApplication.adOptions);
        }
    };
    /**
     * Same behaviour as shippingBannerListener, for the shop banner.
     */
    private ImageCycleView.ImageCycleCallback shopBannerListener = new ImageCycleView.ImageCycleCallback() {
        @Override
        public void onItemClick(int position, View imageView) {

            // 轮播广告的点击
            Bundle bundle = new Bundle();
            if (position >= adList.size()) {
                return;
            }
            bundle.putSerializable("ad", (Serializable) adList.get(position));
            Uris.startActivity(MallActivity.this, MallAdActivity.class, bundle);
        }

        @Override
        public void loadImage(String imgURL, ImageView imageView) {
            // 加载轮播图片
            ImageLoader.getInstance().displayImage(imgURL, imageView, MyApplication.adOptions);
        }
    };

    @Override
    protected int getLayoutId() {

        return R.layout.activity_mall;
    }

    @Override
    protected void initViews() {
        // 48dp is converted to pixels for the current density. On a density-3 screen it becomes
        // 144, which caps the upward slide.
        maxTopPadding = ScreenUtil.dp2px(context, 48.0F);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The user object is read once here; onResume later reads getUID from this same object.
        currentUser = ((MyApplication) context.getApplicationContext()).getCurrentUser();
        // Recorded so onResume reloads only when the UID changes while this screen exists.
        lastUserId = currentUser.getUID();

        // Appending "" turns the stored numbers into strings.
        latitude = MyApplication.getInstance().getLatitude() + "";
        longitude = MyApplication.getInstance().getLongitude() + "";

        // 接收传递过来的商场
        Intent intent = getIntent();
        // The caller must pass the Mall as a Serializable extra under "mall"; the later calls on
        // mall throw NullPointerException if it is missing.
        mall = (Mall) intent.getSerializableExtra("mall");
        // With the "isBenzhou" flag only the title is set. No floors are built and no more-button
        // listener is installed.
        if (getIntent().getBooleanExtra("isBenzhou", false)) {
            setTitle(mall.getMallName());
        } else {
            setTitle(mall.getMallName());
            // getBottom and getFloor are read as the lowest and highest floor numbers.
            String Bottom = mall.getBottom();
            String Floor = mall.getFloor();
            // Integer.valueOf throws NumberFormatException if either value is not a plain integer.
            Integer bot = Integer.valueOf(Bottom);
            Integer top = Integer.valueOf(Floor);
            // The top value is exclusive and floor 0 is skipped. For example, bottom "-2" and top
            // "3" give floors -2, -1, 1 and 2.
            for (; bot < top; bot++) {
                MallFloor floor = new MallFloor();
                if (bot != 0) {
                    floor.setFloor(Integer.toString(bot));
                    mallFloors.add(floor);
                }
            }
            // The first tap fetches categories and opens the popup from mallTypesListener; later
            // taps reuse the cached categories and open it at once.
            setMorePointListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {
                    // Categories are fetched lazily, only when the popup is first wanted.
                    if (mallTypes != null) {
                        showMorePopup();
                    } else {
                        // The empty anonymous subclass adds no parameters, so the POST goes with
                        // an empty body.
                        StringRequest typeRequest = new StringRequest(
                                Request.Method.POST, MyApplication.uris.mallTypesUrl, mallTypesListener, mallTypesErrorListener) {
                        };
                        requestQueue.add(typeRequest);
                    }
                }
            });
        }
        // The left title button finishes the activity without extra cleanup.
        setLeftTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        initTabs();
        List<View> views = new ArrayList();

        // 优惠商品
        shippingGoodsList = new PullRefreshListLayout(this);
        shippingGoodsList.setUri(MyApplication.uris.mallDataUrl);
        // Refresh always asks for page "0" with floor "0"; the floor popup replaces these maps
        // later.
        shippingGoodsList.setRefresh_parameter(buildParams(mall.getMID(), "0", "shippingGoods", "0", currentUser.getUID()));
        // getCurrentPage is read at this moment, and buildParams copies that value into a new map.
        shippingGoodsList.setLoadMore_parameter(buildParams(mall.getMID(), shippingGoodsList.getCurrentPage(),
                "shippingGoods", "0", currentUser.getUID()));
        shippingGoodsList.setRefreshListeners(shippingGoodsRefreshListener, shippingGoodsRefreshErrorListener);
        shippingGoodsList.setLoadMoreListeners(shippingGoodsLoadMoreListener, shippingGoodsLoadMoreErrorListener);
        shippingGoodsListView = shippingGoodsList.getmListView();
        // Banner height is half the screen width, giving a 2:1 slide; the other two tabs use the
        // same size.
        AbsListView.LayoutParams layoutParams0 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenWidth(context) * 0.5));
        shippingBanner = new ImageCycleView(context, null);
        shippingBanner.setLayoutParams(layoutParams0);
        shippingGoodsListView.addHeaderView(shippingBanner);

        // 新品上架
        newProductList = new PullRefreshListLayout(this);
        // Parameters are set before setUri here, the reverse of the discounted-goods tab; each is
        // a separate setter.
        newProductList.setRefresh_parameter(buildParams(mall.getMID(), "0", "newproducts", "0", currentUser.getUID()));
        newProductList.setLoadMore_parameter(buildParams(mall.getMID(), newProductList.getCurrentPage(), "newproducts", "0", currentUser.getUID()));
        newProductList.setRefreshListeners(newProductRefreshListener, newProductRefreshErrorListener);
        newProductList.setLoadMoreListeners(newProductLoadMoreListener, newProductLoadMoreErrorListener);
        newProductList.setUri(MyApplication.uris.mallDataUrl);
        newProductListView = newProductList.getmListView();

        AbsListView.LayoutParams layoutParams1 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenWidth(context) * 0.5));
        newProductBanner = new ImageCycleView(context, null);
        newProductBanner.setLayoutParams(layoutParams1);
        newProductListView.addHeaderView(newProductBanner);

        // One LayoutParams object with 10px margins on left, top and right is shared by the first
        // two tabs; the shop tab is not given it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(10, 10, 10, 0);

        shippingGoodsList.setLayoutParams(layoutParams);
        newProductList.setLayoutParams(layoutParams);

        // 店铺列表
        shopIndexList = new AlphabetIndexView(context, shops);
        // The shop list layout is created and handed to the index view, which wraps it with the
        // letter strip.
        shopList = new PullRefreshListLayout(context);
        shopIndexList.setmListView(shopList);
        // shopList is re-read from the index view, and every later setup call uses the instance it
        // returns.
        shopList = shopIndexList.getmListView();
        shopListView = shopList.getmListView();
        shopList.setUri(MyApplication.uris.mallDataUrl);
        shopList.setRefresh_parameter(buildParams(mall.getMID(), "0", "shops", "0", currentUser.getUID()));
        shopList.setLoadMore_parameter(buildParams(mall.getMID(), shopList.getCurrentPage(), "shops", "0",
                currentUser.getUID()));
        shopList.setRefreshListeners(shopRefreshListener, shopRefreshErrorListener);
        shopList.setLoadMoreListeners(shopLoadMoreListener, shopLoadMoreErrorListener);
        shopListView = shopList.getmListView();
        AbsListView.LayoutParams layoutParams2 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenWidth(context) * 0.5));
        shopBanner = new ImageCycleView(context, null);
        shopBanner.setLayoutParams(layoutParams2);
        shopListView.addHeaderView(shopBanner);

        // Tapping a shop opens ShopActivity with that shop in the bundle under "shop".
        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                // getItemAtPosition resolves the position through the list's header-aware adapter,
                // so banner rows do not shift which shop is picked.
                bundle.putSerializable("shop", (Shop) parent.getItemAtPosition(position));
                Uris.startActivity(MallActivity.this, ShopActivity.class, bundle);

            }
        });

        // Page order here is 0 discounted goods, 1 new products, 2 shops, which matches the cases
        // in initTabs.
        views.add(shippingGoodsList);
        views.add(newProductList);
        views.add(shopIndexList);

        // 查找ViewPager控件
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // 给ViewPager设置监听事件
        viewPager.setOnPageChangeListener(new PageChangerListner(tabRadioGroup));
        // 配置ViewPager的适配器
        viewPager.setAdapter(new ViewPagerAdapter(views)); // 默认显示第一页

        // The first page is selected explicitly after the adapter is set.
        viewPager.setCurrentItem(0);

        contentLayout = (RelativeLayout) findViewById(R.id.super_vPager);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_conetnt);
        // The bottom bar with indoor navigation and parking stays visible only for the mall whose
        // MID equals this fixed id; it is hidden for every other mall.
        if (!mall.getMID().equals("150505")) {
            bottomLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 初始化分类,楼层
     */
    private void showMorePopup() {
        // First popup column: two fixed entries, each an icon drawable id and a label.
        List<MallPop> mlist = new ArrayList<>();

        MallPop mallPop = new MallPop();
        mallPop.setId(R.drawable.supermarket_classification_huiyuanka);
        mallPop.setName("会 员 卡");
        MallPop mallPop2 = new MallPop();
        mallPop2.setId(R.drawable.supermarket_classification_chaoshijianjie);
        mallPop2.setName("商场简介");
        mlist.add(mallPop);
        mlist.add(mallPop2);

        // The popup has three column adapters, each with its own click handler: the fixed menu,
        // categories (mallTypes must already be loaded), and floors.
        DualListPopup.show(activity, morePointButton, new MallPopAdapter(context, mlist),
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The membership-card entry only shows a "not yet available" toast.
                        if (position == 0) {//会员卡
                            ToastUtil.show(context, "暂未开放，敬请期待");
                        } else if (position == 1) {//商场简介
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("mall", mall);
                            Intent intent = new Intent(MallActivity.this, MallinfoActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }, new MallPopAdapter(context, mallTypes),
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking a category only shows its name; it does not filter any list.
                        ToastUtil.show(context, "点击了分类：" + mallTypes.get(position).getName());
                    }
                }, new MallPopAdapter(context, mallFloors),
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The floor comes from the clicked row; it is declared final so the
                        // request's getParams can read it later.
                        final MallFloor floor = (MallFloor) parent.getItemAtPosition(position);
                        // Saved so the refresh parameters built below carry the chosen floor.
                        floorFilter = floor.getFloor();
                        loadingDialog = new LoadingDialog(activity);
                        loadingDialog.show();
                        // Reloads all tabs at once with flag "all" and the chosen floor, through
                        // the same listeners as initData.
                        StringRequest homeDataRequest = new StringRequest(
                                Request.Method.POST, MyApplication.uris.mallDataUrl, homeDataListener, homeDataErrorListener) {

                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {

                                // getParams runs when Volley builds the request body, and it reads
                                // the captured floor at that time.
                                Map<String, String> params = buildParams(mall.getMID(), "0", "all", floor.getFloor(), currentUser.getUID());
                                return params;
                            }

                        };
                        // The request is queued before the tab parameters below change, but those
                        // changes only affect later refresh and load-more requests.
                        requestQueue.add(homeDataRequest);

                        // 优惠商品的刷新
                        shippingGoodsList.setRefresh_parameter(buildParams(mall.getMID(), "0", "coupons",
                                floorFilter, currentUser.getUID()));
                        // Load-more keeps whatever page the tab holds now, while refresh restarts
                        // at page "0" on the new floor.
                        shippingGoodsList.setLoadMore_parameter(buildParams(mall.getMID(),
                                shippingGoodsList.getCurrentPage(), "coupons", floor.getFloor(), currentUser.getUID()));
                        // 新品上架的刷新
                        newProductList.setRefresh_parameter(buildParams(mall.getMID(), "0", "newproducts",
                                floorFilter, currentUser.getUID()));
                        newProductList.setLoadMore_parameter(buildParams(mall.getMID(),
                                newProductList.getCurrentPage(), "newproducts", floor.getFloor(), currentUser.getUID()));
                        // 全部店铺列表的刷新
                        shopList.setRefresh_parameter(buildParams(mall.getMID(), "0", "shops",
                                floorFilter, currentUser.getUID()));
                        shopList.setLoadMore_parameter(buildParams(mall.getMID(),
                                shopList.getCurrentPage(), "shops", floor.getFloor(), currentUser.getUID()));
                    }
                });
    }

    @Override
    protected void initData() {

        // 对应，优惠商品，新品上架和全部店铺列表一起加载数据
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // Loads all three tabs and the banners with one request, flag "all", page "0" and floor
        // "0", under a loading dialog.
        StringRequest homeDataRequest = new StringRequest(
                Request.Method.POST, MyApplication.uris.mallDataUrl, homeDataListener, homeDataErrorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // mall and currentUser are read when the body is built, not when the request is
                // created.
                Map<String, String> params = buildParams(mall.getMID(), "0", "all", "0", currentUser.getUID());
                return params;
            }

        };
        requestQueue.add(homeDataRequest);

    }

    /**
     * Builds the five string form fields every mall-data request sends: mall id, page, section
     * flag, floor and user id.
     */
    private Map buildParams(String MID, String currentpage, String flag, String floor, String UID) {

        Map params;
        params = new HashMap<String, String>();
        params.put("MID", MID);
        params.put("currentpage", currentpage);
        params.put("flag", flag);
        params.put("floor", floor);
        params.put("UID", UID);
        return params;
    }

    /**
     * Turns to a page without touching the radio group; keeping the two in step on swipes is left
     * to the page change listener.
     */
    private void selectTab(int position) {

        viewPager.setCurrentItem(position);
    }

    private void initTabs() {

        tabRadioGroup = (RadioGroup) findViewById(R.id.rg_bar_mall);
        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each radio button maps to a fixed page index; any other id does nothing.
                switch (checkedId) {
                    case R.id.rb_mall_conpon:
                        selectTab(0);
                        break;
                    case R.id.rb_mall_new_goods:
                        selectTab(1);
                        break;
                    case R.id.rb_mall_shop:
                        selectTab(2);
                        break;
                    default:
                        break;
                }
            }
        });


    }

    @Override
    public void onResume() {

        super.onResume();

        // UID is compared to the value recorded at the last load; a change means another user has
        // logged in, so every list is fetched again.
        if (!lastUserId.equals(currentUser.getUID())) {
            initData();
            // Updated after initData is called, so a second resume with the same user does not
            // reload again.
            lastUserId = currentUser.getUID();
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_shineidaohang:
                // 室内导航
                RxPermissions rxPermissions = new RxPermissions(activity);
                // Write access to external storage is requested first; the navigation data is
                // copied to storage in onIndoorPermissionResult.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> onIndoorPermissionResult(granted));
                break;

            // Parking payment opens directly, with no permission step.
            case R.id.tv_tingchejiaofei:
                // 进入停车缴费页面
                CarActivity.start(context);
                break;
            default:
                break;
        }
    }

    private void onIndoorPermissionResult(Boolean hasPermission) {
        // Granted runs the data preparation and opens navigation; denied only shows a toast.
        if (hasPermission) {
            //判断Nagrand目录是否存在,如果存在,删除文件
            LuaFileUtils.deleteFiles("Nagrand/lua");
            //判断Nagrand目录下lua文件是否存在
            if (LuaFileUtils.luaDirExists())
                ;
            else {
                //判断SD卡是否安装
                if (LuaFileUtils.isSdCardMounted()) {
                    // Copying runs only when the lua directory check reports the directory missing
                    // and the SD card is mounted; otherwise the existing files are kept.
                    Log.v("", "======复制文件开始");
                    // The same asset folder is copied to two destinations, the lua directory and a
                    // font directory.
                    LuaFileUtils.copyAssets(context, "Nagrand/lua", "Nagrand/lua");
                    LuaFileUtils.copyAssets(context, "Nagrand/lua", "font");
                    Log.v("", "======复制文件完成");
                }
            }
            // The navigation engine is started with a license string and this activity before the
            // indoor screen opens.
            Engine.getInstance().startWithLicense("YOUR_NAGRAND_LICENSE_KEY", activity);
            IndoorNavigationActivity2.start(context, IndoorNavigationActivity2.PageMode.MODE_INDOOR);
        } else {
            // A refused permission shows a generic message and opens nothing.
            ToastUtil.showRes(context, R.string.permission_denied_universal);
        }
    }


    // ========================================================================================================
    // touch事件
    int touchSlop;
    /**
     * Gesture state: 0 undecided since the last touch-down, 1 horizontal swipe detected, 2
     * vertical drag in progress.
     */
    int touchState = 0;
    /**
     * Y values are in pixels: touchDownY is the down point, lastY the previous move, moveY the
     * current move.
     */
    float touchDownY = 0, lastY = 0, moveY = 0;
    /**
     * touchDownX is compared to each move's X to detect a horizontal swipe; touchStartX is set on
     * down.
     */
    float touchDownX = 0, touchStartX = 0, touchCurrentX = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // event:手势事件对象
        switch (ev.getAction()) {// ev.getAction()返回手势
            case MotionEvent.ACTION_DOWN://按下
                // Each new touch-down resets the state, so every gesture is classified on its own.
                touchState = 0;
                touchDownY = ev.getY();
                lastY = touchDownY;
                touchDownX = ev.getX();
                touchStartX = touchDownX;

                break;

            case MotionEvent.ACTION_MOVE://滑动
                // Vertical tracking stops once a gesture is marked horizontal, so a page swipe
                // does not also slide the layout.
                if (touchState != 1) {
                    moveY = ev.getY();
                    float s = moveY - touchDownY;
                    int diffY = (int) (moveY - lastY);
                    // Sliding starts only after the total vertical travel exceeds the system touch
                    // slop; small jitters move nothing.
                    if (Math.abs(s) > touchSlop) {
                        touchState = 2;
                        // The step since the last move is added to the current top padding; a
                        // negative padding slides content up off-screen.
                        int mNewPaddingTopY = rootLayout.getPaddingTop() + diffY;
                        // Dragging up clamps at -maxTopPadding. For example, at -100 with a 60px
                        // step and a 144px limit, the result is -144 instead of -160.
                        if (lastY > moveY) {
                            if (-maxTopPadding > mNewPaddingTopY) {
                                mNewPaddingTopY = -maxTopPadding;
                            }
                            rootLayout.setPadding(0, mNewPaddingTopY, 0, 0);
                            Log.v("", "上拉mNewPaddingTopY == " + mNewPaddingTopY);
                        } else{
                            // Dragging down clamps at zero, so the layout never moves below its
                            // resting place.
                            if(mNewPaddingTopY>0){
                                mNewPaddingTopY=0;
                            }
                            rootLayout.setPadding(0, mNewPaddingTopY, 0, 0);
                            Log.v("", "下拉mNewPaddingTopY == " + mNewPaddingTopY);
                        }
                    }
                    // lastY updates on every move, even below the slop, so each step measures only
                    // the latest movement.
                    lastY = moveY;
                }

                touchCurrentX = ev.getX();
                // Horizontal travel past the slop marks the gesture horizontal, unless a vertical
                // drag has already started.
                if (Math.abs(touchCurrentX - touchDownX) > touchSlop) {
                    if(touchState != 2)
                    touchState = 1;
                }

                break;

            default:
                break;
        }
        // The event always goes on to the normal dispatch, so lists and the pager still get every
        // touch.
        return super.dispatchTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    // ========================================================================================================

    private void bindMallVip(String response) {
        // The apply listener is set first; a matching membership state below can disable the
        // button or replace this listener.
        rightTitleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog = new LoadingDialog(MallActivity.this);
                loadingDialog.show();

                // The map is final and built in the click handler, so getParams sends the UID and
                // MID read at click time.
                final Map<String, String> params = new HashMap<>();
                params.put("UID", currentUser.getUID());
                params.put("MID", mall.getMID());
                StringRequest applyVipRequest = new StringRequest(
                        Request.Method.POST, MyApplication.uris.applyMallVipUrl, applyVipListener, applyVipErrorListener) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        return params;
                    }
                };
                requestQueue.add(applyVipRequest);
            }
        });
        // Any exception, including a missing "mallvip" key or a Gson failure, ends in the reload
        // toast.
        try {
            JSONObject mallVipObj = new JSONObject(response);
            JSONArray mallVipArray = mallVipObj.getJSONArray("mallvip");

            List<Mallvip> mallVipList = gson.fromJson(mallVipArray.toString(), new TypeToken<ArrayList<Mallvip>>() {
            }.getType());
            // Only entries whose MID equals this mall's change the button; with no match, the
            // button keeps its apply action.
            for (int i = 0; i < mallVipList.size(); i++) {
                if (mall.getMID().equals(mallVipList.get(i).getMID())) {
                    // 0 正在审核 1 审核通过
                    int state = mallVipList.get(i).getState();
                    // State 0 shows the button disabled with a pending label, and 1 enables a
                    // details action that only shows a toast.
                    if (state == 0) {
                        rightTitleButton.setText("正在审核");
                        rightTitleButton.setEnabled(false);
                    } else if (state == 1) {
                        rightTitleButton.setEnabled(true);
                        rightTitleButton.setText("会员详情");
                        rightTitleButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtil.show(context, "暂未开放，敬请期待");
                            }
                        });
                    } else {//其他状态,隐藏按钮.
                        // Any other state hides the button.
                        rightTitleButton.setVisibility(View.GONE);
                    }

                }
            }
        } catch (Exception e) {
            // The stack trace is printed and a generic reload message is shown.
            e.printStackTrace();
            ToastUtil.show(context, getResources().getString(R.string.data_exception_reload));
        }
    }

    private Response.Listener mallVipListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            bindMallVip(response);
            // 缓存商场会员卡数据
            SharedPreferences preferences = getSharedPreferences("Telvorix_User", Context.MODE_PRIVATE);
            // The response is cached under keys prefixed by the user's UID, and the refresh flag
            // is set false to mark the cache current.
            preferences.edit().putBoolean(currentUser.getUID() + "isRefreshMyMallVip", false).commit();
            preferences.edit().putString(currentUser.getUID() + "GetMyMallVip", response).commit();
        }
    };
    private Response.ErrorListener mallVipErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
        }
    };
    private Response.Listener applyVipListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {

            LoadingDialog.dismissDialog(loadingDialog);
            shippingGoodsList.stopRefresh();
            // Sets the same UID-prefixed refresh flag to true after an application, so a cached
            // membership response is marked as needing reload.
            SharedPreferences preferences2 = getSharedPreferences("Telvorix_User", Context.MODE_PRIVATE);
            preferences2.edit().putBoolean(currentUser.getUID() + "isRefreshMyMallVip", true).commit();
            try {
                JSONObject jsonObject2 = new JSONObject(response);

                // The "result" string is matched against five known values, each with its own
                // toast; any other value shows nothing.
                String jsonArray = jsonObject2.getString("result");
                if (jsonArray.equals("success")) {
                    ToastUtil.show(context, "操作成功，正在审核中");
                } else if (jsonArray.equals("fail")) {
                    ToastUtil.show(context, "申请失败，请稍后再试");
                } else if (jsonArray.equals("registered")) {
                    ToastUtil.show(context, "您已经提交过申请了");
                } else if (jsonArray.equals("not_user")) {
                    ToastUtil.show(context, "申请失败，用户不存在");
                } else if (jsonArray.equals("not_mall")) {
                    ToastUtil.show(context, "申请失败，商场不存在");
                }
            } catch (JSONException e) {
                MyApplication.handleDataException(context, e);
            }
        }
    };
    private Response.ErrorListener applyVipErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

            // The dialog is dismissed first so the screen is never left blocked after a failed
            // application.
            LoadingDialog.dismissDialog(loadingDialog);
            ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
        }
    };
}

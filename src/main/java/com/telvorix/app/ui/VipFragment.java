/*
 * Lists the logged-in user's VIP cards in a pull-to-load list placed as the single page of a
 * ViewPager. applyScrollListeners shows a loading dialog and posts page "0" to the VIP cards URI;
 * refreshSuccessListener replaces the whole list and assigns backgrounds in rotation, while
 * moreSuccessListener appends later pages with random backgrounds and keeps the page number the
 * server returns. A failed refresh covers the container with a NoNetworkView that retries on tap.
 * The list's visibility follows the "isShown" flag in the "vipconfig" preferences, read at
 * creation and again after any activity result.
 */
package com.telvorix.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.adapter.VipCardAdapter;
import com.telvorix.app.data.User;
import com.telvorix.app.data.VipCard2;
import com.telvorix.app.ui.base.AbsListViewBaseFragment;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.ui.vip.VipShopActivity;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.NoNetworkView;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.widget.listview.PullRefreshListLayout;
import com.telvorix.app.view.widget.listview.XListView;
import com.stone.use.volley.VolleyErrorMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipFragment
  extends AbsListViewBaseFragment
{
  private static String TAG = "VipFragment";
  
  private ViewPager viewPager;

  private RelativeLayout pagerContainer;
  
  /**
   * Holds every loaded card; each refresh response creates it anew and each load-more response
   * appends to it.
   */
  private List cards;
  
  private LoadingDialog loadingDialog;
  private View rootView;
  private Gson gson = new Gson();
  private User user;
  private PullRefreshListLayout pullListLayout;
  private XListView listView;
  private VipCardAdapter cardAdapter;
  /**
   * Six backgrounds; refreshed cards take them in order and loaded-more cards take one at random.
   */
  private int[] vipImages = { R.drawable.vip1, R.drawable.vip2, R.drawable.vip3, R.drawable.vip4, R.drawable.vip5, R.drawable.vip6 };
  
  private Response.Listener refreshSuccessListener = new Response.Listener<String>()
  {
    @Override
    public void onResponse(String response)
    {
      LoadingDialog.dismissDialog(VipFragment.this.loadingDialog);
      VipFragment.this.pullListLayout.onRefreshComplete();
      try
      {
        JSONObject localJSONObject = new JSONObject(response);
        JSONArray localJSONArray = localJSONObject.getJSONArray("Cards");
        // A refresh always resets the layout's page counter to "1", whatever the response
        // contains.
        VipFragment.this.pullListLayout.setCurrentPage("1");
        VipFragment.this.cards = ((List)VipFragment.this.gson.fromJson(localJSONArray.toString(), new TypeToken<ArrayList<VipCard2>>() {}.getType()));
        // Cards cycle through the VIP backgrounds in order
        for (int i = 0; i < VipFragment.this.cards.size(); i++)
        {
          VipCard2 localVipCard = (VipCard2)VipFragment.this.cards.get(i);
          Random localRandom = new Random();
          // With six images, card 0 gets vip1, card 5 gets vip6 and card 6 starts over at vip1.
          int index = i % VipFragment.this.vipImages.length;
          
          localVipCard.setResourceID(VipFragment.this.vipImages[index]);
        }
        // A new adapter is built on every refresh, and moreSuccessListener later reuses it through
        // setCards.
        VipFragment.this.cardAdapter = new VipCardAdapter(VipFragment.this.context, VipFragment.this.cards);
        VipFragment.this.listView.setAdapter(VipFragment.this.cardAdapter);
        PullRefreshListLayout.applyEmptyListPullState(VipFragment.this.cards, VipFragment.this.listView);
        // An empty result swaps in the no-data background; otherwise any earlier no-data image is
        // hidden.
        if (VipFragment.this.cards.isEmpty()) {
          VipFragment.this.pullListLayout.setNoDataBackground(R.drawable.no_data_vip_bg);
        } else {
          VipFragment.this.pullListLayout.hideNoDataImage();
        }
      }
      catch (JSONException e)
      {
        MyApplication.handleDataException(VipFragment.this.context, e);
      }
    }
  };
  private Response.ErrorListener refreshErrorListener = new Response.ErrorListener()
  {
    @Override
    public void onErrorResponse(VolleyError error)
    {
      ToastUtil.show(VipFragment.this.context, VolleyErrorMessages.getErrorMessage(error, VipFragment.this.context));
      LoadingDialog.dismissDialog(VipFragment.this.loadingDialog);
      VipFragment.this.pullListLayout.onRefreshComplete();
      // The view is built with pagerContainer as its parent; tapping it removes it and calls
      // applyScrollListeners, which repeats the page-0 request with a fresh loading dialog.
      final NoNetworkView noNetworkView = new NoNetworkView(VipFragment.this.context, VipFragment.this.pagerContainer, R.drawable.no_network_bg);
      noNetworkView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View paramView) {
              VipFragment.this.pagerContainer.removeView(noNetworkView);
              VipFragment.this.applyScrollListeners();
          }
     });
    }
  };

  /**
   * Expects cards and cardAdapter to exist already, which a successful refresh sets up; it appends
   * the new page to cards instead of replacing the list.
   */
  private Response.Listener moreSuccessListener = new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
          LoadingDialog.dismissDialog(VipFragment.this.loadingDialog);
          VipFragment.this.pullListLayout.onLoadMoreComplete();

          try {
              JSONObject localJSONObject1 = new JSONObject(response);
              JSONArray localJSONArray = localJSONObject1.getJSONArray("Cards");
              // Unlike a refresh, the page counter comes from the server's "currentpage" field.
              VipFragment.this.pullListLayout.setCurrentPage(localJSONObject1.getString("currentpage"));
              Gson localGson = new Gson();
              List<VipCard2> localList = (List<VipCard2>)localGson.fromJson(localJSONArray.toString(), new TypeToken<ArrayList<VipCard2>>() {}.getType());
              for (int i = 0; i < localList.size(); i++) {
                  VipCard2 localVipCard = (VipCard2)localList.get(i);
                  Random localRandom = new Random();
                  // nextInt() can be negative, so the remainder lies in -5 to 5 and Math.abs
                  // brings it to 0 to 5; for example -13 % 6 is -1, giving vip2.
                  int j = Math.abs(localRandom.nextInt() % VipFragment.this.vipImages.length);
                  localVipCard.setResourceID(VipFragment.this.vipImages[j]);
                  VipFragment.this.cards.add(localList.get(i));
              }
              VipFragment.this.cardAdapter.setCards(VipFragment.this.cards);
              VipFragment.this.cardAdapter.notifyDataSetChanged();
              PullRefreshListLayout.applyListPullState(localList, VipFragment.this.listView);
          } catch (JSONException e) {
              MyApplication.handleDataException(VipFragment.this.context, e);
          }
      }
  };
  private Response.ErrorListener moreErrorListener = new Response.ErrorListener()
  {
    @Override
    public void onErrorResponse(VolleyError error)
    {
      ToastUtil.show(VipFragment.this.context, VolleyErrorMessages.getErrorMessage(error, VipFragment.this.context));
      // A failed load-more keeps the cards already loaded and only ends the load-more state.
      VipFragment.this.pullListLayout.onLoadMoreComplete();
    }
  };
  
  @Override
  public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    Log.v(TAG, "调用了-->setupView");

    // Inflated with no parent; this root view is returned as the fragment's view whatever the
    // login state.
    this.rootView = inflater.inflate(R.layout.activity_vip, null);
    this.user = ((MyApplication)getActivity().getApplication()).getCurrentUser();
    bindViews(this.rootView);

    setTitle("VIP 会员");

      // A user who is not logged in gets only a toast and the bare layout: pullListLayout,
      // listView and pagerContainer stay null and no request is made.
      if (this.user.isLogin()) {
          this.pullListLayout = new PullRefreshListLayout(context);
          // Refresh always asks for page "0"; the load-more map is built once here from the page
          // the layout holds at this moment.
          this.pullListLayout.setRefresh_parameter(buildParams(this.user.getUID(), "0"));
      this.pullListLayout.setLoadMore_parameter(buildParams(this.user.getUID(), this.pullListLayout.getCurrentPage()));
      this.pullListLayout.setRefreshListeners(this.refreshSuccessListener, this.refreshErrorListener);
      this.pullListLayout.setLoadMoreListeners(this.moreSuccessListener, this.moreErrorListener);
      this.pullListLayout.setUri(MyApplication.uris.vipCardsUri);
      this.listView = this.pullListLayout.getmListView();
      // Pull-down refresh is turned off on the list, so fresh loads come from
      // applyScrollListeners: at creation, when the fragment is shown again, or from the
      // no-network retry.
      this.listView.setPullRefreshEnable(false);
      this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        @Override
        public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
        {
          Bundle localBundle = new Bundle();
          // The tapped card goes to VipShopActivity as a Serializable extra under the key
          // "vipCard".
          localBundle.putSerializable("vipCard", (VipCard2)paramAdapterView.getItemAtPosition(paramInt));
          Uris.startActivity(VipFragment.this.context, VipShopActivity.class, localBundle);

        }
      });
     // The ViewPager holds a single page, the pull-refresh layout itself.
     List<View> pages = new ArrayList<View>();

      View view2 = this.pullListLayout;
      pages.add(view2);

      this.pagerContainer = ((RelativeLayout)this.rootView.findViewById(R.id.super_vPager));
      this.viewPager = ((ViewPager)this.rootView.findViewById(R.id.viewPager));
      this.viewPager.setAdapter(new ViewPagerAdapter(pages));

        // Mode 0 is MODE_PRIVATE; a missing "isShown" key counts as true, so the list stays
        // visible until false is stored.
        if (context.getSharedPreferences("vipconfig", 0).getBoolean("isShown", true)==true) {
            pullListLayout.setVisibility(View.VISIBLE);
        } else {
            pullListLayout.setVisibility(View.GONE);
        }

       applyScrollListeners();
    } else {
        ToastUtil.show(this.context, "您先登录");
    }
    return this.rootView;
  }
  
  /**
   * Starts a full reload from page 0; a new loading dialog is shown on each call and dismissed by
   * either refresh listener.
   */
  protected void applyScrollListeners()
  {
    this.loadingDialog = new LoadingDialog(this.context);
    this.loadingDialog.show();
    StringRequest request = new StringRequest
    (1, MyApplication.uris.vipCardsUri, this.refreshSuccessListener, this.refreshErrorListener)
    {
      @Override
      protected Map<String, String> getParams() throws AuthFailureError
      {
        // getParams runs when Volley builds the body, so it reads user at send time; the page is
        // always "0".
        return VipFragment.this.buildParams(VipFragment.this.user.getUID(), "0");
      }
    };
    this.requestQueue.add(request);
  }
  
  @Override
  public void onHiddenChanged(boolean hidden)
  {
    super.onHiddenChanged(hidden);
    Log.v(TAG, "调用了-->onHiddenChanged");
    // Showing the fragment again reloads the list; nothing happens while context is null or when
    // the fragment is being hidden.
    if ((this.context != null) && (!hidden)) {
      if (this.user.isLogin()) {
        applyScrollListeners();
      } else {
        ToastUtil.show(this.context, "您先登录");
      }
    }
  }
  
  @Override
  public void onAttach(Context activity)
  {
    super.onAttach(activity);
    Log.v(TAG, "调用了-->onAttach");
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Log.v(TAG, "调用了-->onCreate");
  }
  
  /**
   * Both request paths send the same two fields, "currentpage" and "UID".
   */
  private Map buildParams(String uid, String currentPage)
  {
    Map<String, String> param = new HashMap<String, String>();
    param.put("currentpage", currentPage);
    param.put("UID", uid);
    return param;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    // Whatever the result, the list's visibility is re-synced with the stored flag, so a change to
    // "isShown" made in another screen takes effect on return.
    boolean flag = this.context.getSharedPreferences("vipconfig", 0).getBoolean("isShown", true);
    
      if (!flag) {
          this.pullListLayout.setVisibility(View.GONE);
          Logger.e("", "====111=====" + flag);
      } else {
          this.pullListLayout.setVisibility(View.VISIBLE);
          Logger.e("", "===222======" + flag);
      }
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
  }
}

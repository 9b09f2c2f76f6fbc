/*
 * Loads and shows the details of one mall passed in the intent. initViews binds the views and
 * builds the navigation menu. initData shows a loading dialog and posts the mall's MID through
 * Volley. The success listener parses the JSON into a MallInfo and an optional floor-map list,
 * fills the views, and only then wires the taps for floor maps, dialing and navigation, each of
 * which reads the parsed mallInfo. Views must be bound before a response arrives, and if parsing
 * fails these rows get no listeners from this code.
 */
package com.telvorix.app.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.amap.GeocoderActivity;
import com.telvorix.app.baidu.GeoCoderDemo;
import com.telvorix.app.data.Mall;
import com.telvorix.app.data.MallInfo;
import com.telvorix.app.data.Mallmap;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.DialogHelper;
import com.telvorix.app.view.dialog.DialogItem;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.stone.use.volley.VolleyErrorMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商场详情页
 *
 */
public class MallinfoActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Null when the "mapphotos" key is missing or is not an array.
     */
    private List<Mallmap> mallMaps;
    private ImageView mallPhoto;
    private TextView introText;
    private LinearLayout buildingPictureLayout,addressLayout,contactLayout;
    private TextView buildingPictureText, addressText, phoneText, openingTimeText,titleText;
    private RelativeLayout photoLayout;
    private LoadingDialog loadingDialog;

    /**
     * Reset to null at the start of each response and set only when Gson parsing succeeds.
     */
    private MallInfo mallInfo;

    /*json序列化*/
    private Gson gson = new Gson();

    /**
     * StringRequest delivers the body as a String, hence the cast on this raw listener.
     */
    private Response.Listener responseListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            handleResponse((String) response);
        }

        private void handleResponse(String response) {
            // Dismissed first so the dialog closes even if the parsing below throws.
            LoadingDialog.dismissDialog(loadingDialog);
            mallInfo = null;
            try {
                // Parsing with JSONObject first makes a malformed or non-object body throw
                // JSONException, which the outer catch swallows before any view is filled.
                JSONObject jsonObject2 = new JSONObject(response);
                mallInfo = gson.fromJson(jsonObject2.toString(), MallInfo.class);
                JSONArray jsonArray = null;
                // Parsed again in its own try so that a missing or non-array "mapphotos" only
                // leaves jsonArray null instead of aborting the whole update.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    jsonArray = jsonObject.getJSONArray("mapphotos");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 没有楼层图时不解析，继续显示商场信息
                if (jsonArray != null) {
                    mallMaps = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Mallmap>>() {
                    }.getType());
                } else {
                    mallMaps = null;
                }

                // The arrays are rebuilt only for a non-empty list; otherwise they keep what they
                // held, which is null unless an earlier response filled them. Two entries with
                // maps a and b on floors 1 and 2 give mapUrls {a, b} and floorNames {"1", "2"}.
                if (mallMaps != null && mallMaps.size() != 0) {
                    mapUrls = new String[mallMaps.size()];
                    floorNames = new String[mallMaps.size()];
                    for (int i = 0; i < mallMaps.size(); i++) {
                        mapUrls[i] = mallMaps.get(i).getMap();
                        // Concatenating with an empty string turns the floor value into text for
                        // the viewer's title.
                        floorNames[i] = mallMaps.get(i).getFloor() + "";
                    }
                }


                introText.setText(mallInfo.getIntroduction());
                // District and address are joined with no separator.
                addressText.setText(mallInfo.getDistrict() + mallInfo.getAddress());
                phoneText.setText(mallInfo.getPhone());
                buildingPictureLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both arrays are created together with the same size, so the viewer
                        // always gets parallel arrays of equal length.
                        if (mapUrls != null && floorNames != null) {
                            Mallmap mallmap = new Mallmap();
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("map", mapUrls);
                            String floorText = mallmap.getFloor() + "F";
                            bundle.putStringArray("floor", floorNames);

                            // The viewer opens on the first entry of mapphotos.
                            bundle.putInt("position", 0);
                            Uris.startActivity(MallinfoActivity.this,
                                    MallFloorPicture.class, bundle);
                        } else {
                            Toast.makeText(context, "暂无" + mallInfo.getMallname() + "的楼层图",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }


                });
                contactLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        callMall();
                    }
                });


                // Sets both the activity title and the custom title-bar text.
                setTitle(mallInfo.getMallname());
                titleText.setText(mallInfo.getMallname());
                openingTimeText.setText(mallInfo.getOpeningTime());


                // The spinner over the mall photo is looked up here, not in initViews.
                final ProgressBar progressBar = (ProgressBar) findViewById(R.id.loading);
                imageLoader.displayImage(mallInfo.getIntroductionphoto(), mallPhoto, MyApplication.defaultOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        // The switch has only a default branch, so every failure type gets the
                        // same toast and hides the spinner.
                        switch (failReason.getType()) {
                            default:
                                ToastUtil.showToast(MallinfoActivity.this,"未获取到图片");
                                progressBar.setVisibility(View.GONE);
                                break;
                        }
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        progressBar.setVisibility(View.GONE);
                    }
                });

                // Each tap builds a fresh bundle with the address as "end", then shows the
                // navigation menu built in initNavigationItems.
                addressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        routeBundle = new Bundle();
                        routeBundle.putString("end", mallInfo.getAddress());
                        DialogHelper.createMenuDialog(MallinfoActivity.this,dialogItems, R.style.DialogPushUp);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // No views are filled and no taps are wired on this path; only the dialog is closed
            // and the Volley error shown.
            LoadingDialog.dismissDialog(loadingDialog);
            ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(volleyError, context));
        }
    };
    /**
     * Index i of mapUrls is the image for floorNames[i]; both are set only in the response
     * handler.
     */
    private String[] mapUrls;
    private  String[] floorNames;
    /**
     * Entries in display order are a title, two map-app choices and cancel; initNavigationItems
     * appends them, so calling it twice would duplicate them.
     */
    ArrayList<DialogItem> dialogItems = new ArrayList<DialogItem>();
    Bundle routeBundle = new Bundle();


    @Override
    public void onClick(View v) {

    }
    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
     * call permission is needed.
     */
    private void callMall() {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                + mallInfo.getPhone())));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mallinfo;
    }

    @Override
    protected void initViews() {
        //选择地图导航Dialog
        initNavigationItems();
        titleText = (TextView) findViewById(R.id.tv_title_name_title);

        mallPhoto = (ImageView) findViewById(R.id.info_mallphoto);
        introText = (TextView) findViewById(R.id.info_mallinfo);
        buildingPictureLayout = (LinearLayout) findViewById(R.id.ll_building_picture);
        buildingPictureText = (TextView) findViewById(R.id.info_building_picture);
        addressLayout= (LinearLayout) findViewById(R.id.market_address);
        addressText = (TextView) findViewById(R.id.info_malladdress);
        contactLayout = (LinearLayout) findViewById(R.id.ll_mallcontact);
        phoneText = (TextView) findViewById(R.id.info_mallcontact);
        openingTimeText = (TextView)findViewById(R.id.tv_time);
        photoLayout= (RelativeLayout) findViewById(R.id.ll_mallphoto);

        // Height is the screen width minus 16 dp, which makes the photo area nearly square; on a
        // 1080 px wide screen where 16 dp is 48 px, it is 1032 px tall.
        photoLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, ScreenUtil.getScreenWidth(context)
                - ScreenUtil.dpToPx(context, 16.0F)));

        setLeftTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MallinfoActivity.this.finish();
            }
        });


    }

    @Override
    protected void initData() {
        // Shown before the request and dismissed by whichever listener runs.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // The caller must pass a Mall under "mall"; its MID is the only request parameter.
        Mall mall = (Mall) getIntent().getSerializableExtra("mall");
        // Final so the anonymous request can return it from getParams, which Volley encodes as the
        // form body of the POST.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("MID", mall.getMID());
        StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.mallInfoUrl, responseListener,
                errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // Queued asynchronously; Volley runs the listeners later on the main thread.
        requestQueue.add(request);
    }



    /**
     * The items read mallInfo only when tapped, not when built, so building them before the
     * response is fine. The menu opens only from the address row, which is wired after mallInfo is
     * set.
     */
    private void initNavigationItems() {

        dialogItems.add(new DialogItem(R.string.dialog_title, R.layout.custom_dialog_title));
        dialogItems.add(new DialogItem(R.string.click_baidu, R.layout.custom_dialog_special) {
            @Override
            public void onClick() {
                Bundle bundle = new Bundle();
                // Both map entries pass the same end address, district plus address, and the city
                // to their geocoding screens.
                bundle.putString("endAddress", mallInfo.getDistrict() + mallInfo.getAddress());
                bundle.putString("endCity", mallInfo.getCity());

                Uris.startActivity(MallinfoActivity.this,
                        GeoCoderDemo.class, bundle);
            }
        });
        dialogItems.add(new DialogItem(R.string.click_amap,R.layout.custom_dialog_normal) {
            @Override
            public void onClick() {

                Bundle bundle = new Bundle();
                bundle.putString("endAddress", mallInfo.getDistrict() + mallInfo.getAddress());
                bundle.putString("endCity", mallInfo.getCity());

                Uris.startActivity(MallinfoActivity.this,
                        GeocoderActivity.class, bundle);
            }
        });
        dialogItems.add(new DialogItem(R.string.click_cancel, R.layout.custom_dialog_cancel) {
            @Override
            public void onClick() {
                super.onClick();
            }
        });



    }



}

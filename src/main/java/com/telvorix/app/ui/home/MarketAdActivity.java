/*
 * Shows the details of one market advertisement, fetched from the server by its ID. initViews
 * takes a serialized AD from the intent extra "ad" and binds the views. initData then posts that
 * ad's ADID to the GetMarketADMessage endpoint through the shared request queue. The success
 * listener turns the JSON reply into an Adcontent with Gson, fills the text, the screen title and
 * the image, while the error listener shows a toast instead. initData depends on ad and the views
 * already set by initViews.
 */
package com.telvorix.app.ui.home;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.bean.AD;
import com.telvorix.app.bean.Adcontent;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.stone.use.volley.VolleyErrorHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:市场广告的详情
 */
public class MarketAdActivity extends AppBaseActivity {
    private final String TAG = "MallAdActivity";
    private final int GET_INFO = 1;
    /**
     * Only its ADID is used; every shown field comes from the server reply.
     */
    private AD ad;
    //广告icon
    ImageView iv_ad_icon;
    //广告标题
    TextView tv_ad_title;
    //广告内容
    TextView tv_ad_content;
    //广告时间
    TextView tv_ad_time;

    /**
     * One Gson instance, reused by the response listener for each reply.
     */
    Gson gson = new Gson();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_adinfo;
    }

    @Override
    protected void initViews() {
        //接收相关信息
        ad = (AD) getIntent().getSerializableExtra("ad");
        iv_ad_icon = (ImageView) findViewById(R.id.iv_ad_icon);
        tv_ad_title = (TextView) findViewById(R.id.tv_ad_title);
        tv_ad_content = (TextView) findViewById(R.id.tv_ad_content);
        tv_ad_time = (TextView) findViewById(R.id.tv_ad_time);
        // Registered before any loading, so the user can leave while the request is pending or
        // after it fails.
        addBackButton(new View.OnClickListener() {
            public void onClick(View v) {
                MarketAdActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {
        // With a null ADID no request is sent and the text views keep their layout contents.
        if (ad.getADID() != null) {
            // Final so the anonymous request can return it from getParams; Volley sends these
            // pairs as the POST form body, here the single ADID entry.
            final Map<String, String> map = new HashMap<String, String>();
            map.put("ADID", ad.getADID());
            StringRequest o1 = new StringRequest(Request.Method.POST, MyApplication.uris.baseUrl + "GetMarketADMessage", getMallIntroductionListener, getMallIntroductionErrorListener) {
                @Override
                protected Map<String, String> getParams()
                        throws AuthFailureError {
                    return map;
                }
            };
            mRequestQueue.add(o1);
        }
    }

    /**
     * Field initializers run when the activity is constructed, so both listeners exist before
     * initData hands them to the request.
     */
    private Response.Listener getMallIntroductionListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Adcontent adcontent = null;
            try {
                // Parsing into a JSONObject first means a reply that is not a JSON object throws
                // JSONException and ends the handler before any view is touched; the object is
                // then re-serialized as text for Gson.
                JSONObject object = new JSONObject(response);
                adcontent = gson.fromJson(object.toString(), Adcontent.class);
            } catch (JSONException e1) {
                e1.printStackTrace();
                return;
            }
            // From here adcontent is non-null, since the only path that leaves it null returns
            // above.
            tv_ad_title.setText(adcontent.getName());
            tv_ad_content.setText(adcontent.getContent());
            tv_ad_time.setText(adcontent.getTime());
            //设置标题
            setTitleStr(adcontent.getName());
            // Looked up on each response and captured by the listener, which shows it when loading
            // starts and hides it on failure or completion.
            final ProgressBar spinner = (ProgressBar) findViewById(R.id.loading);
            // Unlike the mall ad screen, the image keeps its layout size and uses defaultOptions
            // rather than adOptions.
            imageLoader.displayImage(adcontent.getB_icon_uri(), iv_ad_icon, MyApplication.defaultOptions,
                    new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            switch (failReason.getType()) {
                                case IO_ERROR:
                                    break;
                                case DECODING_ERROR:
                                    break;
                                case NETWORK_DENIED:
                                    break;
                                case OUT_OF_MEMORY:
                                    break;
                                case UNKNOWN:
                                    break;
                            }
                            // 未获取到相关图片
                            Toast.makeText(MarketAdActivity.this, "未获取到图片", 0).show();

                            spinner.setVisibility(View.GONE);

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                        }
                    });
        }
    };

    /**
     * Any Volley failure is converted to text by VolleyErrorHelper and shown for
     * Toast.LENGTH_LONG, and the views stay unfilled.
     */
    private Response.ErrorListener getMallIntroductionErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(mContext, VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_LONG).show();
        }
    };
}

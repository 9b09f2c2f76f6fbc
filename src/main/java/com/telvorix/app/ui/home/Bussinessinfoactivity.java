/*
 * Shows a business area's name, introduction and photo, taken from the Bussiness object passed in
 * the launching intent under "bussiness". initViews sizes the photo area and finds the views, and
 * initData fills them from the intent extra. The photo is loaded through imageLoader with the
 * app's default display options.
 */
package com.telvorix.app.ui.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.Bussiness;
import com.telvorix.app.data.Bussinessinfo;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.util.ScreenUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Bussinessinfoactivity extends AppBaseActivity {
    private ImageView photoImage;
    private TextView nameText, infoText;
    private RelativeLayout photoLayout;

    private final int msgLoad = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bussinessinfo;
    }

    @Override
    protected void initViews() {
        setLeftTitleListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photoLayout = (RelativeLayout) findViewById(R.id.ll_bussinessphoto);
        // The photo area is as tall as the screen less 16dp; for example, on a 1920-pixel-tall
        // screen where dp2px returns 48, the area is 1872 pixels tall.
        photoLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil
                .getScreenHeight(context)
                - ScreenUtil.dp2px(context, 16.0F)));
        photoImage = (ImageView) findViewById(R.id.info_bussinessphoto);
        infoText = (TextView) findViewById(R.id.info_bussinessinfo);
    }

    @Override
    protected void initData() {
        // The extra must be present, or getAreaName throws a NullPointerException; infoText and
        // photoImage must already have been found by initViews.
        Bussiness bussinessinfo = (Bussiness) getIntent()
                .getSerializableExtra("bussiness");
        setTitle("" + bussinessinfo.getAreaName());
        infoText.setText(bussinessinfo.getAreaIntroduction());
        imageLoader.displayImage(bussinessinfo.getAreaPhoto(),
                photoImage, MyApplication.defaultOptions);
    }

    /**
     * Acts only on messages whose what equals msgLoad, parsing msg.obj as a JSON string into a
     * Bussinessinfo; other codes fall to default and do nothing.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgLoad:
                    Gson gson = new Gson();
                    String res = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        res = jsonObject.toString();
                        Bussinessinfo bussinessinfo = gson.fromJson(res,
                                Bussinessinfo.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                default:
                    break;
            }
        }
    };
}

/*
 * Shows one nearby product taken from a server result each time the phone is shaken. A
 * ShakeDetector calls onShaken, which plays the split-image animation, vibrates, turns detection
 * off and, 1.5 seconds later, posts the city name to the shake endpoint. The response arrives as a
 * message to messageHandler, which parses it, shows a random product with its distance from the
 * stored position and turns detection back on. Tapping the shown item opens NewProductActivity2
 * with currentProduct, and a sliding drawer moves the title bar away while it is open.
 */
package com.telvorix.app.ui;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.net.AsyncRequestSender;
import com.telvorix.app.other.listner.ShakeDetector;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.ui.home.NewProductActivity2;
import com.telvorix.app.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShakeActivity
  extends AppBaseActivity
{
  private final int initialCode = 0;
  private LinearLayout itemLayout;
  private ImageView itemImage;
  private TextView itemTitle;
  private TextView itemDistance;
  private TextView itemContent;
  private TextView timeContent;
  private RelativeLayout upImage;
  private RelativeLayout downImage;
  private RelativeLayout titleBar;
  private SlidingDrawer drawer;
  private Button handleButton;
  /**
   * Set by messageHandler when a non-empty result arrives, and read by the item click listener,
   * which passes it on to NewProductActivity2.
   */
  private Newproduct currentProduct;
  private DisplayImageOptions imageOptions;
  private final int noResultCode = -1;
  /**
   * The handler is created with no looper, so it binds to the thread that builds the activity. It
   * only handles what == 0, which is the code onShaken sends the request with.
   */
  private Handler messageHandler = new Handler()
  {
    @Override
    public void handleMessage(Message paramMessage) {
      switch (paramMessage.what)
      {
      case 0:
        String str = (String)paramMessage.obj;
        Gson gson = new Gson();
        JSONArray jsonArray;

        // A body that is not JSON or has no "shakeproducts" array leaves jsonArray null, which the
        // empty check below treats like a result with no products.
        try {
          JSONObject jsonObject = new JSONObject(str);
          jsonArray = jsonObject.getJSONArray("shakeproducts");
        } catch (JSONException e) {
          e.printStackTrace();
          jsonArray = null;
        }

        // The TypeToken subclass carries the full ArrayList<Newproduct> type, which Gson needs
        // because a plain class literal loses the element type to erasure.
        ShakeActivity.this.products = jsonArray == null ? null : (List)gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Newproduct>>() {
        }
                .getType());

        // On an empty or missing list any earlier product stays on screen; only a toast is shown
        // and shake detection is re-armed.
        if ((ShakeActivity.this.products == null) || (ShakeActivity.this.products.size() == 0)) {
          ToastUtil.show(ShakeActivity.this, "无数据");
          ShakeActivity.this.shakeListener.register();
          break;
        }

        // Show one product picked at random from the result
        int randomSlot = new Random().nextInt(ShakeActivity.this.products.size());

        // nextInt(size) yields 0 to size minus 1, so with 3 products randomSlot is 0, 1 or 2 and
        // each product can be picked.
        ShakeActivity.this.currentProduct = ((Newproduct)ShakeActivity.this.products.get(randomSlot));
        ShakeActivity.this.showProduct(ShakeActivity.this.currentProduct);
        ShakeActivity.this.itemLayout.setVisibility(View.VISIBLE);

        // This stops any vibration still running and re-arms shake detection, which onShaken
        // turned off.
        ShakeActivity.this.vibrator.cancel();
        ShakeActivity.this.shakeListener.register();
        break;
      default:
        // Any other message code also re-arms detection, so a reply that is not code 0 does not
        // leave shaking switched off.
        ShakeActivity.this.shakeListener.register();
        break;
      }
    }
  };
  /**
   * Kept as strings taken from the application's position in initViews; distanceMeters treats null
   * or empty as no known position.
   */
  private String latitude;
  private String longitude;
  private List<Newproduct> products;
  ShakeDetector shakeListener = null;

  Vibrator vibrator;

  public ShakeActivity()
  {
    // All three image states (loading, empty URI, failure) fall back to the same default drawable;
    // images are cached in memory and on disk, and RoundedBitmapDisplayer rounds corners with a
    // 1-pixel radius.
    this.imageOptions = new DisplayImageOptions.Builder()
      .showImageOnLoading(R.drawable.wgo_default)
      .showImageForEmptyUri(R.drawable.wgo_default)
      .showImageOnFail(R.drawable.wgo_default)
      .cacheInMemory(true)
      .cacheOnDisk(true)
      .considerExifParams(true)
      .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(1))
      .build();
  }

  @Override
  protected int getLayoutId()
  {
    return R.layout.activity_shake;
  }

  @Override
  protected void initViews()
  {
    // The position is read once when the views are set up, so every distance on this screen is
    // measured from this snapshot.
    this.latitude = ("" + ((MyApplication)getApplication()).getLatitude());
    this.longitude = ("" + ((MyApplication)getApplication()).getLongitude());
    // "vibrator" is the value of Context.VIBRATOR_SERVICE.
    this.vibrator = ((Vibrator)getApplication().getSystemService("vibrator"));
    this.upImage = ((RelativeLayout)findViewById(R.id.shakeImgUp));
    this.downImage = ((RelativeLayout)findViewById(R.id.shakeImgDown));
    this.titleBar = ((RelativeLayout)findViewById(R.id.shake_title_bar));
    this.itemLayout = ((LinearLayout)findViewById(R.id.in_shake_item));
    this.itemImage = ((ImageView)findViewById(R.id.iv_item_image));
    this.itemTitle = ((TextView)findViewById(R.id.tv_item_title));
    this.itemDistance = ((TextView)findViewById(R.id.tv_item_distance));
    this.itemContent = ((TextView)findViewById(R.id.tv_item_content));
    this.timeContent = ((TextView)findViewById(R.id.tv_time_content));
      this.itemLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View paramView) {
              Bundle localBundle = new Bundle();
              // Sent under the key "newProduct"; before any shake result has been shown this is
              // null.
              localBundle.putSerializable("newProduct", ShakeActivity.this.currentProduct);
          Uris.startActivity(ShakeActivity.this, NewProductActivity2.class, localBundle);
      }
    });
      this.drawer = ((SlidingDrawer)findViewById(R.id.slidingDrawer1));
      this.handleButton = ((Button)findViewById(R.id.handle));
      this.drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
          @Override
          public void onDrawerOpened() {
              ShakeActivity.this.handleButton.setBackgroundDrawable(ShakeActivity.this.getResources().getDrawable(R.drawable.shake_report_dragger_down));
              // Slides the title bar up by its own height over 200 ms; fillAfter keeps it there
              // while the drawer is open, since an animation alone does not move the view's
              // layout.
              TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
              animation.setDuration(200L);
              animation.setFillAfter(true);
              ShakeActivity.this.titleBar.startAnimation(animation);
          }
    });
      this.drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
          @Override
          public void onDrawerClosed() {
              ShakeActivity.this.handleButton.setBackgroundDrawable(ShakeActivity.this.getResources().getDrawable(R.drawable.shake_report_dragger_up));
              // The reverse slide, from one height above back to the layout position; fillAfter is
              // false because the end state already matches the real layout.
              TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
              animation.setDuration(200L);
              animation.setFillAfter(false);
              ShakeActivity.this.titleBar.startAnimation(animation);
          }
    });
      // Shakes reach onShaken through this listener; detection is switched off there, back on in
      // messageHandler, and off for good in onDestroy.
      this.shakeListener = new ShakeDetector(this);
      this.shakeListener.setShakeListener(new ShakeDetector.OnShakeListener() {
          @Override
          public void onShake() {
              ShakeActivity.this.onShaken();
          }
    });
  }

  @Override
  protected void initData() {}

  /**
   * Shake detection is unregistered so that repeated shakes don't queue more requests. It is
   * registered again in handleMessage, once any response arrives.
   */
  private void onShaken()
  {
    startShakeAnimation();
    this.shakeListener.unregister();
    vibrateTwice();
      // Request the shake products after the animation has played
      new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
              Map localMap = new HashMap<>();
              // The server is asked by city name only; the coordinates are used just to show each
              // product's distance.
              localMap.put("city",  ((MyApplication)ShakeActivity.this.getApplication()).getCityName());
              // The 0 passed here is the message code that messageHandler's case 0 parses.
              new AsyncRequestSender(ShakeActivity.this.netManager, ShakeActivity.this.requests, ShakeActivity.this.messageHandler).sendRequest(MyApplication.uris.shakeUri, localMap, 0, -1);
      }
      }, 1500L);
  }

  /**
   * Takes a View so it can serve as a layout onClick handler; it starts the same flow as a real
   * shake, including switching detection off.
   */
  public void linshi(View view) {

      onShaken();
  }

  private void showProduct(Newproduct newProduct)
  {
    this.itemImage.setTag(newProduct.getIcon_uri());
    this.imageLoader.displayImage(newProduct.getIcon_uri(), this.itemImage, this.imageOptions);
    this.itemTitle.setText(newProduct.getName());
    this.itemContent.setText(newProduct.getContent());

    this.timeContent.setText(newProduct.getDate());

    // distanceMeters returns whole metres as digits, so parseInt accepts its output; for example
    // 1234 m is formatted as "1.2", giving "1.2km".
    int meters = Integer.parseInt(distanceMeters(newProduct.getLng(), newProduct.getLat()));
    DecimalFormat format = new DecimalFormat("0.0");
    String kilometers = format.format(meters / 1000.0D);
    // The limit is strict: exactly 1000 m shows as "1000m", while 1001 m shows as "1.0km".
    if (meters > 1000) {
      this.itemDistance.setText(kilometers + "km");
    } else {
        this.itemDistance.setText(meters + "m");
    }
  }

  /**
   * The first argument is the product's longitude and the second its latitude, as showProduct
   * passes them; together they form the end point measured from the stored position.
   */
  private String distanceMeters(String startLng, String endLat)
  {
    // Product coordinates are parsed before the position check, so a non-numeric product value
    // throws NumberFormatException even when no position is stored.
    double endLatDouble = Double.parseDouble(endLat);
    double startLngDouble = Double.parseDouble(startLng);
    float[] results = new float[1];
    // Without a stored position the distance is never computed and results[0] stays 0, so the
    // product shows as "0m".
    if ((this.latitude != null) && (!this.latitude.equals("")) && (this.longitude != null) && 
      (!this.longitude.equals(""))) {
      Location.distanceBetween(Double.parseDouble(this.latitude), Double.parseDouble(this.longitude),
        endLatDouble, startLngDouble, results);
    }

    // Location.distanceBetween writes metres as a float into results[0]; the int cast drops the
    // fraction, so 812.9 becomes "812".
    return "" + (int)results[0];
  }

  public void startShakeAnimation()
  {
    // Each half moves away from the centre by half its height in the first second, then a second
    // translate starting at 1000 ms moves it back by the same amount, so after 2 seconds both
    // halves rest where they began.
    AnimationSet animSetUp = new AnimationSet(true);
    TranslateAnimation translateUpUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -0.5F);
    translateUpUp.setDuration(1000L);
    TranslateAnimation translateUpDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F);
    translateUpDown.setDuration(1000L);
    translateUpDown.setStartOffset(1000L);
    animSetUp.addAnimation(translateUpUp);
    animSetUp.addAnimation(translateUpDown);
    this.upImage.startAnimation(animSetUp);
    AnimationSet animSetDown = new AnimationSet(true);

    TranslateAnimation translateDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F);
    translateDown.setDuration(1000L);

    TranslateAnimation translateDownDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -0.5F);
    translateDownDown.setDuration(1000L);
    translateDownDown.setStartOffset(1000L);
    animSetDown.addAnimation(translateDown);
    animSetDown.addAnimation(translateDownDown);
    this.downImage.startAnimation(animSetDown);
  }

  public void vibrateTwice()
  {
      // Android reads the pattern as off, on, off, on in milliseconds: wait 500, buzz 200, wait
      // 500, buzz 200; repeat index -1 plays it once.
      long[] pattern = { 500L, 200L, 500L, 200L };
      this.vibrator.vibrate(pattern, -1);
  }

  /**
   * A layout onClick target that closes the screen.
   */
  public void shake_activity_back(View view) {  finish();    }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // shakeListener stays null until initViews creates it, hence the check; unregistering stops
    // shake callbacks reaching a finished activity.
    if (this.shakeListener != null) {
      this.shakeListener.unregister();
    }
  }
}

/*
 * Wires the view fields of an IndoorNavigationActivity2 to views in a layout and later releases
 * them. The constructor looks up each id under the source view with Butter Knife's
 * Utils.findRequiredViewAsType, checks the view's class and writes the result straight into the
 * activity's fields, so those fields must be visible from this package. unbind nulls the same
 * fields and then drops the stored activity. The required order is one construction followed by at
 * most one unbind, because a second unbind throws.
 */
package com.telvorix.app.ui.home.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midaza.widget.Compass;
import com.midaza.widget.Scale;
import com.obrilio.nagrand.view.MapView;
import com.telvorix.app.R;

/**
 * The type bound accepts IndoorNavigationActivity2 or any subclass, and each gets exactly these
 * fields; target is protected so a subclass binding can reach it.
 */
public class IndoorNavigationActivity2_ViewBinding<T extends IndoorNavigationActivity2> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null value as the only sign of a
   * repeated call.
   */
  protected T target;

  /**
   * Marked for the UI thread because it reads the view tree. A lookup throws IllegalStateException
   * naming the field when the id is absent under source or the view is not of the requested class;
   * fields assigned before that failure stay set on target.
   */
  @UiThread
  public IndoorNavigationActivity2_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text only labels the field in the exception message; the id and the class alone
    // decide which view is found and whether the cast passes.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.ll_move = Utils.findRequiredViewAsType(source, R.id.ll_move, "field 'll_move'", RelativeLayout.class);
    target.lv_floor = Utils.findRequiredViewAsType(source, R.id.lv_floor, "field 'lv_floor'", ListView.class);
    target.iv_escalator = Utils.findRequiredViewAsType(source, R.id.iv_escalator, "field 'iv_escalator'", ImageView.class);
    target.iv_cancle_x = Utils.findRequiredViewAsType(source, R.id.iv_cancle_x, "field 'iv_cancle_x'", ImageView.class);
    target.iv_pay = Utils.findRequiredViewAsType(source, R.id.iv_pay, "field 'iv_pay'", ImageView.class);
    target.iv_toilet = Utils.findRequiredViewAsType(source, R.id.iv_toilet, "field 'iv_toilet'", ImageView.class);
    target.iv_entrance = Utils.findRequiredViewAsType(source, R.id.iv_entrance, "field 'iv_entrance'", ImageView.class);
    target.iv_location = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'iv_location'", ImageView.class);
    // Any view under map_overlay_container that is not a RelativeLayout or a subclass of it fails
    // the class check, and construction stops there.
    target.mMapOverlayContainer = Utils.findRequiredViewAsType(source, R.id.map_overlay_container, "field 'mMapOverlayContainer'", RelativeLayout.class);


    // Four panels use four distinct ids. Adding another panel needs a new field, a lookup here and
    // a matching null in unbind.
    target.ll_move_bottom1 = Utils.findRequiredViewAsType(source, R.id.ll_move_bottom1, "field 'll_move_bottom1'", LinearLayout.class);
    target.ll_move_bottom2 = Utils.findRequiredViewAsType(source, R.id.ll_move_bottom2, "field 'll_move_bottom2'", LinearLayout.class);
    target.ll_move_bottom3 = Utils.findRequiredViewAsType(source, R.id.ll_move_bottom3, "field 'll_move_bottom3'", LinearLayout.class);
    target.ll_move_bottom4 = Utils.findRequiredViewAsType(source, R.id.ll_move_bottom4, "field 'll_move_bottom4'", LinearLayout.class);
    target.tv_end_feature_name = Utils.findRequiredViewAsType(source, R.id.tv_end_feature_name, "field 'tv_end_feature_name'", TextView.class);
    target.tv_end_feature_floor = Utils.findRequiredViewAsType(source, R.id.tv_end_feature_floor, "field 'tv_end_feature_floor'", TextView.class);
    target.ll_quzheli = Utils.findRequiredViewAsType(source, R.id.ll_quzheli, "field 'll_quzheli'", LinearLayout.class);
    target.iv_end_feature_category = Utils.findRequiredViewAsType(source, R.id.iv_end_feature_category, "field 'iv_end_feature_category'", ImageView.class);
    target.iv_start_feature_category = Utils.findRequiredViewAsType(source, R.id.iv_start_feature_category, "field 'iv_start_feature_category'", ImageView.class);
    target.tv_start_feature_name = Utils.findRequiredViewAsType(source, R.id.tv_start_feature_name, "field 'tv_start_feature_name'", TextView.class);
    target.tv_start_feature_floor = Utils.findRequiredViewAsType(source, R.id.tv_start_feature_floor, "field 'tv_start_feature_floor'", TextView.class);
    target.iv_cancle_set_start_point = Utils.findRequiredViewAsType(source, R.id.iv_cancle_set_start_point, "field 'iv_cancle_set_start_point'", ImageView.class);
    target.iv_set_start_point = Utils.findRequiredViewAsType(source, R.id.iv_set_start_point, "field 'iv_set_start_point'", ImageView.class);
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.tv_end = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tv_end'", TextView.class);
    target.tv_lenght = Utils.findRequiredViewAsType(source, R.id.tv_lenght, "field 'tv_lenght'", TextView.class);
    target.rl_search = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
    target.gv_search_type = Utils.findRequiredViewAsType(source, R.id.gv_search_type, "field 'gv_search_type'", GridView.class);
    target.et_search_input = Utils.findRequiredViewAsType(source,R.id.et_search_input,"field 'et_search_input'", EditText.class);
    target.iv_search_clear = Utils.findRequiredViewAsType(source,R.id.iv_search_clear,"field 'iv_search_clear'",ImageView.class);
    target.tv_search_cancel = Utils.findRequiredViewAsType(source,R.id.tv_search_cancel,"field 'tv_search_cancel'", TextView.class);
    target.ll_search_result = Utils.findRequiredViewAsType(source,R.id.ll_search_result,"field 'll_search_result'", LinearLayout.class);
    target.lv_search_result = Utils.findRequiredViewAsType(source,R.id.lv_search_result,"field 'lv_search_result'",ListView.class);
    target.tv_search_tip = Utils.findRequiredViewAsType(source,R.id.tv_search_tip,"field 'tv_search_tip'", TextView.class);
    target.rl_open_trip = Utils.findRequiredViewAsType(source, R.id.rl_open_trip, "field 'rl_open_trip'", RelativeLayout.class);
    target.iv_open_trip = Utils.findRequiredViewAsType(source, R.id.iv_open_trip, "field 'iv_open_trip'", ImageView.class);
    // Compass and Scale are widget classes from a library, so the layout must declare those
    // classes, or subclasses, under compass and architect for these checks to pass.
    target.mCompass = Utils.findRequiredViewAsType(source, R.id.compass,"field 'mCompass'", Compass.class);
    target.iv_search_btn = Utils.findRequiredViewAsType(source,R.id.iv_search_btn,"field 'iv_search_btn'", ImageView.class);
    target.mArchitect = Utils.findRequiredViewAsType(source, R.id.architect,"field 'mArchitect'", Scale.class);
    // Each field bound here must also be cleared in unbind, or it keeps a reference to its view
    // after the activity is unbound.
    target.ll_car_navigation = Utils.findRequiredViewAsType(source, R.id.ll_car_navigation,"field 'll_car_navigation'",LinearLayout.class);
    target.tv_car_number = Utils.findRequiredViewAsType(source, R.id.tv_car_number,"field 'tv_car_number'",TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target can be null only after an earlier unbind, because a null target would already fail at
    // the first field write in the constructor. Unbinding twice is therefore an error, not a
    // no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every bound field lets the view tree be garbage-collected even while the activity
    // object itself stays reachable.
    target.mMapView = null;
    target.ll_move = null;
    target.lv_floor = null;
    target.iv_escalator = null;
    target.iv_cancle_x = null;
    target.iv_pay = null;
    target.iv_toilet = null;
    target.iv_entrance = null;
    target.iv_location = null;
    target.mMapOverlayContainer = null;

    target.ll_move_bottom1 = null;
    target.ll_move_bottom2 = null;
    target.ll_move_bottom3 = null;
    target.ll_move_bottom4 = null;
    target.tv_end_feature_name = null;
    target.tv_end_feature_floor = null;
    target.ll_quzheli = null;
    target.iv_end_feature_category = null;
    target.iv_start_feature_category = null;
    target.tv_start_feature_name = null;
    target.tv_start_feature_floor = null;
    target.iv_cancle_set_start_point = null;
    target.iv_set_start_point = null;
    target.tv_start = null;
    target.tv_end = null;
    target.tv_lenght = null;
    target.rl_search = null;
    target.gv_search_type = null;
    target.et_search_input = null;
    target.iv_search_clear = null;
    target.tv_search_cancel = null;
    target.ll_search_result = null;
    target.lv_search_result = null;
    target.tv_search_tip = null;
    target.rl_open_trip = null;
    target.iv_open_trip = null;
    target.mCompass = null;
    target.iv_search_btn = null;
    target.mArchitect = null;
    target.ll_car_navigation = null;
    target.tv_car_number = null;
    // Done after the fields, so the next unbind call finds null at the check and throws.
    this.target = null;
  }
}

/*
 * Shows one shopping-cart entry passed in the launching intent, lets the user change its quantity
 * on screen or delete it, and reports the outcome to the caller through the activity result.
 * initData reads the product and its list position, records the starting quantity and fills the
 * views; the plus and minus buttons only edit mNewProduct and the labels. Leaving through the back
 * key or the title back button calls requestModify, which sends the new quantity to the server
 * only when it differs from the starting one and otherwise just finishes. Server replies arrive on
 * the handler, which closes any progress dialog, reads the JSON "result" field and sets result
 * code TAG_DEL or TAG_MODIFY with the position.
 */
package com.telvorix.app.ui.mywgo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.User;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.net.LatLngConverter;
import com.telvorix.app.ui.base.AppBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ShopcarItemDetail extends AppBaseActivity {

	Newproduct mNewProduct;
	int mPosition;
	/**
	 * Result codes handed to setResult; the caller gets the "position" extra with either one so it
	 * can find the affected row.
	 */
	public final static int TAG_DEL = 1;
	public final static int TAG_MODIFY = 2;
	/**
	 * Quantity as loaded; requestModify compares the edited count against it so an unchanged item
	 * closes without a network call.
	 */
	private int mBeforeModify = 0;
	private User mUser;
	ProgressDialog mProgressDialog;

	/**
	 * Message codes passed to the request; the success codes pick a branch in the handler, and
	 * FAILED has no case here, so it reaches default.
	 */
	private final int FAILED = -1;
	private final int DELETE_SHOPPING_CAR_ITEM = 1;
	private final int SHOPPING_CART = 2;

	private ImageView mIvIcon;
	private TextView mTvName;
	private TextView mTvDesc;
	private TextView mTvPrice;
	private ImageButton mIbCutDown;
	private TextView mTvCount;
	private ImageButton mIbAdd;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog.cancel();
			}
			// The reply body arrives as msg.obj and is parsed as a JSON object in each branch.
			String s = (String) msg.obj;
			switch (msg.what) {
			case DELETE_SHOPPING_CAR_ITEM: {
				try {
					JSONObject jsonObject = new JSONObject(s);
					// getString throws JSONException when "result" is absent, which lands in the
					// catch and shows the failure toast.
					String result = jsonObject.getString("result");
					if (result.equals("success")) {
						ToastUtil.show(ShopcarItemDetail.this, "删除成功");
						Intent intent = new Intent();
						intent.putExtra("position", mPosition);
						// The activity closes only on a successful delete; on failure it stays
						// open so the user can try again.
						setResult(TAG_DEL, intent);
						finish();
					} else {
						ToastUtil.show(ShopcarItemDetail.this, "删除失败");
					}

				} catch (Exception e) {
					ToastUtil.show(ShopcarItemDetail.this, "删除失败");
					e.printStackTrace();
				}
				break;
			}
			case SHOPPING_CART: {
				try {
					JSONObject jsonObject = new JSONObject(s);
					String result = jsonObject.getString("result");
					if (result.equals("success")) {
						ToastUtil.show(ShopcarItemDetail.this, "操作成功");
						Bundle bundle = new Bundle();
						// mNewProduct already carries the count set by setCurrentTotal, so the
						// caller receives the updated item together with its position.
						bundle.putSerializable("newProduct", mNewProduct);
						Intent intent = new Intent();
						intent.putExtras(bundle);
						intent.putExtra("position", mPosition);
						setResult(TAG_MODIFY, intent);
					} else {
						ToastUtil.show(ShopcarItemDetail.this, "操作失败");
					}

				} catch (JSONException e) {
					ToastUtil.show(ShopcarItemDetail.this, "操作失败");
					e.printStackTrace();
				}
				// Runs after both success and failure, so leaving the page never waits on a
				// successful modify.
				finish();
			}
			default:
				break;
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.shopcar_item_detail;
	}

	@Override
	protected void initViews() {
		setupTitle();
		mIvIcon = (ImageView) findViewById(R.id.iv_pic_item_single);
		mTvName = (TextView) findViewById(R.id.tv_name_item_single);
		mTvDesc = (TextView) findViewById(R.id.tv_content_item_single);
		mTvPrice = (TextView) findViewById(R.id.tv_total_price_single);
		mTvCount = (TextView) findViewById(R.id.tv_current_item_single);
		mIbAdd = (ImageButton) findViewById(R.id.ib_add);
		mIbCutDown = (ImageButton) findViewById(R.id.ib_cutdown);
	}

	@Override
	protected void initData() {
		// Both extras come from the launcher; a missing "position" defaults to 0.
		mNewProduct = (Newproduct) getIntent().getSerializableExtra("newProduct");
		mPosition = getIntent().getIntExtra("position", 0);
		mTvDesc.setText(mNewProduct.getContent());
		mTvName.setText(mNewProduct.getName());
		mTvPrice.setText("合计￥" + mNewProduct.getPrice());
		mTvCount.setText(mNewProduct.getNumber() + "");
		setBitmap(mNewProduct.getIcon_uri(), mIvIcon);
		mBeforeModify = mNewProduct.getNumber();
		// 用户
		mUser = ((MyApplication) getApplication()).getCurrentUser();
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancle_item_single:
			showDialog();
			break;
		case R.id.ib_add:
			setCurrentTotal(true);
			break;
		case R.id.ib_cutdown:
			setCurrentTotal(false);
			break;

		default:
			break;
		}
	}

	final void del() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("UID", mUser.getUID());
		maps.put("PID", mNewProduct.getPID());
		new LatLngConverter(mDefaultThreadPool, mAsyncRequests, handler).request(MyApplication.uris.deleteShoppingCartItemUrl, maps,
				DELETE_SHOPPING_CAR_ITEM, FAILED);

	}

	/**
	 * The count label is always written from an int, so parsing it back yields the quantity the
	 * user chose.
	 */
	final void requestModify() {

		String s = mTvCount.getText().toString().trim();
		int number = Integer.parseInt(s);
		if (number != mBeforeModify) {
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("UID", mUser.getUID());
			maps.put("PID", mNewProduct.getPID());
			maps.put("number", number + "");

			new LatLngConverter(mDefaultThreadPool, mAsyncRequests, handler).request(MyApplication.uris.modifyShoppingCartUrl, maps,
					SHOPPING_CART, FAILED);

		} else {
			finish();
		}
	}

	/**
	 * Example: price "12.5" and count 2; add gives 3 and shows 37.5. Minus at count 1 opens the
	 * delete dialog instead, leaving the count at 1.
	 */
	private void setCurrentTotal(boolean isAdd) {
		int count = mNewProduct.getNumber();
		if (isAdd) {
			count += 1;
		} else {
			if (count == 1) {
				showDialog();
			} else {
				count -= 1;
			}

		}
		mNewProduct.setNumber(count);
		// The price is stored as text, so it is parsed here; a non-numeric value throws
		// NumberFormatException.
		float price = Float.parseFloat(mNewProduct.getPrice());
		float total = 0.0f;
		total = price * count;
		mTvPrice.setText("合计￥" + total);
		mTvCount.setText(count + "");
	}

	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否要删除该商品？");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// del only starts the request; the page closes later, when the handler sees a
				// successful reply.
				del();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("否", null);
		builder.create().show();
	}

	private void setBitmap(String uri, ImageView view) {
		imageLoader.displayImage(uri, view, MyApplication.defaultOptions);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed (returns true) so the quantity sync in requestModify decides
		// when the page closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 当goback被点击时，调用返回方法
			requestModify();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	private void setupTitle() {
		setTitleStr("我的购物车");
		addBackButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestModify();
			}
		});
	}

}

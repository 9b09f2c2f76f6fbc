/*
 * Lets the user write a review with a star rating for one order, with optional photos, and posts
 * it as a multipart form. initViews reads the order from the intent and builds a photo grid on
 * imagePaths, whose last entry is the "+" placeholder cell. openImagePicker takes that placeholder
 * off and onActivityResult puts it back, around the picker round trip. submitDiscuss turns the
 * text, the whole-star rating and each real photo into form parts and shows upload progress. On a
 * "success" reply it broadcasts the order id and closes.
 */
package com.telvorix.app.ui.mywgo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import com.fentero.imageselector.MultiImageSelectorActivity;
import com.fentero.imageselector.adapter.PubSelectedImgsAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.OrderBean;
import com.telvorix.app.data.User;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.util.BitmapUtils;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.LoadingDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序名称： 评价信息
 */
public class ProductDiscussActivity extends AppBaseActivity {

	/**
	 * Request code that onActivityResult matches to recognise the picker's reply.
	 */
	private static final int REQUEST_CODE_PICK_IMAGES = 0x02;
	public static final String UPLOAD_DIR="/sdcard/telvorix/upphoto/";
	private OrderBean order;
	private User user;

	private EditText contentInput;
	private RatingBar ratingBar;
	private Button submitButton;
	private LoadingDialog loadingDialog;

	// 选择图片
	private GridView imageGrid;
	/**
	 * Paths of the chosen photos followed by the "+" placeholder. The grid's adapter is built on
	 * this list, and onActivityResult replaces the reference with the picker's result.
	 */
	private ArrayList<String> imagePaths=new ArrayList<String>();
	PubSelectedImgsAdapter imageAdapter;
	ProgressDialog progressDialog;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_shopdiscuss;
	}

	@Override
	protected void initViews() {
		user=((MyApplication)getApplication()).getCurrentUser();
		setTitle("评价");
		setLeftTitleListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The order being reviewed. Its id is sent as OID and returned in the success broadcast.
		order =(OrderBean) getIntent().getSerializableExtra("orderBean");

		contentInput = (EditText) findViewById(R.id.et_content_discuss);
		ratingBar = (RatingBar) findViewById(R.id.ratingbar_discuss);
		submitButton = (Button) findViewById(R.id.btnQueding);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				submitDiscuss();
			}
		});
		
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			}
		});

		imageGrid=(GridView) findViewById(R.id.noScrollgridview);
		imageGrid.setVisibility(android.view.View.VISIBLE);
		imageGrid.setSelector(new ColorDrawable(0));
		// Seeds the list with only the placeholder, so before any pick the list holds just "+".
		imagePaths.add("+");
		imageAdapter=new PubSelectedImgsAdapter(context, imagePaths, imageGrid);// 定义Adapter
		imageGrid.setAdapter(imageAdapter);// 设置数据显示在GridView里
		imageAdapter.updateGridView();
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
				
				// 最后一项是"+"，点击后打开图片选择
				if(position==imagePaths.size()-1)
				{
					openImagePicker();
				}else{
					// Any other position is a photo. position is final, so the dialog's button
					// removes exactly that entry; for example, position 1 in ["a","b","+"] removes
					// "b".
					AlertDialog.Builder builder=new AlertDialog.Builder(context);
					builder.setMessage("确认要删除已添加的图片吗？");//设置要显示的信息

					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							imagePaths.remove(position);
							imageAdapter.updateGridView();
						}
					});

					builder.setNegativeButton("取消", null);//设置取消按钮

					builder.show();
				}
			}
		});
	}

	private void openImagePicker()
	{
		Intent intent=new Intent(context,MultiImageSelectorActivity.class);
		// whether show camera
		intent.putExtra("show_camera", true);
		// max select image amount
		intent.putExtra("max_select_count", 8);
		// select mode (single/multi)
		intent.putExtra("select_count_mode", 1);
		// Drops the "+" placeholder before passing the list as the pre-selected set, so the picker
		// only gets real paths. onActivityResult appends it again whether or not the pick was
		// confirmed.
		if(imagePaths!=null&&imagePaths.size()>0){
			imagePaths.remove(imagePaths.size()-1);
			intent.putExtra("default_list", imagePaths);//默认选择
		}
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGES);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
		case REQUEST_CODE_PICK_IMAGES:
			if(resultCode==Activity.RESULT_OK)
			{
				// On OK the picker's list replaces imagePaths outright, and the old adapter still
				// points at the former list. That is why a new adapter is built below.
				imagePaths=data.getStringArrayListExtra("select_result");
				Log.v("", "====mSelectPath.size()===="+imagePaths.size());
			}
			// Restores the placeholder removed in openImagePicker. On cancel the list is the one
			// left there without "+".
			imagePaths.add("+");
			imageAdapter=new PubSelectedImgsAdapter(context, imagePaths, imageGrid);// 定义Adapter
			imageGrid.setAdapter(imageAdapter);// 设置数据显示在GridView里
			imageAdapter.updateGridView();
			break;
		}
	}


	public void submitDiscuss() {
		String content = contentInput.getText().toString().trim();
		// The text is trimmed first, so input of only spaces also counts as empty and nothing is
		// sent.
		if (content.length() == 0) {
			ToastUtil.show(context, "请填写评价内容");
			return;
		}

		Map map=new HashMap();
		map.put("OID", order.getId());
		map.put("content", content);
		// The rating is truncated to a whole number; for example, 3.5 stars becomes "3".
		map.put("grade", (int)ratingBar.getRating()+"");


		RequestParams params=new RequestParams();
		MultipartEntity multipartEntity=new MultipartEntity();
		multipartEntity.setMultipartSubtype("form-data");

		Set entrySets=map.entrySet();
		Iterator it=entrySets.iterator();
		while(it.hasNext())
		{
			Entry<String, String> entry=(Entry<String, String>) it.next();
			try {
				// A field whose body throws UnsupportedEncodingException is logged and left out of
				// the form.
				multipartEntity.addPart(entry.getKey(), new StringBody(entry.getValue()));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// 最后一项是"+"，不上传
		for(int i=0;i<imagePaths.size()-1;i++)
		{
			// The loop stops one short of the end, so the "+" placeholder is never treated as a
			// file. With only the placeholder present, no file part is added.
			try {
				String filePath=imagePaths.get(i);
				// Each photo is compressed into the app's cache (upphoto/, as UPLOAD_DIR on /sdcard is
				// not writable under scoped storage) as "<index>.jpg" with 800 and 800 as size limits,
				// and sent as part "file<index>". A photo that throws is left out, and the later ones
				// keep their own index.
				String newBitmapPaht= BitmapUtils.compressImage(filePath, getCacheDir() + "/upphoto/", i+".jpg", 800, 800);
				multipartEntity.addPart("file"+i, new FileBody(new File(newBitmapPaht)));
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		params.setBodyEntity(multipartEntity);
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, MyApplication.uris.submitDiscussUrl, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				// Replaces the loading dialog with a horizontal progress dialog. It cannot be
				// cancelled, so it stays until onSuccess or onFailure dismisses it.
				LoadingDialog.dismiss(loadingDialog);
				progressDialog = new ProgressDialog(context);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage("正在上传中...");
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (isUploading) {
					Log.v("", "upload: " + current + "/" + total);
					// The float cast avoids long division. For example, 512 of 2048 bytes gives
					// 0.25 × 100 = 25 rather than 0.
					progressDialog.setProgress((int) ((float) current / total * 100));
				} else {
					Log.v("", "reply: " + current + "/" + total);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.v("", "reply: " + responseInfo.result);
				progressDialog.dismiss();
				// Stays "" if the reply has no "result" field. In that case a failure message is
				// shown and none of the branches below match.
				String result = "";
				try {
					result = new JSONObject(responseInfo.result).getString("result");
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(context, "评价失败");
				}
				// Only "success" sends the order id on the "evaluate_order_success" action and
				// closes the screen. "fail" and "commented" show a message and keep the screen
				// open, and any other value shows nothing.
				if (result.equals("success")) {
					ToastUtil.show(context, "评价成功");
					Intent intent = new Intent();
					intent.setAction("evaluate_order_success");
					intent.putExtra("type", "evaluate_order_success");
					intent.putExtra("id", order.getId());
					sendBroadcast(intent); // 发送广播
					finish();
				} else if (result.equals("fail")) {
	            	ToastUtil.show(context, "评价失败");
	            }else if (result.equals("commented")) {
	            	ToastUtil.show(context, "评价失败,订单已评价");
	            }

			}

			@Override
			public void onFailure(HttpException e, String s) {
				// The library's error text is shown as it is, and then the progress dialog is
				// closed.
				ToastUtil.show(context, s);
				progressDialog.dismiss();
			}
		});
	}
}

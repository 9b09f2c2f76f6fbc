/*
 * Lets the user choose the front and back ID photos, uploads them one after the other and hands
 * both server URLs back. Each pick replaces abovePath or backPath by request code and is shown at
 * once. The upload tap starts a two-leg chain: the front file goes first, and its success callback
 * uploads the back file, then sets the result and finishes. Which leg a callback belongs to is
 * read from shared state (the path it sent and whether aboveUrl is still null), so aboveUrl must
 * be cleared before every new chain.
 */
package com.telvorix.app.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.fentero.imageselector.MultiImageSelectorActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.util.BitmapUtils;
import com.telvorix.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * 上传证件照片 for a Wo Store order: the user picks the front and the back photo of the ID card (the ones
 * picked before come in as "abovePath" / "backPath"), both are uploaded (uris.woStoreUpPhotoUrl, multipart
 * "file" + "UID", answer {"url"}), and the screen returns RESULT_OK with "aboveUrl", "backUrl", "abovePath"
 * and "backPath".
 */
public class WoStoreUpPhotoActivity extends AppBaseActivity implements View.OnClickListener {

	/**
	 * Request codes given to the image selector; onActivityResult uses them to tell which side a
	 * returned photo is for.
	 */
	private static final int REQUEST_ABOVE = 1;
	private static final int REQUEST_BACK = 2;

	/**
	 * Local file paths of the chosen photos, first from the intent extras, then replaced by each
	 * pick; both must be non-empty before an upload starts.
	 */
	private String abovePath;
	private String backPath;
	/**
	 * Server URL of the front photo, null until the first leg succeeds; it also tells the next
	 * success callback whether it is the first or the second leg.
	 */
	private String aboveUrl;
	private ImageView aboveImage;
	private ImageView backImage;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_wo_store_up_photo;
	}

	@Override
	protected void initViews() {
		setTitleText("上传证件照片");
		setLeftTitleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		abovePath = getIntent().getStringExtra("abovePath");
		backPath = getIntent().getStringExtra("backPath");
		aboveImage = (ImageView) findViewById(R.id.iv_above);
		backImage = (ImageView) findViewById(R.id.iv_back);
		findViewById(R.id.btn_above).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_upload).setOnClickListener(this);
		aboveImage.setOnClickListener(this);
		backImage.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		showPhoto(aboveImage, abovePath);
		showPhoto(backImage, backPath);
	}

	private void showPhoto(ImageView view, String path) {
		// A missing or stale path, such as an extra naming a deleted file, leaves the image view
		// as it was.
		if (path == null || !new File(path).isFile()) {
			return;
		}
		Bitmap bitmap = BitmapUtils.decodeScaledBitmap(path, 400, 400);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_above:
		case R.id.iv_above:
			pick(REQUEST_ABOVE);
			break;
		case R.id.btn_back:
		case R.id.iv_back:
			pick(REQUEST_BACK);
			break;
		case R.id.btn_upload:
			if (abovePath == null || abovePath.length() == 0) {
				ToastUtil.show(context, "请选择证件正面照片");
			} else if (backPath == null || backPath.length() == 0) {
				ToastUtil.show(context, "请选择证件反面照片");
			} else {
				showLoading();
				// Clearing here restarts the chain at the front photo even after an earlier run
				// stopped partway, e.g. when the back upload's answer could not be parsed and
				// aboveUrl kept the front URL.
				aboveUrl = null;
				upload(abovePath, "above.jpg");
			}
			break;
		default:
			break;
		}
	}

	private void pick(int requestCode) {
		Intent intent = new Intent(context, MultiImageSelectorActivity.class);
		intent.putExtra("show_camera", true);
		intent.putExtra("max_select_count", 1);
		intent.putExtra("select_count_mode", 0);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty pick keeps the previous path and picture.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		ArrayList<String> paths = data.getStringArrayListExtra("select_result");
		if (paths == null || paths.isEmpty()) {
			return;
		}
		if (requestCode == REQUEST_ABOVE) {
			abovePath = paths.get(0);
			showPhoto(aboveImage, abovePath);
		} else if (requestCode == REQUEST_BACK) {
			backPath = paths.get(0);
			showPhoto(backImage, backPath);
		}
	}

	/** Uploads one photo (at most 800 x 800); the front one first, then the back one. */
	private void upload(final String path, String name) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("UID", MyApplication.getInstance().getCurrentUser().getUID());
		try {
			String dir = getCacheDir().getAbsolutePath() + "/wostore/";
			// The copy compressed within 800 x 800 into the cache's wostore folder, under the
			// given fixed name, is what gets sent.
			params.addBodyParameter("file", new File(BitmapUtils.compressImage(path, dir, name, 800, 800)));
		} catch (RuntimeException e) {
			hideProgress();
			ToastUtil.show(context, "图片读取失败");
			return;
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, MyApplication.uris.woStoreUpPhotoUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String url;
						try {
							url = new JSONObject(responseInfo.result).getString("url");
						} catch (JSONException e) {
							hideProgress();
							MyApplication.handleDataException(context, e);
							return;
						}
						// The first callback has path equal to abovePath and aboveUrl null, so it
						// stores the URL and uploads the back photo; the second sees aboveUrl set
						// and finishes. If both sides are the same file, aboveUrl still tells the
						// legs apart.
						if (path.equals(abovePath) && aboveUrl == null) {
							aboveUrl = url;
							upload(backPath, "back.jpg");
						} else {
							hideProgress();
							Intent intent = new Intent();
							intent.putExtra("aboveUrl", aboveUrl);
							intent.putExtra("backUrl", url);
							intent.putExtra("abovePath", abovePath);
							intent.putExtra("backPath", backPath);
							setResult(RESULT_OK, intent);
							finish();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hideProgress();
						// Reset so that the next tap uploads the front photo again as well.
						aboveUrl = null;
						ToastUtil.show(context, "上传失败：" + msg);
					}
				});
	}
}

/*
 * Collects a name, phone number and free-text note for booking one product, checks them, and posts
 * them with the signed-in user's id and the product id. The product is read from the launching
 * intent in initData and used later when the request body is built. submitBooking shows a loading
 * dialog that both response listeners dismiss. A "success" result closes the screen; any other
 * result leaves the form open with a failure toast.
 */
package com.telvorix.app.ui.home;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.User;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.util.CommonUtils;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.stone.use.volley.VolleyErrorMessages;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BookInfoActivity extends AppBaseActivity{
	private EditText nameEdit,phoneEdit,backupEdit;
	private LoadingDialog loadingDialog;
	private Newproduct product;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_book_info;
	}

	@Override
	protected void initViews() {
		initTitle();
		nameEdit=(EditText) findViewById(R.id.et_name_bookinfo);
		phoneEdit=(EditText) findViewById(R.id.et_phone_bookinfo);
		backupEdit=(EditText) findViewById(R.id.et_backup_bookinfo);
	}

	@Override
	protected void initData() {
		// Read once here; getParams reads this field later when the booking request body is built.
		product=(Newproduct) getIntent().getSerializableExtra("shop");
	}
	
	private void initTitle()
	{
		//初始化标题
		setTitle("商品预约");
		setLeftTitleListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//产出点击进去的activity
				finish();
			}
		});
	}
	
	/**
	 * This is public and takes a View so it can act as a click handler. It only forwards to
	 * submitBooking.
	 */
	public void btnClick(View v){
		submitBooking();
	}
	
	/**
	 * 预约请求
	 */
	private void submitBooking()
	{
		// Trimmed first, so a name made only of spaces counts as empty and is rejected.
		final String name = nameEdit.getText().toString().trim();
		if(TextUtils.isEmpty(name)){
			ToastUtil.showToast(this, "用户名不能为空");
			return;
		}
		final String phone = phoneEdit.getText().toString().trim();
		// Format checking is left to CommonUtils; a phone that fails it stops the submit before
		// any dialog or request is created.
		if( !CommonUtils.isPhoneNumber(phone) ){
			ToastUtil.showToast(this, "请输入正确的手机号码");
			return;
		}
		// The note has no check, so an empty string is sent as "mark".
		final String backup = backupEdit.getText().toString().trim();
		// The user is fetched at submit time and captured as final so the anonymous request can
		// read its UID.
		final User user = ((MyApplication)getApplication()).getCurrentUser();

		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		
		// Volley calls getParams when it builds the POST body, which is why every value it uses is
		// captured as a final local or a field.
		StringRequest request = new StringRequest( Method.POST, MyApplication.uris.bookProductUrl, responseListener, errorListener){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return buildParams(phone, backup, name,user.getUID(),product.getPID());
			}
		};
		// A 5000 ms timeout with zero retries, so a booking that times out is not posted a second
		// time.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0f));
		requestQueue.add(request);
	}
	
	/**
	 * The map keys are the form field names the booking URL receives.
	 */
	private Map buildParams(String phone,String backup,String name,String uid,String pid){
		  Map params = new HashMap();
		  params.put("tel", phone);
		  params.put("mark", backup);
		  params.put("name", name);
		  params.put("UID", uid);
		  params.put("PID", pid);
		  return params;
		}
	
	/**
	 * The dialog is dismissed before parsing, so it closes even when the body is not valid JSON;
	 * such a parse failure is only printed and shows no toast.
	 */
	private Response.Listener responseListener = new Response.Listener<String>() {

		public void onResponse(String response) {
			Logger.e("", "========"+response);
			LoadingDialog.dismiss(loadingDialog);
			try {
				JSONObject json=new JSONObject(response);
				String result=json.getString("result");
				// Only the exact text "success" counts as a successful booking.
				if(result.equals("success")){
					ToastUtil.showToast(BookInfoActivity.this, "提交成功");
					finish();
				}else{
					ToastUtil.showToast(BookInfoActivity.this, "提交失败，请重新尝试");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

		
	};
	
	/**
	 * Network and HTTP failures close the dialog and show Volley's error message; the form stays
	 * filled so the user can retry.
	 */
	private ErrorListener errorListener = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			LoadingDialog.dismiss(loadingDialog);
			ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
		}
	};
	
}

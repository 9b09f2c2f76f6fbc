/*
 * Lets the signed-in user change their nickname on the server. initViews shows the current name as
 * a hint. Save runs saveName, which rejects blank input and otherwise calls updateName to send the
 * UID and the new name through AsyncRequestSender. The reply reaches resultHandler as
 * messageSuccess or messageFailure. On a "success" result the name is written to the in-memory
 * User and to the "user_info" preferences, and the activity finishes with RESULT_OK.
 */
package com.telvorix.app.ui.mywgo.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.User;
import com.telvorix.app.net.AsyncRequestSender;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 昵称设置
 */

public class SettingNameActivity extends AbsListViewBaseActivity implements
		View.OnClickListener {
	
	/**
	 * Set in updateName and read in resultHandler, so it holds the name sent by the latest
	 * request.
	 */
	private String newName;     //个人昵称

	private EditText nameEdit;// 用户名

	private TextView titleView;// 标题
	private ImageButton backButton;// 返回
	private Button saveButton;// 保存
	private ImageView clearButton;// 清除

	private LoadingDialog loadingDialog;// 进度框

	/**
	 * Message codes passed to AsyncRequestSender and matched by resultHandler's switch, so the two
	 * must stay distinct.
	 */
	private final int messageSuccess = 1;
	private final int messageFailure = -1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting_name;
	}

	@Override
	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_left_title);//返回键
		saveButton = (Button) findViewById(R.id.btn_right_title);//保存键
		titleView = (TextView) findViewById(R.id.tv_title_name_title);//标题‘昵称设置’
		titleView.setText(R.string.setting_name_title);//添加标题文字
		saveButton.setText(R.string.save);
		backButton.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		clearButton = (ImageView) findViewById(R.id.iv_clear_newname_change);//清除键
		clearButton.setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.et_name_settingname);//昵称编辑框

		// 监听edittext变化
		nameEdit.addTextChangedListener(new NameClearWatcher(clearButton));
		MyApplication app = (MyApplication) getApplication();
		User user = app.getCurrentUser();
		String username = user.getUsername();
		// The current name is shown only as a hint, so the field starts empty and pressing Save
		// without typing is rejected.
		if (TextUtils.isEmpty(username)) {
			nameEdit.setHint("你未设置昵称");
		} else {
			nameEdit.setHint(username);
		}
	}

	/**
	 * 内容是否符合要求
	 */
	private void saveName() {
		// The text is trimmed, so a name made only of spaces counts as empty.
		String name = nameEdit.getText().toString().trim();//获取编辑框中的内容
		if (TextUtils.isEmpty(name)) {
			ToastUtil.showRes(this, R.string.name_can_not_be_null);
		} else {
			updateName(name);
		}

	}
	
	@Override
	protected void initData() {
		
	}

	/**
	 * 修改名字
	 */
	private void updateName(String name) {
		MyApplication app = (MyApplication) getApplication();
		User user = app.getCurrentUser();
		newName = name;
		loadingDialog = new LoadingDialog(context);
		// The dialog stays up until resultHandler receives a message.
		loadingDialog.show();// 进度条开始转
		Map<String, String> params = new HashMap<String, String>();
		params.put("UID", user.getUID());
		params.put("userName", newName);//修改名字上传到服务器的是UID和修改后的名字
		new AsyncRequestSender(netManager, requests, resultHandler).send(
				MyApplication.uris.updateUserName, params, messageSuccess, messageFailure);
	}

	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed first for every message, including unknown codes.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog.cancel();
			}
			switch (msg.what) {
			case messageSuccess:
				String result = (String) msg.obj;// 获取结果
				Log.v("", "==str==="+result);
				try {
					// The reply must be JSON with a string "result"; a missing key or a non-JSON
					// body throws and shows the data-error toast.
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("result").equals("success")) {

						MyApplication app = (MyApplication) getApplication();
						User user = app.getCurrentUser();
						// Memory and preferences are both updated only on success, so the stored
						// name is unchanged when the call fails.
						user.setUsername(newName);   //本地保存用户名
						SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
						Editor editor = sp.edit();
						editor.putString("username", newName);
						editor.commit();
						ToastUtil.showRes(SettingNameActivity.this,
								R.string.setting_success);
						// RESULT_OK tells the caller that the name changed.
						setResult(RESULT_OK);
						finish();
					} else {
						ToastUtil.show(SettingNameActivity.this, "修改失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(SettingNameActivity.this, "数据异常");
				}
				break;
			case messageFailure:
				ToastUtil.show(SettingNameActivity.this, "修改失败，请检测网络设置！");
				break;
			default:
				break;
			}

		}

	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_right_title://点击保存键
			saveName();//验证编辑框内容是否为空
			break;
		case R.id.ib_left_title://点击返回键
			finish();
			break;
		case R.id.iv_clear_newname_change://点击清除键
			// Emptying the field also hides the clear icon through NameClearWatcher.
			nameEdit.setText("");
			break;

		}

	}

	/**
	 * 清除编辑框中的内容
	 */
	class NameClearWatcher implements TextWatcher {
		/**
		 * Keeps the given icon's visibility in step with whether the edited text is empty; only
		 * afterTextChanged does any work.
		 */
		public NameClearWatcher(ImageView clearView) {
			super();
			this.clearView = clearView;
		}

		private ImageView clearView;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(s)) {
				clearView.setVisibility(View.GONE);
			} else {
				clearView.setVisibility(View.VISIBLE);
			}
		}
	}

}

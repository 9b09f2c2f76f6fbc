/*
 * Collects a branch-card order for a main number and posts it to the order service. The screen
 * shows up to four chosen branch numbers, each with one card type. Other screens return the
 * ID-photo URLs and delivery details through onActivityResult; the owner name, ID number and
 * payment choice are entered here. Clicking next checks these fields in a fixed order, stops at
 * the first gap with a toast, builds a form map and posts it through requestQueue. A success
 * response opens the payment screen, and an OK result from that screen finishes this activity.
 */
package com.telvorix.app.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.BranchPhoneNumberGoods;
import com.telvorix.app.data.PhoneNumberGoods;
import com.telvorix.app.data.WoStoreGoods;
import com.telvorix.app.data.WoStoreOrderPay;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.util.IdCardUtil;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.stone.use.volley.VolleyErrorMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class WoStoreBranchWriteOrderActivity extends AbsListViewBaseActivity implements
		OnClickListener {
	/**
	 * Stays empty until the delivery screen returns. Submission accepts only "DT00"
	 * (delivery-address fields) or "DT02" (self-pickup fields), and setPayTypeSelected reads it to
	 * block pay on delivery.
	 */
	private String deliverType = "";
	private String recTelNum ="";
	private String selfAddress="";
	private String selfGetAddressId="";
	private String deliverEparchy ="";
	private String deliverArea ="";
	private String deliverAddress ="";
	/**
	 * Set from the upload screen's result. Both must be non-empty before an order is sent, as
	 * pspt_face and pspt_back.
	 */
	private String idFrontUrl="";
	private String idBackUrl="";
	/**
	 * Local photo paths are sent back to the upload screen on each visit, so that screen receives
	 * the earlier picks.
	 */
	private String frontPhotoPath="";
	private String backPhotoPath="";
	
	/**
	 * Read from the intent in initViews. Submission calls getGoods_id on it, so the caller must
	 * supply it.
	 */
	private WoStoreGoods woStoreGoods;
	/**
	 * Index i is shown in phoneRows[i], so the size must stay at most four (phoneRows.size()).
	 * Only refreshPhoneRows keeps that limit, by hiding the select entry at four.
	 */
	private List<BranchPhoneNumberGoods> selectedBranchNumbers = new ArrayList<BranchPhoneNumberGoods>();
	/**
	 * Filled in initViews in the order 0 to 3. That add order is what makes phoneRows.get(i) show
	 * selectedBranchNumbers.get(i).
	 */
	private List<PhoneNumberRow> phoneRows = new ArrayList<PhoneNumberRow>();
	private LoadingDialog loadingDialog;
	/**
	 * Shown on screen and sent unchanged as main_num.
	 */
	private String mainNumber;

	/**
	 * These request codes tell onActivityResult which screen answered. Their values only need to
	 * differ from one another.
	 */
	private static int requestSelectPhone = 10;
	private static int requestUpPhoto = 20;
	private static int requestDeliverType = 30;
	private static int requestPay=40;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_wo_store_branch_write_order;
	}

	@Override
	protected void initViews() {
		setTitle("填写订单信息");
		setLeftTitleListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The extras read here must be present before the first click: woStoreGoods is used on
		// submit, and eparchyContent is forwarded to the selection and delivery screens.
		woStoreGoods = (WoStoreGoods) getIntent().getSerializableExtra(
				"woStoreGoods");
		eparchyContent = getIntent().getStringExtra("eparchy_centent");// 地市
		mainNumber = getIntent().getStringExtra("main_num");
		mainNumberText = (TextView) findViewById(R.id.tv_main_num);
		mainNumberText.setText(mainNumber);
		eparchyText = (TextView) findViewById(R.id.tv_eparchy_centent);
		eparchyText.setText(eparchyContent);

		selectPhoneLayout = (LinearLayout) findViewById(R.id.llSelectPhone);
		selectPhoneLayout.setOnClickListener(this);
		addPhoneHintText = (TextView) findViewById(R.id.tv_number);

		payAlipayText = (TextView) findViewById(R.id.tv_pay_type0);
		payOnDeliveryText = (TextView) findViewById(R.id.tv_pay_type1);

		// 第1个可选号码
		phoneRow0 = (LinearLayout) findViewById(R.id.llPhoneNumber0);
		phoneNumberText0 = (TextView) findViewById(R.id.tv_phone_number0);
		deleteIcon0 = (ImageView) findViewById(R.id.iv_del_sign0);
		cardTypeView00 = (TextView) findViewById(R.id.tv_card_type00);
		cardTypeView01 = (TextView) findViewById(R.id.tv_card_type01);
		cardTypeView02 = (TextView) findViewById(R.id.tv_card_type02);
		// Each row's views are bundled so refreshPhoneRows can fill row i by index, with no
		// per-row code.
		PhoneNumberRow phone0 = new PhoneNumberRow(phoneRow0,
				phoneNumberText0, cardTypeView00, cardTypeView01,cardTypeView02,deleteIcon0);
		phoneRows.add(phone0);

		// 第2个可选号码
		phoneRow1 = (LinearLayout) findViewById(R.id.llPhoneNumber1);
		phoneNumberText1 = (TextView) findViewById(R.id.tv_phone_number1);
		deleteIcon1 = (ImageView) findViewById(R.id.iv_del_sign1);
		cardTypeView10 = (TextView) findViewById(R.id.tv_card_type10);
		cardTypeView11 = (TextView) findViewById(R.id.tv_card_type11);
		cardTypeView12 = (TextView) findViewById(R.id.tv_card_type12);
		PhoneNumberRow phone1 = new PhoneNumberRow(phoneRow1,
				phoneNumberText1, cardTypeView10, cardTypeView11,cardTypeView12,deleteIcon1);
		phoneRows.add(phone1);

		// 第3个可选号码
		phoneRow2 = (LinearLayout) findViewById(R.id.llPhoneNumber2);
		phoneNumberText2 = (TextView) findViewById(R.id.tv_phone_number2);
		deleteIcon2 = (ImageView) findViewById(R.id.iv_del_sign2);
		cardTypeView20 = (TextView) findViewById(R.id.tv_card_type20);
		cardTypeView21 = (TextView) findViewById(R.id.tv_card_type21);
		cardTypeView22 = (TextView) findViewById(R.id.tv_card_type22);
		PhoneNumberRow phone2 = new PhoneNumberRow(phoneRow2,
				phoneNumberText2, cardTypeView20, cardTypeView21,cardTypeView22,deleteIcon2);
		phoneRows.add(phone2);

		// 第4个可选号码
		phoneRow3 = (LinearLayout) findViewById(R.id.llPhoneNumber3);
		phoneNumberText3 = (TextView) findViewById(R.id.tv_phone_number3);
		deleteIcon3 = (ImageView) findViewById(R.id.iv_del_sign3);
		cardTypeView30 = (TextView) findViewById(R.id.tv_card_type30);
		cardTypeView31 = (TextView) findViewById(R.id.tv_card_type31);
		cardTypeView32 = (TextView) findViewById(R.id.tv_card_type32);
		PhoneNumberRow phone3 = new PhoneNumberRow(phoneRow3,
				phoneNumberText3, cardTypeView30, cardTypeView31,cardTypeView32,deleteIcon3);
		phoneRows.add(phone3);

		// The Alipay view is passed first, so it starts selected and the order defaults to
		// pay_type "al".
		setPayTypeSelected(payAlipayText, payOnDeliveryText);

		uploadPhotoText = (TextView) findViewById(R.id.tvUpPhoto);
		uploadPhotoText.setOnClickListener(this);

		deliverTypeLayout = (LinearLayout) findViewById(R.id.ll_deliver_type);
		deliverTypeLayout.setOnClickListener(this);
		deliverTypeText = (TextView) findViewById(R.id.tv_deliver_type);
		recTelText = (TextView) findViewById(R.id.tv_rec_tel_num);
		addressText = (TextView) findViewById(R.id.tv_Address);
		
		nameEdit = (EditText) findViewById(R.id.etName);
		idCardEdit = (EditText) findViewById(R.id.etIDCard);
		yucunAddEdit = (EditText) findViewById(R.id.et_yucun_add);
		orderRemarkEdit = (EditText) findViewById(R.id.et_order_remark);

		nextButton = (Button) findViewById(R.id.btnNext);
		nextButton.setOnClickListener(this);
	}
	
	
	private TextView mainNumberText;
	private TextView eparchyText;
	private LinearLayout selectPhoneLayout;
	private TextView addPhoneHintText;

	// 第1个可选号码和卡类型
	private LinearLayout phoneRow0;
	private TextView phoneNumberText0;
	private ImageView deleteIcon0;
	private TextView cardTypeView00;
	private TextView cardTypeView01;
	private TextView cardTypeView02;

	// 第2个可选号码和卡类型
	private LinearLayout phoneRow1;
	private TextView phoneNumberText1;
	private ImageView deleteIcon1;
	private TextView cardTypeView10;
	private TextView cardTypeView11;
	private TextView cardTypeView12;

	// 第3个可选号码和卡类型
	private LinearLayout phoneRow2;
	private TextView phoneNumberText2;
	private ImageView deleteIcon2;
	private TextView cardTypeView20;
	private TextView cardTypeView21;
	private TextView cardTypeView22;

	// 第4个可选号码和卡类型
	private LinearLayout phoneRow3;
	private TextView phoneNumberText3;
	private ImageView deleteIcon3;
	private TextView cardTypeView30;
	private TextView cardTypeView31;
	private TextView cardTypeView32;
	
	private TextView payAlipayText;
	private TextView payOnDeliveryText;
	/**
	 * Holds one branch-number row: its container, number text, three card-type choices and delete
	 * icon. Instances live only in phoneRows.
	 */
	class PhoneNumberRow {
		LinearLayout rowLayout;
		TextView numberText;
		TextView cardTypeView0;
		TextView cardTypeView1;
		TextView cardTypeView2;
		ImageView deleteIcon;

		public PhoneNumberRow(LinearLayout rowLayout, TextView numberText,
				TextView cardTypeView0, TextView cardTypeView1, TextView cardTypeView2,
				ImageView deleteIcon) {
			this.numberText = numberText;
			this.rowLayout = rowLayout;
			this.cardTypeView0 = cardTypeView0;
			this.cardTypeView1 = cardTypeView1;
			this.cardTypeView2 = cardTypeView2;
			this.deleteIcon = deleteIcon;
		}
	}

	private TextView uploadPhotoText;
	private LinearLayout deliverTypeLayout;
	private TextView deliverTypeText;
	private TextView recTelText;
	private TextView addressText;
	
	private EditText nameEdit;
	private EditText idCardEdit;
	private EditText yucunAddEdit;
	private EditText orderRemarkEdit;

	private Button nextButton;
	
	private String eparchyContent;// 地市内容

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View arg0) {
		// Every clickable view registered in initViews routes here. The card-type, delete and pay
		// views get their own listeners elsewhere.
		switch (arg0.getId()) {
		case R.id.llSelectPhone:
			Bundle bundle = new Bundle();
			bundle.putSerializable("woStoreGoods", woStoreGoods);
			bundle.putString("eparchy_centent", eparchyContent);
			// The current selections go to the selection screen as an Object[] under "branchs".
			bundle.putSerializable("branchs", selectedBranchNumbers.toArray());
			Intent intent = new Intent(context,WoStoreSelectPhoneNumberActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent,requestSelectPhone);
			break;
		case R.id.tvUpPhoto:
			Intent intent2 = new Intent(context,WoStoreUpPhotoActivity.class);
			// The extra keys "abovePath" and "backPath" match the keys read back in
			// onActivityResult.
			intent2.putExtra("abovePath", frontPhotoPath);
			intent2.putExtra("backPath", backPhotoPath);
			startActivityForResult(intent2,requestUpPhoto);
			break;
		case R.id.ll_deliver_type:
			Intent intent3 = new Intent(context,WoStoreDeliverActivity.class);
			// The delivery screen gets the same pay-type codes that the order uses, decided by
			// which pay view is selected.
			if(payAlipayText.isSelected()){
				intent3.putExtra("pay_type", "al");
			}else{
				intent3.putExtra("pay_type", "pay_on_delivery");
			}
			intent3.putExtra("receive_name", nameEdit.getText().toString().trim());
			intent3.putExtra("eparchy_centent", eparchyContent);
			startActivityForResult(intent3,requestDeliverType);
			break;
		case R.id.btnNext:
			// 生成订单
	        String url = MyApplication.uris.cartUrl;
	        
	        final Map<String,String> params = new HashMap<String,String>();  
	        params.put("url","http://www.order-service.example/emarketopen/serviceInterface/invoke/OrderDispatch.json");
	        params.put("service", "createOrder");
	        params.put("province", "0017");
	        params.put("main_num", mainNumber);
	        // Checks run in this order: branch numbers, name, ID number and format, delivery type,
	        // pay type, photos. The first failure shows a toast and leaves the switch with nothing
	        // sent.
	        if(selectedBranchNumbers.size()<1){
	        	ToastUtil.showToast(context, "请至少添加一个副卡！");
	        	break;
	        }
	        StringBuilder phoneNumbers = new StringBuilder("");
	        StringBuilder cardTypes = new StringBuilder("");
	        // Each item adds a value plus a comma, and the last comma is cut below. For example,
	        // numbers A and B with types "0" and "2" give phone_number "A,B" and card_type "0,2".
	        // The size check above ensures there is a comma to remove.
	        for(BranchPhoneNumberGoods branchNumber:selectedBranchNumbers){
	        	phoneNumbers.append(branchNumber.getNumber()+",");
	        	cardTypes.append(branchNumber.getCard_type()+",");
	        }
	        phoneNumbers.deleteCharAt(phoneNumbers.length()-1);
	        cardTypes.deleteCharAt(cardTypes.length()-1);
	        params.put("phone_number", phoneNumbers.toString());  
	        params.put("card_type", cardTypes.toString());  
	        params.put("good_id", woStoreGoods.getGoods_id());
	        // The current user's UID is sent as order_source_id, so a logged-in user is expected
	        // here.
	        params.put("order_source_id", MyApplication.getInstance().getCurrentUser().getUID());
	        if(nameEdit.getText().toString().trim().equals("")){
	        	ToastUtil.showToast(context, "请填写机主姓名");
	        	break;
	        }
	        params.put("owner_name", nameEdit.getText().toString().trim());
	        
	        if(idCardEdit.getText().toString().trim().equals("")){
	        	ToastUtil.showToast(context, "请填写身份证号码");
	        	break;
	        }
	        if(!IdCardUtil.checkIdCard(idCardEdit.getText().toString().trim())){
	        	ToastUtil.showToast(context, "请填写正确身份证号码");
	        	break;
	        }
	        // The owner name is sent twice, as owner_name and receive_name.
	        params.put("pspt_id", idCardEdit.getText().toString().trim());
	        params.put("receive_name", nameEdit.getText().toString().trim());
	        // For DT00, HashMap.put replaces the earlier "province" value with the province name.
	        // DT02 orders keep the first value.
	        if(deliverType.equals("DT00")){
	        	params.put("deliver_type", deliverType);
		        params.put("province", "山东");
		        params.put("eparchy", deliverEparchy);
		        params.put("area", deliverArea);
		        params.put("address", deliverAddress);
		        params.put("rec_tel_num", recTelNum);
	        }else if(deliverType.equals("DT02")){
	        	params.put("deliver_type", deliverType);
	        	params.put("self_address", selfAddress);
	        	params.put("rec_tel_num", recTelNum);
	        	params.put("self_get_address_id", selfGetAddressId);
	        }else{
	        	ToastUtil.showToast(context, "请选择配送方式");
	        	break;
	        }
	        
	        // Exactly one pay view is normally selected, because setPayTypeSelected selects the
	        // first one and keeps the choice exclusive.
	        if(payAlipayText.isSelected()){
	        	params.put("pay_type", "al");
	        }else if(payOnDeliveryText.isSelected()){
	 	        params.put("pay_type", "pay_on_delivery");
	        }else{
	        	ToastUtil.showToast(context, "请选择支付方式");
	        	break;
	        }
	        
	        // Both ID-photo URLs must be present. Null covers the case where the upload screen
	        // returned without those extras.
	        if(idFrontUrl==null||"".equals(idFrontUrl)||idBackUrl==null||"".equals(idBackUrl)){
	        	ToastUtil.showToast(context, "请选择证件图片");
	        	break;
	        }
	        params.put("pspt_face", idFrontUrl);
	        params.put("pspt_back", idBackUrl);
	        
	        // Blank optional fields are left out of the map, not sent as empty strings.
	        if(!yucunAddEdit.getText().toString().trim().equals("")){
	        	params.put("yucun_add", yucunAddEdit.getText().toString().trim());
	        }
	        if(!orderRemarkEdit.getText().toString().trim().equals("")){
	        	params.put("order_remark", orderRemarkEdit.getText().toString().trim());
	        }
	        
	        // Builds a key=value& string for logging. HashMap gives no fixed key order, so the
	        // logged order can change between runs.
	        final StringBuffer sb = new StringBuffer();  
	        Set<String> set = params.keySet();  
	        for(String key:set)  
	        {  
	            sb.append(key).append("=").append(params.get(key)).append("&");  
	            System.out.println("参"+key+"====="+params.get(key));
	        }  
	        String requestStr = sb.toString();  
	        Log.v("","request======"+requestStr);
			
	        // The dialog is shown before sending. Both the success listener and the error listener
	        // dismiss it.
	        loadingDialog = new LoadingDialog(context, false);
			loadingDialog.show();
	        // Volley calls getParams and form-encodes the map as the POST body. The url variable
	        // above is not part of this request.
	        StringRequest jsonReq = 
	                new StringRequest(Request.Method.POST,
	                        MyApplication.uris.orderUrl,orderResponseListener,orderErrorListener){
	                    @Override    
	                    protected Map<String,String> getParams()
	                    {       
	                        return params;    
	                    }
			            // Volley's Request constructor calls setRetryPolicy. This override
			            // replaces any policy passed in with a 10000 ms timeout, zero retries and
			            // no backoff.
			            @Override
			            public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
			            	 // 超时10秒，不重试
			            	 retryPolicy = new DefaultRetryPolicy(10000, 0, 0.0F);
			                 return super.setRetryPolicy(retryPolicy);
			            }
	                };    
	     
	        // The request runs asynchronously. The outcome arrives in orderResponseListener or
	        // orderErrorListener on the main thread.
	        requestQueue.add(jsonReq);
	        try {
	       	 String body = new String(jsonReq.getBody());
	       	String contentType = jsonReq.getBodyContentType();

				} catch (AuthFailureError e) {
					e.printStackTrace();
				}   
	        
	        break;
		default:
			break;
		}
	}
	
	/**
	 * Rebuilds the visible rows from selectedBranchNumbers after every add or delete. For example,
	 * with two numbers the hint shows 4-2=2 remaining, rows 0 and 1 are shown, and rows 2 and 3
	 * stay hidden. At four numbers the select entry is hidden.
	 */
	private void refreshPhoneRows() {
		if(selectedBranchNumbers.size()>=4){
			selectPhoneLayout.setVisibility(View.GONE);
		}else{
			selectPhoneLayout.setVisibility(View.VISIBLE);
		}
		addPhoneHintText.setText("最多还可添加"+(4-selectedBranchNumbers.size())+"个");
		// Every row is hidden first, so a row left over after a deletion does not keep showing an
		// old number.
		for(int i=0;i<phoneRows.size();i++){
    		phoneRows.get(i).rowLayout.setVisibility(View.GONE);
    	}
		for(int i=0;i<selectedBranchNumbers.size();i++){
			final BranchPhoneNumberGoods goods = selectedBranchNumbers.get(i);
			final PhoneNumberRow row = phoneRows.get(i);
			final int position=i;
    		row.rowLayout.setVisibility(View.VISIBLE);
    		row.numberText.setText(goods.getNumber());
    		//卡类型选项
    		row.cardTypeView0.setSelected(false);
    		row.cardTypeView1.setSelected(false);
    		row.cardTypeView2.setSelected(false);
    		if(goods.getCard_type().equals("0")){
    			row.cardTypeView0.setSelected(true);
    		}
    		if(goods.getCard_type().equals("1")){
    			row.cardTypeView1.setSelected(true);
    		}
    		if(goods.getCard_type().equals("2")){
    			row.cardTypeView2.setSelected(true);
    		}
    		// Each listener captures this row's goods object, so a tap writes the card type
    		// straight into the list item that submission later joins.
    		row.cardTypeView0.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View view) {
					goods.setCard_type("0");
					row.cardTypeView0.setSelected(true);
		    		row.cardTypeView1.setSelected(false);
		    		row.cardTypeView2.setSelected(false);
				}
    		});
    		row.cardTypeView1.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View view) {
					goods.setCard_type("1");
					row.cardTypeView0.setSelected(false);
		    		row.cardTypeView1.setSelected(true);
		    		row.cardTypeView2.setSelected(false);
				}
    		});
    		row.cardTypeView2.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View view) {
					goods.setCard_type("2");
					row.cardTypeView0.setSelected(false);
		    		row.cardTypeView1.setSelected(false);
		    		row.cardTypeView2.setSelected(true);
				}
    		});
    		row.deleteIcon.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View view) {
					// Removes by index. position matches the current list only because refreshPhoneRows
					// re-registers every listener after each change.
					selectedBranchNumbers.remove(position);
					refreshPhoneRows();
				}
    		});
    	}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A newly picked number starts with card type "0" and goes to the end of the list, so it
		// shows in the next free row.
		if(resultCode==RESULT_OK&&requestCode==requestSelectPhone){
			PhoneNumberGoods phoneNumber = (PhoneNumberGoods) data.getSerializableExtra("phoneNumberGoods");
			BranchPhoneNumberGoods branch = new BranchPhoneNumberGoods(phoneNumber.getTel_num(), "0");
			selectedBranchNumbers.add(branch);
			refreshPhoneRows();
			return;
		}
		if(resultCode==RESULT_OK&&requestCode==requestUpPhoto){
			// The URLs go to the order; the paths are kept only to send back to the upload screen.
			idFrontUrl = data.getStringExtra("aboveUrl");
			idBackUrl = data.getStringExtra("backUrl");
			frontPhotoPath = data.getStringExtra("abovePath");
			backPhotoPath = data.getStringExtra("backPath");
			return;
		}
		
		// All three delivery summary views become visible once any delivery choice returns.
		if(resultCode==RESULT_OK&&requestCode==requestDeliverType){
			deliverTypeText.setVisibility(View.VISIBLE);
			recTelText.setVisibility(View.VISIBLE);
			addressText.setVisibility(View.VISIBLE);
			deliverType = data.getStringExtra("deliver_type");
			// Any value other than "DT00" is handled as self pickup. Those fields are read, and
			// the pay-on-delivery view becomes INVISIBLE, which keeps its layout space.
			if(deliverType.equals("DT00")){
				recTelNum = data.getStringExtra("rec_tel_num");
				deliverEparchy = data.getStringExtra("eparchy");
		        deliverArea = data.getStringExtra("area");  
		        deliverAddress = data.getStringExtra("address");
		        deliverTypeText.setText("配送");
				recTelText.setText(recTelNum);
				addressText.setText(deliverEparchy+deliverArea+deliverAddress);
				payAlipayText.setVisibility(View.VISIBLE);
				payOnDeliveryText.setVisibility(View.VISIBLE);
			}else{
				recTelNum = data.getStringExtra("rec_tel_num");
		        selfAddress = data.getStringExtra("self_address"); 
		        selfGetAddressId = data.getStringExtra("self_get_address_id"); 
		        deliverTypeText.setText("自提");
				recTelText.setText(recTelNum);
				addressText.setText(selfAddress);
				payAlipayText.setVisibility(View.VISIBLE);
				payOnDeliveryText.setVisibility(View.INVISIBLE);
			}
			return;
		}
		
		// The payment screen returning OK ends the order flow, so this screen closes too.
		if(resultCode==RESULT_OK&&requestCode==requestPay){
			finish();
			return;
		}
	}

	/**
	 * 也可互斥，第一项作为默认选项
	 */
	private void setExclusiveSelected(final View... views) {
		views[0].setSelected(true);
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				for (int i = 0; i < views.length; i++) {
					views[i].setSelected(false);
				}
				view.setSelected(true);
			}
		};
		for (int i = 0; i < views.length; i++) {
			views[i].setOnClickListener(listener);
		}
	}

	/**
	 * 也可互斥，第一项作为默认选项
	 */
	private void setPayTypeSelected(final View... views) {
		views[0].setSelected(true);
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(view==payOnDeliveryText&&deliverType.equals("DT02")){
					ToastUtil.showToast(context, "用户自提的情况下，无法货到付款");
				}else{
					for (int i = 0; i < views.length; i++) {
						views[i].setSelected(false);
					}
					view.setSelected(true);
				}
			}
		};
		for (int i = 0; i < views.length; i++) {
			views[i].setOnClickListener(listener);
		}
	}
	
	/**
	 * Expects JSON with a "result" object. If result.success is false, errorMsg is shown. If it is
	 * true, result.dataSet is parsed with gson into WoStoreOrderPay and passed to the payment
	 * screen. The dialog is dismissed before parsing, so a JSON failure leaves no dialog showing.
	 */
	private Response.Listener orderResponseListener = new Response.Listener() {    
        @Override    
        public void onResponse(Object arg0) {
        	String responseStr = (String) arg0;
        	Logger.e("","==orderConfirmListener===="+responseStr);
        	LoadingDialog.dismiss(loadingDialog);
            try {
                JSONObject json = new JSONObject(responseStr);    
                JSONObject result = json.getJSONObject("result");    
                boolean success = result.getBoolean("success");
			    if(!success){// 失败，提示错误信息
			    	ToastUtil.showToast(context, result.getString("errorMsg"));
				}else{//成功  
					JSONObject dataSetObj = result.getJSONObject("dataSet"); 
					WoStoreOrderPay woStoreOrderPay = gson.fromJson(dataSetObj.toString(), WoStoreOrderPay.class); 
					
					Intent intent =  new Intent(activity,WoStoreOrderPayActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("woStoreOrderPay", woStoreOrderPay);
					intent.putExtras(bundle);
					// Uses requestPay, so an OK result from the payment screen reaches
					// onActivityResult and finishes this activity.
					startActivityForResult(intent,requestPay);
				}
            } catch (JSONException e) {
            	// Missing keys or malformed JSON are passed to MyApplication.handleDataException
            	// instead of being shown here.
            	MyApplication.handleDataException(context, e);
            }
        }    
    };  

    /**
     * Network, timeout and server errors are turned into a message by VolleyErrorMessages, and
     * then the dialog is dismissed. With zero retries, one timeout ends the attempt.
     */
    private Response.ErrorListener orderErrorListener = new Response.ErrorListener() {    
        @Override    
        public void onErrorResponse(VolleyError error) {
        	ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error,context));
        	LoadingDialog.dismiss(loadingDialog);
        }    
    };
}

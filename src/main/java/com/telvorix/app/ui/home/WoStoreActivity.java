/*
 * Runs a three-page store screen in a ViewPager whose pages follow the RadioGroup tabs: page one
 * opens an order screen for a fixed product per tile, page two picks a product from one of three
 * button panels, and page three checks a phone number with a Volley POST before opening the branch
 * order screen. initViews shows a loading dialog and posts initPages 500 ms later, which builds
 * the pages, wires every listener, fills the product lists last and then dismisses the dialog.
 * Panel choices are held only as View selected state. The button lists and product lists are
 * matched by position, so the Next handlers turn the selected button's index straight into the
 * product passed to WoStoreWriteOrderActivity.
 */
package com.telvorix.app.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.WoStoreGoods;
import com.telvorix.app.data.WoStoreProduct;
import com.telvorix.app.other.listner.PageChangerListner;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.util.CommonUtils;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.stone.use.volley.VolleyErrorMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WoStoreActivity extends AbsListViewBaseActivity {
	private RadioGroup mallTabGroup;
	InputMethodManager inputMethodManager;

	private ViewPager viewPager;
	private LoadingDialog loadingDialog;
	private LinearLayout storageLayout;

	/**
	 * Filled by setupComboPanel in layout order. A button's position here indexes comboProducts,
	 * and ComboButtonClickListener compares that position against 2.
	 */
	private List<Button> comboButtons = new ArrayList<>();
	/**
	 * Storage buttons in layout order. Each position indexes storageProducts, and
	 * ComboButtonClickListener clears positions 3 to 5 by number.
	 */
	private List<Button> storageButtons = new ArrayList<>();

	private EditText phoneEdit;
	/**
	 * Set on each tap of page three's Next button and read again when the number check answers, so
	 * the reply is paired with the latest number entered.
	 */
	private String phoneNumber;
	private String[] indexOrder = new String[] { "3", "2", "1", "4", "5", "6", "7", "8" };

	/**
	 * Volley delivers the body of the number-check StringRequest here as an Object, which is cast
	 * back to String.
	 */
	private Response.Listener numberCheckListener = new Response.Listener() {
		public void onResponse(Object response) {
			parseNumberCheck((String) response);
		}

		public void parseNumberCheck(String result) {
			// The dialog is dismissed before parsing, so a failed check, an ineligible number and
			// a JSON error all still close it.
			LoadingDialog.dismiss(loadingDialog);
			Log.v("", "phoneSerListener == " + result);
			try {
				// The reply must have a "result" object holding a boolean "success". A missing key
				// throws JSONException, which goes to MyApplication.handleDataException instead of
				// crashing.
				JSONObject data = new JSONObject(result).getJSONObject("result");
				if (!data.getBoolean("success")) {
					ToastUtil.showMessage(context, data.getString("errorMsg"));
					return;
				}
				JSONObject dataSet = data.getJSONObject("dataSet");
				String net_type = dataSet.getString("net_type");
				String number_eparchy = dataSet.getString("number_eparchy");
				// Only net_type "1" continues. The order screen gets the region from the reply,
				// the number that was checked and a fixed WoStoreGoods. Any other value just shows
				// a toast.
				if (net_type.equals("1")) {
					Bundle bundle = new Bundle();
					bundle.putString("eparchy_centent", number_eparchy);
					bundle.putString("main_num", phoneNumber);
					bundle.putSerializable("woStoreGoods", new WoStoreGoods("GT00", "515", ""));
					Intent intent = new Intent(context, WoStoreBranchWriteOrderActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					ToastUtil.showMessage(context, "你的号码不符合办主副卡业务要求");
				}
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};

	/**
	 * Network or server failures show Volley's mapped message and close the same dialog the
	 * success path closes.
	 */
	private Response.ErrorListener numberCheckErrorListener = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError e) {
			ToastUtil.showMessage(context, VolleyErrorMessages.getErrorMessage(e, context));
			LoadingDialog.dismiss(loadingDialog);
		}
	};

	/**
	 * The four product lists start empty and are filled only at the end of initPages, so a Next
	 * handler that indexes them can run only after that method has returned.
	 */
	private List<WoStoreProduct> comboProducts = new ArrayList<>();
	private List<WoStoreProduct> storageProducts = new ArrayList<>();
	private List<WoStoreProduct> campusProducts = new ArrayList<>();
	private List<WoStoreProduct> localProducts = new ArrayList<>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_wo_store;
	}

	@Override
	protected void initViews() {
		// This dialog stays up through the 500 ms delay and is dismissed at the end of initPages,
		// after the pages and lists are ready.
		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setTitle("沃商店");
		setLeftTitleListener(new OnClickListener() {
			public void onClick(View v) {
				WoStoreActivity.this.finish();
			}
		});
		// The tab listener is wired now, but it calls setCurrentPage, which needs the viewPager
		// that initPages assigns later.
		setupTabListener();
		// build the pages after a short delay
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				initPages();
			}
		}, 500);
	}

	/**
	 * Runs once on the main thread from the delayed post in initViews. Taps are handled on that
	 * same thread, so none can run between the listener wiring here and the list filling below.
	 */
	private void initPages() {
		View view1 = getLayoutInflater().inflate(R.layout.layout_wo_store_one, null);
		View view2 = getLayoutInflater().inflate(R.layout.layout_wo_store_twe, null);
		View view3 = getLayoutInflater().inflate(R.layout.layout_wo_store_three, null);
		List<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// The page-change listener is given the tab group, so swiping pages and checking tabs act
		// on the same three positions.
		viewPager.setOnPageChangeListener(new PageChangerListner(mallTabGroup));
		ViewPagerAdapter adapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);

		// Each page-one tile starts the order screen with one fixed product. The third and fourth
		// tiles also pass a "woStoreProductCun" storage product, as the combo Next button does.
		view1.findViewById(R.id.layout1).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("woStoreProduct", new WoStoreProduct("GT03", "9", "26元"));
				Intent intent = new Intent(context, WoStoreWriteOrderActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		view1.findViewById(R.id.layout2).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("woStoreProduct", new WoStoreProduct("GT03", "10", "36元"));
				Intent intent = new Intent(context, WoStoreWriteOrderActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		view1.findViewById(R.id.layout3).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("woStoreProduct", new WoStoreProduct("GT00", "2", "106元"));
				bundle.putSerializable("woStoreProductCun", new WoStoreProduct("GT00", "20", "存120得360元"));
				Intent intent = new Intent(context, WoStoreWriteOrderActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		view1.findViewById(R.id.layout4).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("woStoreProduct", new WoStoreProduct("GT00", "1", "136元"));
				bundle.putSerializable("woStoreProductCun", new WoStoreProduct("GT00", "23", "存240得720元"));
				Intent intent = new Intent(context, WoStoreWriteOrderActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		view1.findViewById(R.id.layout5).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("woStoreProduct", new WoStoreProduct("GT13", "511", "16元流量王"));
				Intent intent = new Intent(context, WoStoreWriteOrderActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// The three page-two panels are set up before the toggle below is wired, so each setup
		// runs once whether or not its panel is showing.
		final View countryLayout = view2.findViewById(R.id.layoutCountry);
		setupComboPanel(countryLayout);
		final View campusLayout = view2.findViewById(R.id.layoutCampus);
		setupCampusPanel(campusLayout);
		final View localLayout = view2.findViewById(R.id.layoutLocal);
		setupLocalPanel(localLayout);
		final Button quanGuoButton = (Button) view2.findViewById(R.id.btnQuanGuo);
		final Button xiaoYuanButton = (Button) view2.findViewById(R.id.btnXiaoYuan);
		final Button benDiButton = (Button) view2.findViewById(R.id.btnBenDi);
		// Clears all three buttons and hides all three panels, then selects the tapped button.
		// Exactly one isSelected test below then passes, and only that panel is shown.
		OnClickListener listener2 = new OnClickListener() {
			public void onClick(View v) {
				countryLayout.setVisibility(View.GONE);
				campusLayout.setVisibility(View.GONE);
				localLayout.setVisibility(View.GONE);
				quanGuoButton.setSelected(false);
				xiaoYuanButton.setSelected(false);
				benDiButton.setSelected(false);
				v.setSelected(true);
				if (quanGuoButton.isSelected()) {
					countryLayout.setVisibility(View.VISIBLE);
				}
				if (xiaoYuanButton.isSelected()) {
					campusLayout.setVisibility(View.VISIBLE);
				}
				if (benDiButton.isSelected()) {
					localLayout.setVisibility(View.VISIBLE);
				}
			}
		};
		quanGuoButton.setOnClickListener(listener2);
		xiaoYuanButton.setOnClickListener(listener2);
		benDiButton.setOnClickListener(listener2);
		// A simulated click on the country button starts page two with the country panel showing
		// and its button selected.
		quanGuoButton.performClick();

		phoneEdit = (EditText) view3.findViewById(R.id.et_phone_number);
		view3.findViewById(R.id.btnNext).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				phoneNumber = phoneEdit.getText().toString().trim();
				// An input that CommonUtils.isPhoneNumber rejects stops here with a format-error
				// toast, before any dialog or request is created.
				if (!CommonUtils.isPhoneNumber(phoneNumber)) {
					ToastUtil.showMessage(context, "手机号码格式错误！");
					return;
				}
				// A new dialog is made on each tap and the field is pointed at it, so
				// numberCheckListener and numberCheckErrorListener dismiss the one shown for the
				// latest request.
				loadingDialog = new LoadingDialog(context);
				loadingDialog.show();
				final Map<String, String> map = new HashMap<String, String>();
				// The real dispatch endpoint and service name travel as form parameters. The
				// request itself always goes to MyApplication.uris.serviceUrl.
				map.put("url", "http://www.service.example/emarketopen/serviceInterface/invoke/ServiceDispatch.json");
				map.put("phone_number", phoneNumber);
				map.put("service", "numberCheck");
				// getParams is overridden to hand Volley the map, which sends it as the form body
				// of the POST.
				StringRequest numberCheckRequest = new StringRequest(Request.Method.POST,
						MyApplication.uris.serviceUrl, numberCheckListener, numberCheckErrorListener) {
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						return map;
					}
				};
				// requestQueue is inherited from the base activity. The reply comes back through
				// the two listener fields defined at the top of the class.
				requestQueue.add(numberCheckRequest);
			}
		});

		// Product lists are filled only here, at the end of the delayed initPages. Their order
		// must match the button lists built in the setup*Panel methods, e.g. comboButtons.get(1)
		// maps to comboProducts.get(1), which is "106元".
		comboProducts.add(new WoStoreProduct("GT00", "3", "76元"));
		comboProducts.add(new WoStoreProduct("GT00", "2", "106元"));
		comboProducts.add(new WoStoreProduct("GT00", "1", "136元"));
		comboProducts.add(new WoStoreProduct("GT00", "4", "166元"));
		comboProducts.add(new WoStoreProduct("GT00", "5", "196元"));
		comboProducts.add(new WoStoreProduct("GT00", "6", "196元"));
		comboProducts.add(new WoStoreProduct("GT00", "7", "396元"));
		comboProducts.add(new WoStoreProduct("GT00", "8", "596元"));

		// These six positions match storageButtons. Positions 3 to 5 are the ones
		// ComboButtonClickListener clears when a combo below position 2 is chosen.
		storageProducts.add(new WoStoreProduct("GT00", "20", "存120得360元"));
		storageProducts.add(new WoStoreProduct("GT00", "21", "存120送2400分钟"));
		storageProducts.add(new WoStoreProduct("GT00", "22", "存120送6000M"));
		storageProducts.add(new WoStoreProduct("GT00", "23", "存240得720元"));
		storageProducts.add(new WoStoreProduct("GT00", "24", "存240送12GB"));
		storageProducts.add(new WoStoreProduct("GT00", "25", "存240得4800分钟"));

		// Three entries, one for each campus button, in the order setupCampusPanel adds them.
		campusProducts.add(new WoStoreProduct("GT03", "9", "26元"));
		campusProducts.add(new WoStoreProduct("GT03", "10", "36元"));
		campusProducts.add(new WoStoreProduct("GT03", "602", "60元"));

		// Eight entries, one for each of the eight buttons setupLocalPanel adds, in the same
		// order.
		localProducts.add(new WoStoreProduct("GT04", "281", "26元"));
		localProducts.add(new WoStoreProduct("GT04", "11", "26元"));
		localProducts.add(new WoStoreProduct("GT04", "12", "36元"));
		localProducts.add(new WoStoreProduct("GT14", "513", "9分卡-6元"));
		localProducts.add(new WoStoreProduct("GT14", "514", "9分卡-9元"));
		localProducts.add(new WoStoreProduct("GT13", "511", "16元流量王"));
		localProducts.add(new WoStoreProduct("GT13", "512", "26元流量王"));
		localProducts.add(new WoStoreProduct("GT14", "639", "46元全能套餐"));
		// The initViews dialog is closed only after every list is filled.
		LoadingDialog.dismiss(loadingDialog);
	}

	@Override
	protected void initData() {

	}

	/**
	 * Assumes initPages has already assigned viewPager.
	 */
	private void setCurrentPage(int position) {
		viewPager.setCurrentItem(position);
	}

	/**
	 * Each tab checks a page and hides the soft keyboard if a focused view has a window token.
	 * Leaving page three with the phone field focused therefore also closes its keyboard.
	 */
	private void setupTabListener() {
		mallTabGroup = (RadioGroup) findViewById(R.id.rg_bar_mall);
		mallTabGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_mall_conpon:
					setCurrentPage(0);
					if (WoStoreActivity.this.getCurrentFocus() != null
							&& WoStoreActivity.this.getCurrentFocus().getWindowToken() != null) {
						inputMethodManager.hideSoftInputFromWindow(WoStoreActivity.this.getCurrentFocus()
								.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					break;
				case R.id.rb_mall_new_goods:
					setCurrentPage(1);
					if (WoStoreActivity.this.getCurrentFocus() != null
							&& WoStoreActivity.this.getCurrentFocus().getWindowToken() != null) {
						inputMethodManager.hideSoftInputFromWindow(WoStoreActivity.this.getCurrentFocus()
								.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					break;
				case R.id.rb_mall_shop:
					setCurrentPage(2);
					if (WoStoreActivity.this.getCurrentFocus() != null
							&& WoStoreActivity.this.getCurrentFocus().getWindowToken() != null) {
						inputMethodManager.hideSoftInputFromWindow(WoStoreActivity.this.getCurrentFocus()
								.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					break;
				}
			}
		});
	}

	/**
	 * Builds the country panel: eight combo buttons with position-aware listeners, six storage
	 * buttons with a shared single-choice listener, and a Next button that needs both a combo and
	 * a storage choice.
	 */
	private void setupComboPanel(View view) {
		Button btn1 = (Button) view.findViewById(R.id.btn1);
		// The first combo button starts selected, so a Next tap with no other input sends
		// comboProducts.get(0).
		btn1.setSelected(true);
		Button btn2 = (Button) view.findViewById(R.id.btn2);
		Button btn3 = (Button) view.findViewById(R.id.btn3);
		Button btn4 = (Button) view.findViewById(R.id.btn4);
		Button btn5 = (Button) view.findViewById(R.id.btn5);
		Button btn6 = (Button) view.findViewById(R.id.btn6);
		Button btn7 = (Button) view.findViewById(R.id.btn7);
		Button btn8 = (Button) view.findViewById(R.id.btn8);
		comboButtons.add(btn1);
		comboButtons.add(btn2);
		comboButtons.add(btn3);
		comboButtons.add(btn4);
		comboButtons.add(btn5);
		comboButtons.add(btn6);
		comboButtons.add(btn7);
		comboButtons.add(btn8);
		// Each listener keeps its own loop index, which is the position ComboButtonClickListener
		// checks against 2.
		for (int i = 0; i < comboButtons.size(); i++) {
			comboButtons.get(i).setOnClickListener(new ComboButtonClickListener(i));
		}

		storageLayout = (LinearLayout) view.findViewById(R.id.layoutCun2);
		Button btnCun1 = (Button) view.findViewById(R.id.btnCun1);
		// The first storage button also starts selected, so the default pair is position 0 of both
		// lists.
		btnCun1.setSelected(true);
		Button btnCun2 = (Button) view.findViewById(R.id.btnCun2);
		Button btnCun3 = (Button) view.findViewById(R.id.btnCun3);
		Button btnCun4 = (Button) view.findViewById(R.id.btnCun4);
		Button btnCun5 = (Button) view.findViewById(R.id.btnCun5);
		Button btnCun6 = (Button) view.findViewById(R.id.btnCun6);
		storageButtons.add(btnCun1);
		storageButtons.add(btnCun2);
		storageButtons.add(btnCun3);
		storageButtons.add(btnCun4);
		storageButtons.add(btnCun5);
		storageButtons.add(btnCun6);
		for (int i = 0; i < storageButtons.size(); i++) {
			storageButtons.get(i).setOnClickListener(new StorageButtonClickListener());
		}
		view.findViewById(R.id.btnNext).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each scan keeps the last selected position and leaves -1 if none is selected.
				// The click listeners keep at most one selected, so that is the single chosen
				// button.
				int selectIndex = -1;
				for (int i = 0; i < comboButtons.size(); i++) {
					if (comboButtons.get(i).isSelected()) {
						selectIndex = i;
					}
				}
				int selectStorageIndex = -1;
				for (int i = 0; i < storageButtons.size(); i++) {
					if (storageButtons.get(i).isSelected()) {
						selectStorageIndex = i;
					}
				}
				// The combo check runs first. A missing storage choice only shows its toast once a
				// combo is selected.
				if (selectIndex == -1) {
					ToastUtil.showMessage(context, "请选择套餐类型");
				} else if (selectStorageIndex == -1) {
					ToastUtil.showMessage(context, "请选择存费类型");
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("woStoreProduct", comboProducts.get(selectIndex));
					bundle.putSerializable("woStoreProductCun", storageProducts.get(selectStorageIndex));
					Intent intent = new Intent(context, WoStoreWriteOrderActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Campus panel: three single-choice buttons that index campusProducts, with the first
	 * preselected.
	 */
	private void setupCampusPanel(View view) {
		Button btnCampus1 = (Button) view.findViewById(R.id.btnCampus1);
		Button btnCampus2 = (Button) view.findViewById(R.id.btnCampus2);
		Button btnCampus3 = (Button) view.findViewById(R.id.btnCampus3);
		btnCampus1.setSelected(true);
		// Kept as a local final list because both the selection listener and the Next listener
		// below read it.
		final List<View> campusList = new ArrayList<>();
		campusList.add(btnCampus1);
		campusList.add(btnCampus2);
		campusList.add(btnCampus3);
		// Deselects every campus button and then selects the tapped one, so exactly one stays
		// selected.
		OnClickListener campusListener = new OnClickListener() {
			public void onClick(View v) {
				for (int i = 0; i < campusList.size(); i++) {
					campusList.get(i).setSelected(false);
				}
				v.setSelected(true);
			}
		};
		for (int i = 0; i < campusList.size(); i++) {
			campusList.get(i).setOnClickListener(campusListener);
		}

		view.findViewById(R.id.btnNext).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a button always preselected and taps only moving the selection, the -1
				// toast can only show if a selection is cleared elsewhere.
				int selectIndex = -1;
				for (int i = 0; i < campusList.size(); i++) {
					if (campusList.get(i).isSelected()) {
						selectIndex = i;
					}
				}
				if (selectIndex == -1) {
					ToastUtil.showMessage(context, "请选择套餐类型");
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("woStoreProduct", campusProducts.get(selectIndex));
					Intent intent = new Intent(context, WoStoreWriteOrderActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Local panel: same single-choice pattern as the campus panel, over eight buttons that index
	 * localProducts.
	 */
	private void setupLocalPanel(View view) {
		// These IDs match those in setupComboPanel, but lookups are scoped to this panel's view,
		// so they find different buttons.
		Button btn1 = (Button) view.findViewById(R.id.btn1);
		Button btn2 = (Button) view.findViewById(R.id.btn2);
		Button btn3 = (Button) view.findViewById(R.id.btn3);
		Button btn4 = (Button) view.findViewById(R.id.btn4);
		Button btn5 = (Button) view.findViewById(R.id.btn5);
		Button btn6 = (Button) view.findViewById(R.id.btn6);
		Button btn7 = (Button) view.findViewById(R.id.btn7);
		Button btn8 = (Button) view.findViewById(R.id.btn8);
		btn1.setSelected(true);
		final List<View> localList = new ArrayList<>();
		localList.add(btn1);
		localList.add(btn2);
		localList.add(btn3);
		localList.add(btn4);
		localList.add(btn5);
		localList.add(btn6);
		localList.add(btn7);
		localList.add(btn8);
		OnClickListener localListener = new OnClickListener() {
			public void onClick(View v) {
				for (int i = 0; i < localList.size(); i++) {
					localList.get(i).setSelected(false);
				}
				v.setSelected(true);
			}
		};
		for (int i = 0; i < localList.size(); i++) {
			localList.get(i).setOnClickListener(localListener);
		}

		view.findViewById(R.id.btnNext).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int selectIndex = -1;
				for (int i = 0; i < localList.size(); i++) {
					if (localList.get(i).isSelected()) {
						selectIndex = i;
					}
				}
				if (selectIndex == -1) {
					ToastUtil.showMessage(context, "请选择套餐类型");
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("woStoreProduct", localProducts.get(selectIndex));
					Intent intent = new Intent(context, WoStoreWriteOrderActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Builds a new list on each call: seventeen city entries, each a three-digit code followed by
	 * a name, in code order from 001 to 017.
	 */
	public static List<String> getCityList() {
		List<String> cityList = new ArrayList<>();
		cityList.add("001淄博");
		cityList.add("002滨州");
		cityList.add("003临沂");
		cityList.add("004日照");
		cityList.add("005潍坊");
		cityList.add("006东营");
		cityList.add("007枣庄");
		cityList.add("008济宁");
		cityList.add("009菏泽");
		cityList.add("010莱芜");
		cityList.add("011烟台");
		cityList.add("012青岛");
		cityList.add("013济南");
		cityList.add("014泰安");
		cityList.add("015德州");
		cityList.add("016聊城");
		cityList.add("017威海");
		return cityList;
	}

	/**
	 * The activity receives touches that no view consumed. A press on empty space therefore hides
	 * the soft keyboard when something holds focus, and the event still goes on to the default
	 * handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (WoStoreActivity.this.getCurrentFocus() != null
					&& WoStoreActivity.this.getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(WoStoreActivity.this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Picks one combo button and shows or hides the storage layout by that button's position.
	 */
	private class ComboButtonClickListener implements OnClickListener {
		private int index;

		public ComboButtonClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			for (View view : comboButtons) {
				view.setSelected(false);
			}
			v.setSelected(true);
			// Positions 2 and up (136元 onward) show the storage layout. For positions 0 and 1 it
			// is hidden and storage positions 3 to 5 are cleared. For example, if 存240送12GB
			// (position 4) was selected and the user then taps 106元 (position 1), no storage
			// button stays selected, and Next shows the storage-type toast until one is picked
			// again.
			if (index >= 2) {
				storageLayout.setVisibility(View.VISIBLE);
			} else {
				storageLayout.setVisibility(View.GONE);
				storageButtons.get(3).setSelected(false);
				storageButtons.get(4).setSelected(false);
				storageButtons.get(5).setSelected(false);
			}
		}
	}

	/**
	 * Shared by all six storage buttons: clears them all, then selects only the tapped one.
	 */
	private class StorageButtonClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			for (View view : storageButtons) {
				view.setSelected(false);
			}
			v.setSelected(true);
		}
	}

}

/*
 * Sets up app-wide services once when the process starts and holds state shared across screens.
 * onCreate sets the static instance, builds the request queue and image loader, starts push
 * messaging and restores the user from the user_info preferences. It also prepares the location
 * client and map SDK, sizes the icon layout params and tracks live activities. Location is
 * one-shot: startLocation starts the client, and the first result unregisters and stops it. That
 * result then goes to selectCity, which may call loadCity to look up the city id in the local
 * database. City name, city id and selected city are static, so every caller reads the same
 * values.
 */
package com.telvorix.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telvorix.app.baidu.LocationOptionFactory;
import com.telvorix.app.data.User;
import com.telvorix.app.other.popup.CityDatabaseHelper;
import com.telvorix.app.ui.MainActivity;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.circle.CircleBitmapDisplayer;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MyApplication extends MultiDexApplication {

	/**
	 * Built in initLayoutParams from the screen width; null until onCreate has run.
	 */
	public static LinearLayout.LayoutParams iconLayoutParams;

	public static final String crashHandlerTag = "CrashHandler";

	/**
	 * Set at the start of onCreate; null before that.
	 */
	public static MyApplication instance;
	private User user;
	public static RequestQueue requestQueue;

	
	private String address;// 定位的具体位置
	private MainActivity mainActivity;
	
	public LocationReceiver locationListener = new LocationReceiver();
	public static LocationClient locationClient = null;
	/**
	 * 0 marks "no fix yet"; the getters then return fixed fallbacks.
	 */
	double latitude = 0, longitude = 0;//当前的经纬度
	/**
	 * Static, so every caller shares them; cityName stays empty until loadCity runs, and
	 * selectCity tests exactly that.
	 */
	private static String cityName = "",cityId = ""; //定位的城市名称     定位到的城市Id
	private static String selectedCity = "";  //选择的城市名称
	private CityDatabaseHelper databaseHelper;
	/**
	 * Thread-safe queue that the lifecycle callbacks registered in onCreate fill and drain, so it
	 * keeps creation order.
	 */
	private final Queue<Activity> activityQueue = new ConcurrentLinkedQueue<Activity>();
	//目标经纬度
	double targetLatitude = 0, targetLongitude = 0;
	//关键字搜索关键字
	private String keyword = "";

	public static Uris uris = new Uris();

	/**
	 * RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory. The same placeholder
	 * shows while loading, for empty URIs and on failure.
	 */
	public static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.wgo_default)
			.showImageForEmptyUri(R.drawable.wgo_default)
			.showImageOnFail(R.drawable.wgo_default).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
			.build();
	public static DisplayImageOptions adOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.wgo_defaul_ad)
	.showImageForEmptyUri(R.drawable.wgo_defaul_ad)
	.showImageOnFail(R.drawable.wgo_defaul_ad).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
	.bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).build();

	/**
	 * Unlike the first two option sets, avatars keep the default bitmap config and are drawn
	 * through the circle displayer.
	 */
	public static DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.login_touxiang)
			.showImageForEmptyUri(R.drawable.login_touxiang      )
			.showImageOnFail(R.drawable.login_touxiang)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.displayer(new CircleBitmapDisplayer())
			.build();

	public static DisplayImageOptions commentAvatarOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.food_shop_shangpuxiangqing_pinglun_touxiang)
	.showImageForEmptyUri(R.drawable.food_shop_shangpuxiangqing_pinglun_touxiang)
	.showImageOnFail(R.drawable.food_shop_shangpuxiangqing_pinglun_touxiang)
	.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
	.displayer(new CircleBitmapDisplayer())
	.build();
	
/**
 * Every callback is empty, and the switch in onLoadingFailed has only a default branch.
 */
public static ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingComplete(String s, View view,
				Bitmap bitmap) {
			
		}

		@Override
		public void onLoadingFailed(String arg0, View view,
				FailReason failReason) {
			switch (failReason.getType()) {
			default:
				break;
			}
		}

		@Override
		public void onLoadingStarted(String arg0, View view) {

		}

		@Override
		public void onLoadingCancelled(String arg0, View view) {

		}
	};
	
	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so getInstance returns this object for the rest of onCreate.
		instance = this;
		databaseHelper = new CityDatabaseHelper(this);
		// initialize the requestqueue here
		requestQueue = Volley.newRequestQueue(this);

		// initialize the imageLoader here
		initImageLoader(getApplicationContext());

		// j-push
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);

		// 获取用户
		user = new User();
		// Each field falls back to a default when its key is absent; updateUser writes these same
		// keys.
		SharedPreferences sp = getSharedPreferences("user_info",
				MODE_PRIVATE);
		user.setLogin(sp.getBoolean("isLogin", false));
		user.setUsername(sp.getString("username", "匿名"));
		user.setGender(sp.getString("gender", "男性"));
		user.setEmail(sp.getString("email", ""));
		user.setAge(sp.getString("age", "-1"));
		user.setPhoneNumber(sp.getString("phoneNumber", ""));
		user.setPhoto(sp.getString("photo", ""));
		user.setUID(sp.getString("UID", ""));
		
		// Only configured here; locating does not begin until startLocation calls start().
		locationClient = new LocationClient(this); // 声明LocationClient类

		locationClient.registerLocationListener(locationListener); // 注册监听函数
		locationClient.setLocOption(LocationOptionFactory.create(0));
		SDKInitializer.initialize(this); 
		initLayoutParams();
		// Only the created and destroyed events are used; they keep activityQueue in step with the
		// activities that are alive.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activityQueue.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activityQueue.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/**
	 * Requires onCreate to have created locationClient. One call gives one fix, because
	 * LocationReceiver stops the client after its first result.
	 */
	public void startLocation(){
		locationClient.start();
	}
	
	// Not getUser(): that name is Context.getUser() (a UserHandle) on the SDK this builds against.
	public User getCurrentUser() {
		return user;
	}

	/**
	 * Memory cache of 10 MB (10*1024*1024 = 10485760 bytes), disk cache of 50 MB and MD5-hashed
	 * file names. LIFO order makes the most recently requested image load first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.memoryCacheSize(
						10 * 1024 * 1024)
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs().build();

		ImageLoader.getInstance().init(config);
		// Runs after init and turns the library's global debug logging off, overriding the
		// writeDebugLogs() set on the builder.
		com.nostra13.universalimageloader.utils.L.writeDebugLogs(false);
	}
	
	/**
	 * Scales sizes from a 1080-pixel-wide reference. On a 720-pixel screen the icon is
	 * 720*240/1080 = 160 px square, the left margin 720*20/1080 = 13 px after truncation, and the
	 * top and bottom margins 15 px.
	 */
	private void initLayoutParams(){
		int screenWidth=getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		int iconWidth=(int) (screenWidth*1.0*240/1080);
		iconLayoutParams=new LinearLayout.LayoutParams(iconWidth,iconWidth);
		iconLayoutParams.setMargins((int) (screenWidth*1.0*20/1080), (int) (screenWidth*1.0*23/1080), 0, (int) (screenWidth*1.0*23/1080));
	}

	/**
	 * Requires setMainActivity to have been called; mainActivity starts as null.
	 */
	public void finishMainActivity(){
		mainActivity.finish();
	}
	
	/**
	 * 获取keyword
	 */
	public String getKeyword() {
		return keyword;
	}
	/**
	 * 设置keyword
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	/**
	 * 获取目标纬度
	 */
	public double getTargetLatitude() {
		return targetLatitude;
	}
	/**
	 * 设置目标纬度
	 */
	public void setTargetLatitude(double targetLatitude) {
		this.targetLatitude = targetLatitude;
	}
	/**
	 * 获取目标经度
	 */
	public double getTargetLongitude() {
		return targetLongitude;
	}
	/**
	 * 设置目标经度
	 */
	public void setTargetLongitude(double targetLongitude) {
		this.targetLongitude = targetLongitude;
	}
	
	public static String getCityId(){
		return cityId;
	}
	public static void setCityId(String cityId){
		MyApplication.cityId = cityId;
	}

	/**
	 * Returns false only for null input; otherwise it starts the toast thread and returns true at
	 * once. That thread needs its own Looper to show a toast, and Looper.loop() keeps it running
	 * afterwards.
	 */
	private boolean handleCrash(Throwable ex) {
		if (ex == null) {
			return false;
		}
		new Thread() {
			public void run() {
				Looper.prepare();
				ToastUtil.show(getApplicationContext(),
						"抱歉，程序异常错误，即将退出应用！");
				Looper.loop();
			}
		}.start();
		return true;
	}

	/**
	 * Prints the stack trace, then shows the data_exception_reload string through the given
	 * context.
	 */
	public static void handleDataException(Context context, Exception exception) {
		exception.printStackTrace();
		ToastUtil.show(context, context.getResources().getString(
				R.string.data_exception_reload));
	}

	/**
	 * Updates the in-memory user and saves each field under the keys onCreate reads, one commit
	 * per key, so the next start restores the same values.
	 */
	public void updateUser(User entity){
		user.setAge(entity.getAge());
		user.setEmail(entity.getEmail());
		user.setGender(entity.getGender());
		user.setLogin(entity.isLogin());
		user.setPhoneNumber(entity.getPhoneNumber());
		user.setPhoto(entity.getPhoto());
		user.setUsername(entity.getUsername());
		user.setUID(entity.getUID());
		SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
		sp.edit().putBoolean("isLogin", entity.isLogin()).commit();
		sp.edit().putString("username", entity.getUsername()).commit();
		sp.edit().putString("gender", entity.getGender()).commit();
		sp.edit().putString("email", entity.getEmail()).commit();
		sp.edit().putString("age", entity.getAge()).commit();
		sp.edit().putString("phoneNumber", entity.getPhoneNumber()).commit();
		sp.edit().putString("UID", entity.getUID()).commit();
		sp.edit().putString("photo", entity.getPhoto()).commit();
	}

	/** The activities alive now, oldest first (kept by the lifecycle callbacks set in onCreate). */
	public Queue<Activity> getActivityQueue() {
		return activityQueue;
	}

	public MainActivity getMainActivity() {
		return mainActivity;
	}

	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	/**
	 * An unset latitude or 0 returns 36.4 instead: 0 gives 36.4, but 0.5 gives 0.5.
	 */
	public double getLatitude() {
		return latitude==Double.MIN_VALUE||latitude==0?36.4:latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * Same rule as getLatitude, with 117 as the fallback.
	 */
	public double getLongitude() {
		return longitude==Double.MIN_VALUE||longitude==0?117:longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Returns 1 if the package lookup throws NameNotFoundException.
	 */
	public int getVersionCode() {
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			return pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 1;
	}

	/**
	 * Returns an empty string if the package lookup fails.
	 */
	public String getVersionName() {
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			return pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Always records the choice, but loads the city id and refreshes home only while no located
	 * city name exists. Once loadCity has set cityName, later calls only update selectedCity.
	 */
	public void selectCity(String city){
		selectedCity = city;
		//定位城市不存在时加载所选城市
		if(cityName==null||cityName.equals("")){
			loadCity(city);
			if(mainActivity != null)
				mainActivity.refreshHome();
		}
	}

	/**
	 * True once loadCity has stored a non-empty name.
	 */
	public static boolean hasCityName(){
		return !TextUtils.isEmpty(cityName);
	}

	public String getAddress() {
		return address;
	}
	

	public String getSelectedCity() {
		return selectedCity;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCityName() {
		return cityName;
	}

	/**
	 * Inner class, so it reaches the application's fields directly.
	 */
	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation loc) {
			// Unregistering and stopping first makes location one-shot; a null or empty city then
			// returns early, leaving the coordinates and address unchanged.
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
			final String city = loc.getCity();
			if(city==null||city.length()==0)return;
			//判断当前定位城市
			String cityNew = city.substring(0,city.length()-1);

			// Runs before the coordinates are stored, so code reached from selectCity still sees
			// the earlier latitude and longitude fields.
			selectCity(cityNew);
			latitude = loc.getLatitude();
			longitude = loc.getLongitude();
			address = loc.getAddrStr();
		}
	}
	//定位得到的城市名称
	public void loadCity(String cityName){
		// open() must come before getDatabase(); the helper is still closed afterwards when the
		// query throws, because the catch absorbs the exception.
		databaseHelper.open();
		SQLiteDatabase db = databaseHelper.getDatabase();
		try{
			Cursor cursor = db.rawQuery("select * from city where CityName=?", new String[]{cityName});
			while(cursor.moveToNext()){
				cityId = cursor.getString(cursor.getColumnIndex("ID"));
			}
			cursor.close();
		}catch (Exception e) {
			cityId = "";
		}
		databaseHelper.close();
		MyApplication.cityName = cityName;
	}
	
}

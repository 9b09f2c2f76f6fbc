/*
 * Process-wide native engine handle, created lazily by getInstance once the static initializer has
 * loaded the native library. startWithLicense makes cache folders on external storage and passes
 * screen density, device and OS details to native code as key-value properties. It then starts the
 * engine with the license, so every property is set before that final native call. The object
 * keeps two handles: the base Ref's handle for the upcast address, and its own ptr for the raw
 * engine address, which the native calls here use.
 */
package com.obrilio.nagrand.core;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;

public class Engine extends Ref {

	private static volatile Engine INSTANCE;

	private static final String ROOT_FOLDER_NAME = "Nagrand";
	private static final String DEFAULT_CACHE_FOLDER = "cache";
	private static final String DEFAULT_CACHE_ICON_Folder = "icon";

	private Ptr ptr;

	//加载so库
	static {
		// Must run before any native method below is called.
		System.loadLibrary("nagrand");
		INSTANCE = null;
	}

	public static long getPtrAddress(Engine engine) {
		return engine.ptr.getPtrAddress();
	}

	/**
	 * Creates the engine on the first call and returns that same instance afterwards.
	 */
	public static Engine getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new Engine();
		}
		return INSTANCE;
	}

	private Engine() {
		this(Engine.new_Engine(), true);
	}

	private Engine(long ptrAddress, boolean isNew) {
		// The base Ref tracks the address returned by upcast, while ptr below tracks the raw
		// address from new_Engine; both get the same ownership flag.
		super(upcast(ptrAddress), isNew);

		ptr = PtrProvider.getInstance().createPtr(ptrAddress, isNew, this);
	}

	private native static long new_Engine();

	public void startWithLicense(String license, Context context) {
		// A null license or context returns at once, so no folders or properties are set.
		if (license == null) {
			return;
		}

		if (context == null) {
			return;
		}

		this.setRootFolder(Environment.getExternalStorageDirectory()
				+ File.separator);

		// 添加路径集合
		File cachePath = new File(Environment.getExternalStorageDirectory()
				+ File.separator + ROOT_FOLDER_NAME + File.separator
				+ DEFAULT_CACHE_FOLDER);

		// mkdirs also creates the root folder above the cache folder when it is absent.
		if (!cachePath.exists()) {
			cachePath.mkdirs();
		}

		this.addProperty("cache_folder", cachePath.getAbsolutePath());

		File cacheIconPath = new File(Environment.getExternalStorageDirectory()
				+ File.separator + ROOT_FOLDER_NAME + File.separator
				+ DEFAULT_CACHE_FOLDER + File.separator + DEFAULT_CACHE_ICON_Folder);

		if (!cacheIconPath.exists()) {
			cacheIconPath.mkdirs();
		}

		this.addProperty("cache_icon_folder", cacheIconPath.getAbsolutePath());

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = windowManager.getDefaultDisplay();
		d.getMetrics(dm);
		this.addProperty("dpi", String.valueOf(dm.densityDpi));
		// Density goes to native code twice: as the "dpi" string property and as a number through
		// nDPI.
		Engine.nDPI(this.ptr.getPtrAddress(), dm.densityDpi);		

		this.addProperty("device", Build.MODEL);
		this.addProperty("OS", "Android");
		this.addProperty("OS_Version", Build.VERSION.RELEASE);
		String macAddress = NAGTools.getMacAddress(context);
		this.addProperty("macAddress", macAddress);
		// Runs last so the native side already holds every property added above.
		Engine.startWithLicense(this.ptr.getPtrAddress(), license);

	}

	private native static void startWithLicense(long ptrAddress, String license);

	private native static void nDPI(long ptrAddress, float dpi);

	// set key-value property
	public void addProperty(String key, String value) {
		// A null key or value is ignored rather than passed to native code.
		if (key == null || value == null)
			return;
		Engine.nAddProperty(this.ptr.getPtrAddress(), key, value);
	}

	private native static void nAddProperty(long ptrAddress, String key,
			String value);

	public String getProperty(String key) {
		if (key == null)
			return null;
		String value = Engine.nGetProperty(this.ptr.getPtrAddress(), key);
		return value;
	}

	private native static String nGetProperty(long ptrAddress, String key);

	private void setRootFolder(String rootFolder) {
		if (rootFolder == null)
			return;
		nSetRootFolder(rootFolder);
	}

	private native static void nSetRootFolder(String rootFolder);

	public void shutdown() {
		Engine.shutdown(this.ptr.getPtrAddress());
	}

	private native static void shutdown(long ptrAddress);

	@Override
	public int destructor() {
		super.destructor();
		// After the base class drops its handle, the engine's own ptr is reset to NULLPTR, so
		// later native calls here receive address 0.
		this.ptr.reset(Ptr.NULLPTR);
		return 0;
	}

	private native static long upcast(long ptr);
}

// Stand-in for the image picker screen of the multi-image-selector library (its other classes are in the tree;
// this screen is not, and no registry serves it): lists the device's pictures and hands back the chosen paths.
package com.fentero.imageselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Extras read: "show_camera" (boolean, default true), "max_select_count" (int, default 9), "select_count_mode"
 * (0 single, 1 multi; default 1) and "default_list" (ArrayList of paths already chosen, shown ticked).
 * The pictures are those of MediaStore (newest first), or, when it has none, the image files in the Pictures,
 * DCIM and Download folders of the external storage. A single-mode tap, "完成" in multi mode, or a photo just
 * taken with the camera ends the screen with RESULT_OK and the chosen paths in "select_result" (ArrayList of
 * String); back ends it with RESULT_CANCELED.
 */
public class MultiImageSelectorActivity extends Activity {

	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	public static final String EXTRA_SELECT_MODE = "select_count_mode";
	public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
	public static final String EXTRA_RESULT = "select_result";
	public static final int MODE_SINGLE = 0;
	public static final int MODE_MULTI = 1;

	private static final int REQUEST_CAMERA = 100;

	private int maxCount;
	private int mode;
	private final ArrayList<String> images = new ArrayList<String>();
	private final ArrayList<String> selected = new ArrayList<String>();
	private ListView listView;
	private Button doneButton;
	private Uri cameraUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
		mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
		boolean showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
		ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
		if (defaults != null && mode == MODE_MULTI) {
			selected.addAll(defaults);
		}

		// The layout is built in code with only a title, a camera button and a done button,
		// whereas the library's screen also lets the user narrow the pictures to one folder.
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		TextView title = new TextView(this);
		title.setText("选择图片");
		title.setTextSize(18);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		if (showCamera) {
			Button cameraButton = new Button(this);
			cameraButton.setText("拍照");
			cameraButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openCamera();
				}
			});
			bar.addView(cameraButton);
		}
		if (mode == MODE_MULTI) {
			doneButton = new Button(this);
			doneButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishWith(selected);
				}
			});
			bar.addView(doneButton);
		}
		root.addView(bar);

		loadImages();
		for (String path : selected) {
			if (!images.contains(path)) {
				images.add(0, path);
			}
		}
		List<String> names = new ArrayList<String>();
		for (String path : images) {
			names.add(new File(path).getName());
		}
		// The pictures are shown as a plain list of file names, unlike the library's picker, which
		// shows them as thumbnails in a grid.
		listView = new ListView(this);
		if (mode == MODE_MULTI) {
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
			for (int i = 0; i < images.size(); i++) {
				listView.setItemChecked(i, selected.contains(images.get(i)));
			}
		} else {
			listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onImageClick(position);
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		if (images.isEmpty()) {
			TextView empty = new TextView(this);
			empty.setText("没有图片");
			root.addView(empty);
		}
		setContentView(root);
		updateDoneButton();
	}

	private void onImageClick(int position) {
		String path = images.get(position);
		if (mode == MODE_SINGLE) {
			finishWith(new ArrayList<String>(Collections.singletonList(path)));
			return;
		}
		if (selected.contains(path)) {
			selected.remove(path);
		} else if (selected.size() >= maxCount) {
			Toast.makeText(this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
		} else {
			selected.add(path);
		}
		listView.setItemChecked(position, selected.contains(path));
		updateDoneButton();
	}

	private void updateDoneButton() {
		if (doneButton != null) {
			doneButton.setText("完成(" + selected.size() + "/" + maxCount + ")");
		}
	}

	private void finishWith(ArrayList<String> paths) {
		Intent data = new Intent();
		data.putStringArrayListExtra(EXTRA_RESULT, paths);
		setResult(RESULT_OK, data);
		finish();
	}

	/** Pictures known to MediaStore, newest first; else the image files of the usual folders. */
	private void loadImages() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).isFile()) {
					images.add(path);
				}
			}
		} catch (RuntimeException e) {
			// no media provider: fall back to the folders
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (!images.isEmpty()) {
			return;
		}
		// Scanning folders is a fallback for when MediaStore gives nothing; the library's picker
		// reads its pictures from MediaStore alone.
		List<File> files = new ArrayList<File>();
		for (String dir : new String[] { Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM,
				Environment.DIRECTORY_DOWNLOADS }) {
			collect(Environment.getExternalStoragePublicDirectory(dir), files, 3);
		}
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		for (File f : files) {
			images.add(f.getAbsolutePath());
		}
	}

	private static void collect(File dir, List<File> out, int depth) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		Arrays.sort(children);
		for (File f : children) {
			String name = f.getName().toLowerCase();
			if (f.isDirectory() && depth > 0) {
				collect(f, out, depth - 1);
			} else if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
					|| name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp"))) {
				out.add(f);
			}
		}
	}

	/** The photo goes into a new MediaStore entry (no file:// address, which newer systems refuse). */
	private void openCamera() {
		if (mode == MODE_MULTI && selected.size() >= maxCount) {
			Toast.makeText(this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
		} catch (RuntimeException e) {
			Toast.makeText(this, "无法拍照", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAMERA || cameraUri == null) {
			return;
		}
		String path = null;
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(cameraUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
		} catch (RuntimeException e) {
			path = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (resultCode != RESULT_OK || path == null || !new File(path).isFile()) {
			try {
				getContentResolver().delete(cameraUri, null, null);
			} catch (RuntimeException e) {
				// nothing to remove
			}
			cameraUri = null;
			return;
		}
		ArrayList<String> result = new ArrayList<String>(mode == MODE_MULTI ? selected : new ArrayList<String>());
		result.add(path);
		finishWith(result);
	}
}

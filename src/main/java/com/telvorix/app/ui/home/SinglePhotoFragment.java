/*
 * Shows one poster image, loaded by URL, in a zoomable PhotoView with a progress bar while it
 * loads. newInstance puts the URL into the fragment's arguments, onCreate reads it back, and
 * onCreateView starts an asynchronous Universal Image Loader request. The listener shows the
 * spinner when loading starts, hides it on completion or failure, and on failure shows a toast
 * naming the failure type.
 */
package com.telvorix.app.ui.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.photoview.PhotoView;

public class SinglePhotoFragment extends Fragment {

    private static final String IMAGE_KEY = "image";

    private String imageUrl;
    PhotoView photoView;

    public static SinglePhotoFragment newInstance(String image) {
        final SinglePhotoFragment f = new SinglePhotoFragment();

        final Bundle args = new Bundle();
        // The URL is stored with putSerializable but read back with getString at onCreate, which
        // works because a String is Serializable.
        args.putSerializable(IMAGE_KEY, image);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are absent only when the fragment is built without newInstance; imageUrl then
        // stays null and the loader gets a null URL.
        if (getArguments() != null) {
            imageUrl = getArguments().getString(IMAGE_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View v = inflater.inflate(R.layout.activity_single_photo, container, false);
        photoView = (PhotoView) v.findViewById(R.id.image);
        final ProgressBar loadingBar = (ProgressBar) v.findViewById(R.id.loading);
        // Uses the app-wide display options; the callbacks run later, so the progress bar is
        // captured as a final local.
        ImageLoader.getInstance().displayImage(imageUrl, photoView, MyApplication.defaultOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // Only the five failure types listed get a text; any other type leaves message
                // null when it reaches the toast.
                String message = null;
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "Input/Output error";
                        break;
                    case DECODING_ERROR:
                        message = "Image can't be decoded";
                        break;
                    case NETWORK_DENIED:
                        message = "Downloads are denied";
                        break;
                    case OUT_OF_MEMORY:
                        message = "Out Of Memory error";
                        break;
                    case UNKNOWN:
                        message = "Unknown error";
                        break;
                }
                ToastUtil.showToast(getActivity(), message);
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                loadingBar.setVisibility(View.GONE);
            }
        });

        return v;
    }

}

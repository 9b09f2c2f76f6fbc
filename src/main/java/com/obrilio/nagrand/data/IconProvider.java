/*
 * Requests an icon for a resource id from native code and reports the result through an
 * OnIconComplete listener. icon() wraps the listener in an EventAlloc. Its params() names the
 * Integer and String types the native side delivers, and call() converts them into a ResourceState
 * and a path for the listener.
 */
package com.obrilio.nagrand.data;

import com.obrilio.nagrand.core.EventAlloc;
import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;
import com.obrilio.nagrand.core.Ref;
import com.obrilio.nagrand.tools.EventUtils;

import java.io.File;

public class IconProvider extends Ref {
    private Ptr ptr;

    public static long getPtrAddress(IconProvider obj) {
        return obj.ptr.getPtrAddress();
    }

    /**
     * The native provider is created first, since the this(...) call must come first; the
     * directory and any missing parents are then created on disk if absent.
     */
    public IconProvider(String apiName, String dir) {
        this(new_IconProvider(apiName, dir), true);
        File iconFileDir = new File(dir);
        if (!iconFileDir.exists()) {
            iconFileDir.mkdirs();
        }

    }

    private static native long new_IconProvider(String apiName, String dir);

    protected IconProvider(long pointer, boolean isAllocatedByCxx) {
        super(upcast(pointer), isAllocatedByCxx);
        this.ptr = PtrProvider.getInstance().createPtr(pointer, isAllocatedByCxx, this);
    }

    private static native long upcast(long pointer);

    public void icon(String resourceId, IconProvider.OnIconComplete onIconComplete) {
        nIcon(this.ptr.getPtrAddress(), resourceId, new IconProvider.IconCompleteEventAlloc(onIconComplete));
    }

    private static native void nIcon(long pointer, String resourceId, EventAlloc eventAlloc);

    /**
     * Unlike the data wrappers, this class resets its own pointer before releasing the parent, and
     * passes on the parent's return value.
     */
    public int destructor() {
        this.ptr.reset(Ptr.NULLPTR);
        return super.destructor();
    }

    class IconCompleteEventAlloc extends EventAlloc {
        private IconProvider.OnIconComplete listener;

        public IconCompleteEventAlloc(IconProvider.OnIconComplete listener) {
            this.listener = listener;
        }

        /**
         * The order matches the indexes call() reads: index 0 is the state code and index 1 is the
         * path.
         */
        public String[] params() {
            return new String[]{EventUtils.getJNIClazzName(Integer.class), EventUtils.getJNIClazzName(String.class)};
        }

        public void call(Object[] data) {
            DataSource.ResourceState state = DataSource.ResourceState.getState((Integer) data[0]);
            // The icon path is only passed on when the resource was loaded or cached
            String path = null;
            if (state == DataSource.ResourceState.ok || state == DataSource.ResourceState.CACHE) {
                path = (String) data[1];
            }
            this.listener.onIconComplete(state, path);
        }
    }

    public interface OnIconComplete {
        /**
         * A no-op listener for callers that need a non-null listener but no reaction.
         */
        IconProvider.OnIconComplete DEFAULT = (state, path) -> {
        };

        void onIconComplete(DataSource.ResourceState state, String path);
    }
}

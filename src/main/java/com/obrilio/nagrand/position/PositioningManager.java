/*
 * Serves as the abstract base for native-backed positioning managers that report locations of type
 * T, holding the native Ptr handle, a point filter and a status listener. Subclasses supply start,
 * stop and close. The setters replace a null filter or listener with the no-op DEFAULT instances,
 * and destructor releases the base reference and then resets the handle to Ptr.NULLPTR.
 */
package com.obrilio.nagrand.position;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;
import com.obrilio.nagrand.core.Ref;

public abstract class PositioningManager<T> extends Ref {

	private Ptr ptr;

	public static long getPtrAddress(PositioningManager manager) {
		return manager.ptr.getPtrAddress();
	}

	protected PositioningManager(long nativeRef, boolean owner) {
		super(nativeRef, owner);
		ptr = PtrProvider.getInstance().createPtr(nativeRef, owner, this);
	}

	/**
	 * Reuses an existing Ptr rather than creating one, taking its address and owner flag for the
	 * base Ref.
	 */
	protected PositioningManager(Ptr ptr) {
		super(ptr.getPtrAddress(), ptr.isOwner());
		this.ptr = ptr;
	}

	/**
	 * Subclasses can read these fields directly; only the setters below enforce the non-null
	 * defaults.
	 */
	protected Filter filter = Filter.DEFAULT;
	protected OnLocationChangeListener<T> listener = OnLocationChangeListener.DEFAULT;
	public enum LocationStatus {
		START(0), STOP(1), CLOSE(2), MOVE(3), ENTER(4), OUT(5), HEART_BEAT(6), ERROR(7);
		int state;
		LocationStatus(int state) { this.state = state;}

		public int getState() {
			return state;
		}

        /**
         * Linear scan over the constants; any number without a matching state, such as 9, returns
         * ERROR.
         */
        public static LocationStatus getState(int state){
            for (LocationStatus locationStatus : LocationStatus.values()) {
                if (locationStatus.state==state) {
                    return locationStatus;
                }
            }
            return ERROR;
        }
	}

	public interface OnLocationChangeListener<T> {

		/**
		 * The raw-typed no-op instance serves as the default listener for any T.
		 */
		OnLocationChangeListener DEFAULT = new OnLocationChangeListener() {
			@Override
			public void onLocationChange(LocationStatus status, Object oldLocation, Object newLocation) {

			}
		};
		/**
		 * 定位状态改变时调用
		 *
		 * @param status
		 * @param oldLocation 上一个定位点，如果发生消失，该值为null
		 * @param newLocation 最新的定位点
		 */
		void onLocationChange(LocationStatus status, T oldLocation, T newLocation);

	}

    public void setOnLocationChangeListener(OnLocationChangeListener<T> listener) {
        this.listener = listener == null ? OnLocationChangeListener.DEFAULT : listener;
    }

	public void setFilter(Filter filter) {
		this.filter = filter == null ? Filter.DEFAULT : filter;
	}

	@Override
	public int destructor() {
		super.destructor();
		ptr.reset(Ptr.NULLPTR);
		return 0;
	}

	public abstract void start();

	public abstract void stop();

	public abstract void close();

}

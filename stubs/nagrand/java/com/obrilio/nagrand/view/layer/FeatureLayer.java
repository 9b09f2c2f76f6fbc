// Stand-in for the nagrand indoor-map engine's missing Java class FeatureLayer (engine sources not available).
package com.obrilio.nagrand.view.layer;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;
import com.obrilio.nagrand.data.Feature;
import com.obrilio.nagrand.data.FeatureCollection;
import com.obrilio.nagrand.view.util.CoordinateOffset;

/**
 * A native layer of features drawn on the map, e.g. the route or the user position.
 */
public class FeatureLayer extends Layer {

    private Ptr ptr = Ptr.NULLPTR;

    public static long getPtrAddress(FeatureLayer layer) {
        return layer.ptr.getPtrAddress();
    }

    /**
     * Layer gets the upcast address, while ptr keeps the raw one for the calls below.
     */
    public FeatureLayer(long ptrAddress, boolean isNew) {
        super(upcast(ptrAddress), isNew);
        ptr = PtrProvider.getInstance().createPtr(ptrAddress, isNew, this);
    }

    /**
     * A new, owned, empty layer with the given name.
     */
    public FeatureLayer(String name) {
        this(new_FeatureLayer(name), true);
    }

    /**
     * Applies the offset of the drawn planar graph, so the layer's features line up with it. A
     * null offset (no graph drawn yet) passes the null address.
     */
    public void setCoordinateOffset(CoordinateOffset offset) {
        nSetCoordinateOffset(ptr.getPtrAddress(), offset == null ? Ptr.NULLPTR.getPtrAddress() : CoordinateOffset.getPtrAddress(offset));
    }

    /**
     * The layer takes the feature over, so its wrapper gives up ownership after the native add.
     */
    public void addFeature(Feature feature) {
        nAddFeature(ptr.getPtrAddress(), Feature.getPtrAddress(feature));
        feature.getPtr().transferOwner();
    }

    /**
     * Adds every feature of the collection. A null collection adds nothing.
     */
    public void addFeatures(FeatureCollection featureCollection) {
        if (featureCollection == null) {
            return;
        }
        nAddFeatures(ptr.getPtrAddress(), FeatureCollection.getPtrAddress(featureCollection));
    }

    public void clearFeatures() {
        nClearFeatures(ptr.getPtrAddress());
    }

    @Override
    public int destructor() {
        super.destructor();
        ptr.reset(Ptr.NULLPTR);
        return 0;
    }

    private static native long new_FeatureLayer(String name);

    private static native long upcast(long ptr);

    private static native void nSetCoordinateOffset(long ptr, long offsetPtr);

    private static native void nAddFeature(long ptr, long featurePtr);

    private static native void nAddFeatures(long ptr, long featureCollectionPtr);

    private static native void nClearFeatures(long ptr);
}

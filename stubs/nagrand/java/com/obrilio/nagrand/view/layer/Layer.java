// Stand-in for the nagrand indoor-map engine's missing Java class Layer (engine sources not available).
package com.obrilio.nagrand.view.layer;

import com.obrilio.nagrand.core.Ref;

/**
 * A native map layer. MapView adds and removes it through getPtr().
 */
public class Layer extends Ref {

    /**
     * Ref holds the upcast address, as in the other wrappers.
     */
    protected Layer(long ptrAddress, boolean isNew) {
        super(upcast(ptrAddress), isNew);
    }

    private static native long upcast(long ptr);
}

// Stand-in for the nagrand indoor-map engine's missing Java class RequestCallBack2 (engine sources not available).
package com.obrilio.nagrand.position.ble.http;

import org.json.JSONArray;

/**
 * Result of a beacon-service request: the JSON array on success, or an error status.
 */
public interface RequestCallBack2 {

    /**
     * @param status the HTTP status, or -1 when no valid answer arrived
     */
    void onError(int status);

    void onComplete(JSONArray array);
}

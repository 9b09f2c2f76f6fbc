/*
 * Runnable that refreshes the map's overlays and then reruns its collision detection, in that
 * order.
 */
package com.obrilio.nagrand.view;

class CollisionRefreshRunnable implements Runnable {
    CollisionRefreshRunnable(MapView mapView) {
        this.mapView = mapView;
    }

    public void run() {
        this.mapView.overlayController.refresh();
        this.mapView.doCollisionDetection();
    }

    private final MapView mapView;
}

// Stand-in for the nagrand indoor-map engine's missing Java class OnDynamicNavigateListener (engine sources not available).
package com.obrilio.nagrand.navigate;

/**
 * Receives the result of each NavigateManager.dynamicNavigate step.
 */
public interface OnDynamicNavigateListener {
    void onNavigate(DynamicNavigateWrapper wrapper);
}

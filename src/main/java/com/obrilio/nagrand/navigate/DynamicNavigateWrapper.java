/*
 * Bundles a dynamic navigation output, a map operation and a success flag in public fields filled
 * by its single constructor.
 */
package com.obrilio.nagrand.navigate;

public class DynamicNavigateWrapper {
    public DynamicNavigateOutput mDynamicNavigateOutput;
    public NavigateMapOperate mNavigateMapOperate;
    public boolean mSuccess;

    public DynamicNavigateWrapper(DynamicNavigateOutput mDynamicNavigateOutput, NavigateMapOperate mNavigateMapOperate, boolean mSuccess) {
        this.mDynamicNavigateOutput = mDynamicNavigateOutput;
        this.mNavigateMapOperate = mNavigateMapOperate;
        this.mSuccess = mSuccess;
    }
}

/*
 * Input settings for dynamic navigation, held in public fields and filled by either a full
 * constructor or a defaults constructor.
 */
package com.obrilio.nagrand.navigate;

import com.obrilio.nagrand.geos.Coordinate;

public class DynamicNavigateParams {
    public int mLineMode;
    public int mDynamicNavigationMode;
    public Coordinate mPosition;
    public long mFloorId;
    public long mResetTime;
    public float mJudgeArriveLength;
    public float mMaxOffsetDistance;
    public float mMaxOffsetFrequency;
    public float mPhoneRotateAngle;

    /**
     * Takes the navigation mode before the line mode, the reverse of the field order; both are
     * ints, so swapping them compiles without error.
     */
    public DynamicNavigateParams(int mDynamicNavigationMode, int mLineMode, Coordinate mPosition, long mFloorId, float mPhoneRotateAngle, float mMaxOffsetDistance, float mMaxOffsetFrequency, long mResetTime, float mJudgeArriveLength) {
        this.mDynamicNavigationMode = mDynamicNavigationMode;
        this.mLineMode = mLineMode;
        this.mPosition = mPosition;
        this.mFloorId = mFloorId;
        this.mPhoneRotateAngle = mPhoneRotateAngle;
        this.mMaxOffsetDistance = mMaxOffsetDistance;
        this.mMaxOffsetFrequency = mMaxOffsetFrequency;
        this.mResetTime = mResetTime;
        this.mJudgeArriveLength = mJudgeArriveLength;
    }

    /**
     * Defaults: both modes 1, position (0, 0) via the two-argument Coordinate, floor 0, reset time
     * 100, arrive length 3, offset distance 10, offset frequency 1 and rotate angle 0.
     */
    public DynamicNavigateParams() {
        this.mLineMode = 1;
        this.mDynamicNavigationMode = 1;
        this.mPosition = new Coordinate(0.0D, 0.0D);
        this.mFloorId = 0L;
        this.mResetTime = 100L;
        this.mJudgeArriveLength = 3.0F;
        this.mMaxOffsetDistance = 10.0F;
        this.mMaxOffsetFrequency = 1.0F;
        this.mPhoneRotateAngle = 0.0F;
    }

    private static native void nRegister();

    static {
        nRegister();
    }
}

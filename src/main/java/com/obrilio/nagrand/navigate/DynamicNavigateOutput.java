/*
 * Holds one dynamic navigation result: an index, a minimum distance, a clipped coordinate, a map
 * rotation angle, lengths passed, remaining and to the next step, a connected POI, an action code
 * and an explanation text. It has only public fields and two constructors that differ in how the
 * clipped coordinate arrives.
 */
package com.obrilio.nagrand.navigate;

import com.obrilio.nagrand.geos.Coordinate;

public class DynamicNavigateOutput {
    public int mIndex;
    public float mMinDistance;
    public Coordinate mClipCoordinate;
    public float mCurrentRotateAngleOfMap;
    public float mPassedLength;
    public float mRemainingLength;
    public float mLengthToNextStep;
    public ConnectedInfo mConnectInfo;
    public int mDynamicNavigateAction;
    public String mDynamicNaviExplain;

    public DynamicNavigateOutput(int mIndex, float mMinDistance, float mCurrentRotateAngleOfMap, float mPassedLength, float mRemainingLength, float mLengthToNextStep, ConnectedInfo mConnectInfo, int mDynamicNavigateAction, String mDynamicNaviExplain, Coordinate mClipCoordinate) {
        this.mIndex = mIndex;
        this.mMinDistance = mMinDistance;
        this.mClipCoordinate = mClipCoordinate;
        this.mCurrentRotateAngleOfMap = mCurrentRotateAngleOfMap;
        this.mPassedLength = mPassedLength;
        this.mRemainingLength = mRemainingLength;
        this.mLengthToNextStep = mLengthToNextStep;
        this.mConnectInfo = mConnectInfo;
        this.mDynamicNavigateAction = mDynamicNavigateAction;
        this.mDynamicNaviExplain = mDynamicNaviExplain;
    }

    /**
     * Same as the other constructor except that the clip coordinate is built from x, y and z. The
     * parameter order differs from the field order, so callers must follow the signature.
     */
    public DynamicNavigateOutput(int mIndex, float mMinDistance, float mCurrentRotateAngleOfMap, float mPassedLength, float mRemainingLength, float mLengthToNextStep, ConnectedInfo mConnectInfo, int mDynamicNavigateAction, String mDynamicNaviExplain, double x, double y, double z) {
        this.mIndex = mIndex;
        this.mMinDistance = mMinDistance;
        this.mClipCoordinate = new Coordinate(x, y, z);
        this.mCurrentRotateAngleOfMap = mCurrentRotateAngleOfMap;
        this.mPassedLength = mPassedLength;
        this.mRemainingLength = mRemainingLength;
        this.mLengthToNextStep = mLengthToNextStep;
        this.mConnectInfo = mConnectInfo;
        this.mDynamicNavigateAction = mDynamicNavigateAction;
        this.mDynamicNaviExplain = mDynamicNaviExplain;
    }

    private static native void nRegister();

    static {
        nRegister();
    }
}

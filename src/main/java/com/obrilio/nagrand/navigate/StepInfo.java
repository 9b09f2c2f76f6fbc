/*
 * Serializable record of one navigation step: index, floor id, length, action code and name, start
 * and end points, and connection info at each end. It is filled either from ready ConnectedInfo
 * objects or from flat primitive arguments.
 */
package com.obrilio.nagrand.navigate;

import com.obrilio.nagrand.geos.Coordinate;

import java.io.Serializable;

public class StepInfo implements Serializable {
    public int mIndex;
    public long mFloorId;
    public float mLength;
    public int mAction;
    public String mActionName;
    public ConnectedInfo mBeginConnectInfo;
    public ConnectedInfo mEndConnectInfo;
    public Coordinate mStartPoint;
    public Coordinate mEndPoint;

    public StepInfo() {

    }

    /**
     * Both connection objects are stored as given, and the start and end points are built from X
     * and Y only.
     */
    public StepInfo(int index, long floorId, float length, int action, String actionName, ConnectedInfo beginConnectInfo, ConnectedInfo endConnectInfo, double startPointX, double startPointY, double endPointX, double endPointY) {
        this.mIndex = index;
        this.mFloorId = floorId;
        this.mLength = length;
        this.mAction = action;
        this.mActionName = actionName;
        this.mBeginConnectInfo = beginConnectInfo;
        this.mEndConnectInfo = endConnectInfo;
        this.mStartPoint = new Coordinate(startPointX, startPointY);
        this.mEndPoint = new Coordinate(endPointX, endPointY);
    }

    /**
     * Flat form for callers that supply only primitives and strings; each end's eleven values are
     * regrouped into one ConnectedInfo.
     */
    public StepInfo(int index, long floorId, float length, int action, String actionName, double startPointX, double startPointY, double endPointX, double endPointY,

                    int beginConnectType, long beginLayerId, long beginFacilityId, double beginPointX,
                    double beginPointY, double beginPointZ, long beginFeatureId, float beginDistance,
                    String beginFacilityNameZH, String beginFacilityNameEN, String beginFacilityTag,

                    int endConnectType, long endLayerId, long endFacilityId, double endConnectPointX,
                    double endConnectPointY, double endPointZ, long endFeatureId, float endDistance,
                    String endFacilityNameZH, String endFacilityNameEN, String endFacilityTag) {
        this.mIndex = index;
        this.mFloorId = floorId;
        this.mLength = length;
        this.mAction = action;
        this.mActionName = actionName;
        // ConnectedInfo takes the feature id and distance before the three names and the point
        // coordinates, so its argument order differs from this constructor's parameter order.
        mBeginConnectInfo = new ConnectedInfo(beginConnectType, beginLayerId, beginFacilityId, beginFeatureId, beginDistance, beginFacilityNameZH, beginFacilityNameEN, beginFacilityTag, beginPointX, beginPointY, beginPointZ);
        // endPointZ is the z of the end connection point, not of mEndPoint.
        mEndConnectInfo = new ConnectedInfo(endConnectType, endLayerId, endFacilityId, endFeatureId, endDistance, endFacilityNameZH, endFacilityNameEN, endFacilityTag, endConnectPointX, endConnectPointY, endPointZ);
        // mStartPoint and mEndPoint get no z, even though this constructor receives z values for
        // both connection points.
        this.mStartPoint = new Coordinate(startPointX, startPointY);
        this.mEndPoint = new Coordinate(endPointX, endPointY);
    }

}

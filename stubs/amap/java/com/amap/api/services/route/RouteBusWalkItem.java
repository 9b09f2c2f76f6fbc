// Stand-in for the AMap route search SDK (not served by any registry): the walk inside one BusStep.
package com.amap.api.services.route;

public class RouteBusWalkItem extends WalkPath {
}

package com.beldevo.superlive2.route;

/**
 * Marker interface with no methods, implemented by DefaultRouteTarget.
 */
public interface RouteTarget {
}

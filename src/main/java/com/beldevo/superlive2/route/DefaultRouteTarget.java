/*
 * Adds no overrides, so it inherits startQrScan unchanged from RouteTarget.
 */
package com.beldevo.superlive2.route;

public final class DefaultRouteTarget implements RouteTarget {
}

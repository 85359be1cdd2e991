/*
 * An abstract class with no members that is both a raw Iterable and an IterableMarker.
 */
package util.range;

import marker.IterableMarker;

public abstract class RangeBase implements Iterable, IterableMarker {
}

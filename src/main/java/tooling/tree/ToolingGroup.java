/*
 * A BaseNode subclass with no behaviour of its own; its constructor passes all seven arguments to
 * BaseNode in the same order.
 */
package tooling.tree;

import java.util.Collection;

import data.DataProvider;

public final class ToolingGroup extends BaseNode {
    public ToolingGroup(Object id, String location, SourceLocation sourceLocation, Object elements, DataProvider children, Collection extra, Collection cacheKey) {
        super(id, location, sourceLocation, elements, children, extra, cacheKey);
    }
}

/*
 * A BaseNode that carries a value and its own child list: location, source location and elements
 * go to BaseNode as null, and getChildren returns the stored list.
 */
package tooling.tree;

import java.util.ArrayList;
import java.util.List;

import data.DataProvider;

public final class ValueNode extends BaseNode {
    public final Object value;
    public final List children;

    public ValueNode(Object id, Object value, DataProvider provider, ArrayList extra, List children, ArrayList cacheKey) {
        super(id, null, null, null, provider, extra, cacheKey);
        this.value = value;
        this.children = children;
    }

    @Override
    public List getChildren() {
        return this.children;
    }
}

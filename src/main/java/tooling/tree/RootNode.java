/*
 * A BaseNode subclass that adds no behaviour: its constructor forwards all seven arguments
 * unchanged, and EMPTY supplies one reusable instance whose id, location, source location and
 * elements are null and whose two collections are empty.
 */
package tooling.tree;

import java.util.Collection;

import kotlin.collections.EmptyList;

import data.DataProvider;

public final class RootNode extends BaseNode {
    // Shared instance without content.
    public static final RootNode EMPTY = new RootNode(null, null, null, null, androidx.compose.ui.tooling.data.a_2.a, EmptyList.INSTANCE, EmptyList.INSTANCE);

    public RootNode(Object id, String location, SourceLocation sourceLocation, Object elements, DataProvider children, Collection extra, Collection cacheKey) {
        super(id, location, sourceLocation, elements, children, extra, cacheKey);
    }
}

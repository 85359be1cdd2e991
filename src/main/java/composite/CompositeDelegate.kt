/*
 * Merges several ScopeDelegate instances into one by running each query on every inner delegate,
 * in list order. The name queries build a fresh list that holds the results of all delegates one
 * after another, duplicates kept. The collect methods hand the caller's result container to each
 * delegate in turn, so all of them append to it.
 */
package composite

import kotlin.collections.builders.ListBuilder
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.g_2
import kotlin.reflect.jvm.internal.impl.load.java.lazy.f_2
import names.Name

/**
 * With an empty inner list, the name queries return empty lists and the collect methods leave
 * result unchanged.
 */
internal class CompositeDelegate(val inner: List<ScopeDelegate>): ScopeDelegate {
    override fun getFunctionNames(
        resolver: f_2,
        thisDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.f_2
    ) = arrayListOf<Name>().apply {
                // The order of inner sets the order of names: for delegates A then B, A's names
                // come first.
                for (delegate in inner) {
                    addAll(delegate.getFunctionNames(resolver, thisDescriptor))
                }
            }

    override fun getClassNames(
        resolver: f_2,
        thisDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.f_2,
    ) = arrayListOf<Name>().apply {
        for (delegate in inner) {
            addAll(delegate.getClassNames(resolver, thisDescriptor))
        }
    }

    override fun getPropertyNames(
        resolver: f_2,
        thisDescriptor: g_2
    ) = arrayListOf<Name>().apply {
        for (delegate in inner) {
            addAll(delegate.getPropertyNames(resolver, thisDescriptor))
        }
    }

    override fun collectProperties(
        resolver: f_2,
        thisDescriptor: g_2,
        name: Name,
        result: ArrayList<Any>
    ) {
        // The same result is passed to each delegate, so later delegates get a container that
        // already holds what earlier ones added.
        for (delegate in inner) {
            delegate.collectProperties(resolver, thisDescriptor, name, result)
        }
    }

    override fun collectClassNames(
        resolver: f_2,
        thisDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.f_2,
        result: ArrayList<Name>
    ) {
        for (delegate in inner) {
            delegate.collectClassNames(resolver, thisDescriptor, result)
        }
    }

    override fun collectFunctions(
        resolver: f_2,
        thisDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.f_2,
        name: Name,
        result: ArrayList<Any>
    ) {
        for (delegate in inner) {
            delegate.collectFunctions(resolver, thisDescriptor, name, result)
        }
    }

    override fun collectSyntheticFunctions(
        resolver: f_2,
        thisDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.f_2,
        name: Name,
        result: ListBuilder<Any>
    ) {
        // Same sharing as above, but result here is a ListBuilder instead of an ArrayList.
        for (delegate in inner) {
            delegate.collectSyntheticFunctions(resolver, thisDescriptor, name, result)
        }
    }
}

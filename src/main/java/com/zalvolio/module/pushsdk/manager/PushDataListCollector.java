package com.zalvolio.module.pushsdk.manager;

import com.zalvolio.module.pushsdk.manager.bean.PushData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import logging2.AppLogger;

import kotlin.jvm.functions.Function2;

/**
 * Adapts flow values of type Pair to a two-argument callback; mode picks the sorting, trimming and
 * argument order.
 */
public final class PushDataListCollector implements FlowCollector {

    public final int mode;

    public final Function2 callback;

    public PushDataListCollector(int mode, Function2 callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final Object emit(Object object, Continuation continuation) {
        switch (this.mode) {
            case 0: {
                // Mode 0 expects pair.first to be an ArrayList of PushData, which is sorted in
                // place in descending order.
                Pair pair = (Pair) object;
                ArrayList list = (ArrayList) pair.getFirst();
                // Sorting is skipped for zero or one element.
                if (list.size() > 1) {
                    CollectionsKt.sortWith(list, new PushEventTimeDescending());
                }

                int n = list.size();
                int end;

                // keep at most 200 messages
                if (200 <= n) {
                    end = 200;
                } else {
                    end = n;
                }

                Iterable iterable = list.subList(0, end);
                Iterator iterator = iterable.iterator();

                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    AppLogger.logInfo("PushMsgManager", "fetchInstallerMessage zipAll pushDatas: " + (PushData) item);
                }

                List subList = (List) iterable;

                // Copies the subList view so the callback gets its own list rather than a view
                // backed by the source list.
                ArrayList result = new ArrayList<>(subList);

                Object second = pair.getSecond();

                this.callback.invoke(result, second);

                return Unit.INSTANCE;
            }

            // Mode 1 passes first and second through unchanged.
            case 1: {
                Pair pair1 = (Pair) object;

                Object first = pair1.getFirst();
                Object second = pair1.getSecond();

                this.callback.invoke(first, second);

                return Unit.INSTANCE;
            }

            // Mode 2 sorts in descending order, then passes the result of v_2.h0 copied into a new
            // ArrayList.
            case 2: {
                Pair pair2 = (Pair) object;
                List list = (ArrayList) pair2.getFirst();

                if (list.size() > 1) {
                    CollectionsKt.sortWith(list, new DescendingStringComparator());
                }

                ArrayList result = new ArrayList<>(CollectionsKt.distinct(list));

                Object second = pair2.getSecond();

                this.callback.invoke(result, second);

                return Unit.INSTANCE;
            }

            // The default mode swaps the order: second becomes the callback's first argument.
            default: {
                Pair pair3 = (Pair) object;

                Object second = pair3.getSecond();
                Object first = pair3.getFirst();

                this.callback.invoke(second, first);

                return Unit.INSTANCE;
            }
        }
    }
}

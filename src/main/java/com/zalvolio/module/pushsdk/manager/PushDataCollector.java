package com.zalvolio.module.pushsdk.manager;

import com.zalvolio.module.pushsdk.manager.bean.Push1Info;
import com.zalvolio.module.pushsdk.manager.bean.PushData;
import com.zalvolio.module.pushsdk.manager.bean.PushSourceType;
import com.zalvolio.module.pushsdk.manager.db.dao.Push1InfoDao;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.zalvolio.wys_push_manager.PushEventDispatcher;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Shared singleton; it holds no fields, so one instance serves every flow.
 */
public final class PushDataCollector implements FlowCollector {

    public static final PushDataCollector instance = new PushDataCollector();

    @Override
    public final Object emit(Object object, Continuation continuation) {
        PushData pushData = (PushData) object;

        int pushVer = pushData.getPushVer();

        int n1 = 1;

        // Only version 1 pushes store their original Push1Info, and the insert is skipped if that
        // info or the DAO is null.
        if (pushVer == n1) {
            Push1Info originalPush = pushData.getOriginalPush1Info();

            if (originalPush != null) {
                Push1InfoDao dao = PushMsgManager.push1InfoDao;

                if (dao != null) {
                    dao.insert(originalPush);
                }
            }
        }

        int pushType = pushData.getPushType();

        // Push type 6 is neither counted nor dispatched.
        if (pushType != PushSourceType.CLICK_SYSTEM_PUSH) {
            LinkedHashMap map = PushMsgManager.unreadCounts;

            int msgType = pushData.getPushMsgType();

            AtomicInteger counter = (AtomicInteger) map.get(new Integer(msgType));

            // A counter increments only if the message type already has an entry; unknown types
            // are never added to the map.
            if (counter != null) {
                counter.getAndAdd(n1);
            }

            PushMsgManager.addUnreadCount(n1);

            // Counts update even with no listener set, but dispatch happens only while msgListener
            // is non-null.
            if (PushMsgManager.msgListener != null) {
                PushMsgManager.dispatchPushData(pushData);

                PushData[] pushDataArray = new PushData[n1];

                pushDataArray[0] = pushData;

                PushEventDispatcher.INSTANCE.sendPushDataList(CollectionsKt.arrayListOf(pushDataArray));
            }
        }

        return Unit.INSTANCE;
    }
}

/*
 * Helpers for push message lists: converting seconds to milliseconds, formatting a device time,
 * merging two message lists into one ordered list, and translating between communication types and
 * event types through CommDefineKt lookups. mergeMessages returns the merged list together with
 * one message id per source list. It uses a bounded merge when both lists hold at least limit
 * items, and a plain join and sort otherwise.
 */
package com.zalvolio.module.pushsdk.manager.utils;

import com.zalvolio.module.pushsdk.manager.bean.CommDefineKt;
import com.zalvolio.module.pushsdk.manager.bean.EventTypeData;
import com.zalvolio.module.pushsdk.manager.bean.PushData;

import com.sdk.common.datadefine.device.time.DeviceTimeFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Collections;

import kotlin.Triple;

import time.DeviceTime;

public abstract class MessageUtilKt {
   public static final Long toMillis(Long seconds) {
      // Null passes through; for example 90 becomes 90000.
      return seconds != null ? seconds * 1000 : null;
   }

   public static final String formatTime(long time) {
      // The value is wrapped as a UTC DeviceTime, and the text comes from PushData's event time
      // formatter.
      DeviceTime deviceTime = new DeviceTime(time, DeviceTimeFormat.UTC);
      return PushData.Companion.getPushEventTimeStr(deviceTime);
   }

   public static final Triple<List<PushData>, String, String> mergeMessages(List<PushData> list1, List<PushData> list2, int limit) {
      MergeMessagesSortDescBy sortDescBy = MergeMessagesSortDescBy.INSTANCE;
      // With a limit of zero or less, this branch is taken even for empty lists; it then returns
      // an empty list and two null ids.
      if (list1.size() >= limit && list2.size() >= limit) {
         ArrayList mergedList = new ArrayList();
         ArrayList sortedList1 = new ArrayList(list1);
         if (sortedList1.size() > 1) {
            Collections.sort(sortedList1, new MergeWhenSufficientList1Comparator(sortDescBy));
         }

         ArrayList sortedList2 = new ArrayList(list2);
         if (sortedList2.size() > 1) {
            Collections.sort(sortedList2, new MergeWhenSufficientList2Comparator(sortDescBy));
         }

         int index1 = 0;
         int index2 = 0;
         // Each id tracks the last item taken from its list and stays null if none was taken;
         // items after that point in the list are left out of the result.
         String lastId1 = null;
         String lastId2 = null;

         // Merges newest first; stops once a list runs out after taking only from that list
         while(true) {
            PushData item1;
            if (index1 < sortedList1.size()) {
               item1 = (PushData)sortedList1.get(index1);
            } else {
               item1 = null;
            }

            PushData item2;
            if (index2 < sortedList2.size()) {
               item2 = (PushData)sortedList2.get(index2);
            } else {
               item2 = null;
            }

            if (item1 == null && item2 == null) {
               break;
            }

            if (item1 != null && item2 != null) {
               // The greater event time text goes first. On equal times both
               // items are added, list1's first, and no stop check follows.
               if (sortDescBy.invoke(item1).compareTo(sortDescBy.invoke(item2)) > 0) {
                  mergedList.add(item1);
                  lastId1 = item1.getPushMsgId();
                  ++index1;
                  if (index1 == sortedList1.size()) {
                     break;
                  }
               } else if (sortDescBy.invoke(item2).compareTo(sortDescBy.invoke(item1)) > 0) {
                  mergedList.add(item2);
                  lastId2 = item2.getPushMsgId();
                  ++index2;
                  if (index2 == sortedList2.size()) {
                     break;
                  }
               } else {
                  mergedList.add(item1);
                  mergedList.add(item2);
                  lastId1 = item1.getPushMsgId();
                  lastId2 = item2.getPushMsgId();
                  ++index1;
                  ++index2;
               }
            } else if (item1 != null) {
               mergedList.add(item1);
               lastId1 = item1.getPushMsgId();
               ++index1;
            } else {
               mergedList.add(item2);
               lastId2 = item2.getPushMsgId();
               ++index2;
            }
         }

         return new Triple(mergedList, lastId1, lastId2);
      } else {
         // Here every item from both lists is kept, and the joined list is sorted as a whole.
         ArrayList mergedList = new ArrayList();
         // The ids here are those of the last item of each input; an id is null for an empty input.
         PushData item1 = list1.isEmpty() ? null : list1.get(list1.size() - 1);
         String lastId1 = null;
         if (item1 != null) {
            lastId1 = item1.getPushMsgId();
         }

         PushData item2 = list2.isEmpty() ? null : list2.get(list2.size() - 1);
         String lastId2 = null;
         if (item2 != null) {
            lastId2 = item2.getPushMsgId();
         }

         mergedList.addAll(list1);
         mergedList.addAll(list2);
         if (mergedList.size() > 1) {
            Collections.sort(mergedList, new MergeWhenInsufficientComparator(sortDescBy));
         }

         return new Triple(mergedList, lastId1, lastId2);
      }
   }

   public static final ArrayList<String> expandCommTypes(List<String> commTypes) {
      ArrayList newCommTypes = new ArrayList();

      for (String commType : commTypes) {
         EventTypeData eventType = CommDefineKt.getEventTypeByCommType(commType);
         List<String> types;
         if (eventType != null) {
            types = eventType.getType();
         } else {
            types = null;
         }

         // A commType with a known event type expands to all of that event's types; otherwise it
         // is kept as is. The output can therefore be longer than the input, and duplicates are
         // kept.
         newCommTypes.addAll(types != null ? types : Arrays.asList(new String[]{commType}));
      }

      return newCommTypes;
   }

   public static final ArrayList<String> toCommTypes(List<String> types) {
      ArrayList commTypes = new ArrayList();

      for (String type : types) {
         EventTypeData eventType = CommDefineKt.getEventTypeByType(type);
         String commType;
         if (eventType != null) {
            commType = eventType.getCommType();
         } else {
            commType = null;
         }

         if (commType != null) {
            type = commType;
         }

         // Each type becomes its event's commType or stays unchanged, so the output has one entry
         // per input, in the same order; several types of one event yield repeated commTypes.
         commTypes.add(type);
      }

      return commTypes;
   }
}

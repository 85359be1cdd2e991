/*
 * Walks a List with a cursor in both directions, and can also add or set in place. index is the
 * position of the next element that next would return. last holds the position most recently
 * returned by next or previous, and set writes to that position.
 */
package app.arraylist;

import java.util.List;
import java.util.ListIterator;

public final class ListIndexIterator implements ListIterator, kotlin.jvm.internal.markers.KMutableListIterator {
   public final Object list;
   public int index;
   /**
    * Stays -1 until next or previous records a returned position.
    */
   private int last = -1;

   public ListIndexIterator(List list, int index) {
      this.list = list;
      this.index = index;
   }

   @Override
   public final void add(Object element) {
      ((List)this.list).add(this.index, element);
      ++this.index;
   }

   @Override
   public final boolean hasNext() {
      return this.index < ((List)this.list).size();
   }

   @Override
   public final boolean hasPrevious() {
      return this.index > 0;
   }

   @Override
   public final Object next() {
      // Records the position being returned, then advances. For example, index 2 returns element 2
      // and leaves index at 3.
      return ((List)this.list).get(this.last = this.index++);
   }

   @Override
   public final int nextIndex() {
      return this.index;
   }

   @Override
   public final Object previous() {
      return ((List)this.list).get(this.last = --this.index);
   }

   @Override
   public final int previousIndex() {
      return this.index - 1;
   }

   @Override
   public final void remove() {
      ((List)this.list).remove(--this.index);
   }

   @Override
   public final void set(Object element) {
      ((List)this.list).set(this.last, element);
   }
}

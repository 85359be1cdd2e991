/*
 * Stores one row's sparse coefficients in the parallel arrays ids, values and nextVariables. Slots
 * are chained from head in ascending variable id, so walking the chain visits terms in id order.
 * add accumulates into a coefficient and drops it once it is within 0.001 of zero, put overwrites
 * a coefficient, and remove unlinks a term and frees its slot. Each insertion or removal also
 * adjusts the variable's usageInRowCount and calls addToRow or removeFromRow with the owning row.
 * New slots come from tail, then from freed slots, and the arrays double when none is free.
 */
package solver;

import app.util.ConcatAndCallUtils;

import app.holders.MultiTypeHolder;

import com.beldevo.superlive2.sartuptask.StartupUtils;

import java.util.Arrays;

/** Row coefficients kept as a sorted linked list inside parallel arrays. */
public final class ArrayLinkedVariables {
   /**
    * Number of linked nodes. Every walk also stops after this many steps.
    */
   public int count = 0;
   public final ArrayRow owner;
   public final MultiTypeHolder cache;
   /**
    * Current array length, doubled when no slot is free.
    */
   public int currentSize = 8;
   /**
    * Variable id per slot. remove writes -1 here to mark a slot reusable.
    */
   public int[] ids;
   /**
    * Slot of the next node in id order, or -1 at the end of the chain.
    */
   public int[] nextVariables;
   /**
    * First slot of the chain, or -1 when the row has no terms.
    */
   public int head = -1;
   /**
    * Highest slot handed out in array order. Once maxedOut is set, tail instead points at a slot
    * that may be reused.
    */
   public int tail = -1;
   /**
    * Set once tail reaches the end of the arrays. From then on, allocation reuses slots instead of
    * appending.
    */
   public boolean maxedOut = false;
   public float[] values;

   public ArrayLinkedVariables(ArrayRow arrayRow, MultiTypeHolder multiTypeHolder) {
      this.ids = new int[this.currentSize];
      this.nextVariables = new int[this.currentSize];
      this.values = new float[this.currentSize];
      this.owner = arrayRow;
      this.cache = multiTypeHolder;
   }

   /**
    * Adds value to the variable's coefficient, and ignores increments with a magnitude under
    * 0.001. An existing term is summed in place and unlinked if the sum lands in that band.
    * Otherwise a new node is spliced in after the last smaller id.
    */
   public final void add(SolverVariable solverVariable, float value, boolean removeFromDefinition) {
      if (!(value > -0.001F && value < 0.001F)) {
         // An empty chain restarts at slot 0 without consulting tail or the freed slots.
         if (this.head == -1) {
            this.head = 0;
            this.values[this.head] = value;
            this.ids[this.head] = solverVariable.id;
            this.nextVariables[this.head] = -1;
            ++solverVariable.usageInRowCount;
            solverVariable.addToRow(this.owner);
            ++this.count;
            if (!this.maxedOut) {
               ++this.tail;
               if (this.tail >= this.ids.length) {
                  this.maxedOut = true;
                  this.tail = this.ids.length - 1;
               }

            }
         } else {
            int current = this.head;
            int previous = -1;

            int variableID;
            // previous ends as the last node with a smaller id, which is where a new node must go
            // to keep id order.
            for(int i = 0; current != -1 && i < this.count; ++i) {
               variableID = this.ids[current];
               if (variableID == solverVariable.id) {
                  this.values[current] += value;
                  float amount = this.values[current];
                  // For example, 0.5 plus -0.4996 gives about 0.0004, which snaps to 0 and removes
                  // the term.
                  if (amount > -0.001F && amount < 0.001F) {
                     amount = 0.0F;
                  }

                  this.values[current] = amount;
                  if (amount == 0.0F) {
                     int nextQuery;
                     if (current == this.head) {
                        nextQuery = this.nextVariables[current];
                        this.head = nextQuery;
                     } else {
                        nextQuery = this.nextVariables[current];
                        this.nextVariables[previous] = nextQuery;
                     }

                     if (removeFromDefinition) {
                        solverVariable.removeFromRow(this.owner);
                     }

                     if (this.maxedOut) {
                        this.tail = current;
                     }

                     --solverVariable.usageInRowCount;
                     --this.count;
                  }

                  return;
               }

               if (variableID < solverVariable.id) {
                  previous = current;
               }

               current = this.nextVariables[current];
            }

            // Picks the slot after tail. When the arrays are full, tail's slot is reused only if
            // it is marked -1; otherwise the arrays count as full.
            variableID = this.tail + 1;
            if (this.maxedOut) {
               variableID = this.ids[this.tail];
               if (variableID != -1) {
                  variableID = this.ids.length;
               } else {
                  variableID = this.tail;
               }
            }

            int nextAvailable;
            // The arrays are full by tail but not by count, so scan for any slot marked -1.
            if (variableID >= this.ids.length && this.count < this.ids.length) {
               for(nextAvailable = 0; nextAvailable < this.ids.length; ++nextAvailable) {
                  if (this.ids[nextAvailable] == -1) {
                     variableID = nextAvailable;
                     break;
                  }
               }
            }

            // With no free slot, double the arrays and use the old length. For example, 8 used
            // slots become 16, the node goes in slot 8, and tail goes from 7 to 8 below.
            if (variableID >= this.ids.length) {
               variableID = this.ids.length;
               this.currentSize *= 2;
               this.maxedOut = false;
               this.tail = variableID - 1;
               this.values = Arrays.copyOf(this.values, this.currentSize);
               this.ids = Arrays.copyOf(this.ids, this.currentSize);
               this.nextVariables = Arrays.copyOf(this.nextVariables, this.currentSize);
            }

            this.ids[variableID] = solverVariable.id;
            this.values[variableID] = value;
            // Splice after previous, or become the new head when every existing id is larger.
            if (previous != -1) {
               this.nextVariables[variableID] = this.nextVariables[previous];
               this.nextVariables[previous] = variableID;
            } else {
               this.nextVariables[variableID] = this.head;
               this.head = variableID;
            }

            ++solverVariable.usageInRowCount;
            solverVariable.addToRow(this.owner);
            ++this.count;
            if (!this.maxedOut) {
               ++this.tail;
            }

            if (this.tail >= this.ids.length) {
               this.maxedOut = true;
               this.tail = this.ids.length - 1;
            }

         }
      }
   }

   /**
    * Unregisters the row from each listed variable, then empties the chain. Old array contents
    * stay in place and are overwritten from slot 0 by later inserts.
    */
   public final void clear() {
      int i = this.head;

      for(int counter = 0; i != -1 && counter < this.count; ++counter) {
         SolverVariable variable = ((SolverVariable[]) this.cache.indexedVariables)[this.ids[i]];
         if (variable != null) {
            variable.removeFromRow(this.owner);
         }

         i = this.nextVariables[i];
      }

      this.head = -1;
      this.tail = -1;
      this.maxedOut = false;
      this.count = 0;
   }

   /**
    * Linear search by id. Returns 0 when the variable has no term.
    */
   public final float get(SolverVariable solverVariable) {
      int i = this.head;

      for(int counter = 0; i != -1 && counter < this.count; ++counter) {
         if (this.ids[i] == solverVariable.id) {
            return this.values[i];
         }

         i = this.nextVariables[i];
      }

      return 0.0F;
   }

   public final int getCurrentSize() {
      return this.count;
   }

   /**
    * Returns the variable at position index in id order, resolved through the cache's
    * indexedVariables, or null past the end. Each call walks from head, so looping over every
    * position costs quadratic time.
    */
   public final SolverVariable getVariable(int index) {
      int i = this.head;

      for(int counter = 0; i != -1 && counter < this.count; ++counter) {
         if (counter == index) {
            return ((SolverVariable[]) this.cache.indexedVariables)[this.ids[i]];
         }

         i = this.nextVariables[i];
      }

      return null;
   }

   /**
    * Same walk as getVariable, returning the coefficient, or 0 past the end.
    */
   public final float getVariableValue(int index) {
      int i = this.head;

      for(int counter = 0; i != -1 && counter < this.count; ++counter) {
         if (counter == index) {
            return this.values[i];
         }

         i = this.nextVariables[i];
      }

      return 0.0F;
   }

   /**
    * Sets a coefficient outright. Exactly 0 removes the term, and an existing term is overwritten
    * without near-zero snapping. A new term gets a slot the same way as in add.
    */
   public final void put(SolverVariable variable, float value) {
      if (value == 0.0F) {
         this.remove(variable, true);
      } else if (this.head == -1) {
         this.head = 0;
         this.values[this.head] = value;
         this.ids[this.head] = variable.id;
         this.nextVariables[this.head] = -1;
         ++variable.usageInRowCount;
         variable.addToRow(this.owner);
         ++this.count;
         if (!this.maxedOut) {
            ++this.tail;
            if (this.tail >= this.ids.length) {
               this.maxedOut = true;
               this.tail = this.ids.length - 1;
            }

         }
      } else {
         int current = this.head;
         int previous = -1;

         int variableID;
         for(int i = 0; current != -1 && i < this.count; ++i) {
            variableID = this.ids[current];
            if (variableID == variable.id) {
               this.values[current] = value;
               return;
            }

            if (variableID < variable.id) {
               previous = current;
            }

            current = this.nextVariables[current];
         }

         variableID = this.tail + 1;
         if (this.maxedOut) {
            variableID = this.ids[this.tail];
            if (variableID != -1) {
               variableID = this.ids.length;
            } else {
               variableID = this.tail;
            }
         }

         int nextAvailable;
         if (variableID >= this.ids.length && this.count < this.ids.length) {
            for(nextAvailable = 0; nextAvailable < this.ids.length; ++nextAvailable) {
               if (this.ids[nextAvailable] == -1) {
                  variableID = nextAvailable;
                  break;
               }
            }
         }

         if (variableID >= this.ids.length) {
            variableID = this.ids.length;
            this.currentSize *= 2;
            this.maxedOut = false;
            this.tail = variableID - 1;
            this.values = Arrays.copyOf(this.values, this.currentSize);
            this.ids = Arrays.copyOf(this.ids, this.currentSize);
            this.nextVariables = Arrays.copyOf(this.nextVariables, this.currentSize);
         }

         this.ids[variableID] = variable.id;
         this.values[variableID] = value;
         if (previous != -1) {
            this.nextVariables[variableID] = this.nextVariables[previous];
            this.nextVariables[previous] = variableID;
         } else {
            this.nextVariables[variableID] = this.head;
            this.head = variableID;
         }

         ++variable.usageInRowCount;
         variable.addToRow(this.owner);
         ++this.count;
         if (!this.maxedOut) {
            ++this.tail;
         }

         // Filling count up to the array length marks the arrays full, so the next insert takes
         // the reuse or grow path.
         if (this.count >= this.ids.length) {
            this.maxedOut = true;
         }

         if (this.tail >= this.ids.length) {
            this.maxedOut = true;
            this.tail = this.ids.length - 1;
         }

      }
   }

   /**
    * Unlinks the variable's node, marks its slot -1 and returns the coefficient it held. Returns 0
    * when the chain is empty or the variable is absent.
    */
   public final float remove(SolverVariable variable, boolean removeFromDefinition) {
      int i = this.head;
      if (i == -1) {
         return 0.0F;
      } else {
         int previous = -1;
         int counter = 0;

         while(i != -1 && counter < this.count) {
            if (this.ids[i] == variable.id) {
               if (i == this.head) {
                  this.head = this.nextVariables[i];
               } else {
                  this.nextVariables[previous] = this.nextVariables[i];
               }

               if (removeFromDefinition) {
                  variable.removeFromRow(this.owner);
               }

               --variable.usageInRowCount;
               --this.count;
               this.ids[i] = -1;
               // When the arrays are full, the freed slot becomes tail so the next insert takes it
               // directly.
               if (this.maxedOut) {
                  this.tail = i;
               }

               return this.values[i];
            }

            previous = i;
            i = this.nextVariables[i];
            ++counter;
         }

         return 0.0F;
      }
   }

   @Override
   public final String toString() {
      String result = "";
      int i = this.head;

      for(int counter = 0; i != -1 && counter < this.count; ++counter) {
         result = StartupUtils.builderOf(StartupUtils.builderOf(ConcatAndCallUtils.concat(result, " -> ")).append(this.values[i])
               .append(" : ").toString()).append(((SolverVariable[]) this.cache.indexedVariables)[this.ids[i]]).toString();
         i = this.nextVariables[i];
      }

      return result;
   }
}

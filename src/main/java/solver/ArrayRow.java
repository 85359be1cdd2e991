/*
 * Holds one linear row: variable is the term it defines, constantValue is its constant, and
 * variables holds its coefficients. The create methods fill a row from one inequality.
 * pickPivotCandidate and pivotOn choose a new defining variable and solve the row for it.
 * removeVariable and updateFromRow substitute known values or other rows into this one, and set
 * the solver's hasSolvedCache once no terms remain.
 */
package solver;

import app.util.ConcatAndCallUtils;
import androidx.constraintlayout.core.SolverVariable$Type;

import app.holders.MultiTypeHolder;

import com.beldevo.superlive2.sartuptask.StartupUtils;

import java.util.ArrayList;

public class ArrayRow {
   public SolverVariable variable = null;
   public float constantValue = 0.0F;
   public final ArrayLinkedVariables variables;
   public final ArrayList pool = new ArrayList<>();
   public boolean used = false;

   public ArrayRow(MultiTypeHolder cache) {
      this.variables = new ArrayLinkedVariables(this, cache);
   }

   /**
    * Puts +1 and -1 on variables obtained from two separate createErrorVariable calls with the
    * same sign.
    */
   public final void addSingleError(SolverSystem system, int sign) {
      this.variables.put(system.createErrorVariable(sign), 1.0F);
      this.variables.put(system.createErrorVariable(sign), -1.0F);
   }

   /**
    * A negative constant is stored as its magnitude with all three signs flipped. For example, -5
    * gives constantValue 5 with slack +1, error -1 and other -1, while 3 gives slack -1, error +1
    * and other +1. A zero constant leaves constantValue untouched.
    */
   public final void createRowGreaterThan(SolverVariable slackVariable, SolverVariable errorVariable, SolverVariable otherVariable, int constant) {
      boolean expand = false;
      int fix = constant;
      if (constant != 0) {
         if (constant < 0) {
            fix = constant * -1;
            expand = true;
         }

         this.constantValue = (float)fix;
      }

      if (!expand) {
         this.variables.put(slackVariable, -1.0F);
         this.variables.put(errorVariable, 1.0F);
         this.variables.put(otherVariable, 1.0F);
      } else {
         this.variables.put(slackVariable, 1.0F);
         this.variables.put(errorVariable, -1.0F);
         this.variables.put(otherVariable, -1.0F);
      }

   }

   /**
    * Same sign handling as createRowGreaterThan, except that otherVariable takes the opposite
    * sign: -1 for a non-negative constant and +1 for a negative one.
    */
   public final void createRowLowerThan(SolverVariable slackVariable, SolverVariable errorVariable, SolverVariable otherVariable, int constant) {
      boolean expand = false;
      int fix = constant;
      if (constant != 0) {
         if (constant < 0) {
            fix = constant * -1;
            expand = true;
         }

         this.constantValue = (float)fix;
      }

      if (!expand) {
         this.variables.put(slackVariable, -1.0F);
         this.variables.put(errorVariable, 1.0F);
         this.variables.put(otherVariable, -1.0F);
      } else {
         this.variables.put(slackVariable, 1.0F);
         this.variables.put(errorVariable, -1.0F);
         this.variables.put(otherVariable, 1.0F);
      }

   }

   public SolverVariable pickPivot(boolean[] avoid) {
      return this.pickPivotCandidate(avoid, (SolverVariable)null);
   }

   public boolean isEmpty() {
      return this.variable == null && this.constantValue == 0.0F && this.variables.getCurrentSize() == 0;
   }

   /**
    * Picks the most negative coefficient among SLACK or ERROR variables that are not flagged in
    * avoid (indexed by id) and are not exclude. Returns null if none qualify. Ties keep the first
    * in list order, so -2, -3, -3 selects the first -3.
    */
   public final SolverVariable pickPivotCandidate(boolean[] avoid, SolverVariable exclude) {
      int counter = this.variables.getCurrentSize();
      SolverVariable variable = null;
      float minValue = 0.0F;

      for(int i = 0; i < counter; ++i) {
         float value = this.variables.getVariableValue(i);
         if (value < 0.0F) {
            SolverVariable pivotCandidate = this.variables.getVariable(i);
            if ((avoid == null || !avoid[pivotCandidate.id]) && pivotCandidate != exclude && (pivotCandidate.dna == SolverVariable$Type.SLACK || pivotCandidate.dna == SolverVariable$Type.ERROR) && value < minValue) {
               minValue = value;
               variable = pivotCandidate;
            }
         }
      }

      return variable;
   }

   /**
    * Moves any old defining variable back into the terms at -1 and clears its definitionId. Then
    * removes solverVariable and divides the row by its negated coefficient. For example,
    * coefficient -2 with constant 4 gives constant 2 and halves every term; coefficient -1 needs
    * no division.
    */
   public final void pivotOn(SolverVariable solverVariable) {
      if (this.variable != null) {
         this.variables.put(this.variable, -1.0F);
         this.variable.definitionId = -1;
         this.variable = null;
      }

      float amount_to_multiply = this.variables.remove(solverVariable, true) * -1.0F;
      this.variable = solverVariable;
      if (amount_to_multiply != 1.0F) {
         this.constantValue /= amount_to_multiply;
         ArrayLinkedVariables this2 = this.variables;
         int i = this2.head;

         for(int counter = 0; i != -1 && counter < this2.count; ++counter) {
            this2.values[i] /= amount_to_multiply;
            i = this2.nextVariables[i];
         }
      }

   }

   /**
    * Only for variables with isFinalValue: adds computedValue times the coefficient to the
    * constant and drops the term.
    */
   public final void removeVariable(SolverSystem system, SolverVariable variable, boolean removeFromRow) {
      if (variable != null && variable.isFinalValue) {
         float value = this.variables.get(variable);
         this.constantValue += variable.computedValue * value;
         this.variables.remove(variable, removeFromRow);
         if (removeFromRow) {
            variable.removeFromRow(this);
         }

         if (this.variables.getCurrentSize() == 0) {
            this.used = true;
            system.hasSolvedCache = true;
         }

      }
   }

   /**
    * Substitutes row's definition for row.variable. If a is that variable's coefficient here, each
    * of row's terms is added scaled by a, and the constant gains a times row's constant. For
    * example, 2 + 3x + y with x = 1 + z becomes 5 + 3z + y. Because add is used, terms merge and
    * near-zero sums drop out.
    */
   public void updateFromRow(SolverSystem system, ArrayRow row, boolean removeFromDefinition) {
      ArrayLinkedVariables tempMap = this.variables;
      float amount = tempMap.get(row.variable);
      tempMap.remove(row.variable, removeFromDefinition);
      ArrayLinkedVariables minMap = row.variables;
      int i = 0;

      for(int counter = minMap.getCurrentSize(); i < counter; ++i) {
         SolverVariable tempSolverVariable = minMap.getVariable(i);
         float tempAmount = minMap.get(tempSolverVariable);
         tempMap.add(tempSolverVariable, tempAmount * amount, removeFromDefinition);
      }

      this.constantValue += row.constantValue * amount;
      if (removeFromDefinition) {
         row.variable.removeFromRow(this);
      }

      // Unlike removeVariable, this marks an emptied row as used only when it defines a variable.
      if (this.variable != null && this.variables.getCurrentSize() == 0) {
         this.used = true;
         system.hasSolvedCache = true;
      }

   }

   @Override
   public String toString() {
      // Zero coefficients and null variables are skipped, and a coefficient of exactly 1 is
      // written without its number. Signs move into the separators, and an empty right side prints
      // 0.0.
      String s = this.variable == null ? "0" : "" + this.variable;
      s = ConcatAndCallUtils.concat(s, " = ");
      boolean addedFirstElement = false;
      if (this.constantValue != 0.0F) {
         s = StartupUtils.builderOf(s).append(this.constantValue).toString();
         addedFirstElement = true;
      }

      int count = this.variables.getCurrentSize();

      for(int i = 0; i < count; ++i) {
         SolverVariable variable = this.variables.getVariable(i);
         if (variable != null) {
            float amount = this.variables.getVariableValue(i);
            if (amount != 0.0F) {
               String name = variable.toString();
               if (!addedFirstElement) {
                  if (amount < 0.0F) {
                     s = ConcatAndCallUtils.concat(s, "- ");
                     amount *= -1.0F;
                  }
               } else if (amount > 0.0F) {
                  s = ConcatAndCallUtils.concat(s, " + ");
               } else {
                  s = ConcatAndCallUtils.concat(s, " - ");
                  amount *= -1.0F;
               }

               if (amount == 1.0F) {
                  s = ConcatAndCallUtils.concat(s, name);
               } else {
                  s = s + amount + " " + name;
               }

               addedFirstElement = true;
            }
         }
      }

      if (!addedFirstElement) {
         s = ConcatAndCallUtils.concat(s, "0.0");
      }

      return s;
   }
}

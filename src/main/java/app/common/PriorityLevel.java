/*
 * Wraps an int level in a value object that is compared by its number, with five shared constants
 * for levels 0 to 4.
 */
package app.common;

import java.util.Arrays;

public final class PriorityLevel {

    public static final PriorityLevel LEVEL_0 = new PriorityLevel(0);
    public static final PriorityLevel LEVEL_1 = new PriorityLevel(1);
    public static final PriorityLevel LEVEL_2 = new PriorityLevel(2);
    public static final PriorityLevel LEVEL_3 = new PriorityLevel(3);
    public static final PriorityLevel LEVEL_4 = new PriorityLevel(4);

    public final int value;

    public PriorityLevel(int value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses an exact class match; because the class is final, this behaves the same as an
        // instanceof check.
        if (obj == null || PriorityLevel.class != obj.getClass()) {
            return false;
        }
        return this.value == ((PriorityLevel) obj).value;
    }

    @Override
    public final int hashCode() {
        // Hashes only the value, in step with equals; for value 3 this gives 31 * 1 + 3 = 34.
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.value)});
    }
}

package app.field;

import app.core.MultiRoleHolder;

/**
 * 质数域 GF(929) 中的运算，使用这个类
 */
public final class PrimeField {
    public final int[] expTable = new int[929];
    public final int[] logTable = new int[929];
    public static final PrimeField INSTANCE = new PrimeField();
    public final MultiRoleHolder zeroElement;
    public final MultiRoleHolder oneElement;

    /** 初始化本质域 */
    public PrimeField() {

        int power = 1;

        // Relies on 3 generating all 928 nonzero residues mod 929; expTable[928] wraps back to 1.
        for (int i = 0; i < 929; i++) {
            expTable[i] = power;
            power = (power * 3) % 929;
        }

        for (int i = 0; i < 928; i++) {
            logTable[expTable[i]] = i;
        }

        zeroElement = new MultiRoleHolder(this, new int[]{0});
        oneElement = new MultiRoleHolder(this, new int[]{1});
    }

    /**
     * 加法：有限域中两个元素相加，即模 929 相加。
     *
     * @param a a
     * @param b b
     */
    public int add(int a, int b) {
        return (a + b) % 929;
    }


    /**
     * 除 0 外，域中每个元素都有乘法逆元，返回该逆元。
     *
     * @see #multiply
     */
    public int inverse(int num) {
        if (num == 0) {
            // 零不能求逆，数学上无定义。
            throw new ArithmeticException();
        }
        // For num 1 the log is 0, giving index 928, which is why expTable holds 929 entries.
        return expTable[928 - logTable[num]];
    }
    /**
     * 乘法
     *
     * @param a 有限域中一个元素
     * @param b 有限域中一个元素
     * @return a * b
     */
    public int multiply(int a, int b) {
        // logTable[0] is never filled, so zero must be handled before the lookup.
        if (a == 0 || b == 0) return 0;
        return expTable[(logTable[a] + logTable[b]) % 928];
    }
}

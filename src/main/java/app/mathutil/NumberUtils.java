/*
 * Tests whether a double is a whole number. Infinity and NaN are rejected, zero is accepted, and
 * otherwise the value is whole when its lowest set mantissa bit lies at or above the binary point.
 */
package app.mathutil;

/**
 * 数字工具类
 */
public abstract class NumberUtils {

    public static final int ZERO;

    /**
     * @param value 输入值
     * @return <code>value</code> 是否为数学意义上的整数（有限且没有小数部分）。
     */
    public static boolean isInteger(double value) {
        if (Math.getExponent(value) <= Double.MAX_EXPONENT) {
            if (value == 0.0) {
                return true;
            } else {
                if (!(Math.getExponent(value) <= Double.MAX_EXPONENT)) {
                    throw new IllegalArgumentException("not a normal value");
                }
                int exp = Math.getExponent(value);
                final int mantissa = 52;
                long m = Double.doubleToRawLongBits(value) & 0xfffffffffffffL;
                // 次正规数没有隐含的最高位，需左移一位对齐
                int scale = mantissa - Long.numberOfTrailingZeros(exp == Double.MIN_EXPONENT - 1 ? m << 1 : (m | (1L << mantissa)));
                // Scale is the count of fractional bits in use, so the value is whole when it is
                // no more than the exponent. For 6.0 (1.1b × 2^2) scale is 1 ≤ 2, so true. For 2.5
                // (1.01b × 2^1) scale is 2 > 1, so false.
                return scale <= exp;
            }
        } else {
            return false;
        }
    }


    static {
        ZERO = 0;
        Math.log(2);
    }
}

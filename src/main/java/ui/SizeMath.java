/*
 * A single integer helper: value * percent is divided by base before the subtraction, so any
 * remainder is dropped.
 */
package ui;

public class SizeMath {
    /** total minus value * percent / base, e.g. (1080, 55, 100, 1638) gives 1638 - 594 = 1044. */
    public static int subtractPercent(int value, int percent, int base, int total) {
        return total - value * percent / base;
    }
}

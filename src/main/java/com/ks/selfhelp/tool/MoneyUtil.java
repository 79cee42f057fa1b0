package com.ks.selfhelp.tool;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MoneyUtil {

    /** a / b to two decimals, rounded half up, e.g. 1250 fen / 100 gives 12.50. */
    public static BigDecimal moneydiv(BigDecimal a, BigDecimal b) {
        return a.divide(b, 2, RoundingMode.HALF_UP);
    }
}

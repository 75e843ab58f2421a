package taltaLix;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Integer division rounded down or up through BigDecimal, e.g. divFloor(-7, 2) is -4; a zero
 * divisor or an int overflow throws ArithmeticException.
 */
public class Util {

    public static int divFloor(int x, int y) {
        return BigDecimal.valueOf(x).divide(BigDecimal.valueOf(y), RoundingMode.FLOOR).intValueExact();
    }
    
    public static int divCeil(int x, int y) {
        return BigDecimal.valueOf(x).divide(BigDecimal.valueOf(y), RoundingMode.CEILING).intValueExact();
    }
    
}

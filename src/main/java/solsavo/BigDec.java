package solsavo;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * A decimal number of any size that, unlike BigDecimal, can also hold the
 * non-finite double values (infinities and NaN) a debugged float or double may have.
 * Arithmetic on a non-finite operand follows double arithmetic.
 */
public final class BigDec implements Comparable<BigDec> {
    public static final BigDec ZERO = new BigDec(BigDecimal.ZERO);
    public static final BigDec ONE = new BigDec(BigDecimal.ONE);

    /** The value when finite, else null. */
    private final BigDecimal value;
    /** The value when not finite. */
    private final double special;

    private BigDec(BigDecimal value) {
        this.value = value;
        this.special = 0;
    }

    public BigDec(double d) {
        if (Double.isFinite(d)) {
            value = new BigDecimal(d);
            special = 0;
        } else {
            value = null;
            special = d;
        }
    }

    public BigDec(long l) {
        this(BigDecimal.valueOf(l));
    }

    /** @throws NumberFormatException if the text is not a decimal number */
    public BigDec(String text) {
        this(new BigDecimal(text.trim()));
    }

    public boolean isFinite() {
        return value != null;
    }

    public int signum() {
        return value != null ? value.signum() : (Double.isNaN(special) ? 0 : (special > 0 ? 1 : -1));
    }

    public BigDec abs() {
        return value != null ? new BigDec(value.abs()) : new BigDec(Math.abs(special));
    }

    public BigDec subtract(BigDec other) {
        if (value != null && other.value != null) return new BigDec(value.subtract(other.value));
        return new BigDec(doubleValue() - other.doubleValue());
    }

    public BigDec multiply(BigDec other) {
        if (value != null && other.value != null) return new BigDec(value.multiply(other.value));
        return new BigDec(doubleValue() * other.doubleValue());
    }

    public BigDec divide(BigDec other) {
        if (value != null && other.value != null && other.value.signum() != 0)
            return new BigDec(value.divide(other.value, MathContext.DECIMAL64));
        return new BigDec(doubleValue() / other.doubleValue());
    }

    public double doubleValue() {
        return value != null ? value.doubleValue() : special;
    }

    public int intValue() {
        return value != null ? value.intValue() : (int) special;
    }

    /** Orders as Double.compare does: -Infinity, finite values, +Infinity, NaN. */
    @Override
    public int compareTo(BigDec other) {
        if (value != null && other.value != null) return value.compareTo(other.value);
        return Double.compare(doubleValue(), other.doubleValue());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BigDec && compareTo((BigDec) other) == 0;
    }

    @Override
    public int hashCode() {
        return value != null ? value.stripTrailingZeros().hashCode() : Double.hashCode(special);
    }

    /** A compact form for labels: six significant digits, exponent form for very large or small values. */
    public String toShortString() {
        if (value == null) return Double.toString(special);
        BigDecimal r = value.round(new MathContext(6)).stripTrailingZeros();
        if (r.signum() == 0) return "0";
        int exp = r.precision() - r.scale() - 1;
        return exp >= -4 && exp < 7 ? r.toPlainString() : r.toString();
    }

    @Override
    public String toString() {
        return value != null ? value.toPlainString() : Double.toString(special);
    }
}

/*
 * Value holder for a slider's min, max and default, with a step fixed at 1.0 that equals, hashCode
 * and toString all treat as a constant.
 */
package app.dialogs;

public final class SliderParams {
    public final double defaultValue;
    public final double max;
    public final double min;
    /**
     * Fixed for every instance, so it never makes two instances differ.
     */
    public final double step = 1.0d;

    public SliderParams(double min, double max, double defaultValue) {
        this.min = min;
        this.max = max;
        this.defaultValue = defaultValue;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SliderParams)) {
            return false;
        }
        SliderParams sliderParams = (SliderParams) obj;
        // Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0, in line with
        // the doubleToLongBits hashing below.
        return Double.compare(this.min, sliderParams.min) == 0 && Double.compare(this.max, sliderParams.max) == 0 && Double.compare(1.0d, 1.0d) == 0 && Double.compare(this.defaultValue, sliderParams.defaultValue) == 0;
    }

    public final int hashCode() {
        long minBits = Double.doubleToLongBits(this.min);
        long maxBits = Double.doubleToLongBits(this.max);
        // The constant step adds the same term to every hash: its bits folded to an int give
        // 1072693248.
        long stepBits = Double.doubleToLongBits(1.0d);
        long defaultBits = Double.doubleToLongBits(this.defaultValue);
        // Each double's 64 bits are folded by XOR of the high and low halves, and the four results
        // combine as ((min*31+max)*31+step)*31+default with int overflow.
        return ((((((((int) (minBits ^ (minBits >>> 32))) * 31) + ((int) ((maxBits >>> 32) ^ maxBits))) * 31) + ((int) ((stepBits >>> 32) ^ stepBits))) * 31) + ((int) ((defaultBits >>> 32) ^ defaultBits)));
    }

    public final String toString() {
        return "SliderParams(min=" + this.min + ", max=" + this.max + ", step=1.0, defaultValue=" + this.defaultValue + ")";
    }
}

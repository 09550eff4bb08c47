/*
 * Base for timed property commands. Each command holds a property id, a start time, a duration, an
 * easing mode and two values; subclasses give the value for a time through valueAt. applyValueTo
 * and applyAltValueTo write one of the stored values into a Properties target under that id. The
 * static interpolate turns elapsed time into an int between two ends under one of four easing
 * modes.
 */
package unnamed;

public abstract class Command2 {

    public static final Object LOCK = new Object();

    /** Property ID set on the target. */
    protected final int id;
    protected final long startTime;
    protected final long duration;
    protected final int easing;
    protected final int type;
    protected final String key;
    protected String label;
    private Object value;
    private Object altValue;

    public Command2(int id, String label, long startTime, long duration,
            int easing, int type, String key, Object value, Object altValue) {
        this.id = id;
        this.label = label;
        this.startTime = startTime;
        this.duration = duration;
        this.easing = easing;
        this.type = type;
        this.key = key;
        this.value = value;
        this.altValue = altValue;
    }


    public final void applyValueTo(Properties target) {
        target.setProperty(id, this.value);
    }
    public final void applyAltValueTo(Properties target) {
        target.setProperty(id, this.altValue);
    }

    public final Object getValue() {
        return this.value;
    }
    public final Object getAltValue() {
        return this.altValue;
    }


    public abstract Object valueAt(long time);

    /**
     * Interpolates between source and destination numbers.
     * @param currentTime elapsed time
     * @param duration    total time
     * @param easing      interpolation mode, 1 to 4
     */
    public static int interpolate(int start, int end, long currentTime, long duration, int easing) {
        int value;
        // Returning end here also keeps a zero duration with a non-negative currentTime away from
        // the divisions below.
        if (currentTime >= duration)
            return end;
        switch (easing) {
            case 2:
                // Linear
                value = (int) (start + ( ((end - start) * currentTime) / (duration) ));
                break;
            case 3:
                // Quadratic: the square of the elapsed share of the time.
                value = (int) (start + ( ((currentTime * currentTime) * (end - start)) / (duration * duration) ));
                break;
            case 4:
                // The mirror of the quadratic case, fast at first and slow near the end: from 0 to
                // 100 at 250 of 1000 ms gives 100 - 562500*100/1000000 = 100 - 56 = 44.
                value = (int) (end - ( (((duration - currentTime) * (duration - currentTime)) * (end - start)) / (duration * duration) ));
                break;
            case 1:
                // Sine curve over a quarter period
                int position = (int) ((250 * currentTime) / duration);
                int posMod = position % 1000;
                if (posMod < 0)
                    posMod = 1000 + posMod;
                int coef = 1;
                if (posMod > 250) {
                    if (posMod < 500) {
                        // 0.25 up to 0.5
                        posMod = 500 - posMod;
                    } else if (posMod < 750) {
                        // 0.5 up to 0.75
                        posMod = posMod - 500;
                        coef = -1;
                    } else {
                        // 0.75 up to 1
                        posMod = 1000 - posMod;
                        coef = -1;
                    }
                }
                // This is the angle in thousandths: 250 maps to 1570, about PI/2, and 125 maps to
                // 785.
                int radian = posMod * 3141 / (500);
                int rad2 = radian * radian / 1000;
                // sin(x)=x-x^3/3!+x^5/5!
                long sin = radian * 1000000 + radian * (-rad2 / 6 * 1000 + rad2 * rad2 / 120);
                // Uses three Taylor terms. The divisor 1005000 is slightly larger than 1000000,
                // which scales the result down a little.
                value = start + (int) (sin / 1005000) * coef * (end - start) / 1000;
                break;
            default:
                throw new IllegalArgumentException();
        }
        return value;
    }


    public final int getType() {
        return type;
    }

}

package sdk.core.volume;

/**
 * Scales a stream volume to 0..1.
 */
public class VolumeCalculator {

    public float calculate(int current, int max) {
        if (max <= 0 || current <= 0) return 0f;
        return Math.min(1f, (float) current / max);
    }
}

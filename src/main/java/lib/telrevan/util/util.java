/*
 * Float helpers for angle conversion, wrapping a value into a range, and linear interpolation.
 */
package lib.telrevan.util;

public class util {
    public static final float PI = 3.141592f;

    public static float DegToRad(float deg) { return (deg * PI / 180.0f); }
    public static float RadToDeg(float rad) { return (rad * 180.0f / PI); }

    /**
     * For a positive range, wraps the input into [0, range); for example, -90 with 360 gives 270.
     */
    public static float NormalizeRange(float input, float range) {
        float divValue = input / range;
        float frcValue = divValue - (float)Math.floor(divValue);
        return frcValue * range;
    }

    public static float Lerp(float v1, float v2, float t) {
        return (v2 - v1) * t + v1;
    }
}

/*
 * Computes the y coordinate of a point on a circle from its angle.
 */
package math;

public class TrigHelper {
    /** y of the point at angleRad on the circle of radius around centerY. */
    public static double polarY(double angleRad, float radius, float centerY) {
        // E.g. angle π/2, radius 10 and centerY 50 give 60. On screen y grows downward, so
        // positive sines land below the centre.
        return centerY + radius * Math.sin(angleRad);
    }
}

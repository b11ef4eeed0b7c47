/*
 * cos gives x: angle 0 and radius 10 around 5 yields 15.
 */
package geometry;

public class PolarMath {
    /** x of the point at angleRad on the circle of radius around centerX. */
    public static double polarX(double angleRad, float radius, float centerX) {
        return centerX + radius * Math.cos(angleRad);
    }
}

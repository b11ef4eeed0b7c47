/*
 * Draws regular polygons into the public path field; each call resets it, so the field holds only
 * the latest polygon.
 */
package ui;

import android.graphics.Path;

import geometry.PolarMath;
import math.TrigHelper;

public class PolygonBuilder
{
    public final Path path = new Path();

    // Builds a closed polygon with evenly spaced corners around the given center
    public void buildPolygon(float centerX, float centerY, float radius, int cornerCount) {
        // Angle between neighbouring corners: a cornerCount of 6 gives π/3 radians. A cornerCount
        // of 0 yields Infinity here instead of throwing, and the loop below does not run.
        final double angleRad = 2 * Math.PI / cornerCount;

        path.reset();
        // The first corner uses angle 0, the loop starts at i = 1 so it is not added twice, and
        // close() draws the last edge back to it.
        path.moveTo((float) PolarMath.polarX(0.0, radius, centerX), (float) TrigHelper.polarY(0.0, radius, centerY));

        for (int i = 1; i < cornerCount; ++i)
        {
            final double angle = angleRad * i;
            final double currPointX = PolarMath.polarX(angle, radius, centerX);
            final double currPointY = TrigHelper.polarY(angle, radius, centerY);

            path.lineTo((float) currPointX, (float) currPointY);
        }

        path.close();
    }
}

/*
 * buildCorner resets the path at (0, r) and adds an arc in the 2r-square oval from 180 degrees;
 * radius 20 with interpolation 0.5 gives r 10 and a 20-by-20 oval.
 */
package corner;

import shape.SegmentPath;

/**
 * A rounded corner. In its own coordinates it runs from (0, r) to (r, 0) along a quarter of the
 * circle of radius r = radius * interpolation centred at (r, r), turning through angle degrees.
 */
public class CornerShape {
    public void buildCorner(SegmentPath out, float angle, float interpolation, float radius) {
        float r = radius * interpolation;
        out.reset(0, r, 180, 180 - angle);
        out.addArc(0, 0, 2 * r, 2 * r, 180, angle);
    }
}

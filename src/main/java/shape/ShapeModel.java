package shape;

import corner.CornerShape;

/** The four corners (shape and radius) and four edges of an outline. */
public class ShapeModel {
    public CornerShape topRightCorner, bottomRightCorner, bottomLeftCorner, topLeftCorner;
    public CornerRadius topRightCornerSize, bottomRightCornerSize, bottomLeftCornerSize, topLeftCornerSize;
    public EdgeShape rightEdge, bottomEdge, leftEdge, topEdge;

    /** Rounded corners of the given radius and straight edges. */
    public ShapeModel(float radius) {
        topRightCorner = bottomRightCorner = bottomLeftCorner = topLeftCorner = new CornerShape();
        topRightCornerSize = bottomRightCornerSize = bottomLeftCornerSize = topLeftCornerSize = new CornerRadius(radius);
        rightEdge = bottomEdge = leftEdge = topEdge = new EdgeShape();
    }
}

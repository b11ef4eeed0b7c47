package shape;

/** A straight edge: a line of the given length along +x. */
public class EdgeShape {
    public void buildEdge(float length, float center, float interpolation, SegmentPath out) {
        out.lineTo(length, 0);
    }
}

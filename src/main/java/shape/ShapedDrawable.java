package shape;

import java.util.BitSet;

/** Receives the per-segment operations RoundedRectPathBuilder records through its listener. */
public class ShapedDrawable {
    public final BitSet segmentFlags = new BitSet(8);
    public final SegmentPath.Operation[] cornerOperations = new SegmentPath.Operation[4];
    public final SegmentPath.Operation[] edgeOperations = new SegmentPath.Operation[4];
    public final PathListener listener = new PathListener(this);

    public static class PathListener implements RoundedRectPathBuilder.PathCallback {
        public final ShapedDrawable owner;

        public PathListener(ShapedDrawable owner) {
            this.owner = owner;
        }
    }
}

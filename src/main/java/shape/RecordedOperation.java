package shape;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

/** A copy of a segment's operations with the transform it was placed with, to replay later. */
public class RecordedOperation implements SegmentPath.Operation {
    public final ArrayList<SegmentPath.Operation> operations;
    public final Matrix transform;

    public RecordedOperation(SegmentPath segment, ArrayList<SegmentPath.Operation> operations, Matrix transform) {
        this.operations = operations;
        this.transform = transform;
    }

    /** Replays the segment where it was placed, then moved by extra. */
    public void applyToPath(Matrix extra, Path path) {
        Matrix placed = new Matrix(transform);
        placed.postConcat(extra);
        for (SegmentPath.Operation operation : operations) {
            operation.applyToPath(placed, path);
        }
    }
}

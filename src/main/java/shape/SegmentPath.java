package shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * One segment of an outline (a corner or an edge) in its own coordinates, kept as operations that
 * applyToPath replays through a transform. Angles give the side the outline faces (its outward
 * normal) in degrees, 0 along +x, clockwise.
 */
public class SegmentPath {
    /** A step that adds itself to a path through a transform. */
    public interface Operation {
        void applyToPath(Matrix transform, Path path);
    }

    public float startX, startY, endX, endY;
    public float angle;   // the facing the segment ends with
    public final List<Operation> operations = new ArrayList<>();

    public SegmentPath() {
        reset(0, 0, 270, 0);
    }

    /** Starts again at (startX, startY) facing startAngle; the segment ends turned by sweep. */
    public void reset(float startX, float startY, float startAngle, float sweep) {
        this.startX = endX = startX;
        this.startY = endY = startY;
        angle = (startAngle + sweep) % 360;
        operations.clear();
    }

    public void lineTo(final float x, final float y) {
        operations.add(new Operation() {
            public void applyToPath(Matrix transform, Path path) {
                inLocal(transform, path).lineTo(x, y);
                path.transform(transform);
            }
        });
        endX = x;
        endY = y;
    }

    /** An arc of the oval in (left, top, right, bottom) from startAngle over sweep degrees. */
    public void addArc(float left, float top, float right, float bottom, final float startAngle, final float sweep) {
        final RectF oval = new RectF(left, top, right, bottom);
        operations.add(new Operation() {
            public void applyToPath(Matrix transform, Path path) {
                inLocal(transform, path).arcTo(oval, startAngle, sweep, false);
                path.transform(transform);
            }
        });
        double end = Math.toRadians(startAngle + sweep);
        endX = oval.centerX() + oval.width() / 2 * (float) Math.cos(end);
        endY = oval.centerY() + oval.height() / 2 * (float) Math.sin(end);
    }

    // Called by RoundedRectPathBuilder; no current facing is kept, as nothing reads it.
    public void rotateTo(float newFacing) {
    }

    public void applyToPath(Matrix transform, Path path) {
        for (int i = 0; i < operations.size(); i++) {
            operations.get(i).applyToPath(transform, path);
        }
    }

    // Maps path into the segment's own coordinates, so the caller appends there and maps back.
    static Path inLocal(Matrix transform, Path path) {
        Matrix inverse = new Matrix();
        transform.invert(inverse);
        path.transform(inverse);
        return path;
    }
}

package shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Objects;

import corner.CornerShape;

/**
 * Builds a closed outline around the bounds from four corner segments and four edges, walking
 * clockwise from the top right. All scratch paths, matrices and buffers are fields reused on every
 * call, so one instance must not build two paths at the same time.
 */
public class RoundedRectPathBuilder {
  public interface PathCallback {

  }

  /**
   * Every per-side array has four slots indexed 0 top right, 1 bottom right, 2 bottom left, 3 top
   * left, matching getCoordinatesOfCorner.
   */
  public RoundedRectPathBuilder() {
    cornerPaths = new SegmentPath[4];
    cornerTransforms = new Matrix[4];
    edgeTransforms = new Matrix[4];
    for (int i = 0; i < 4; ++i) {
      cornerPaths[i] = new SegmentPath();
      cornerTransforms[i] = new Matrix();
      edgeTransforms[i] = new Matrix();
    }
  }

  /**
   * The shared instance is created on first access to this holder class. Because it carries
   * mutable scratch state, callers share it one at a time.
   */
  public static class InstanceHolder {
    public static final RoundedRectPathBuilder instance = new RoundedRectPathBuilder();
  }

  // Holds the shape paths for each corner, to be transformed into the correct location
  // for each new path calculation.
  public final SegmentPath[] cornerPaths;

  // Transformation matrices for moving the paths into the correct positions.
  public final Matrix[] cornerTransforms;
  /**
   * Places edge i so that it starts where corner i ends, rotated by the same angle as that corner.
   */
  public final Matrix[] edgeTransforms;

  /**
   * Reused output for getCoordinatesOfCorner to avoid an allocation per corner.
   */
  public final PointF tempPoint = new PointF();

  // Edge objects that can be reused.
  public final Path cornerPath = new Path();
  public final Path interiorPath = new Path();
  public final SegmentPath tempEdge = new SegmentPath();

  // Buffers to avoid some allocations.
  public final float[] pointBuffer = new float[2];
  public final float[] edgeBuffer = new float[2];
  public final Path edgePathCopy = new Path();
  public final Path scratchPath = new Path();

  // Whether edges are checked for overlap with the corners.
  public boolean intersectionEnabled = true;

  /**
   * Replaces the contents of path with the shape for bounds. pathListener must be null or a
   * ShapedDrawable.PathListener, because it is cast to that type before recording each segment.
   */
  public void appendShapePath(
      ShapeModel shapeAppearanceModel,
      float interpolation,
      RectF bounds,
      PathCallback pathListener,
      Path path) {
    // Rewinding instead of resetting keeps the paths' internal storage for reuse on the next call.
    path.rewind();
    cornerPath.rewind();
    interiorPath.rewind();
    // The bounds rectangle, subtracted later from any edge that overlaps a corner.
    interiorPath.addRect(bounds, Path.Direction.CW);

    // All four corners and transforms are built before any drawing, because edge i ends at the
    // start of corner i + 1, which must already be placed.
    for (int i = 0; i < 4; ++i) {
      CornerRadius cornerRadius = getCornerRadiusForIndex(i, shapeAppearanceModel);
      CornerShape cornerShape = getCornerShapeForIndex(i, shapeAppearanceModel);
      // A null corner shape fails here rather than inside buildCorner.
      Objects.requireNonNull(cornerShape);
      cornerShape.buildCorner(cornerPaths[i], 90f, interpolation, cornerRadius.resolve(bounds));

      // Gives 90, 180, 270 and 360 degrees for indices 0 to 3.
      float edgeAngle = (i + 1) * 90;

      // Place the corner at its position on the bounds, rotated for its side.
      cornerTransforms[i].reset();
      getCoordinatesOfCorner(i, bounds, tempPoint);
      cornerTransforms[i].setTranslate(tempPoint.x, tempPoint.y);

      // Pre-rotation turns the corner about its own origin before the translation moves that
      // origin onto the bounds corner.
      cornerTransforms[i].preRotate(edgeAngle);

      // Map where this corner ends into place.
      pointBuffer[0] = cornerPaths[i].endX;
      pointBuffer[1] = cornerPaths[i].endY;
      // mapPoints works in place, so pointBuffer now holds the placed end point.
      cornerTransforms[i].mapPoints(pointBuffer);

      // Prepare transformation for path.
      edgeTransforms[i].reset();
      edgeTransforms[i].setTranslate(pointBuffer[0], pointBuffer[1]);
      edgeTransforms[i].preRotate(edgeAngle);
    }

    // Second pass draws clockwise: each corner, then the edge that follows it.
    for (int i = 0; i < 4; ++i) {
      // Map the start of this corner into place.
      pointBuffer[0] = cornerPaths[i].startX;
      pointBuffer[1] = cornerPaths[i].startY;

      cornerTransforms[i].mapPoints(pointBuffer);

      // Only the first corner starts the contour. Later corners are joined by a line from where
      // the previous edge ended.
      if (i == 0) {
        // Set the start!
        path.moveTo(pointBuffer[0], pointBuffer[1]);
      } else {
        path.lineTo(pointBuffer[0], pointBuffer[1]);
      }

      // Append the corner to the path.
      cornerPaths[i].applyToPath(cornerTransforms[i], path);

      // The transform and the operations list are copied, because the same matrices and segment
      // objects are rebuilt on the next call.
      if (pathListener != null) {
        SegmentPath cornerSegment = cornerPaths[i];
        Matrix cornerTransform = cornerTransforms[i];
        ShapedDrawable owner = ((ShapedDrawable.PathListener) pathListener).owner;
        BitSet flags = owner.segmentFlags;
        Objects.requireNonNull(cornerSegment);
        // Bits 0 to 3 belong to the corners and bits 4 to 7 to the edges.
        flags.set(i, false);
        SegmentPath.Operation[] operations = owner.cornerOperations;
        cornerSegment.rotateTo(cornerSegment.angle);
        Matrix transformCopy = new Matrix(cornerTransform);
        ArrayList list = new ArrayList<>(cornerSegment.operations);
        operations[i] = new RecordedOperation(cornerSegment, list, transformCopy);
      }

      // Prepare the following edge to check for a transformed intersection with the corner.
      int nextEdgeIndex = (i + 1) % 4;

      // First find the final translated coordinates for this edge.
      pointBuffer[0] = cornerPaths[i].endX;
      pointBuffer[1] = cornerPaths[i].endY;
      cornerTransforms[i].mapPoints(pointBuffer);

      // The edge ends at the start of the next corner.
      edgeBuffer[0] = cornerPaths[nextEdgeIndex].startX;
      edgeBuffer[1] = cornerPaths[nextEdgeIndex].startY;
      // Index 3 wraps, so the last edge ends at the start of the top-right corner.
      cornerTransforms[nextEdgeIndex].mapPoints(edgeBuffer);

      // Get the length of the edge.
      float edgeLength =
          (float) Math.hypot(pointBuffer[0] - edgeBuffer[0], pointBuffer[1] - edgeBuffer[1]);

      // Shorten the edge by a small epsilon, never below zero.
      float edgeIntersectionCheckEpsilon = 0.001f;

      // The edge is shortened slightly and never goes negative. For example, a length of 100 gives
      // 99.999 and a length of 0.0005 gives 0.
      float distanceToEdgeEnd = Math.max(edgeLength - edgeIntersectionCheckEpsilon, 0);

      // Map the end of this corner, where the edge starts, into place again.
      pointBuffer[0] = cornerPaths[i].endX;
      pointBuffer[1] = cornerPaths[i].endY;
      cornerTransforms[i].mapPoints(pointBuffer);

      // Distance from the edge start to the center of the bounds along the edge.
      float edgeCenter =
          i == 1 || i == 3
              ? Math.abs(bounds.centerX() - pointBuffer[0])
              : Math.abs(bounds.centerY() - pointBuffer[1]);
      // Initialize the edge with the start / end coordinates and the current angle.
      tempEdge.reset(0, 0, 270, 0);

      (i != 1
              ? i != 2
                  ? i != 3 ? shapeAppearanceModel.rightEdge : shapeAppearanceModel.topEdge
                  : shapeAppearanceModel.leftEdge
              : shapeAppearanceModel.bottomEdge)
          .buildEdge(
              distanceToEdgeEnd,
              edgeCenter,
              interpolation,
              tempEdge);

      edgePathCopy.reset();
      // The edge is built into a separate path first, so it can be tested against the corners
      // before it joins the outline.
      tempEdge.applyToPath(edgeTransforms[i], edgePathCopy);

      // An edge that overlaps a corner is collected in cornerPath and merged in at the end. Any
      // other edge continues the main contour directly.
      if (intersectionEnabled
          && (pathOverlapsCorner(edgePathCopy, i) || pathOverlapsCorner(edgePathCopy, nextEdgeIndex))) {
        // The edge overlaps a corner, so only its part outside the bounds is kept.
        edgePathCopy.op(edgePathCopy, interiorPath, Path.Op.DIFFERENCE);

        // The start point is mapped again because cornerPath needs an explicit moveTo for each
        // overlapping edge.
        pointBuffer[0] = tempEdge.startX;
        pointBuffer[1] = tempEdge.startY;
        edgeTransforms[i].mapPoints(pointBuffer);

        // Move our real edge path to the transformed start point.
        cornerPath.moveTo(pointBuffer[0], pointBuffer[1]);

        // Append this edge.
        tempEdge.applyToPath(edgeTransforms[i], cornerPath);
      } else {
        tempEdge.applyToPath(edgeTransforms[i], path);
      }

      // Unlike corners, every edge record shares the single tempEdge object. Only its operations
      // list and matrix are copied.
      if (pathListener != null) {
        SegmentPath edgeSegment = tempEdge;
        Matrix edgeTransform = edgeTransforms[i];
        ShapedDrawable owner = ((ShapedDrawable.PathListener) pathListener).owner;
        BitSet flags = owner.segmentFlags;
        Objects.requireNonNull(edgeSegment);
        flags.set(i + 4, false);
        SegmentPath.Operation[] operations = owner.edgeOperations;
        edgeSegment.rotateTo(edgeSegment.angle);
        Matrix transformCopy = new Matrix(edgeTransform);
        ArrayList list = new ArrayList<>(edgeSegment.operations);
        operations[i] = new RecordedOperation(edgeSegment, list, transformCopy);
      }
    }

    // Closes the contour from the end of the last edge back to the first corner's start.
    path.close();
    cornerPath.close();

    // cornerPath stays empty unless some edge overlapped a corner, so the union is skipped in the
    // common case.
    if (!cornerPath.isEmpty()) {
      path.op(cornerPath, Path.Op.UNION);
    }
  }

  /**
   * Returns the {@link CornerShape} of the corner at the index.
   */
  private CornerShape getCornerShapeForIndex(
      int index, ShapeModel shapeAppearanceModel) {
    // Any index other than 1 to 3 falls back to the top-right corner.
    switch (index) {
      case 1:
        return shapeAppearanceModel.bottomRightCorner;
      case 2:
        return shapeAppearanceModel.bottomLeftCorner;
      case 3:
        return shapeAppearanceModel.topLeftCorner;
      case 0:
      default:
        return shapeAppearanceModel.topRightCorner;
    }
  }

  /**
   * Returns the {@link CornerRadius} of the corner at the index.
   */
  private CornerRadius getCornerRadiusForIndex(
      int index, ShapeModel shapeAppearanceModel) {
    // Same index order as getCornerShapeForIndex. Unknown indices fall back to top right.
    switch (index) {
      case 1:
        return shapeAppearanceModel.bottomRightCornerSize;
      case 2:
        return shapeAppearanceModel.bottomLeftCornerSize;
      case 3:
        return shapeAppearanceModel.topLeftCornerSize;
      case 0:
      default:
        return shapeAppearanceModel.topRightCornerSize;
    }
  }

  /**
   * Get the (x,y) coordinates of the corner at the index, going clockwise from the top right.
   */
  private void getCoordinatesOfCorner(int cornerIndex, RectF bounds, PointF output) {
    // Unknown indices fall back to the top-right point.
    switch (cornerIndex) {
      case 1:
        output.set(bounds.right, bounds.bottom);
        break;
      case 2:
        output.set(bounds.left, bounds.bottom);
        break;
      case 3:
        output.set(bounds.left, bounds.top);
        break;
      case 0:
      default:
        output.set(bounds.right, bounds.top);
        break;
    }
  }

  /** Checks whether the path overlaps the transformed corner; the path is cut to the overlap. */
  public final boolean pathOverlapsCorner(Path edgePath, int cornerIndex) {
    // scratchPath is shared with every other call, so its contents are only valid during this
    // method.
    scratchPath.reset();
    cornerPaths[cornerIndex].applyToPath(cornerTransforms[cornerIndex], scratchPath);
    RectF bounds = new RectF();
    edgePath.computeBounds(bounds, true);
    scratchPath.computeBounds(bounds, true);
    // The intersection replaces edgePath in place, so the caller's path holds only the overlap
    // afterwards.
    edgePath.op(scratchPath, Path.Op.INTERSECT);

    edgePath.computeBounds(bounds, true);
    // Use the bounds of the intersection to determine if there is a collision.
    return !bounds.isEmpty() || bounds.width() > 1 && bounds.height() > 1;
  }
}

/*
 * Draws a decorative frame sized from the width and height given at construction: corner triangles
 * at top-left and bottom-right, a border with thick corners and thin edges, and accent lines
 * offset along the bottom-left and top-right. Every coordinate is a multiple of unit, so the whole
 * shape scales with height. The stored text is never drawn as characters; it is only passed to
 * PaintHelper.applyColor to choose the colours. setText and the attach callbacks share the
 * attached flag, so a text change triggers a redraw only while the view is in a window.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import drawing.PaintHelper;
import app.font.FontTarget;

public class GlyphView extends RelativeLayout implements FontTarget {
  /**
   * One Paint is reused for every stroke and fill in onDraw; its width, style and colour carry
   * over from one step to the next, so each drawing step depends on the ones before it.
   */
  public final Paint paint;
  public String text;
  /**
   * These are fixed at construction and not updated by layout. unit is height / 52 in integer
   * division: height 520 gives 10, and any height under 52 gives 0, which collapses the whole
   * drawing to a point.
   */
  public final int width, height, unit;
  /**
   * Shared scratch path, reset before each segment so that earlier shapes are not drawn again.
   */
  public final Path path;
  /**
   * True only between onAttachedToWindow and onDetachedFromWindow; setText reads it to decide
   * whether to invalidate.
   */
  public boolean attached = false;

  public GlyphView(Context context, int width, int height, String text) {
    super(context);
    this.text = text;
    this.width = width;
    this.height = height;
    unit = height / 52;
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    path = new Path();
  }

  @Override
  public void setText(String text) {
    this.text = text;
    // When the view is not in a window, the new text is only stored and takes effect at the next
    // draw.
    if (attached) {
      invalidate();
    }
  }

  /**
   * Font settings are ignored; onDraw takes its colour only from text.
   */
  @Override
  public void applyFont(String colorHex, int size, Typeface typeface) {}

  @Override
  public void onReset() {}

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    attached = true;
  }

  @Override
  public void onDetachedFromWindow() {
    attached = false;
    super.onDetachedFromWindow();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Top-left corner triangle: outline, then translucent fill
    paint.setStrokeWidth(unit / 2);
    // The same triangle is built twice because the path is reset between the outline pass and the
    // fill pass.
    paint.setStyle(Paint.Style.STROKE);
    PaintHelper.applyColor(new StringBuilder("#"), text, paint);
    path.reset();
    path.moveTo(4 * unit, 2 * unit);
    path.lineTo(4 * unit, 7 * unit);
    path.lineTo(9 * unit, 2 * unit);
    path.close();
    canvas.drawPath(path, paint);
    // FILL ignores stroke width, so the fill pass only needs a new style and the "#4D"-prefixed
    // colour.
    paint.setStyle(Paint.Style.FILL);
    PaintHelper.applyColor(new StringBuilder("#4D"), text, paint);
    path.reset();
    path.moveTo(4 * unit, 2 * unit);
    path.lineTo(4 * unit, 7 * unit);
    path.lineTo(9 * unit, 2 * unit);
    path.close();
    canvas.drawPath(path, paint);

    // Frame outline with thick corners and thin edges
    PaintHelper.applyColor(new StringBuilder("#"), text, paint);
    // The "#" colour must be applied again here because the previous call left the "#4D" colour on
    // the paint.
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(unit);
    path.reset();
    // Top-left corner: a full-unit polyline running from the top edge at x = 16 units down the
    // diagonal to the left edge at y = 14 units.
    path.moveTo(16 * unit, 2 * unit);
    path.lineTo(11 * unit, 2 * unit);
    path.lineTo(4 * unit, 9 * unit);
    path.lineTo(4 * unit, 14 * unit);
    canvas.drawPath(path, paint);
    // Thin left edge. The halving is integer, so unit 11 gives a 5 px stroke.
    paint.setStrokeWidth(unit / 2);
    path.reset();
    path.moveTo(4 * unit, 14 * unit);
    path.lineTo(4 * unit, height - 14 * unit);
    canvas.drawPath(path, paint);
    path.reset();
    path.moveTo(4 * unit, 14 * unit);
    path.lineTo(4 * unit, height - 9 * unit);
    canvas.drawPath(path, paint);
    // Bottom-left corner, back at full width; each segment starts where the previous one ended, so
    // the thick and thin parts join without gaps.
    paint.setStrokeWidth(unit);
    path.reset();
    path.moveTo(4 * unit, height - 9 * unit);
    path.lineTo(4 * unit, height - 2 * unit);
    path.lineTo(11 * unit, height - 2 * unit);
    canvas.drawPath(path, paint);
    paint.setStrokeWidth(unit / 2);
    path.reset();
    path.moveTo(11 * unit, height - 2 * unit);
    path.lineTo(width - 15 * unit, height - 2 * unit);
    canvas.drawPath(path, paint);
    paint.setStrokeWidth(unit);
    path.reset();
    path.moveTo(width - 16 * unit, height - 2 * unit);
    path.lineTo(width - 11 * unit, height - 2 * unit);
    path.lineTo(width - 4 * unit, height - 9 * unit);
    path.lineTo(width - 4 * unit, height - 14 * unit);
    canvas.drawPath(path, paint);
    paint.setStrokeWidth(unit / 2);
    path.reset();
    path.moveTo(width - 4 * unit, height - 14 * unit);
    path.lineTo(width - 4 * unit, 9 * unit);
    canvas.drawPath(path, paint);
    paint.setStrokeWidth(unit);
    path.reset();
    path.moveTo(width - 4 * unit, 9 * unit);
    path.lineTo(width - 4 * unit, 2 * unit);
    path.lineTo(width - 11 * unit, 2 * unit);
    canvas.drawPath(path, paint);
    paint.setStrokeWidth(unit / 2);
    path.reset();
    path.moveTo(width - 11 * unit, 2 * unit);
    path.lineTo(16 * unit, 2 * unit);
    canvas.drawPath(path, paint);
    // Bottom-right corner triangle: outline, then translucent fill
    path.reset();
    // This outline inherits the half-unit width, STROKE style and "#" colour left by the previous
    // segment, so moving this block would change how it looks.
    path.moveTo(width - 4 * unit, height - 2 * unit);
    path.lineTo(width - 4 * unit, height - 7 * unit);
    path.lineTo(width - 9 * unit, height - 2 * unit);
    path.close();
    canvas.drawPath(path, paint);
    paint.setStyle(Paint.Style.FILL);
    PaintHelper.applyColor(new StringBuilder("#4D"), text, paint);
    path.reset();
    path.moveTo(width - 4 * unit, height - 2 * unit);
    path.lineTo(width - 4 * unit, height - 7 * unit);
    path.lineTo(width - 9 * unit, height - 2 * unit);
    path.close();
    canvas.drawPath(path, paint);

    // Outer accent lines along the bottom-left and top-right
    paint.setStyle(Paint.Style.STROKE);
    PaintHelper.applyColor(new StringBuilder("#"), text, paint);
    path.reset();
    // Accent lines sit 2 units in from the edges, outside the frame's 4-unit inset; with height
    // 520 the lower horizontal accent runs at y = 480.
    path.moveTo(2 * unit, height - 16 * unit);
    path.lineTo(2 * unit, height - 11 * unit);
    canvas.drawPath(path, paint);
    paint.setStrokeWidth(unit);
    path.reset();
    path.moveTo(2 * unit, height - 11 * unit);
    path.lineTo(2 * unit, height - 4 * unit);
    path.lineTo(9 * unit, height - 4 * unit);
    canvas.drawPath(path, paint);
    paint.setStrokeWidth(unit / 2);
    path.reset();
    path.moveTo(9 * unit, height - 4 * unit);
    // The bottom accent ends with a short diagonal down to the frame's bottom line at height - 2
    // units.
    path.lineTo(width - 20 * unit, height - 4 * unit);
    path.lineTo(width - 22 * unit, height - 2 * unit);
    canvas.drawPath(path, paint);
    path.reset();
    path.moveTo(width - 2 * unit, 16 * unit);
    path.lineTo(width - 2 * unit, 11 * unit);
    canvas.drawPath(path, paint);
    paint.setStrokeWidth(unit);
    path.reset();
    path.moveTo(width - 2 * unit, 11 * unit);
    path.lineTo(width - 2 * unit, 4 * unit);
    path.lineTo(width - 9 * unit, 4 * unit);
    canvas.drawPath(path, paint);
    paint.setStrokeWidth(unit / 2);
    path.reset();
    path.moveTo(width - 9 * unit, 4 * unit);
    // Mirror of the bottom accent: the line ends with a diagonal up to the frame's top line at y =
    // 2 units.
    path.lineTo(20 * unit, 4 * unit);
    path.lineTo(22 * unit, 2 * unit);
    canvas.drawPath(path, paint);
  }
}

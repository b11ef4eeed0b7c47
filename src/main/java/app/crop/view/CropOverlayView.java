/*
 * Fills its canvas black and strokes a frame of chamfered corner brackets and edge lines in the
 * colour from colorHex, with outlined and filled triangles at the top-left and bottom-right
 * corners. Every point is a multiple of unit, measured from the width and height given at
 * construction rather than the view's measured size. One Paint and one Path are reused: the path
 * is reset before each shape, while stroke width, style and colour carry over from step to step,
 * so the order of calls decides how each segment looks.
 */
package app.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.RelativeLayout;

import drawing.PaintHelper;

public class CropOverlayView extends RelativeLayout {
	/**
	 * Read on every draw, so changing it alters the colour at the next redraw.
	 */
	public String colorHex;
	public final Paint paint;
	public final Path path;
	/**
	 * unit is computed only in the constructor, so assigning width or height later moves the
	 * edge-relative points but keeps the old unit.
	 */
	public int width, height;
	public int unit;


	/**
	 * unit comes from the shorter side: with 1040, unit is 20, so offsets of unit * 2 and unit * 7
	 * fall at 40 and 140 pixels. A shorter side under 52 gives unit 0, which puts every point on an
	 * edge or corner.
	 */
	public CropOverlayView(Context context, int width, int height, String colorHex) {
		super(context);
		this.colorHex = colorHex;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		path = new Path();

		this.width = width;
		this.height = height;
		//calculate unit;
		if (width < height)
			unit = width / 52;
		else
			unit = height / 52;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The black fill covers the whole canvas before any stroke.
		canvas.drawColor(Color.BLACK);

		//paint TOP-LEFT corner
		paint.setStrokeWidth(unit / 4f);
		paint.setStyle(Paint.Style.STROKE);
		// The outline and the translucent fill use the same colorHex with different prefixes
		// passed to PaintHelper.applyColor.
		PaintHelper.applyColor(new StringBuilder("#"), colorHex, paint);
		// The same triangle is traced twice, first as an outline and then as a fill; with unit 20
		// its corners are (40,40), (40,140) and (140,40).
		path.reset();
		path.moveTo(unit * 2, unit * 2);
		path.lineTo(unit * 2, unit * 7);
		path.lineTo(unit * 7, unit * 2);
		path.close();
		canvas.drawPath(path, paint);
		paint.setStyle(Paint.Style.FILL);
		PaintHelper.applyColor(new StringBuilder("#4D"), colorHex, paint);
		path.reset();
		path.moveTo(unit * 2, unit * 2);
		path.lineTo(unit * 2, unit * 7);
		path.lineTo(unit * 7, unit * 2);
		path.close();
		canvas.drawPath(path, paint);
		paint.setStyle(Paint.Style.STROKE);
		PaintHelper.applyColor(new StringBuilder("#"), colorHex, paint);
		paint.setStrokeWidth(unit / 2f);
		path.reset();
		// A top-left bracket running from (14u,2u) to (9u,2u), diagonally to (2u,9u) and down to
		// (2u,14u), which gives a chamfered corner.
		path.moveTo(unit * 14, unit * 2);
		path.lineTo(unit * 9, unit * 2);
		path.lineTo(unit * 2, unit * 9);
		path.lineTo(unit * 2, unit * 14);
		canvas.drawPath(path, paint);
		paint.setStrokeWidth(unit / 4f);
		path.reset();
		path.moveTo(unit * 2, unit * 14);
		path.lineTo(unit * 2, height - unit * 14);
		canvas.drawPath(path, paint);
		path.reset();
		// This left-edge line starts where the previous one did but runs further, to height-7u, so
		// it covers the first.
		path.moveTo(unit * 2, unit * 14);
		path.lineTo(unit * 2, height - unit * 7);
		canvas.drawPath(path, paint);
		paint.setStrokeWidth(unit / 2f);
		path.reset();
		path.moveTo(unit * 2, height - unit * 7);
		path.lineTo(unit * 2, height - unit * 2);
		path.lineTo(unit * 9, height - unit * 2);
		canvas.drawPath(path, paint);
		paint.setStrokeWidth(unit / 4f);
		path.reset();
		path.moveTo(unit * 9, height - unit * 2);
		path.lineTo(width - unit * 14, height - unit * 2);
		canvas.drawPath(path, paint);
		paint.setStrokeWidth(unit / 2f);
		path.reset();
		path.moveTo(width - unit * 14, height - unit * 2);
		path.lineTo(width - unit * 9, height - unit * 2);
		path.lineTo(width - unit * 2, height - unit * 9);
		path.lineTo(width - unit * 2, height - unit * 14);
		canvas.drawPath(path, paint);
		paint.setStrokeWidth(unit / 4f);
		path.reset();
		// The right edge runs upward from height-12u to 7u; the top-right bracket and top edge
		// that follow bring the frame back to 14u.
		path.moveTo(width - unit * 2, height - unit * 12);
		path.lineTo(width - unit * 2, unit * 7);
		canvas.drawPath(path, paint);
		paint.setStrokeWidth(unit / 2f);
		path.reset();
		path.moveTo(width - unit * 2, unit * 7);
		path.lineTo(width - unit * 2, unit * 2);
		path.lineTo(width - unit * 9, unit * 2);
		canvas.drawPath(path, paint);
		paint.setStrokeWidth(unit / 4f);
		path.reset();
		path.moveTo(width - unit * 9, unit * 2);
		path.lineTo(unit * 14, unit * 2);
		canvas.drawPath(path, paint);


		//paint BOTTOM-RIGHT corner FILLED
		path.reset();
		path.moveTo(width - unit * 2, height - unit * 2);
		path.lineTo(width - unit * 2, height - unit * 7);
		path.lineTo(width - unit * 7, height - unit * 2);
		path.close();
		canvas.drawPath(path, paint);
		paint.setStyle(Paint.Style.FILL);
		PaintHelper.applyColor(new StringBuilder("#4D"), colorHex, paint);
		path.reset();
		path.moveTo(width - unit * 2, height - unit * 2);
		path.lineTo(width - unit * 2, height - unit * 7);
		path.lineTo(width - unit * 7, height - unit * 2);
		path.close();
		canvas.drawPath(path, paint);
		paint.setStyle(Paint.Style.STROKE);
		PaintHelper.applyColor(new StringBuilder("#"), colorHex, paint);
		path.reset();
		// Begins a second, offset frame one unit in from the left edge and three units up from the
		// bottom.
		path.moveTo(unit, height - unit * 16);
		path.lineTo(unit, height - unit * 9);
		canvas.drawPath(path, paint);
		paint.setStrokeWidth(unit / 2f);
		path.reset();
		path.moveTo(unit, height - unit * 9);
		path.lineTo(unit, height - unit * 3);
		path.lineTo(unit * 7, height - unit * 3);
		canvas.drawPath(path, paint);
		paint.setStrokeWidth(unit / 4f);
		path.reset();
		path.moveTo(unit * 2, height - unit * 3);
		// With width and height 1040 and unit 20, the line ends at (680,980) and then steps
		// diagonally to (640,1000), on the 2u bottom line.
		path.lineTo(width - unit * 18, height - unit * 3);
		path.lineTo(width - unit * 20, height - unit * 2);
		canvas.drawPath(path, paint);
		path.reset();
		// Mirrors the offset frame along the right edge, at width-unit, and along the top, at 3u.
		path.moveTo(width - unit, unit * 16);
		path.lineTo(width - unit, unit * 9);
		canvas.drawPath(path, paint);
		paint.setStrokeWidth(unit / 2f);
		path.reset();
		path.moveTo(width - unit, unit * 9);
		path.lineTo(width - unit, unit * 3);
		path.lineTo(width - unit * 7, unit * 3);
		canvas.drawPath(path, paint);
		paint.setStrokeWidth(unit / 4f);
		path.reset();
		path.moveTo(width - unit * 7, unit * 3);
		path.lineTo(unit * 18, unit * 3);
		path.lineTo(unit * 20, unit * 2);
		canvas.drawPath(path, paint);
	}
}

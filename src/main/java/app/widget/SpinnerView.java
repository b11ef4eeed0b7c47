/*
 * Draws a spinner graphic made of a thin orbit circle, a ring of short arcs inside it and dots on
 * the orbit, coloured by PaintHelper.applyColor from the label, and can rotate the whole view with
 * a repeating rotation. The spinning flag decides whether the animation runs. Both setSpinning and
 * onAttachedToWindow start or clear the animation from that flag, so a value set before attach
 * takes effect once the view is attached. All sizes scale with dotRadius, which is derived from
 * the width.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import drawing.PaintHelper;
import app.font.FontTarget;

public class SpinnerView extends RelativeLayout implements FontTarget,
		AnimatedTarget {

	public final Paint paint;
	public final RectF arcRect;
	public String label;
    public final int dotRadius, centerX, centerY;
    public float dotX;
	public boolean attached = false;
    public boolean spinning;
    public Animation animation;

	public SpinnerView(Context context, String label, int width, int height, boolean spinning, float pivotX, float pivotY) {
		super(context);

        this.spinning = spinning;
        this.animation = new RotateAnimation(0, 360, pivotX, pivotY);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        // With REVERSE and INFINITE repeats, each 8 s pass turns the view forward from 0 to 360
        // degrees and the next pass turns it back.
        animation.setRepeatMode(Animation.REVERSE);
        animation.setDuration(8000);


        this.label = label;

		// initialize drawing parameters
		this.dotRadius = width / 52;
        this.centerX = width / 2;
        this.centerY = height / 2;
        this.arcRect = new RectF();

		// initialize Paint object
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	public void setText(String label) {
		this.label = label;
		if (attached) {
			invalidate();
		}
	}

    @Override
    public void setSpinning(boolean spinning) {
        this.spinning = spinning;
        if (spinning) {
            if (animation != null) {
                startAnimation(animation);
            }
        } else {
            clearAnimation();
        }
    }

	@Override
	public void applyFont(String colorHex, int size, Typeface typeface) {
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.attached = true;

        if (spinning) {
            if (animation != null) {
                startAnimation(animation);
            }
        } else {
            clearAnimation();
        }
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onDetachedFromWindow() {
		attached = false;
		super.onDetachedFromWindow();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// draw orbits
		paint.setStrokeWidth((float) dotRadius / 2);
		paint.setStyle(Paint.Style.STROKE);
		PaintHelper.applyColor(new StringBuilder("#"), label, paint);
		canvas.drawCircle(centerX, centerY, 25 * dotRadius, paint);

		// draw arcs
		paint.setStrokeWidth(dotRadius);
		paint.setStyle(Paint.Style.STROKE);
        arcRect.set(centerX - 22 * dotRadius, centerY - 22 * dotRadius, centerX + 22 * dotRadius, centerY + 22 * dotRadius);
		// The start angles run 5, 50 and on up to 320, giving eight 35 degree arcs with 10 degree
		// gaps between them.
		for (float i = 5; i <= 360; i += 45) {
            canvas.drawArc(arcRect, i, 35, false, paint);
		}

		// draw dots
		paint.setStrokeWidth(dotRadius / 2);
		paint.setStyle(Paint.Style.FILL);
		// The bound is inclusive, so i reaches 360 and redraws the dot at 0 degrees, giving nine
		// draws at eight positions.
		for (float i = 0; i <= 360; i += 45) {
            dotX = centerX + ((25 * dotRadius) * (float) Math.cos(Math.toRadians(i)));
            float dotY = centerY + ((25 * dotRadius) * (float) Math.sin(Math.toRadians(i)));
			canvas.drawCircle(dotX, dotY, dotRadius, paint);
		}
	}
}

/*
 * Draws a circular progress ring: a light grey full circle as the track, overlaid by an arc whose
 * sweep grows with progress and changes color at each quarter turn. setProgress turns a 0–100
 * percentage into degrees and requests a redraw, and onDraw reads that angle to choose how many
 * colored quarters to paint. The paints are built once in the constructor and reused on every
 * draw.
 */
package com.renvanor.infoplay.ota;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DeterminateRoundBar extends View {

	private Paint progressGreenPaint, textPaint, trackPaint;
	private Paint progressRedPaint, progressBluePaint, progressYellowPaint;

	/**
	 * Starts at 0, so a fresh view shows only the grey track.
	 */
	private int progressAngle = 0;  // progress in 0-360º

	public DeterminateRoundBar(Context context, AttributeSet attrs){
		super(context, attrs);
		initPaints();
	}

	/**
	 * Every arc paint uses a 10 px stroke in STROKE style, which matches the 10 px inset of the
	 * arc rectangle in onDraw so the ring stays inside the view.
	 */
	public void initPaints(){
		textPaint = new Paint();
		textPaint.setColor(Color.parseColor("#000000"));
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setStrokeWidth(2);
		textPaint.setTextSize(22);
		textPaint.setStyle(Paint.Style.FILL);

		progressGreenPaint = new Paint();
		progressGreenPaint.setColor(Color.parseColor("#2ecc71"));
		progressGreenPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		progressGreenPaint.setStrokeWidth(10);
		progressGreenPaint.setStyle(Paint.Style.STROKE);

		progressRedPaint = new Paint();
		progressRedPaint.setStyle(Paint.Style.STROKE);
		progressRedPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		progressRedPaint.setStrokeWidth(10);
		progressRedPaint.setColor(Color.parseColor("#c0392b"));

		progressBluePaint = new Paint();
		progressBluePaint.setStyle(Paint.Style.STROKE);
		progressBluePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		progressBluePaint.setStrokeWidth(10);
		progressBluePaint.setColor(Color.parseColor("#3498db"));

		progressYellowPaint = new Paint();
		progressYellowPaint.setStyle(Paint.Style.STROKE);
		progressYellowPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		progressYellowPaint.setStrokeWidth(10);
		progressYellowPaint.setColor(Color.parseColor("#f1c40f"));

		trackPaint = new Paint();
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		trackPaint.setStrokeWidth(10);
		trackPaint.setColor(Color.parseColor("#E6E6E6"));

	}

	public void setProgress(int progress){
		// Multiplying before dividing keeps small values: 25 gives 90, and 33 gives 11880/100 =
		// 118. Values are not clamped; above 100 the angle passes 360 and onDraw paints only the
		// track.
		progressAngle = progress * 360 / 100;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		RectF arcRect = new RectF();
		// Inset by 10 px on each side so the stroke is not clipped at the edges; a non-square view
		// gives an oval ring.
		arcRect.set(10, 10, getWidth() - 10, getHeight() - 10);

		// The track is drawn first so the colored arcs paint over it.
		canvas.drawArc(arcRect, 0, 360, false, trackPaint);

		// Android angles run clockwise from 3 o'clock, so green covers 0–90, red 90–180, blue
		// 180–270 and yellow 270–360. Example: progress 60 gives 216 degrees, drawn as full green
		// and red quarters plus 36 degrees of blue.
		if(progressAngle <= 90){
			canvas.drawArc(arcRect, 0, progressAngle, false, progressGreenPaint);
		}else if(progressAngle <= 180){
			canvas.drawArc(arcRect, 0, 90, false, progressGreenPaint);
			canvas.drawArc(arcRect, 90, progressAngle - 90, false, progressRedPaint);
		}else if(progressAngle <= 270){
			canvas.drawArc(arcRect, 0, 90, false, progressGreenPaint);
			canvas.drawArc(arcRect, 90, 90, false, progressRedPaint);
			canvas.drawArc(arcRect, 180, progressAngle - 180, false, progressBluePaint);
		}else if(progressAngle <= 360){
			canvas.drawArc(arcRect, 0, 90, false, progressGreenPaint);
			canvas.drawArc(arcRect, 90, 90, false, progressRedPaint);
			canvas.drawArc(arcRect, 180, 90, false, progressBluePaint);
			canvas.drawArc(arcRect, 270, progressAngle - 270, false, progressYellowPaint);
		}
	}
}

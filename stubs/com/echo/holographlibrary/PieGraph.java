/*
 * Stand-in for HoloGraphLibrary's PieGraph, which no registry here serves. Written from this
 * app's callers: a View that draws its slices as a pie, each slice an arc in its colour sized by
 * its share of the values, and animates the values to their goal values.
 */
package com.echo.holographlibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public class PieGraph extends View {
	private final ArrayList<PieSlice> slices = new ArrayList<PieSlice>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private ValueAnimator animator;
	private int duration = 300;
	private Interpolator interpolator;

	public PieGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void removeSlices() {
		slices.clear();
		invalidate();
	}

	public void addSlice(PieSlice slice) {
		slices.add(slice);
		invalidate();
	}

	public ArrayList<PieSlice> getSlices() {
		return slices;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	/** Moves each slice's value to its goal value over the duration, redrawing as it goes. */
	public void animateToGoalValues() {
		if (animator != null) {
			animator.cancel();
		}
		final float[] start = new float[slices.size()];
		for (int i = 0; i < start.length; i++) {
			start[i] = slices.get(i).getValue();
		}
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(duration);
		animator.setInterpolator(interpolator);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = animation.getAnimatedFraction();
				for (int i = 0; i < start.length && i < slices.size(); i++) {
					PieSlice slice = slices.get(i);
					slice.setValue(start[i] + (slice.getGoalValue() - start[i]) * f);
				}
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float total = 0;
		for (PieSlice slice : slices) {
			total += slice.getValue();
		}
		if (total <= 0) {
			return;
		}
		float size = Math.min(getWidth(), getHeight());
		oval.set(0, 0, size, size);
		float angle = -90;
		for (PieSlice slice : slices) {
			float sweep = 360 * slice.getValue() / total;
			paint.setColor(slice.getColor());
			canvas.drawArc(oval, angle, sweep, true, paint);
			angle += sweep;
		}
	}
}

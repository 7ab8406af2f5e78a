/*
 * An ImageView that clips its drawing to the centred circle inscribed in the view, with a radius
 * of half the shorter side.
 */
package com.zalranex.fanxilvyou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像（评论、留言里的头像），和CircleImageView一样按内切圆裁剪
 */
public class MyImageView extends ImageView {

	private Path path = new Path();

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The Path field is reused, and addCircle appends, so it is cleared on every draw.
		path.reset();
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		// Restoring removes the clip before any later drawing on this canvas.
		canvas.restore();
	}

}

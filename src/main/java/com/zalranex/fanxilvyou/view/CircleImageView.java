/*
 * An ImageView that clips its drawing to the circle inscribed in the view, centred, with a radius
 * of half the shorter side.
 */
package com.zalranex.fanxilvyou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：按控件中心的内切圆裁剪显示，图片照常用setImageURI/Glide/ImageLoader设置
 */
public class CircleImageView extends ImageView {

	private Path path = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The one Path is reused for every draw, so it must be reset because addCircle appends to
		// it.
		path.reset();
		// Example: a 200x120 view gives centre (100, 60) and radius 60, so strips at the left and
		// right are cut away.
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		// save and restore keep the clip limited to the image drawing.
		canvas.restore();
	}

}

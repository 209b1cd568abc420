package com.jalvobex.customviews.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 带倒影的网络图片：图片下方接一段上下翻转、逐渐透明的倒影。
 * type为视频的dataModel，5（短视频，横图）居中裁剪显示，其它拉伸填满。
 */
public class ReflactionNetworkImageView extends NetworkImageView {

	/** 倒影高度占原图高度的比例 */
	private static final float REFLECTION_RATIO = 0.2f;

	public ReflactionNetworkImageView(Context context) {
		super(context);
	}

	public ReflactionNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setType(int type) {
		setScaleType(type == 5 ? ScaleType.CENTER_CROP : ScaleType.FIT_XY);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm == null ? null : withReflection(bm));
	}

	private static Bitmap withReflection(Bitmap src) {
		int width = src.getWidth();
		int height = src.getHeight();
		int reflectionHeight = (int) (height * REFLECTION_RATIO);
		if (width == 0 || reflectionHeight == 0) {
			return src;
		}
		Matrix flip = new Matrix();
		flip.preScale(1, -1);
		Bitmap reflection = Bitmap.createBitmap(src, 0, height - reflectionHeight, width, reflectionHeight, flip, false);

		Bitmap result = Bitmap.createBitmap(width, height + reflectionHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(src, 0, 0, null);
		canvas.drawBitmap(reflection, 0, height, null);
		// 倒影从半透明渐变到全透明
		Paint fade = new Paint();
		fade.setShader(new LinearGradient(0, height, 0, height + reflectionHeight, 0x70ffffff, 0x00ffffff,
				Shader.TileMode.CLAMP));
		fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, height + reflectionHeight, fade);
		return result;
	}
}

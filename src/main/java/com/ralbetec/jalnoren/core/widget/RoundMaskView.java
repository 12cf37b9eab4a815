/*
 * Paints white corner pieces over the content beneath it so that the content looks rounded. It
 * paints rather than clips, so it only works over a white background. setRadius stores the radius
 * and redraws; a radius of 0 or less draws nothing.
 */
package com.ralbetec.jalnoren.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * 圆角遮罩：盖在图片（如GIF）上，用底色涂掉四个角，使下面的图片看起来是圆角
 */
public class RoundMaskView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final RectF bounds = new RectF();
    private int radius;

    public RoundMaskView(Context context) {
        super(context);
        // The mask colour has to match whatever is behind the view.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param radius 圆角半径，像素
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius <= 0) {
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        // 整个矩形减去圆角矩形，剩下的四个角用底色填充
        maskPath.reset();
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(bounds, Path.Direction.CW);
        // With EVEN_ODD fill, points inside both shapes are left unpainted, so only the four
        // corner areas outside the rounded rectangle are filled.
        maskPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.drawPath(maskPath, paint);
    }
}

package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Face of the screen-recorder tile in the control centre: a white ring with a red dot. The dot is
 * left out while the tile counts down, so the count shows in the ring.
 */
public class RecordingView extends View {
    public boolean countingDown;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecordingView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.45f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 6f);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius, paint);
        if (!countingDown) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(cx, cy, radius * 0.7f, paint);
        }
    }
}

/*
 * Renders the palette into a bitmap once for each new size, then only copies it in onDraw. Any
 * touch picks the colour computed for that point. getColor returns the latest pick, which is white
 * until one is made; setColor stores a value without redrawing.
 */
package logo.poster.maker.scopic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the hues from left to right, going from white at the top through the full colour to
 * black at the bottom; a touch picks the colour under the finger.
 */
public class ColorPicker extends View {
    private int color = Color.WHITE;
    private Bitmap palette;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    private int colorAt(float x, float y) {
        // E.g. on a 300 x 200 view, x 100 gives hue 120 and y 100 gives depth 1, so saturation and
        // value are both 1: full green. y 0 gives saturation 0 (white), and y 200 gives value 0
        // (black). Points outside are clamped, so a drag past the edge keeps the edge colour.
        float hue = 360f * Math.max(0, Math.min(x / getWidth(), 1));
        float depth = 2 * Math.max(0, Math.min(y / getHeight(), 1));
        return Color.HSVToColor(new float[]{hue, Math.min(depth, 1), Math.min(2 - depth, 1)});
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w == 0 || h == 0) {
            return;
        }
        palette = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                palette.setPixel(x, y, colorAt(x, y));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (palette != null) {
            canvas.drawBitmap(palette, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        color = colorAt(event.getX(), event.getY());
        invalidate();
        return true;
    }
}

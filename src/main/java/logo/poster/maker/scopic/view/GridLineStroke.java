/*
 * Draws the editor's dashed guide grid: 25 light vertical and 25 light horizontal lines spaced
 * width/26 apart, with the middle pair drawn solid, thicker and darker as a centre cross. Both
 * directions run to screenWidth, so the grid covers a square. setScreen supplies the size and
 * redraws; until it is called the width is 0 and every line has zero length.
 */
package logo.poster.maker.scopic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class GridLineStroke extends View {
    private int screenWidth;
    private int screenHeight;

    public GridLineStroke(Context context) {
        super(context);
    }

    public GridLineStroke(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    /**
     * Stores the size and calls invalidate so onDraw runs again with it.
     */
    public void setScreen(int scWidth, int scHeight) {
        screenWidth = scWidth;
        screenHeight = scHeight;
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.0f);// line width
        paint.setStyle(Paint.Style.STROKE);
        // dotted line
        DashPathEffect dash = new DashPathEffect(new float[] { 20, 5 }, 0);
        paint.setPathEffect(dash);
        paint.setColor(Color.argb(255, 225, 225, 225));

        //paint center
        Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint1.setAntiAlias(true);
        paint1.setStrokeWidth(3.0f);// line width
        paint1.setStyle(Paint.Style.STROKE);

        paint1.setColor(Color.argb(255, 200, 200, 200));

        // Integer division comes before the +0.5, e.g. width 1080 gives 41 + 0.5 = 41.5 px.
        float line = (screenWidth / 26) + 0.5f;
        for(int i = 1; i < 26; i++){
            Path path = new Path(); // create path object
            path.moveTo(i * line, 0); // begin path
            path.lineTo(i * line, screenWidth);// next point

            Path path_1 = new Path();
            path_1.moveTo(0, i * line);
            path_1.lineTo(screenWidth, i * line);
            // Index 13 is skipped here so the centre lines are drawn only once, with the thicker
            // paint below (13*41.5=539.5 for width 1080).
            if(i != 13) {
                canvas.drawPath(path, paint);
                canvas.drawPath(path_1, paint);
            }
        }

        //center
        Path path = new Path(); // create path object
        path.moveTo(13 * line, 0); // begin path
        path.lineTo(13 * line, screenWidth);// next point

        Path path_1 = new Path();
        path_1.moveTo(0, 13 * line);
        path_1.lineTo(screenWidth, 13 * line);

        canvas.drawPath(path, paint1);
        canvas.drawPath(path_1, paint1);
    }
}

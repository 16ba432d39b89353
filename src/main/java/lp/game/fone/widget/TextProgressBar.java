/*
 * Draws a text label centred over a progress bar, starting as "HP" in black, and redraws it
 * whenever the text or colour changes.
 */
package lp.game.fone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TextProgressBar extends ProgressBar {
    private String text;

    /**
     * One Paint serves both to measure and to draw, so its colour is the label colour.
     */
    private Paint textPaint;

    public TextProgressBar(Context context) {
        super(context);
        text = "HP";
        textPaint = new Paint();

        textPaint.setColor(Color.BLACK);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = "HP";
        textPaint = new Paint();

        textPaint.setColor(Color.BLACK);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        text = "HP";
        textPaint = new Paint();

        textPaint.setColor(Color.BLACK);
    }
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        // getTextBounds measures from the baseline at the origin, so subtracting the bounds centre
        // centres the glyphs; width 200 and bounds 0..40 give x = 100 - 20 = 80.
        int x = getWidth() / 2 - bounds.centerX();
        // Bounds above the baseline are negative, so bounds -20..0 in a view 40 high put the
        // baseline at 20 - (-10) = 30.
        int y = getHeight() / 2 - bounds.centerY();
        canvas.drawText(text, x, y, textPaint);
    }

    public synchronized void setText(String text) {
        this.text = text;
        // invalidate schedules onDraw, which reads the new text; being synchronized, this shares
        // one lock with onDraw.
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }
}

/*
 * Draws a text label centred over a seek bar, starting empty, and redraws it whenever the text or
 * colour changes, in the same way as TextProgressBar.
 */
package lp.game.fone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class TextSeekBar extends SeekBar {

    /**
     * Starts as an empty string so onDraw can measure it before setText is ever called; nothing
     * visible is drawn until then.
     */
    private String text = "";

    /**
     * Initialised at its declaration, which runs after whichever super constructor is called, so
     * all three constructors get it.
     */
    private Paint textPaint = new Paint();
    public TextSeekBar(Context context) {
        super(context);
    }

    public TextSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Centres as TextProgressBar does: half the view size minus the centre of the text bounds,
        // with y used as the baseline.
        int x = getWidth() / 2 - bounds.centerX();
        int y = getHeight() / 2 - bounds.centerY();
        canvas.drawText(text, x, y, textPaint);
    }

    public synchronized void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }
}

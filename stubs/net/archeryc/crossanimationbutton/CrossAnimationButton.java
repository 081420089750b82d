// Stand-in for archeryc's CrossAnimationButton: a "+" that turns into a "×" when tapped, and back, telling its listener.
package net.archeryc.crossanimationbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CrossAnimationButton extends View {
    public interface CrossButtonStateChangeListener {
        void onCrossButtonOpen();

        void onCrossButtonClose();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CrossButtonStateChangeListener listener;
    private boolean open;

    public CrossAnimationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        setClickable(true);
    }

    public void setCrossButtonStateChangeListener(CrossButtonStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        open = !open;
        animate().rotation(open ? 45 : 0).setDuration(200).start();
        if (listener != null) {
            if (open) {
                listener.onCrossButtonOpen();
            } else {
                listener.onCrossButtonClose();
            }
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) / 2;
        canvas.drawLine(cx - r, cy, cx + r, cy, paint);
        canvas.drawLine(cx, cy - r, cx, cy + r, paint);
    }
}

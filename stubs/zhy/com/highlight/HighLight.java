// Stand-in for zhy's HighLight guide overlay: takes the guide's anchor and places, and shows nothing.
package zhy.com.highlight;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

public class HighLight {
    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public interface LightShape {
    }

    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    public HighLight(Context context) {
    }

    public HighLight anchor(View anchor) {
        return this;
    }

    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback, LightShape lightShape) {
        return this;
    }

    /**
     * Does nothing in this stub, while the library's show() draws the highlight overlay on screen.
     */
    public void show() {
    }

    public void remove() {
    }
}

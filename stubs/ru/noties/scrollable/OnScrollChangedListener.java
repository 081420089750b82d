// Stand-in for ru.noties.scrollable's OnScrollChangedListener: told of each ScrollableLayout scroll.
package ru.noties.scrollable;

public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}

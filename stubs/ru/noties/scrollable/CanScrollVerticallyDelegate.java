// Stand-in for ru.noties.scrollable's CanScrollVerticallyDelegate: tells ScrollableLayout whether its content can still scroll.
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}

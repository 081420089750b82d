// Stand-in for easemob's EMEventListener: hears chat events.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}

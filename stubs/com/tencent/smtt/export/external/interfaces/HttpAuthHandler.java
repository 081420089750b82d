// Stand-in for Tencent X5's HttpAuthHandler: answers a page's HTTP authentication request.
package com.tencent.smtt.export.external.interfaces;

public interface HttpAuthHandler {
    void cancel();

    boolean useHttpAuthUsernamePassword();
}

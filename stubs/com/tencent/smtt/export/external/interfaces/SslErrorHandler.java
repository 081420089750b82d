// Stand-in for Tencent X5's SslErrorHandler: cancels a page with a certificate error.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();
}

// Stand-in for Tencent X5's JsPromptResult: answers a page's prompt() with a value.
package com.tencent.smtt.export.external.interfaces;

public interface JsPromptResult extends JsResult {
    void confirm(String result);
}

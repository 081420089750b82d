/*
 * Registers two injected scopes: the first through the superclass constructor, the second through
 * addScope right after it.
 */
package com.mirovel.forum.js;

/**
 * 帖子页用的InjectedChromeClient，注入两个作用域
 */
public class InjectedWapChromeClient extends InjectedChromeClient {

    public InjectedWapChromeClient(String injectedName1, Class<?> injectedCls1, String injectedName2, Class<?> injectedCls2) {
        super(injectedName1, injectedCls1);
        addScope(injectedName2, injectedCls2);
    }
}

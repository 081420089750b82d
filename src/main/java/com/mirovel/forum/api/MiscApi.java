/*
 * Empty subclass of BaseApi that adds no requests of its own.
 */
package com.mirovel.forum.api;

import com.mirovel.forum.base.BaseApi;

public class MiscApi<T> extends BaseApi<T> {}

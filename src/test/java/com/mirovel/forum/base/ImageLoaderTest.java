/*
 * Checks two things: how ImageLoader.buildPostRequest turns a URL, an array of form parameters and
 * a tag into a request, and how ResultCallback2 gets its reply type from its own type argument.
 */
package com.mirovel.forum.base;

import static org.junit.Assert.assertEquals;

import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.squareup.okhttp.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okio.Buffer;

/** The form that BaseApi's requests are posted as, and the type each reply is parsed into. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageLoaderTest {

    @Test
    public void parametersArePostedAsAFormWithTheTag() throws Exception {
        // The array holds a null value and a null element, so the test also covers how both are
        // handled.
        Request request = ImageLoader.buildPostRequest("http://127.0.0.1:8080/api/user/login",
                new ImageLoader.FormParameter[]{
                        new ImageLoader.FormParameter("nonce", "a b"),
                        new ImageLoader.FormParameter("data", "{\"params\":{\"name\":\"小明\"}}"),
                        new ImageLoader.FormParameter("empty", null),
                        null},
                "LoginActivity");
        assertEquals("POST", request.method());
        assertEquals("http://127.0.0.1:8080/api/user/login", request.urlString());
        assertEquals("LoginActivity", request.tag());
        assertEquals("application/x-www-form-urlencoded", request.body().contentType().type() + "/"
                + request.body().contentType().subtype());
        Buffer body = new Buffer();
        request.body().writeTo(body);
        // The space is encoded as %20, not +. The JSON's braces, quotes and colons are
        // percent-encoded, and the name becomes its UTF-8 bytes. The null value still gives
        // "empty=", while the null array element adds nothing to the body.
        assertEquals("nonce=a%20b&data=%7B%22params%22%3A%7B%22name%22%3A%22%E5%B0%8F%E6%98%8E%22%7D%7D&empty=",
                body.readUtf8());
    }

    @Test
    public void theReplyTypeComesFromTheCallback() {
        // The empty braces make an anonymous subclass. That keeps the type argument in the class's
        // generic superclass, where mType is read from. The raw subclass below has no argument, so
        // it falls back to Object.
        assertEquals(SimpleReplyEntity.class, new ResultCallback2<SimpleReplyEntity>() {
        }.mType);
        assertEquals(Object.class, new ResultCallback2() {
        }.mType);
    }
}

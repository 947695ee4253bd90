/*
 * Stand-in for xUtils 2's RequestParams: the body parameters of a form post.
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {

    private final StringBuilder formBody = new StringBuilder();

    public void addBodyParameter(String name, String value) {
        try {
            if (formBody.length() > 0) {
                formBody.append('&');
            }
            formBody.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Not part of xUtils, which builds a form entity from the parameters instead.
     */
    public String toFormBody() {
        return formBody.toString();
    }
}

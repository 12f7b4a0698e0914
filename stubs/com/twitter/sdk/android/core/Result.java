// Stand-in for the Twitter kit (com.twitter.sdk.android.core), which no registry here serves: a
// callback's result, its data and the HTTP response (null where none was made).
package com.twitter.sdk.android.core;

import retrofit.client.Response;

public class Result<T> {
    public final T data;
    public final Response response;

    public Result(T data, Response response) {
        this.data = data;
        this.response = response;
    }
}

// Stand-in for the Twitter kit (com.twitter.sdk.android.core), which no registry here serves: a
// callback that is also a Retrofit 1.9 callback, so it can be handed to a Retrofit call; Retrofit's
// answer arrives as a Result, its error as a TwitterException.
package com.twitter.sdk.android.core;

import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class Callback<T> implements retrofit.Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);

    @Override
    public final void success(T data, Response response) {
        success(new Result<>(data, response));
    }

    @Override
    public final void failure(RetrofitError error) {
        failure(new TwitterException(error.getMessage(), error));
    }
}

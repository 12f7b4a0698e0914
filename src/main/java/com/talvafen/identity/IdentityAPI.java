/*
 * Retrofit interface to the identity service whose three methods all deliver their results to a
 * callback: reading and replacing a login's attributes at one JSON path, and removing an Android
 * device id.
 */
package com.talvafen.identity;

import com.talvafen.identity.models.IdentityAndroidDeviceIdBody;
import com.talvafen.identity.models.IdentityAttributesBody;
import com.talvafen.identity.models.IdentityAttributesResponse;
import com.talvafen.identity.models.IdentitySuccessResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface IdentityAPI {
    /**
     * The id fills the {id} path segment, so the get and put methods address the same resource for
     * a given login.
     */
    @GET("/identity/login/{id}/attributes.json")
    void getLoginAttributes(@Path("id") String id, Callback<IdentityAttributesResponse> callback);

    @PUT("/identity/login/{id}/attributes.json")
    void putLoginAttributes(@Path("id") String id, @Body IdentityAttributesBody identityAttributesBody, Callback<IdentityAttributesResponse> callback);

    @POST("/identity/invitation/removeAndroidDeviceId")
    void removeAndroidDeviceId(@Body IdentityAndroidDeviceIdBody identityAndroidDeviceIdBody, Callback<IdentitySuccessResponse> callback);
}

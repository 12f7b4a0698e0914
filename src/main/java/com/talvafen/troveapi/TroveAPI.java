/*
 * Declares the Trove REST endpoints as a Retrofit interface that TroveAPIFactory turns into a
 * client. The return shape picks the calling style: a trailing Callback makes the call
 * asynchronous, an Observable defers it to an RxJava subscription, and a plain model return blocks
 * the caller until the response is parsed. Several endpoints appear twice, once per style, with
 * the same path and parameters.
 */
package com.talvafen.troveapi;

import com.talvafen.troveapi.models.ItemCollectionResponse;
import com.talvafen.troveapi.models.ItemResponse;
import com.talvafen.troveapi.models.ItemsResponse;
import com.talvafen.troveapi.models.PickResponse;
import com.talvafen.troveapi.models.PicksResponse;
import com.talvafen.troveapi.models.StarResponse;
import com.talvafen.troveapi.models.StarsResponse;
import com.talvafen.troveapi.models.SubscribeResponse;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * Read endpoints first, then write endpoints that post form fields or hit item paths.
 */
public interface TroveAPI {
	// READ APIs
	@GET("/homepage")
	public void getHomepage(Callback<ItemsResponse> homepageResponse);

	/**
	 * Stars for one item within one stream, with both ids filling path segments and paging values
	 * sent as offset query parameters.
	 */
	@GET("/streams/{stream_id}/items/{item_id}/stars")
	public void getStarsForItemInStream(@Path("stream_id") String streamId, @Path("item_id") String itemId,
										@Query("offset") Integer offset, @Query("offset") Integer offset2,
										Callback<StarsResponse> response);

	@GET("/streams/{stream_id}/items/{item_id}/stars")
	public Observable<StarsResponse> getStarsForItemInStream(@Path("stream_id") String streamId, @Path("item_id") String itemId,
										@Query("offset") Integer offset, @Query("offset") Integer offset2);

	/**
	 * offset pages through the picks and userOnly is sent as the user_only query flag.
	 */
	@GET("/items/{item_id}/picks")
	public void getPicksForItem(@Path("item_id") String itemId, @Query("offset") int offset, @Query("user_only") boolean userOnly, Callback<PicksResponse> response);

	@GET("/items/{item_id}/picks")
	public Observable<PicksResponse> getPicksForItem(@Path("item_id") String itemId, @Query("offset") int offset, @Query("user_only") boolean userOnly);

	@GET("/streams/{id}/result")
	public void getStreamItems(@Path("id") String streamId, Callback<ItemCollectionResponse> getItemsResponse);

	/**
	 * A GET lookup by URL with the url sent as a query parameter, unlike the POST on the same path
	 * that sends it as a form field.
	 */
	@GET("/items")
	public Observable<ItemsResponse> getItemByUrl(@Query("url") String url);

	@GET("/items")
	public void getItemByUrl(@Query("url") String url, Callback<ItemsResponse> getItemsResponse);

	@GET("/streams/{stream_id}/items/{item_id}")
	public Observable<ItemResponse> getItemByTrove(@Path("stream_id") String streamId, @Path("item_id") String itemId);

	// WRITE APIs
	@POST("/items")
	@FormUrlEncoded
	public void getOrCreateItemByUrl(@Field("url") String url, Callback<ItemsResponse> getItemsResponse);

	/**
	 * Blocks until the response arrives; stream id and privacy go as form fields in the POST body.
	 */
	@POST("/subscriptions")
	@FormUrlEncoded
	public SubscribeResponse subscribeToTrove(@Field("stream_id") String streamId, @Field("privacy") String privacy);

	/**
	 * Callback form of the pick POST; the stream id fills the path while item, display text, via
	 * and _overwrite travel as form fields.
	 */
	@POST("/streams/{stream_id}/picks")
	@FormUrlEncoded
	public void pickItem(@Path("stream_id") String streamId, @Field("item_id") String itemId, @Field("display_text") String displayText, @Field("via") String via, @Field("_overwrite") boolean overwrite, Callback<PickResponse> pickResponse);

	@POST("/streams/{stream_id}/picks")
	@FormUrlEncoded
	public PickResponse pickItem(@Path("stream_id") String streamId, @Field("item_id") String itemId, @Field("display_text") String displayText, @Field("via") String via, @Field("_overwrite") boolean overwrite);

	/**
	 * starItem and starItemSync post to the same path with no body; the StarResponse holds the
	 * star as an Edge.
	 */
	@POST("/streams/{stream_id}/items/{item_id}/stars")
	public Observable<StarResponse> starItem(@Path("stream_id") String streamId, @Path("item_id") String itemId);

	@POST("/streams/{stream_id}/items/{item_id}/stars")
	public StarResponse starItemSync(@Path("stream_id") String streamId, @Path("item_id") String itemId);

	/**
	 * Removing a star takes the stream, item and star ids together in the path.
	 */
	@DELETE("/streams/{stream_id}/items/{item_id}/stars/{star_id}")
	public Observable<StarResponse> unstarItem(@Path("stream_id") String streamId, @Path("item_id") String itemId, @Path("star_id") String starId);
}

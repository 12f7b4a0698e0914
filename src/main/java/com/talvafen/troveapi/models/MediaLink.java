/*
 * Link to a media file with its pixel width and height.
 */
package com.talvafen.troveapi.models;

public class MediaLink {
	public String url;
	public int width;
	public int height;
}

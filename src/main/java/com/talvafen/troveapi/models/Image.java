/*
 * Image described by its list of thumbnail links.
 */
package com.talvafen.troveapi.models;

import java.util.List;

public class Image {
	public List<MediaLink> thumbnails;
}

/*
 * Holds one trove parsed from webapp JSON. fromJSONArray walks the array and hands each object to
 * fromJSON, which reads id, displayName and the optional starCountSinceLastVisit into
 * socialActivityCount. getTrovePath builds a relative path from id, and toString serializes the
 * fields with Gson.
 */
package com.talvafen.trovedroid.webviewbridge.models;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TroveData {
	String id;
	String name;
	int socialActivityCount;
	
	public static TroveData fromJSON(JSONObject jsonObj) throws JSONException {
		String id = jsonObj.getString("id");
		String name = jsonObj.getString("displayName");
		
		int socialActivityCount = 0;
		
		// A missing starCountSinceLastVisit leaves the count at 0. A missing id or displayName
		// makes getString throw JSONException, which aborts parsing of the whole array.
		if (jsonObj.has("starCountSinceLastVisit")) {
			socialActivityCount = jsonObj.getInt("starCountSinceLastVisit");
		}
		
		return new TroveData(id, name, socialActivityCount);
	}
	
	public static List<TroveData> fromJSONArray(JSONArray jsonArray) throws JSONException {
		List<TroveData> troves = new ArrayList<TroveData>();
		
		// The result keeps the array's order; an element that is not an object makes getJSONObject
		// throw JSONException.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject troveJson = jsonArray.getJSONObject(i);
			troves.add(TroveData.fromJSON(troveJson));
		}
		
		return troves;
	}
	
	public TroveData (String id, String name, int socialActivityCount) {
		this.id = id;
		this.name = name;
		this.socialActivityCount = socialActivityCount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSocialActivityCount() {
		return socialActivityCount;
	}

	public void setSocialActivityCount(int socialActivityCount) {
		this.socialActivityCount = socialActivityCount;
	}
	
	/**
	 * Example: id "abc" gives "/channels/abc/content"; id is concatenated without encoding.
	 */
	public String getTrovePath() {
		return "/channels/" + id + "/content";
	}
	
	public String toString() {
		// A new Gson per call writes a JSON object of id, name and socialActivityCount; by Gson's
		// default, null fields are left out.
		return new Gson().toJson(this);
	}
}

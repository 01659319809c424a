/*
 * Holds three integer ratings, each 0 until set, and renders them in toString as a JSON object
 * keyed respond_rating, attitude_rating and experience_rating.
 */
package com.lanveria.customer.service.model;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingInfo {
	private int respondRating;		//回复评价
	private int attitudeRating;		//态度评价
	private int experienceRating;	//体验评价
	
	public int getRespondRating() {
		return respondRating;
	}
	public void setRespondRating(int respondRating) {
		this.respondRating = respondRating;
	}
	
	public int getAttitudeRating() {
		return attitudeRating;
	}
	public void setAttitudeRating(int attitudeRating) {
		this.attitudeRating = attitudeRating;
	}
	
	public int getExperienceRating() {
		return experienceRating;
	}
	public void setExperienceRating(int experienceRating) {
		this.experienceRating = experienceRating;
	}
	
	@Override
	public String toString() {
		// A fresh JSONObject is built on each call, so the string always reflects the current
		// setter values.
		JSONObject rate = null;
 		try {
 			rate = new JSONObject();
 			rate.put("respond_rating", this.getRespondRating());
 			rate.put("attitude_rating", this.getAttitudeRating());
 			rate.put("experience_rating", this.getExperienceRating ());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rate.toString();
	}
}

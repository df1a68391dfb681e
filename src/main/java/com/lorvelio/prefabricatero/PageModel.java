/*
 * Plain holder for a page: a name, a description, an image value and three link fields. All fields
 * are public; there are setters for every field but a getter only for name.
 */
package com.lorvelio.prefabricatero;

public class PageModel {
	
	public String name;
	public String desc;
	public String image;
	public String facebook;
	public String google;
	public String twitter;
	
	
	public PageModel(){
		
	}
	
	/**
	 * The parameter order puts twitter before google, which differs from the field order, so
	 * callers must pass the arguments in this order.
	 */
	public PageModel(String name, String desc, String image, String facebook, String twitter, String google) {
		this.name = name;
		this.desc = desc;
		this.image = image;
		this.facebook = facebook;
		this.twitter = twitter;
		this.google = google;
	}
	
	public String getName(){
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}

	public void setfacebook(String facebook){
		this.facebook = facebook;
	}
	
	public void setDesc(String desc){
		this.desc = desc;
	}
	
	public void setimage(String image){
		this.image = image;
	}
	
	public void settwitter(String twitter){
		this.twitter = twitter;
	}
	
	public void setgoogle(String google){
		this.google = google;
	}
	 
}

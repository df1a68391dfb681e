/*
 * Plain holder for one recommended entry: its name, its slug, its picture value and the category,
 * county and city slugs it belongs to. Each field has a getter and a setter.
 */
package com.lorvelio.prefabricatero;

public class RecomandedModel {

	public String name;
	public String slug;
	public String picture;
	public String categoryslug;
	public String countyslug;
	public String cityslug;
	
	public RecomandedModel(){
	}
	
	/**
	 * The arguments come in the order name, slug, categoryslug, countyslug, cityslug, picture,
	 * which differs from the field order. Recomanded.convert passes them in exactly this order,
	 * and a picture value of "0" there means the entry has no image.
	 */
	public RecomandedModel(String name, String slug, String categoryslug, String countyslug, String cityslug, String picture) {
	this.name = name;
	this.slug = slug;
	this.categoryslug = categoryslug;
	this.countyslug = countyslug;
	this.cityslug = cityslug;
	this.picture = picture;
	}

	public String getName(){
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getSlug(){
		return slug;
	}
	
	public void setSlug(String slug){
		this.slug = slug;
	}
	
	public String getCategorySlug(){
		return categoryslug;
	}
	
	public void setCategorySlug(String categoryslug){
		this.categoryslug = categoryslug;
	}
	
	public String getCountySlug(){
		return countyslug;
	}
	
	public void setCountySlug(String countyslug){
		this.countyslug = countyslug;
	}

	public String getCitySlug(){
		return cityslug;
	}
	
	public void setCitySlug(String cityslug){
		this.cityslug = cityslug;
	}
	
	public String getPicture(){
		return picture;
	}
	
	public void setPicture(String picture){
		this.picture = picture;
	} 
	
}

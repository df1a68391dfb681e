/*
 * Same shape as CityModel, for a county: public name, slug and id, set by constructor or setters;
 * the no-argument constructor leaves all three null.
 */
package com.lorvelio.prefabricatero;

/**
 * One county row of County, parsed from an item element: name, slug and id.
 */
public class CountyModel {

	public String name;
	public String slug;
	public String id;

	public CountyModel(){
	}

	public CountyModel(String name, String slug, String id) {
		this.name = name;
		this.slug = slug;
		this.id = id;
	}

	public void setName(String name){
		this.name = name;
	}

	public void setSlug(String slug){
		this.slug = slug;
	}

	public void setId(String id){
		this.id = id;
	}

}

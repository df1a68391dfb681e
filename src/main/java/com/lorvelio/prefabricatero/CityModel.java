/*
 * Plain holder for one town: three public string fields, filled by the three-argument constructor
 * or one by one through the setters, with no getters.
 */
package com.lorvelio.prefabricatero;

/**
 * One town row of City, parsed from an item element: name, slug and id.
 */
public class CityModel {

	public String name;
	public String slug;
	public String id;

	public CityModel(){
	}

	public CityModel(String name, String slug, String id) {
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

/*
 * Plain data holder for one row of Start's list, filled through the four-argument constructor or
 * the setters; the fields are public, and getIcon is the only getter.
 */
package com.lorvelio.prefabricatero;

/**
 * One category row of Start: a feed category or one of the four fixed entries, with the drawable
 * id of its icon.
 */
public class CategoryModel {

	public int icon;
	public String name;
	public String slug;
	public String id;

	/**
	 * Leaves every field at its default: icon 0 and the three strings null.
	 */
	public CategoryModel(){
	}

	/**
	 * Parameter order is icon, name, slug, id, as Start passes them.
	 */
	public CategoryModel(int icon, String name, String slug, String id) {
		this.icon = icon;
		this.name = name;
		this.slug = slug;
		this.id = id;
	}

	public int getIcon(){
		return icon;
	}

	public void setIcon(int icon){
		this.icon = icon;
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

/*
 * Plain holder for one firm: twenty-six public string fields, read directly because there are no
 * getters, filled either all at once by the long constructor or one by one through the setters.
 * Every value stays text, coordinates and photo references included, so whoever reads a field
 * decides how to interpret it. Defaults such as "" and "0" come only from the caller; nothing here
 * fills or checks a field.
 */
package com.lorvelio.prefabricatero;

/**
 * One firm of Item, parsed from an item element. Item's convert() has already turned missing text
 * fields into "" and missing coordinates, logo and photos into "0".
 */
public class ItemsModel {

	public String name;
	public String subname;
	public String picture;
	/**
	 * Kept as text; Map turns the latitude and longitude extras it receives into doubles with
	 * Double.parseDouble, so any value handed on there must be decimal text such as 45.6427.
	 */
	public String latitude;
	public String longitude;
	public String phone1;
	public String phone2;
	public String phone3;
	public String adress;
	public String email;
	public String fax;
	public String website1;
	public String website2;
	public String description;
	public String services;
	public String partners;
	public String specialoffer;
	/**
	 * Six fixed photo slots; a firm with fewer photos still fills all six fields.
	 */
	public String photo1;
	public String photo2;
	public String photo3;
	public String photo4;
	public String photo5;
	public String photo6;
	public String cityname;
	public String countyname;
	public String update;

	/**
	 * Leaves every field null, so an object built this way and filled by setters does not get the
	 * "" and "0" defaults unless the caller sets them.
	 */
	public ItemsModel(){
	}

	/**
	 * Parameter order is the one Item passes: services first, then name and description, ...,
	 * update last. It differs from the field order, so match it when calling.
	 */
	public ItemsModel(String services, String name, String description, String partners, String specialoffer, String adress, String phone1, String phone2, String phone3, String fax, String email, String website1, String website2, String latitude, String longitude, String picture, String photo1, String photo2, String photo3, String photo4, String photo5, String photo6, String cityname, String countyname, String subname, String update) {
		// All twenty-six arguments are Strings and each is copied to the field of the same name,
		// so swapping two arguments still compiles and fills the wrong fields; passing latitude
		// and longitude in reverse order would move the firm's map point.
		this.services = services;
		this.name = name;
		this.description = description;
		this.partners = partners;
		this.specialoffer = specialoffer;
		this.adress = adress;
		this.phone1 = phone1;
		this.phone2 = phone2;
		this.phone3 = phone3;
		this.fax = fax;
		this.email = email;
		this.website1 = website1;
		this.website2 = website2;
		this.latitude = latitude;
		this.longitude = longitude;
		this.picture = picture;
		this.photo1 = photo1;
		this.photo2 = photo2;
		this.photo3 = photo3;
		this.photo4 = photo4;
		this.photo5 = photo5;
		this.photo6 = photo6;
		this.cityname = cityname;
		this.countyname = countyname;
		this.subname = subname;
		this.update = update;
	}

	public void setName(String name){
		this.name = name;
	}

	/**
	 * From here the setter names keep the field name in lower case after set (setsubname,
	 * setphone1 and so on); only setName and setPicture are capitalised.
	 */
	public void setsubname(String subname){
		this.subname = subname;
	}

	public void setPicture(String picture){
		this.picture = picture;
	}

	public void setlatitude(String latitude){
		this.latitude = latitude;
	}

	public void setlongitude(String longitude){
		this.longitude = longitude;
	}

	public void setphone1(String phone1){
		this.phone1 = phone1;
	}

	public void setphone2(String phone2){
		this.phone2 = phone2;
	}

	public void setphone3(String phone3){
		this.phone3 = phone3;
	}

	public void setadress(String adress){
		this.adress = adress;
	}

	public void setemail(String email){
		this.email = email;
	}

	public void setfax(String fax){
		this.fax = fax;
	}

	public void setwebsite1(String website1){
		this.website1 = website1;
	}

	public void setwebsite2(String website2){
		this.website2 = website2;
	}

	public void setdescription(String description){
		this.description = description;
	}

	public void setservices(String services){
		this.services = services;
	}

	public void setpartners(String partners){
		this.partners = partners;
	}

	public void setspecialoffer(String specialoffer){
		this.specialoffer = specialoffer;
	}

	public void setphoto1(String photo1){
		this.photo1 = photo1;
	}

	public void setphoto2(String photo2){
		this.photo2 = photo2;
	}

	public void setphoto3(String photo3){
		this.photo3 = photo3;
	}

	public void setphoto4(String photo4){
		this.photo4 = photo4;
	}

	public void setphoto5(String photo5){
		this.photo5 = photo5;
	}

	public void setphoto6(String photo6){
		this.photo6 = photo6;
	}

	public void setcityname(String cityname){
		this.cityname = cityname;
	}

	public void setcountyname(String countyname){
		this.countyname = countyname;
	}

	public void setupdate(String update){
		this.update = update;
	}

}

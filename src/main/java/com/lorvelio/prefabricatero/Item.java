/*
 * Shows the items for one city and category. onCreate builds a request URL from the cityslug and
 * categoryslug extras, and work fetches it as XML through AQuery, which then calls renderXml.
 * renderXml turns each item element into an ItemsModel through convertAll and convert, then feeds
 * them to an ArrayAdapter whose getView fills one row and hides each section whose field is empty
 * or "0". convert also records every item in allItems for the share option and wires the screen's
 * shared email and phone buttons. A receiver registered in onCreate and released in onDestroy
 * finishes the screen on the "d" action, which closeApp sends with the other exit actions.
 */
package com.lorvelio.prefabricatero;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;

import java.util.ArrayList;
import java.util.List;

public class Item extends Activity implements View.OnClickListener {
	/**
	 * Gains one entry per converted item, in document order; the share menu option reads only the
	 * first.
	 */
	List<ItemsModel> allItems = new ArrayList<ItemsModel>();
	/**
	 * Bound to the activity and used for the request, its progress view and the bottom button bar;
	 * rows use listAq instead, which is recycled for each row view.
	 */
	private AQuery aq;
	private AQuery listAq;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
	 * unregistering a receiver that was never registered throws.
	 */
	public BroadcastReceiver receiver;
	public TextView pagetitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		 
		setContentView(R.layout.items);
		Intent intent    = getIntent();
		String cityslug    = intent.getStringExtra("cityslug");
		String categoryslug  = intent.getStringExtra("categoryslug");
		String url = getResources().getString(R.string.site_url);		
		aq = new AQuery(this);
		// The slugs are appended unencoded, so a null extra becomes the text "null" in the query.
		work(url+"item?city_slug="+cityslug+"&category_slug="+categoryslug+"&var=YOUR_ACCESS_KEY");
		IntentFilter filter = new IntentFilter();
		// Only "d" is listened for; closeApp sends it among its exit actions, so choosing Exit
		// here also finishes this screen through the receiver.
		filter.addAction("d");
		// closes this screen when the app-wide exit broadcast is sent
		receiver = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					finish();
				}
			};
			registerReceiver(receiver, filter);
		
			 
	} 
	/**
	 * Returns true only when an active network exists and is connected; no active network gives
	 * false.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnected()) {
	        return true;
	    }
	    return false;
	}
	public void work(String url){
		 long expire = 0;
		 // 259200000 ms is 3 days (3 × 86,400,000), the cache expiry handed to AQuery when online;
		 // when offline it stays 0.
		 if (isOnline()) expire = 259200000;
		// AQuery finds the callback by the name "renderXml" at run time, so renaming that method
		// or changing its parameters stops it from being called. R.id.progress is shown while the
		// request runs.
		aq.progress(R.id.progress).ajax(url, XmlDom.class, expire, this, "renderXml");
		 

	}
	/**
	 * Collects the item elements and converts each in order; a document with no item elements
	 * gives an empty list.
	 */
	private List<ItemsModel> convertAll(XmlDom xml){
		List<XmlDom> entries = xml.tags("item");
		List<ItemsModel> result = new ArrayList<ItemsModel>();		 
		for(XmlDom entry: entries){			 
			result.add(convert(entry));			 
		}
		
		return result;
		
		
	}
	/**
	 * Reads one item element into an ItemsModel and fills gaps with defaults: text fields become
	 * "", while the coordinates, logo and photos become "0", the marker that getView uses to hide
	 * them.
	 */
	private ItemsModel convert(XmlDom xml){

		// field in xml
		String name = xml.text("name");
		String update = xml.text("updatedat");
			if("".equals(update) || update == null){update = "";}
		String subname = xml.text("subname");
			if("".equals(subname) || subname == null){subname = "";}
		String countyname = xml.text("countyname");
			if("".equals(countyname) || countyname == null){countyname = "";}
		String cityname = xml.text("cityname");
			if("".equals(cityname) || cityname == null){cityname = "";}
		String latitude = xml.text("lat");
			if("".equals(latitude) || latitude == null){latitude = "0";}
		String longitude = xml.text("long");
			if("".equals(longitude) || longitude == null){longitude = "0";}
		String picture = xml.text("picture");
			if("".equals(picture) || picture == null){picture = "0";}
		String phone1 = xml.text("phone1");
		String phone2 = xml.text("phone2");
		String phone3 = xml.text("phone3");
			if("".equals(phone1) || phone1 == null){phone1 = "";}
			if("".equals(phone2) || phone2 == null){phone2 = "";}
			if("".equals(phone3) || phone3 == null){phone3 = "";}
			// When phone1 is empty but phone2 is not, phone2 is promoted, so phone1="" and
			// phone2="0722" leaves phone1="0722"; the call button and the share text both read
			// phone1.
			if((phone1 == "" || phone1 == null) && (phone2 != "" && phone2 != null)){phone1 = phone2;}
		String adress = xml.text("adress");
			if("".equals(adress) || adress == null){adress = "";}
		String email = xml.text("email");
			if("".equals(email) || email == null){email = "";}
		String fax = xml.text("fax");
			if("".equals(fax) || fax == null){fax = "";}
		String website1 = xml.text("website1");
			if("".equals(website1) || website1 == null){website1 = "";}
		String website2 = xml.text("website2");
			if("".equals(website2) || website2 == null){website2 = "";}
		String description = xml.text("description");		
			// Strips img tags non-greedily before the text reaches Html.fromHtml, so "a<img
			// src=x>b" becomes "ab"; partners, services and specialoffer get the same treatment.
			if(description != null){description = description.replaceAll("<img.+?>", "");}
			if("".equals(description) || description == null){description = "";}
		String partners = xml.text("partners");		
			if(partners != null){partners = partners.replaceAll("<img.+?>", "");}
			if("".equals(partners) || partners == null){partners = "";}
		String services = xml.text("services");			
			if(services != null){services = services.replaceAll("<img.+?>", "");}
			if("".equals(services) || services == null){services = "";}
		String specialoffer = xml.text("specialoffer");			
			if(specialoffer != null){specialoffer = specialoffer.replaceAll("<img.+?>", "");}
			if("".equals(specialoffer) || specialoffer == null){specialoffer = "";}
		String photo1 = xml.text("photo1");
			if("".equals(photo1) || photo1 == null){photo1 = "0";}
		String photo2 = xml.text("photo2");
			if("".equals(photo2) || photo2 == null){photo2 = "0";}
		String photo3 = xml.text("photo3");
			if("".equals(photo3) || photo3 == null){photo3 = "0";}
		String photo4 = xml.text("photo4");
			if("".equals(photo4) || photo4 == null){photo4 = "0";}
		String photo5 = xml.text("photo5");
			if("".equals(photo5) || photo5 == null){photo5 = "0";}
		String photo6 = xml.text("photo6");
			if("".equals(photo6) || photo6 == null){photo6 = "0";}
				 
			// objcat custom pt categorii
			ItemsModel catmodel = new ItemsModel();
			catmodel.setName(name);
			catmodel.setPicture(picture);
			catmodel.setlatitude(latitude);
			catmodel.setlongitude(longitude);		
			catmodel.setphone1(phone1);
			catmodel.setphone2(phone2);
			catmodel.setphone3(phone3);		
			catmodel.setadress(adress);
			catmodel.setemail(email);
			catmodel.setfax(fax);
			catmodel.setwebsite1(website1);
			catmodel.setwebsite2(website2);
			catmodel.setdescription(description);
			catmodel.setpartners(partners);
			catmodel.setservices(services);
			catmodel.setspecialoffer(specialoffer);
			catmodel.setphoto1(photo1);
			catmodel.setphoto2(photo2);
			catmodel.setphoto3(photo3);
			catmodel.setphoto4(photo4);
			catmodel.setphoto5(photo5);
			catmodel.setphoto6(photo6);
			catmodel.setcityname(cityname);
			catmodel.setcountyname(countyname);
			catmodel.setsubname(subname);
			catmodel.setupdate(update);
		allItems.add(new ItemsModel(services, name, description, partners, specialoffer, adress, phone1, phone2, phone3, fax, email, website1, website2, latitude, longitude, picture,photo1,photo2,photo3,photo4,photo5,photo6,cityname,countyname,subname,update));

		 // Shows the screen-wide button bar when this item has a phone or email. The email and
		 // phone buttons are single views shared by all items, so each call replaces their
		 // listeners and the last converted item with that contact wins.
		 if(phone1 != "" || email != ""){		
				final Typeface fontd = Typeface.createFromAsset(getAssets(),"fonts/archivo.ttf");
				aq.id(R.id.fla).visible();				
				if(email != ""){
				 aq.id(R.id.emailbtnlay).visible();
				 // Copied into final locals so the click listener can capture them.
				 final String myemail = email;
				 final String myto = name;
				 Button emailbtn = (Button) findViewById(R.id.emailbtn);
				 aq.id(R.id.emailbtn).typeface(fontd);
				 emailbtn.setOnClickListener(new View.OnClickListener() {			  
					 @Override
					 public void onClick(View arg0) {				 
						 sendEmail(myemail,myto);
					 }			     
			 		});
				}
					if(phone1 != ""){
					 aq.id(R.id.phonebtnlay).visible();
					 final String myphone = phone1;
					 Button phonebtn = (Button) findViewById(R.id.phonebtn);
					 aq.id(R.id.phonebtn).typeface(fontd);
					 phonebtn.setOnClickListener(new View.OnClickListener() {			  
						 @Override
						 public void onClick(View arg0) {				 
							// call expects a full tel: URI, so the scheme is added here.
							call("tel:"+myphone);
						}			   
			 		 });
				}									
			}			
			return catmodel;
	}
	/**
	 * Height of the bottom button bar, used by getView as row padding; it is 0 until the bar has
	 * been measured.
	 */
	public int measureH(){
		LinearLayout buttonbar = (LinearLayout)findViewById(R.id.fla);
		return buttonbar.getMeasuredHeight();
	}
	/**
	 * AQuery callback from work. A null document means the request gave nothing, for example
	 * offline with no cache, so it warns with a toast and returns before any list is built.
	 */
	public void renderXml(String url, XmlDom xml, AjaxStatus status){
		  if (xml == null) {
			  Toast.makeText(getBaseContext(), "Verifica conexiunea la internet!", Toast.LENGTH_LONG).show();
			  TextView ptxt = (TextView)findViewById(R.id.ptxt);
			  // Reveals the offline text.
			  ptxt.setVisibility(View.VISIBLE);
			  return;
		  }
		List<ItemsModel> entries = convertAll(xml);	
		// An empty result still gets an adapter, so the list is replaced with an empty one after
		// the warning.
		if (entries.isEmpty()) {
			  Toast.makeText(getBaseContext(), "Nimic de afisat!", Toast.LENGTH_LONG).show();
		}		
		listAq = new AQuery(this);
		// Loaded once per response and shared by every row, instead of once per getView call.
		final Typeface font = Typeface.createFromAsset(getAssets(),"fonts/archivo.ttf");		
		// The adapter holds the list returned by convertAll, not allItems.
		ArrayAdapter<ItemsModel> aa = new ArrayAdapter<ItemsModel>(this, R.layout.rowitem, entries){				
			@Override
		  	public View getView(int position, View convertView, ViewGroup parent) {
			  	// Reuses the recycled row when the list offers one; the sections below set
			  	// visibility in both directions, so values left from the previous item are not
			  	// shown.
			  	if(convertView == null)convertView = getLayoutInflater().inflate(R.layout.rowitem, parent, false); 
			 
			  	final ItemsModel category = getItem(position);
			  	// Rebinds the shared list AQuery to this row so its id() lookups search inside
			  	// this row.
			  	AQuery aq = listAq.recycle(convertView);
			  	aq.id(R.id.name).typeface(font);
				aq.id(R.id.name).text(category.name);
					// telefon ends as the first number shown, or "0" when the row has none;
					// together with email it decides the contact section and the bottom padding.
					String telefon = null;
					aq.id(R.id.phone).typeface(font);
					aq.id(R.id.phonenr).typeface(font);
					      // Joins the numbers in order, e.g. phone1="111", phone2="222", phone3=""
					      // gives "111, 222".
					      if(category.phone1 != ""){
					    	  	aq.id(R.id.phonenr).visible();
					    	  	aq.id(R.id.iphone).visible();
					    	  	aq.id(R.id.phone).visible();
					    		String finalphone = category.phone1;
					    		if(category.phone2 != ""){
					    			finalphone = finalphone+", "+category.phone2;
					    		}
					    		if(category.phone3 != ""){
					    			finalphone = finalphone+", "+category.phone3;
					    		}
					    		aq.id(R.id.phonenr).text(finalphone);	
					    		telefon = category.phone1;
					    	}					      
					      // With no phone1 the list starts at phone2, e.g. phone2="222",
					      // phone3="333" gives "222, 333".
					      if(category.phone2 != "" && category.phone1 == ""){	
					    	  	aq.id(R.id.phonenr).visible();
					    	  	aq.id(R.id.iphone).visible();
					    	  	aq.id(R.id.phone).visible();					    	  	
					    		String finalphone1 = category.phone2;
					    		if(category.phone3 != ""){
					    			finalphone1 = finalphone1+", "+category.phone3;
					    		}
					    		telefon = category.phone2;
					    		aq.id(R.id.phonenr).text(finalphone1);
					    		
					    	}					     
					      if(category.phone1 == "" && category.phone2 == ""){			    	  
					    	  	aq.id(R.id.phonenr).gone();
					    	  	aq.id(R.id.phone).gone();
					    	  	aq.id(R.id.iphone).gone();
					    	  	telefon = "0";
					      }
					aq.id(R.id.address).typeface(font);
					aq.id(R.id.addressnr).typeface(font);
					if(category.adress != ""){
						// Appends city and county when present, e.g. "Street 1, Town, County".
						String addresss = category.adress;
						aq.id(R.id.addressnr).visible();
				    	aq.id(R.id.address).visible();
				    	aq.id(R.id.iadresa).visible();
				    	if(category.cityname != ""){addresss = addresss+", "+category.cityname;}
				    	if(category.countyname != ""){addresss = addresss+", "+category.countyname;}
				    	aq.id(R.id.addressnr).text(addresss);
					}
					if(category.adress == ""){
						aq.id(R.id.iadresa).gone();
						aq.id(R.id.address).gone();
				    	aq.id(R.id.addressnr).gone();
					}
					aq.id(R.id.fax).typeface(font);
					aq.id(R.id.faxnr).typeface(font);
					if(category.fax != ""){
				    	aq.id(R.id.ifax).visible();
				    	aq.id(R.id.faxnr).visible();
				    	aq.id(R.id.fax).visible();
				    	aq.id(R.id.faxnr).text(category.fax);
					}
					if(category.fax == ""){
						aq.id(R.id.ifax).gone();
						aq.id(R.id.faxnr).gone();
				    	aq.id(R.id.fax).gone();
					}
					 
					aq.id(R.id.subname).typeface(font);
				    if(category.subname != ""){
				    	aq.id(R.id.subname).visible();
				    	aq.id(R.id.subname).text(category.subname);
				    }
				    if(category.subname == ""){
				    	aq.id(R.id.subname).gone();			    	
				    }
				    //mail
				    String email = null;
					aq.id(R.id.email).typeface(font);
					aq.id(R.id.emailnr).typeface(font);
						if(category.email != ""){
					    	aq.id(R.id.emailnr).visible();
					    	aq.id(R.id.email).visible();
					    	aq.id(R.id.imail).visible();
					    	aq.id(R.id.emailnr).text(category.email);				    	
					    	email = category.email;
					    }
							
					if(category.email == ""){
						aq.id(R.id.emailnr).gone();
				    	aq.id(R.id.email).gone();
				    	aq.id(R.id.imail).gone();
				    	email = "0";
					}
					//site
					aq.id(R.id.website).typeface(font);
					aq.id(R.id.websitenr).typeface(font);
					if(category.website1 != ""){
						aq.id(R.id.websitenr).visible();
						aq.id(R.id.website).visible();
						aq.id(R.id.iweb).visible();			    	
				    	// Up to two sites are joined by ", "; a website2 without a website1 is not
				    	// shown.
				    	String finalweb = category.website1;		
				    		if(category.website2 != ""){
					    		finalweb = finalweb+", "+category.website2;
					    	}	 				    
				    		aq.id(R.id.websitenr).text(finalweb);				    	 	
				    }						 			
					if(category.website1 == ""){
						aq.id(R.id.website).gone();
				    	aq.id(R.id.iweb).gone();
				    	aq.id(R.id.websitenr).gone();		    	
					}
					  
					//contact
					if(category.website1 == "" && category.fax == "" && category.email == "" && category.adress == "" && telefon == "0"){
						aq.id(R.id.conlayout).gone();						
				    	aq.id(R.id.nlayout).gone();				    	
					}else{
						aq.id(R.id.conlayout).visible();
						aq.id(R.id.nlayout).visible();
					}					
					//descriere
					aq.id(R.id.descriere).typeface(font);
					aq.id(R.id.descrieretxt).typeface(font);
					if(category.description != ""){
						  aq.id(R.id.nnnlayout).visible();
						  aq.id(R.id.descriere).visible();
						  aq.id(R.id.descrieretxt).visible();
						  // The section is HTML from the feed, with img tags already stripped in
						  // convert, rendered as styled text.
						  aq.id(R.id.descrieretxt).text(Html.fromHtml(category.description));
					}					
					if(category.description == ""){
						aq.id(R.id.nnnlayout).gone();
				    	aq.id(R.id.descriere).gone();
				    	aq.id(R.id.descrieretxt).gone();				    	
					}					 
					//servicii
					aq.id(R.id.servicii).typeface(font);
					aq.id(R.id.serviciitxt).typeface(font);
					if(category.services != ""){
						  aq.id(R.id.nnnnlayout).visible();
						  aq.id(R.id.servicii).visible();
						  aq.id(R.id.serviciitxt).visible();
						  aq.id(R.id.serviciitxt).text(Html.fromHtml(category.services));				    	
					}					
				 	if(category.services == ""){
				 		aq.id(R.id.nnnnlayout).gone();
				    	aq.id(R.id.servicii).gone();
				    	aq.id(R.id.serviciitxt).gone();				    	
					}
				 	//parteneri
					aq.id(R.id.parteneri).typeface(font);
					aq.id(R.id.parteneritxt).typeface(font);
					if(category.partners != ""){
						  aq.id(R.id.nnnnnlayout).visible();
						  aq.id(R.id.parteneri).visible();
						  aq.id(R.id.parteneritxt).visible();
						  aq.id(R.id.parteneritxt).text(Html.fromHtml(category.partners));				    	
					}					
				 	if(category.partners == ""){
				 		aq.id(R.id.nnnnnlayout).gone();
				    	aq.id(R.id.parteneri).gone();
				    	aq.id(R.id.parteneritxt).gone();				    	
					}
				 	//oferte
					aq.id(R.id.oferte).typeface(font);
					aq.id(R.id.ofertetxt).typeface(font);
					if(category.specialoffer != ""){
						  aq.id(R.id.nnnnnnlayout).visible();
						  aq.id(R.id.oferte).visible();
						  aq.id(R.id.ofertetxt).visible();
						  aq.id(R.id.ofertetxt).text(Html.fromHtml(category.specialoffer));				    	
					}					
				 	if(category.specialoffer == ""){
				 		aq.id(R.id.nnnnnnlayout).gone();
				 		aq.id(R.id.oferte).gone();
				 		aq.id(R.id.ofertetxt).gone(); 			    	
					}		
				 	// The logo is requested from the network only when AQuery is not deferring
				 	// loads for this row; while deferred the placeholder is shown, and a "0" logo
				 	// hides the view in both cases.
				 	String tbUrl = category.picture;
				 	// The cached nop drawable serves as the placeholder while deferred and while a
				 	// network image loads.
				 	Bitmap placeholder = aq.getCachedImage(R.drawable.nop);
				 	int pht = R.drawable.nop;
				 	if(aq.shouldDelay(position, convertView, parent, tbUrl)){
				 		if(!tbUrl.equals("0")){
				 			aq.id(R.id.logopic).image(placeholder).visible();
				 			aq.id(R.id.logopic).image(placeholder);
               			}else{
               				aq.id(R.id.logopic).image(tbUrl).gone();
               			}
				 	}else{
				 		if(!tbUrl.equals("0")){
				 			// Caches in memory and on disk, keeps the full width, falls back to
				 			// the nop drawable on error, shows the placeholder meanwhile, fades in
				 			// only network loads and keeps the image's aspect ratio.
				 			aq.id(R.id.logopic).image(tbUrl, true, true, 0, pht, placeholder, AQuery.FADE_IN_NETWORK, AQuery.RATIO_PRESERVE).visible();
               			}else{
               				aq.id(R.id.logopic).image(tbUrl).gone();
               			}
				 	}				 	
				 	//galerie
				 	String tbUrl1 = category.photo1;
				 	String tbUrl2 = category.photo2;
				 	String tbUrl3 = category.photo3;
				 	String tbUrl4 = category.photo4;
				 	String tbUrl5 = category.photo5;
				 	String tbUrl6 = category.photo6;
				 	// The gallery block is shown when at least one of the six photos is not "0".
				 	if(tbUrl1 == "0" && tbUrl2 == "0" && tbUrl3 == "0" && tbUrl4 == "0" && tbUrl5 == "0" && tbUrl6 == "0"){
				 		aq.id(R.id.nnnnnnnlayout).gone();
				 	}
				 	if(tbUrl1 != "0" || tbUrl2 != "0" || tbUrl3 != "0" || tbUrl4 != "0" || tbUrl5 != "0" || tbUrl6 != "0"){
				 		aq.id(R.id.galerie).typeface(font);
				 		aq.id(R.id.nnnnnnnlayout).visible();
				 	}
				 	
				 	Bitmap placeholdern = aq.getCachedImage(R.drawable.nop);
				 	int phtn = R.drawable.nop;
				 	// Each photo slot repeats the logo's deferred-load logic with its own URL.
				 	if(aq.shouldDelay(position, convertView, parent, tbUrl1)){
				 		if(!tbUrl1.equals("0")){
				 			aq.id(R.id.photo1).image(placeholdern).visible();
				 			aq.id(R.id.photo1).image(placeholdern);
               			}else{
               				aq.id(R.id.photo1).image(tbUrl1).gone();
               			}
				 	}else{
				 		if(!tbUrl1.equals("0")){
				 			aq.id(R.id.photo1).image(tbUrl1, true, true, 0, phtn, placeholdern, AQuery.FADE_IN_NETWORK, AQuery.RATIO_PRESERVE).visible();
               			}else{
               				aq.id(R.id.photo1).image(tbUrl1).gone();
               			}
				 	}
				 	if(aq.shouldDelay(position, convertView, parent, tbUrl2)){
				 		if(!tbUrl2.equals("0")){
				 			aq.id(R.id.photo2).image(placeholdern).visible();
				 			aq.id(R.id.photo2).image(placeholdern);
               			}else{
               				aq.id(R.id.photo2).image(tbUrl2).gone();
               			}
				 	}else{
				 		if(!tbUrl2.equals("0")){
				 			aq.id(R.id.photo2).image(tbUrl2, true, true, 0, phtn, placeholdern, AQuery.FADE_IN_NETWORK, AQuery.RATIO_PRESERVE).visible();
               			}else{
               				aq.id(R.id.photo2).image(tbUrl2).gone();
               			}
				 	}
				 	
				 	if(aq.shouldDelay(position, convertView, parent, tbUrl3)){
				 		if(!tbUrl3.equals("0")){
				 			aq.id(R.id.photo3).image(placeholdern).visible();
				 			aq.id(R.id.photo3).image(placeholdern);
               			}else{
               				aq.id(R.id.photo3).image(tbUrl3).gone();
               			}
				 	}else{
				 		if(!tbUrl3.equals("0")){
				 			aq.id(R.id.photo3).image(tbUrl3, true, true, 0, phtn, placeholdern, AQuery.FADE_IN_NETWORK, AQuery.RATIO_PRESERVE).visible();
               			}else{
               				aq.id(R.id.photo3).image(tbUrl3).gone();
               			}
				 	}
				 	
				 	if(aq.shouldDelay(position, convertView, parent, tbUrl4)){
				 		if(!tbUrl4.equals("0")){
				 			aq.id(R.id.photo4).image(placeholdern).visible();
				 			aq.id(R.id.photo4).image(placeholdern);
               			}else{
               				aq.id(R.id.photo4).image(tbUrl4).gone();
               			}
				 	}else{
				 		if(!tbUrl4.equals("0")){
				 			aq.id(R.id.photo4).image(tbUrl4, true, true, 0, phtn, placeholdern, AQuery.FADE_IN_NETWORK, AQuery.RATIO_PRESERVE).visible();
               			}else{
               				aq.id(R.id.photo4).image(tbUrl4).gone();
               			}
				 	}
				 	
				 	if(aq.shouldDelay(position, convertView, parent, tbUrl5)){
				 		if(!tbUrl5.equals("0")){
				 			aq.id(R.id.photo5).image(placeholdern).visible();
				 			aq.id(R.id.photo5).image(placeholdern);
               			}else{
               				aq.id(R.id.photo5).image(tbUrl5).gone();
               			}
				 	}else{
				 		if(!tbUrl5.equals("0")){
				 			aq.id(R.id.photo5).image(tbUrl5, true, true, 0, phtn, placeholdern, AQuery.FADE_IN_NETWORK, AQuery.RATIO_PRESERVE).visible();
               			}else{
               				aq.id(R.id.photo5).image(tbUrl5).gone();
               			}
				 	}
				 	
				 	if(aq.shouldDelay(position, convertView, parent, tbUrl6)){
				 		if(!tbUrl6.equals("0")){
				 			aq.id(R.id.photo6).image(placeholdern).visible();
				 			aq.id(R.id.photo6).image(placeholdern);
               			}else{
               				aq.id(R.id.photo6).image(tbUrl6).gone();
               			}
				 	}else{
				 		if(!tbUrl6.equals("0")){
				 			aq.id(R.id.photo6).image(tbUrl6, true, true, 0, phtn, placeholdern, AQuery.FADE_IN_NETWORK, AQuery.RATIO_PRESERVE).visible();
               			}else{
               				aq.id(R.id.photo6).image(tbUrl6).gone();
               			}
				 	}
				    ImageButton openmap = (ImageButton) convertView.findViewById(R.id.openmap);
				    // The map button needs both coordinates; either one being "0", the default
				    // when missing, hides it.
				    if(category.latitude == "0" || category.longitude == "0"){
				    	aq.id(R.id.openmap).gone();
				    }
				    if(category.latitude != "0" && category.longitude != "0"){
				    	aq.id(R.id.openmap).typeface(font);
				    	aq.id(R.id.openmap).visible();
						openmap.setOnClickListener(new View.OnClickListener() {
	    					@Override
	    					public void onClick(View v) {
	                        	// Request code 5 marks the map screen; the coordinates are passed
	                        	// as strings.
	                        	Intent intentmap = new Intent(getApplicationContext(), Map.class);
	                        	intentmap.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                        	intentmap.putExtra("latitude", category.latitude);
	                        	intentmap.putExtra("longitude", category.longitude);
	                        	startActivityForResult(intentmap,5);
            					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	    					}
	    				});
						 
				    }
					aq.id(R.id.emailbtn).typeface(font);
					aq.id(R.id.phonebtn).typeface(font);
					 
					// leave room for the bottom action buttons
					if(email != "0" || telefon != "0"){	
						// The padding equals the bar's measured height at the time the row is
						// bound.
						convertView.setPadding(0, 0, 0, measureH());			
					}else{
						convertView.setPadding(0, 0, 0, 0);
					}
		return convertView;
		}};
		// Attaches the adapter to the list view; each new response replaces the previous adapter.
		aq.id(R.id.catlist).adapter(aa);
	 
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	}
	 
	/**
	 * Opens a chooser of mail apps with the address as a mailto URI and the item name in the body;
	 * when no app can handle it the start throws and a short toast is shown instead.
	 */
	private void sendEmail(String tomail, String name){   
		String sitename = getResources().getString(R.string.site_name);
	    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
	    emailIntent.setData(Uri.parse("mailto:"+tomail));
	    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Mesaj nou - aplicatie mobil "+sitename);
	    emailIntent.putExtra(Intent.EXTRA_TEXT, name+" - aplicatie mobil "+sitename);	    
	    try {
	         startActivity(Intent.createChooser(emailIntent, "Trimite mail cu..."));
	    } 
	    catch (ActivityNotFoundException ex) {
	         Toast.makeText(Item.this, "Nici un client de e-mail instalat", Toast.LENGTH_SHORT).show();
	    }
	}
	
	@Override
	  protected void onDestroy() {	    
	    super.onDestroy();
	    unregisterReceiver(receiver);
	  }
	@Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater menuInflater = getMenuInflater();
	    menuInflater.inflate(R.menu.menuitem, menu);    
	    return true;
	  }
	@Override
	public void onResume(){
		super.onResume();
	}
	@Override
	  public boolean onOptionsItemSelected(MenuItem item) {
		// Every option leaves the method returning false; each screen is started with CLEAR_TOP
		// and request code 2 and slides in from the left.
		switch (item.getItemId())
		{
		  case R.id.recomandari:
			  Intent intentrec = new Intent(getApplicationContext(), Recomanded.class);
          	  intentrec.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);          	  
          	  startActivityForResult(intentrec,2);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
         	 
		  break;
		  
		  case R.id.despre:
			  Intent intentrecp = new Intent(getApplicationContext(), About.class);
          	  intentrecp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);          	  
          	  startActivityForResult(intentrecp,2);
          	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		  break;
		  
		  case R.id.contact:
			  Intent intentrecc = new Intent(getApplicationContext(), Contact.class);
          	  intentrecc.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);          	  
          	  startActivityForResult(intentrecc,2);
          	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		  break;
		
		  case R.id.adaugac:
			  Intent intentreccr = new Intent(getApplicationContext(), Adauga.class);
          	  intentreccr.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);          	  
          	  startActivityForResult(intentreccr,2);
          	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		  break;
		  
		  case R.id.iesire:
		  // closeApp broadcasts the exit actions, including "d", on which this screen's own
		  // receiver also finishes.
		  closeApp();
		  finish();	  
		  break;
		  
		  case R.id.sharebtn:
			  // Shares the first loaded item only; with no item loaded there is nothing to share.
			  if(allItems.isEmpty()) break;
			  ItemsModel category = allItems.get(0);
			  // Builds e.g. "Name, Town, County, 0722" from the first item; empty fields leave
			  // bare separators.
			  String smsg = category.name+", "+category.cityname+", "+category.countyname+", "+category.phone1+"";
			  share(smsg);
		  break;
	  }
	    return false;
	  }
	/**
	 * Hands the text through a chooser to any app that accepts plain text.
	 */
	private void share(String smsg){
	    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	    sharingIntent.setType("text/plain");
	    sharingIntent.putExtra(Intent.EXTRA_TEXT, smsg);
	    startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}
	@Override
	public void onClick(View v) {
		
	}
	 
	/**
	 * Devices without a telephony radio report PHONE_TYPE_NONE and get a toast; others place the
	 * call directly with ACTION_CALL.
	 */
	private void call(String myphone){
    	TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(TELEPHONY_SERVICE);
    	if(tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE){
    		Toast.makeText(getBaseContext(), "Nu poti efectua apeluri!", Toast.LENGTH_LONG).show();
	  	}else{
	  		Intent callIntent = new Intent(Intent.ACTION_CALL);
		  	callIntent.setData(Uri.parse(myphone));
		  	startActivity(callIntent);
	  	}
	}

	// broadcasts the exit actions every open screen listens for
	public void  closeApp(){
		// Nine actions, "a" through "i", are sent one after another; this screen registers only
		// "d".
		Intent a = new Intent("a");
		sendBroadcast(a);  
		Intent b = new Intent("b");
		sendBroadcast(b);
		Intent c = new Intent("c");
		sendBroadcast(c);
		Intent d = new Intent("d");
		sendBroadcast(d);
		Intent e = new Intent("e");
		sendBroadcast(e);
		Intent f = new Intent("f");
		sendBroadcast(f);
		Intent g = new Intent("g");
		sendBroadcast(g);
		Intent h = new Intent("h");
		sendBroadcast(h);
		Intent i = new Intent("i");
		sendBroadcast(i);
	}
}

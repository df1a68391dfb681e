/*
 * Shows a list of recommended entries fetched as XML from the site, each row with a name and an
 * optional picture, and opens Item when an entry is tapped. onCreate styles the title, starts the
 * fetch through work and registers a receiver that finishes this screen when the "e" broadcast
 * arrives. AQuery calls renderXml by name with the parsed XML. convert builds a RecomandedModel
 * for each item for the adapter and appends a copy to allItems, which onItemClick reads by row
 * position. The options menu and closeApp behave as they do in County.
 */
package com.lorvelio.prefabricatero;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the list's item click listener in onCreate; the onClick implementation has no
 * body.
 */
public class Recomanded extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private AQuery aq;
	private AQuery listAq;
	public BroadcastReceiver receiver;
	
    /**
     * Grows by one on each convert call, in parse order, which keeps index n in step with adapter
     * row n.
     */
    List<RecomandedModel> allItems = new ArrayList<RecomandedModel>();
    
    public TextView pagetitle;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.recomanded);
		
		//Add the Item Click Listner
		ListView catlist = (ListView) findViewById(R.id.catlist);
		catlist.setOnItemClickListener(this);
		
		Typeface fontd = Typeface.createFromAsset(this.getAssets(), "fonts/archivo.ttf");
		
		pagetitle =  (TextView) findViewById(R.id.txtV); 
		// Unlike County, only the font is applied here and no title text is set.
		pagetitle.setTypeface(fontd);
		
		String url = getResources().getString(R.string.site_url);
		aq = new AQuery(this);
		// The path is appended directly to the site_url resource, so that string needs to end with
		// a path separator.
		work(url + "recomandari?var=Xhd682s");
		
		IntentFilter filter = new IntentFilter();
        // Only the action "e", which closeApp sends, is matched.
        filter.addAction("e");

		receiver = new BroadcastReceiver(){
		    @Override
		    public void onReceive(Context context, Intent intent) {
		        //Closing the activity  using finish();
		    	Recomanded.this.finish();
		    }
		};

		registerReceiver(receiver, filter);
		
	}
		
	
	public void work(String url) {
	
		long expire = 0;
		if (isOnline()) {
		    // When online the expiry passed to AQuery is one minute, much shorter than County's
		    // week; when offline it stays 0.
		    expire = DateUtils.MINUTE_IN_MILLIS;
		    expire = expire *1;
		}
	
		// The result is delivered to the method named "renderXml", so that method's name and its
		// (String, XmlDom, AjaxStatus) parameters must stay as they are.
		aq.progress(R.id.progress).ajax(url, XmlDom.class, expire, this, "renderXml");
	
		
	}
	
	// Method to check if is online	
	public boolean isOnline() {
	     ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	     // This is null when no network is active, so it is checked before isConnected is called.
	     NetworkInfo netInfo = cm.getActiveNetworkInfo();
	     
	  if (netInfo != null && netInfo.isConnected()) {
	      return true;
	      }
	     return false;
	}
	
	// convert the xml response into model
	 private List<RecomandedModel> convertAll(XmlDom xml){
		    // A response with no item elements yields an empty list, which renderXml reports with
		    // a toast.
		    List<XmlDom> entries = xml.tags("item");
		    List<RecomandedModel> result = new ArrayList<RecomandedModel>();
		    for(XmlDom entry: entries){
		    	result.add(convert(entry));
		    }
		    return result;
	}
	
	/**
	 * Reads six child texts per item. The setters and the constructor receive the same values, so
	 * the returned model and the copy added to allItems match field for field.
	 */
	private RecomandedModel convert(XmlDom xml){
		
		String name = xml.text("name");
		String slug = xml.text("slug");
		String categoryslug = xml.text("categoryslug");
		String countyslug = xml.text("countyslug");
		String cityslug = xml.text("cityslug");
		String picture = xml.text("picture");
		
		RecomandedModel catmodel = new RecomandedModel();
		catmodel.setName(name);
		catmodel.setSlug(slug);
		catmodel.setPicture(picture);
		catmodel.setCountySlug(countyslug);
		catmodel.setCitySlug(cityslug);
		catmodel.setCategorySlug(categoryslug);
		
		allItems.add(new RecomandedModel(name, slug, categoryslug, countyslug, cityslug, picture));
		
		return catmodel;
	}
	
	public void renderXml(String url, XmlDom xml, AjaxStatus status){
		    
		    // When no XML was parsed, the method shows a long toast, reveals ptxt and returns
		    // before any adapter is set.
		    if(xml == null){
		    	Toast.makeText(getBaseContext(), "Verifica conexiunea la internet!",                       
		    			Toast.LENGTH_LONG).show();
		    	TextView problem = (TextView) findViewById(R.id.ptxt);
		    	problem.setVisibility(View.VISIBLE);
		    	return;
		    }
		   
		    
		    List<RecomandedModel> entries = convertAll(xml);
		    
		    if(entries.isEmpty())
		    {
		    	Toast.makeText(getBaseContext(), "Nimic de afisat!",                       
		    			Toast.LENGTH_LONG).show();
		    }
		    
		    
		    // getView uses this as the base for recycle, which rebinds one AQuery to each row
		    // view.
		    listAq = new AQuery(this);
		    
		    final Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/archivo.ttf");
		    
		    final ArrayAdapter<RecomandedModel> aa = new ArrayAdapter<RecomandedModel>(this, R.layout.rowrec, entries) {
		    	@Override
		    	public View getView(int position, View convertView, ViewGroup parent) {

		    		// Only a null convertView is inflated; otherwise Android's reused row is
		    		// filled again.
		    		if (convertView == null) {
		    			convertView = getLayoutInflater().inflate(R.layout.rowrec, parent, false);
		    		}

		    		RecomandedModel category = getItem(position);
		    		AQuery aq = listAq.recycle(convertView);


		    		aq.id(R.id.catname).typeface(font);
		    		aq.id(R.id.catname).text(category.name);
		    		// picture holds either an image address or the string "0", which means no
		    		// image. equals is called on it directly, so this code relies on picture being
		    		// non-null.
		    		String tbUrl = category.picture;
		    		// The cached nop bitmap is shown while the real image loads, and its resource
		    		// id pht is also passed as the fallback image.
		    		Bitmap placeholder = aq.getCachedImage(R.drawable.nop);
		    		final int pht = R.drawable.nop;

		    		// shouldDelay is true when AQuery wants to postpone network loads, such as
		    		// during a fast scroll. In that case the row gets only the placeholder; for a
		    		// "0" picture the icon is hidden instead.
		    		if(aq.shouldDelay(position, convertView, parent, tbUrl)){

		    			if(!tbUrl.equals("0"))
		    			{
			    			aq.id(R.id.icon).image(placeholder).visible();
			    			aq.id(R.id.icon).image(placeholder);
		    			} 
		    			else
		    			{
		    				aq.id(R.id.icon).image(tbUrl).gone();
		    			}
		    			
		    		}else{
		    			
		    			if(!tbUrl.equals("0"))
		    			{
		    				// Memory and file caching are on, the target width is 0, pht is the
		    				// fallback and placeholder is the preset, with a fade-in and the
		    				// aspect ratio preserved.
		    				aq.id(R.id.icon).image(tbUrl, true, true, 0, pht, placeholder, AQuery.FADE_IN, AQuery.RATIO_PRESERVE);
		    			} 
		    			else
		    			{
		    				aq.id(R.id.icon).image(tbUrl).gone();
		    			}
	    			
		    		}

		    		return convertView;

		    	}

		    };
		  
		    // This sets the adapter on the same catlist that onCreate gave the click listener.
		    aq.id(R.id.catlist).adapter(aa);
	

}
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();

	    // Undoes the registerReceiver call made in onCreate.
	    unregisterReceiver(receiver);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        
        return true;
    }
	
	@Override
	public void onResume() {
	  super.onResume();
	}
	
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	   
	    // Each entry starts its screen with CLEAR_TOP and request code 2, including recomandari,
	    // which targets this same activity class; the method returns false in every case.
	    switch (item.getItemId()) {
	        
	        case R.id.recomandari:

		        Intent intentrec = new Intent(getApplicationContext(), Recomanded.class);
			    intentrec.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intentrec, 2);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	                break;
	                
	        case R.id.despre:

		        Intent intentrecp = new Intent(getApplicationContext(), About.class);
			    intentrecp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intentrecp, 2);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	                break;
	       
	        case R.id.contact:

		        Intent intentrecc = new Intent(getApplicationContext(), Contact.class);
			    intentrecc.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intentrecc, 2);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	                break;
	       
	        case R.id.adaugac:

		        Intent intentreccr = new Intent(getApplicationContext(), Adauga.class);
			    intentreccr.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intentreccr, 2);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	                break;
	       
	        case R.id.iesire:
	        	// Sends every close broadcast, including "e", which this activity also receives,
	        	// then finishes directly.
	        	this.closeApp();
	        	finish();
	        	break;
	   
	    }
	   
	    return false;
	  }
	  
	@Override
	public void onClick(View v) {
	}
	
	//Close all activities from backstack
	public void closeApp() {
		
		// Sends the actions "a" through "i" in order; each activity registered for one of them
		// finishes.
		Intent intentA = new Intent("a");
		sendBroadcast(intentA);
		
		//This intentB is to end County activity
		Intent intentB = new Intent("b");
		sendBroadcast(intentB);
		
		Intent intentC = new Intent("c");
		sendBroadcast(intentC);
		
		Intent intentD = new Intent("d");
		sendBroadcast(intentD);
		
		//This intentE is to end Recomanded activity
		Intent intentE = new Intent("e");
		sendBroadcast(intentE);
		
		Intent intentF = new Intent("f");
		sendBroadcast(intentF);
		
		Intent intentG = new Intent("g");
		sendBroadcast(intentG);
		
		Intent intentH = new Intent("h");
		sendBroadcast(intentH);
		
		Intent intentI = new Intent("i");
		sendBroadcast(intentI);
		
	    }
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position indexes allItems correctly because convert appended the entries in adapter row
		// order.
		RecomandedModel category = allItems.get(position); 	
		
		String categoryslug, countyslug, cityslug;
		
		categoryslug = category.categoryslug;
		countyslug = category.countyslug;
		cityslug = category.cityslug;
		
		Intent intent = new Intent(getApplicationContext(), Item.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Item receives the category and city slugs under these keys and is started with request
        // code 4.
        intent.putExtra("categoryslug",categoryslug);
        intent.putExtra("cityslug",cityslug);

		startActivityForResult(intent, 4);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);


	}
	

}

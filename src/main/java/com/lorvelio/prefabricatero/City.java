/*
 * Shows the localities of one county as a tappable list. onCreate reads the county id and the
 * titles from the launching intent, and work asks the site for XML through AQuery. renderXml,
 * which AQuery calls back by name, turns each item element into a CityModel and binds the results
 * to the list. convert also appends each entry to allItems, and onItemClick reads that list by the
 * tapped position to open Item with the city and category slugs. A receiver for action "c"
 * finishes the screen, closeApp broadcasts actions "a" to "i", and onDestroy unregisters the
 * receiver.
 */
package com.lorvelio.prefabricatero;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;

import java.util.ArrayList;
import java.util.List;

public class City extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	/**
	 * aq serves the activity's own views and the request; listAq is created in renderXml and
	 * recycled for each row.
	 */
	private AQuery aq;
	private AQuery listAq;		
	public TextView pagetitle;

	
	
	public BroadcastReceiver receiver;
	
	/**
	 * convert fills this list as a side effect, in the same order as the adapter's entries, so
	 * that onItemClick can read a city by its list position.
	 */
	List<CityModel> allItems = new ArrayList<CityModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city);

		// The click listener is set before any data arrive; the list stays empty until renderXml
		// sets its adapter.
		ListView catlist = (ListView) findViewById(R.id.catlist);
			catlist.setOnItemClickListener(this);
		
		Typeface fontd = Typeface.createFromAsset(getAssets(), "fonts/archivo.ttf");
		pagetitle = (TextView) findViewById(R.id.txtV);
		
		Intent intent = getIntent();
		String titletop = intent.getStringExtra("judname");
		String cattop = intent.getStringExtra("catname");
		
		pagetitle.setTypeface(fontd);
		// Shows the category, then the county, for example "Case > Cluj"; a missing extra is
		// concatenated as the text "null".
		pagetitle.setText(cattop + " > " + titletop);		

		String judid = intent.getStringExtra("judid");		
		String url = getResources().getString(R.string.site_url);

		aq = new AQuery(this);
		// The county id from the intent becomes the county_id query parameter.
		work(url + "localitati?county_id=" + judid + "&var=Xhd682s");
		
		// closes this screen when the "c" broadcast is sent (see closeApp)
		IntentFilter filter = new IntentFilter();
	    filter.addAction("c");
	 
	    receiver = new BroadcastReceiver() {
	      @Override
	      public void onReceive(Context context, Intent intent) {
	    	  finish();
	      }
	    };
	    // It is registered here and unregistered in onDestroy, so each registration has exactly
	    // one matching release.
	    registerReceiver(receiver, filter);
		
	}

	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // getActiveNetworkInfo returns null when there is no network, and that case counts as
	    // offline just like a network that is present but not connected.
	    if (netInfo != null && netInfo.isConnected()) {
	        return true;
	    }
	    return false;
	} 
	
	public void work(String url){
		// The value is passed to AQuery as the cache expiry: 0 when offline, or a week when
		// online.
		long expire = 0;
		if(isOnline()){
			// Seven days, so this is 604,800,000 ms, a week.
			expire = DateUtils.DAY_IN_MILLIS*7;
		}
		// AQuery shows R.id.progress while loading and finds renderXml by name through reflection,
		// so its name and its (String, XmlDom, AjaxStatus) signature must not change.
		aq.progress(R.id.progress).ajax(url, XmlDom.class, expire, this, "renderXml");  
	}
	
	private List<CityModel> convertAll(XmlDom xml) {
		
		// A response with no item elements gives an empty list, which renderXml reports with a
		// toast.
		List<XmlDom> entries = xml.tags("item");

		List<CityModel> result = new ArrayList<CityModel>();				
		for(XmlDom entry: entries){			
			result.add(convert(entry));		
		}		
		
		return result;
	}
	
	/**
	 * Builds two equal models from name, slug and id: one is returned for the adapter and the
	 * other is appended to allItems for onItemClick.
	 */
	private CityModel convert(XmlDom xml) {
		
		String name = xml.text("name");
		String slug = xml.text("slug");
		String id = xml.text("id");

		CityModel catmodel = new CityModel();
			catmodel.setName(name);
		
		allItems.add(new CityModel(name, slug, id));
			
			catmodel.setId(id);
			catmodel.setSlug(slug);					
		
		return catmodel;
	}
	

	
	public boolean checkRes(String res){
		boolean result=false;
		// getIdentifier returns 0 when the package has no drawable with that name, so the result
		// is true only if the drawable exists.
		int test = getBaseContext().getResources().getIdentifier(res, "drawable", getBaseContext().getPackageName());
		if (test!=0){
			result=true;
		}
		return result;
	}
	
	public void renderXml(String url, XmlDom xml, AjaxStatus status) {

		// xml is null when the request produced no document; the user gets a toast and the ptxt
		// message, and the list gets no adapter.
		if(xml==null){
			Toast.makeText(getBaseContext(), "Verifica conexiunea la internet!", Toast.LENGTH_LONG).show();
			final TextView ptxt = (TextView) findViewById(R.id.ptxt);
			ptxt.setVisibility(View.VISIBLE);
			return;
		}


		List<CityModel> entries = convertAll(xml);

		// An empty result still gets an adapter below, so the list is shown empty.
		if(entries.isEmpty()){
			Toast.makeText(getBaseContext(), "Nimic de afisat!", Toast.LENGTH_LONG).show();
		}

		listAq = new AQuery(this);

		// The font is loaded once for each render and shared by all rows.
		final Typeface font = Typeface.createFromAsset(getAssets(), "fonts/archivo.ttf");
		
		ArrayAdapter<CityModel> aa = new ArrayAdapter<CityModel>(this, R.layout.rowcounty, entries) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {   

				// A row view is inflated only when the list has no recycled view to reuse.
				if(convertView == null){
					convertView = getLayoutInflater().inflate(R.layout.rowcounty, parent, false);
				}

				CityModel category = getItem(position);

				// recycle points listAq at this row, so the aq.id lookups below search inside the
				// row and not the whole activity.
				AQuery aq = listAq.recycle(convertView);		
				
				final RelativeLayout layoutbg = (RelativeLayout) convertView.findViewById(R.id.layoutbg);  
				layoutbg.setBackgroundResource(R.layout.single);
				
				final TextView txtv = (TextView) convertView.findViewById(R.id.catname);					
				
				final String text_list = getResources().getString(R.color.text_list);
				final String text_shadow_list = getResources().getString(R.color.text_shadow_list);
				txtv.setTextColor(Color.parseColor(text_list));
				txtv.setShadowLayer(1, 0, 0, Color.parseColor(text_shadow_list));
				
				aq.id(R.id.catname).typeface(font);
				aq.id(R.id.catname).text(category.name);
				
				return convertView;   

			}       

		};

		// This aq is the activity field; the aq declared inside getView exists only there.
		aq.id(R.id.catlist).adapter(aa);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	   protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	   } 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu,menu);
		return true;
	}
	
	 @Override    
     public void onResume() {    
	        super.onResume();    
	 }	
	 
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {

		 Intent intentrec;
		 Intent intentrecp;
		 Intent intentrecc;
		 Intent intentreccr;

		 // Each menu entry opens its screen with CLEAR_TOP and request code 2 and plays the
		 // left-slide animation; iesire broadcasts the close actions and then finishes this
		 // screen.
		 switch (item.getItemId()) {    

		 case R.id.recomandari:    	
			 intentrec = new Intent(getApplicationContext(), Recomanded.class);
			 intentrec.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivityForResult(intentrec, 2);
			 overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		 break;   
		 case R.id.despre:    	
			 intentrecp = new Intent(getApplicationContext(), About.class);
			 intentrecp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivityForResult(intentrecp, 2);
			 overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		 break;  
		 case R.id.contact:    	
			 intentrecc = new Intent(getApplicationContext(), Contact.class);
			 intentrecc.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivityForResult(intentrecc, 2);
			 overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		 break;  	
		 case R.id.adaugac:    	
			 intentreccr = new Intent(getApplicationContext(), Adauga.class);
			 intentreccr.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivityForResult(intentreccr, 2);
			 overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		 break;
		 case R.id.iesire:    	
			 closeApp();
			 finish();
		 break;
		 }      	
		 return false;
	 }

	 @Override
	 public void onClick(View v) {
	 }


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position matches the index in allItems because convert adds entries in the same order as
		// the adapter rows.
		CityModel category = allItems.get(position);
		String name = category.name;
		String cityslug = category.slug;
		
		Intent intentb = getIntent();
		String catslug = intentb.getStringExtra("catslug");
		String catname = intentb.getStringExtra("catname");
		String judname = intentb.getStringExtra("judname");
		String judslug = intentb.getStringExtra("judslug");

		// Only the slug of the tapped city and the category slug from the launching intent are
		// passed on to Item.
		Intent intent = new Intent(getApplicationContext(), Item.class);
		 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		 intent.putExtra("cityslug", cityslug);
		 intent.putExtra("categoryslug", catslug);
		 
		startActivityForResult(intent, 4);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		
		
	}
	
	// sends every close action so all open screens finish themselves
	public void closeApp(){

		// Each action goes out as a separate broadcast; this screen listens for "c", so it is
		// among the receivers that finish.
		Intent intentA = new Intent("a");
		sendBroadcast(intentA);
		
		Intent intentB = new Intent("b");
		sendBroadcast(intentB);
		
		Intent intentC = new Intent("c");
		sendBroadcast(intentC);
		
		Intent intentD = new Intent("d");
		sendBroadcast(intentD);
		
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

}

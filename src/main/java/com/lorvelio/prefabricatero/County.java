/*
 * Shows a list of counties fetched as XML from the site and, when a row is tapped, opens City with
 * the chosen county and the category this screen was started with. onCreate sets the title from
 * the catname extra, starts the fetch through work, and registers a receiver that finishes the
 * screen when the "b" broadcast arrives. AQuery calls renderXml by name with the parsed XML.
 * convertAll turns each item element into a CountyModel for the adapter, while convert also
 * appends a copy to allItems, which onItemClick reads by row position. The options menu opens
 * other screens or sends the close broadcasts.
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

/**
 * Implements OnItemClickListener so onCreate can register the activity itself on the list; the
 * onClick implementation has an empty body.
 */
public class County extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private AQuery aq;
	private AQuery listAq;
	public BroadcastReceiver receiver;
	
    /**
     * Filled by convert in parse order, so index n holds the same county as row n of the adapter
     * built from that parse; onItemClick reads it by position.
     */
    List<CountyModel> allItems = new ArrayList<CountyModel>();
    public TextView pagetitle;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.county);
		
		ListView catlist = (ListView) findViewById(R.id.catlist);
		catlist.setOnItemClickListener(this);
		
		Typeface fontd = Typeface.createFromAsset(this.getAssets(), "fonts/archivo.ttf");
		
		pagetitle =  (TextView) findViewById(R.id.txtV); 
		Intent intenttit = getIntent();
		// The same catname extra is forwarded unchanged to City in onItemClick.
		String titletop = intenttit.getStringExtra("catname");
		pagetitle.setTypeface(fontd);
		pagetitle.setText(titletop);
		
		String url = getResources().getString(R.string.site_url);
		aq = new AQuery(this);
		// The request URL is the site_url string resource with the county path and query appended
		// directly, so site_url needs to end with a path separator.
		work(url + "judete?var=Xhd682s");
		
		IntentFilter filter = new IntentFilter();
        // Only the action "b" is matched; closeApp sends it to end this activity.
        filter.addAction("b");

		receiver = new BroadcastReceiver(){
		    @Override
		    public void onReceive(Context context, Intent intent) {
		        //Closing the activity  using finish();
		    	County.this.finish();
		    }
		};

		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(receiver, filter);
		
	}
	
	/**
	 * Starts an asynchronous XML request while the progress view is shown; the result does not
	 * return from this method but arrives later in renderXml.
	 */
	public void work(String url) {

		// Stays 0 when offline; when online it becomes one week in milliseconds, which is passed
		// as the cache-expiry argument of AQuery's ajax call.
		long expire = 0;
		
		// Check for network connectivity
		if (isOnline()) {
		    expire = DateUtils.WEEK_IN_MILLIS;
		    expire = expire *1;
		}
	
		// AQuery finds the callback by the name "renderXml" on this object, so renaming that
		// method or changing its (String, XmlDom, AjaxStatus) parameters breaks delivery of the
		// result.
		aq.progress(R.id.progress).ajax(url, XmlDom.class, expire, this, "renderXml");
		
		} 
	
	// Method to check if is online
	public boolean isOnline() {
	     ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	     // With no active network this is null, which is why the null check comes before
	     // isConnected.
	     NetworkInfo netInfo = cm.getActiveNetworkInfo();
	     
	  if (netInfo != null && netInfo.isConnected()) {
	      return true;
	      }
	     return false;
	}
    
	// convert the xml response into model
	 private List<CountyModel> convertAll(XmlDom xml){
		    // Only item elements are read; a response with none gives an empty list, which
		    // renderXml reports with a toast.
		    List<XmlDom> entries = xml.tags("item");
		    List<CountyModel> result = new ArrayList<CountyModel>();
		    for(XmlDom entry: entries){
		    	result.add(convert(entry));
		    }
		    return result;
	}
	
	/**
	 * Reads the name, slug and id child text of one item. Besides returning a filled model for the
	 * adapter, it appends a second model with the same values to allItems, so each call grows that
	 * list by one.
	 */
	private CountyModel convert(XmlDom xml){
		
		String name = xml.text("name");
		String slug = xml.text("slug");
		String id = xml.text("id");
		
		CountyModel catmodel = new CountyModel();
		catmodel.setName(name);
		
		allItems.add(new CountyModel(name, slug, id));
		
		catmodel.setId(id);
		catmodel.setSlug(slug);
		
		return catmodel;
	}
	 
	 
	 public boolean checkRes(String res){
		 boolean result;
		 Context mContext = getBaseContext();
		 // getIdentifier returns 0 when the app package has no drawable with this name, so the
		 // result is true only for the name of an existing drawable resource.
		 int test = mContext.getResources().getIdentifier(res, "drawable", mContext.getPackageName());        
		 if(test != 0){
		     result=true;
		 } else {
		 	result=false;
		 }
		return result;
		}	
		
	public void renderXml(String url, XmlDom xml, AjaxStatus status){
		    
		    // A null xml means the request produced no parsed result: the method shows a long
		    // toast, reveals the ptxt view and returns before any adapter is set.
		    if(xml == null){
		    	Toast.makeText(getBaseContext(), "Verifica conexiunea la internet!",                       
		    			Toast.LENGTH_LONG).show();
		    	TextView problem = (TextView) findViewById(R.id.ptxt);
		    	problem.setVisibility(View.VISIBLE);
		    	return;
		    }
		   
		    
		    List<CountyModel> entries = convertAll(xml);
		    
		    // An empty result only adds a toast; the adapter is still built and set, so the list
		    // shows no rows.
		    if(entries.isEmpty())
		    {
		    	Toast.makeText(getBaseContext(), "Nimic de afisat!",                       
		    			Toast.LENGTH_LONG).show();
		    }
		    
		    
		    // listAq is the base AQuery that getView rebinds to each row view through recycle.
		    listAq = new AQuery(this);
		    final Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/archivo.ttf");
		    
		    final ArrayAdapter<CountyModel> aa = new ArrayAdapter<CountyModel>(this, R.layout.rowcounty, entries) {
		    	@Override
		    	public View getView(int position, View convertView, ViewGroup parent) {

		    		// Android passes a reused row in convertView when one is available; only a
		    		// null one is inflated.
		    		if (convertView == null) {
		    			convertView = getLayoutInflater().inflate(R.layout.rowcounty, parent, false);
		    		}

		    		CountyModel category = getItem(position);
		    		AQuery aq = listAq.recycle(convertView);

		    		RelativeLayout singlebg = (RelativeLayout) convertView.findViewById(R.id.layoutbg);
		    		singlebg.setBackgroundResource(R.layout.single);
		    		
		    		TextView txtv=(TextView) convertView.findViewById(R.id.catname);
		    		// The colours are read as strings and then parsed, so these resources must
		    		// resolve to text Color.parseColor accepts, such as a #RRGGBB value.
		    		String text_list = getResources().getString(R.color.text_list);
		    		String text_shadow_list = getResources().getString(R.color.text_shadow_list);
		    		 txtv.setTextColor(Color.parseColor(text_list));
					 txtv.setShadowLayer(1, 0, 0, Color.parseColor(text_shadow_list));

		    		aq.id(R.id.catname).typeface(font);
		    		aq.id(R.id.catname).text(category.name);

		    		return convertView;

		    	}

		    };
		  
		    // aq is bound to the activity layout, so this sets the adapter on the same catlist
		    // that onCreate gave the click listener.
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
	   
	    // Each screen entry starts its activity with CLEAR_TOP, request code 2 and the same slide
	    // animation; the method returns false in every case.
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
	        	// Exit sends every close broadcast, including "b", which this activity also
	        	// receives, then finishes directly.
	        	this.closeApp();
	        	finish();
	             break;
	   
	    }
	   
	    return false;
	  }
	  
	  //Close all activities from backstack
	  public void closeApp() {
			
			// Sends the actions "a" through "i" in order, with no extras; each activity whose
			// receiver is registered for one of them finishes. County listens for "b" and
			// Recomanded for "e".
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
	public void onClick(View v) {

	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        
        // position is the adapter row. It is valid for allItems because convert appends to
        // allItems in the same order that the adapter's list is built.
        CountyModel category = allItems.get (position);
        
        String judname, judslug, judid;
        judname = category.name;
        judslug = category.slug;
        judid = category.id;
        
        Intent intentb = getIntent();
		// catslug and catname are passed through from the intent that opened this screen, so City
		// receives both the category and the chosen county.
		String catslug = intentb.getStringExtra("catslug");
		String catname = intentb.getStringExtra("catname");

		Intent intent = new Intent(getApplicationContext(), City.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        intent.putExtra("judname",judname);
		intent.putExtra("judslug",judslug);
		intent.putExtra("judid",judid);
		intent.putExtra("catslug",catslug);
		intent.putExtra("catname",catname);
		// City is started with request code 3 and the same slide animation as the menu entries.
		startActivityForResult(intent, 3);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

    }
	

}

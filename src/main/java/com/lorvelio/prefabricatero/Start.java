/*
 * Shows a start screen that downloads an XML category feed from the site URL with AQuery, turns
 * each item into a CategoryModel and appends four fixed entries, then shows them in a styled list.
 * work() starts the request and AQuery calls renderXml back with the parsed document. The convert
 * and fixed-entry builders fill both the adapter list and the allItems field in the same order,
 * and onItemClick relies on that order to map a tapped row to its entry. A broadcast receiver on
 * action "a" closes the screen, and closeApp sends that action along with eight others.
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

public class Start extends Activity  implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	 /**
	  * Bound to this activity; runs the feed request and fills the catlist view.
	  */
	 private AQuery aq;
	 public BroadcastReceiver receiver;
	 public ListView catlist;
	 /**
	  * Created in renderXml and shared by every row view, which recycle() rebinds to each row.
	  */
	 private AQuery listAq;
	 /**
	  * Filled by convert and the four fixed-entry builders, so its order matches the rows in the
	  * adapter list; onItemClick reads it by row position.
	  */
	 List<CategoryModel> allItems = new ArrayList<CategoryModel>();
	 
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.start);
	        catlist = (ListView) findViewById(R.id.catlist);
	        catlist.setOnItemClickListener(this);
			// The query string is appended straight to the site_url resource, so that resource
			// must end with the path separator the feed expects.
			String url = this.getResources().getString(R.string.site_url);
			aq = new AQuery(this);
			work(url+"categorii?var=Xhd682s");
			
			IntentFilter filter = new IntentFilter();

	        // Name of filter for brodcast
	        filter.addAction("a");

	        // Finishes this screen when any sender broadcasts action "a", including this
	        // activity's own closeApp.
	        receiver = new BroadcastReceiver() {
	            public void onReceive(Context context, Intent intent) {

	                // An intent has been broadcast passing our own brodcast name
	             Start.this.finish();


	            }

	        };
		 
	        // Registered here and unregistered in onDestroy, so the two calls stay paired over the
	        // activity's life.
	        registerReceiver(receiver, filter);
	    }
	    
	@Override
		public void onClick(View v) {
			
		}
	
	public boolean isOnline() {
		    // getActiveNetworkInfo returns null when no network is active, so the null check comes
		    // before isConnected.
		    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo netInfo = cm.getActiveNetworkInfo();
		    if (netInfo != null && netInfo.isConnected()) {
		        return true;
		    }
		    return false;
		}
		
		public void work(String url){
			// Online, expire is 1000*60*60*72 = 259,200,000 ms, or 72 hours, given to AQuery as
			// the cache age; offline it stays 0.
			long expire = 0;
			if(isOnline()){expire = 1000*60*60*72;}
			// AQuery calls renderXml on this activity by name through reflection, so that method
			// must keep its name and its (String, XmlDom, AjaxStatus) parameters; the progress
			// view shows while the request runs.
			aq.progress(R.id.progress).ajax(url, XmlDom.class, expire, this, "renderXml");
			
			
		}
		private List<CategoryModel> convertAll(XmlDom xml) {
		 
		        // Extract all XML tags of "item"
		        List<XmlDom> entries = xml.tags("item");
		 
		        List<CategoryModel> result = new ArrayList<CategoryModel>();
		 
		        for (XmlDom entry : entries) {
		 
		            // For each entry, convert it to model by parsing XmlDom
		            result.add(convert(entry));
		        }
		        // The fixed entries always follow the feed items, in id order 001, 002, 003, 004,
		        // and each builder also appends to allItems in this same order.
		        result.add(recomandari());
		        result.add(despre());
		        result.add(contact());
		        result.add(addcabinet());
		 
		        return result;
		    }
		
		private CategoryModel recomandari(){
			String name = "Recomandari";
	        String slug = "recomandari";
	        String id = "001";
	        
	        // Each fixed-entry builder returns one model for the adapter and appends a second,
	        // equal model to allItems, keeping both lists in step.
	        CategoryModel catmodel = new CategoryModel();
	        
	        catmodel.setIcon(R.drawable.ico_001);
	        catmodel.setId(id);
	        catmodel.setSlug(slug);
	        catmodel.setName(name);
	        
	        allItems.add(new CategoryModel(R.drawable.ico_001, name, slug, id));
	        
	        return catmodel;
			
		}
		private CategoryModel contact(){
			String name = "Contact";
	        String slug = "contact";
	        String id = "003";
	        
	        CategoryModel catmodel = new CategoryModel();
	        
	        catmodel.setIcon(R.drawable.ico_003);
	        catmodel.setId(id);
	        catmodel.setSlug(slug);
	        catmodel.setName(name);
	        
	        allItems.add(new CategoryModel(R.drawable.ico_003, name, slug, id));
	        
	        return catmodel;
			
		}
		
		private CategoryModel despre(){
			String name = "Despre noi";
	        String slug = "despre";
	        String id = "002";
	        
	        CategoryModel catmodel = new CategoryModel();
	        
	        catmodel.setIcon(R.drawable.ico_002);
	        catmodel.setId(id);
	        catmodel.setSlug(slug);
	        catmodel.setName(name);
	        
	        allItems.add(new CategoryModel(R.drawable.ico_002, name, slug, id));
	        
	        return catmodel;
			
		}
		
		private CategoryModel addcabinet(){
			// Unlike the other fixed entries, this label comes from a string resource.
			String name = this.getResources().getString(R.string.add_item);
	        String slug = "adauga";
	        String id = "004";
	        
	        CategoryModel catmodel = new CategoryModel();
	        
	        catmodel.setIcon(R.drawable.ico_004);
	        catmodel.setId(id);
	        catmodel.setSlug(slug);
	        catmodel.setName(name);
	        
	        allItems.add(new CategoryModel(R.drawable.ico_004, name, slug, id));
	        
	        return catmodel;
			
		}
		 
		    private CategoryModel convert(XmlDom xml) {
		 
		        String name = xml.text("name");
		        String slug = xml.text("slug");
		        String id = xml.text("id");
		        
		 
		        CategoryModel catmodel = new CategoryModel();
		        catmodel.setName(name);
		        // The icon is looked up by name: an item with id "7" gives "ico_7", used if such a
		        // drawable exists, else ico_000 is used.
		        String icond = "ico_" + id;
		        if(checkRes(icond)){
		        	int res = getResources().getIdentifier(icond, "drawable", getPackageName());
			        catmodel.setIcon(res);
			        allItems.add(new CategoryModel(res, name, slug, id));}
		        if(!checkRes(icond)){
		        	catmodel.setIcon(R.drawable.ico_000);
		        	allItems.add(new CategoryModel(R.drawable.ico_000, name, slug, id));
		        	}
		        catmodel.setId(id);
		        catmodel.setSlug(slug);
		 
		        return catmodel;
		    }
		    
		    /**
		     * getIdentifier returns 0 when no resource of that name and type exists, so any
		     * nonzero value means the drawable is present.
		     */
		    public boolean checkRes(String res) { 
				  boolean result = false;
				  int test = getBaseContext().getResources().getIdentifier(res, "drawable", getBaseContext().getPackageName());
				  if (test != 0) {
				        result = true;
				   }

				    return result;
				}
		    
		    public void renderXml(String url, XmlDom xml, AjaxStatus status) {
				// A null document means the request failed. The offline hint in ptxt is made
				// visible and no list is built.
				if(xml == null){
				 Toast.makeText(getBaseContext(), "Verifica conexiunea la internet!", Toast.LENGTH_LONG).show();
				 ((TextView) findViewById(R.id.ptxt)).setVisibility(View.VISIBLE);
				 return;
				}
				
				
				// Builds the models and, as a side effect, appends the same entries to allItems
				// for click handling.
				List<CategoryModel> entries = convertAll(xml);
				   

				if(entries == null){
					Toast.makeText(getBaseContext(), "Nimic de afisat!", Toast.LENGTH_LONG).show();
					}
			
			    listAq = new AQuery(this);
			    // Loaded once per response and shared by all rows rather than loaded again in
			    // getView.
			    Typeface font = Typeface.createFromAsset( getAssets(), "fonts/archivo.ttf" );
			    
			    ArrayAdapter<CategoryModel> aa = new ArrayAdapter<CategoryModel>(this, R.layout.rowcat, entries){
			        @Override
			    	public View getView(int position, View convertView, ViewGroup parent) {
			        	// Android passes back a row it made before when it can, so a new row is
			        	// inflated only when convertView is null.
			        	if(convertView == null){
			                convertView = getLayoutInflater().inflate(R.layout.rowcat, parent, false);
			            }
			            CategoryModel category = getItem(position);
			            
			            
			            
			            RelativeLayout layoutbg = (RelativeLayout )convertView.findViewById(R.id.layoutbg);
			            // The default background and colors are set on every call because a reused
			            // row may still carry the alternate style of a fixed entry.
			            layoutbg.setBackgroundResource(R.layout.single);
			            
			            
			            TextView txtv = (TextView) convertView.findViewById(R.id.catname);
			            
			            //Get colors resource
			            String text_list = getResources().getString(R.color.text_list);
			            String text_shadow_list = getResources().getString(R.color.text_shadow_list);
			            txtv.setTextColor(Color.parseColor(text_list));
			            txtv.setShadowLayer(1, 0, 0, Color.parseColor(text_shadow_list));
			            
			            // The four fixed entries built in this class carry these same string
			            // literals as ids, so their rows take the alternate text colors and the
			            // staticpageb background.
			            if(category.id == "001" || category.id == "002" || category.id == "003" || category.id == "004"){
			            	//Get colors resource
				            String text_list_rec = getResources().getString(R.color.text_list_rec);
				            String text_shadow_list_rec = getResources().getString(R.color.text_shadow_list_rec);
				            txtv.setTextColor(Color.parseColor(text_list_rec));
				            layoutbg.setBackgroundResource(R.drawable.staticpageb);
				            txtv.setShadowLayer(1, 0, 0, Color.parseColor(text_shadow_list_rec));
				            }
			            
			            
			            
			            // recycle() rebinds the shared AQuery to this row so the id() lookups
			            // below search only inside convertView.
			            AQuery aq = listAq.recycle(convertView);
			            aq.id(R.id.catname).typeface(font);
			            aq.id(R.id.catname).text(category.name);
			            // getIcon holds a drawable resource id, set either by checkRes lookup, by
			            // ico_000, or by a fixed-entry builder.
			            aq.id(R.id.icon).image(category.getIcon());
			 
			            return convertView;
			        }
			    };
			    
			 
			    aq.id(R.id.catlist).adapter(aa);
			 
			 
			  	
			}
	
	    @Override
		   public void onConfigurationChanged(Configuration newConfig) {
		      super.onConfigurationChanged(newConfig);

		   }
	    
	    @Override
		   protected void onDestroy() {

		   
		      super.onDestroy();
		 
		      // Undoes the registration made in onCreate; the receiver is registered there, before
		      // this screen can be destroyed.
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
	
	/**
	 * Each screen is started with CLEAR_TOP, request code 2 and the same slide animation; none of
	 * these menu starts pass the catslug or catname extras.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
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
			// closeApp also sends action "a", which this activity's own receiver answers by
			// finishing, and finish() is called here directly as well.
			closeApp();
			finish();
			break;
		default:
			
			break;
		}
		// Returns false for every item, including the ones handled above.
		return false;
	}
	
	/**
	 * Sends nine broadcasts with the single-letter actions "a" to "i" in turn; in this class only
	 * "a" has a receiver.
	 */
	public void closeApp() {
	        // a
	        Intent intentA = new Intent("a");
	        sendBroadcast(intentA);
	 
	        // b
	        Intent intentB = new Intent("b");
	        sendBroadcast(intentB);
	 
	        // c
	        Intent intentC = new Intent("c");
	        sendBroadcast(intentC);
	 
	        // d
	        Intent intentD = new Intent("d");
	        sendBroadcast(intentD);
	 
	        // e
	        Intent intentE = new Intent("e");
	        sendBroadcast(intentE);
	 
	        // f
	        Intent intentF = new Intent("f");
	        sendBroadcast(intentF);
	 
	        // g
	        Intent intentG = new Intent("g");
	        sendBroadcast(intentG);
	        
	     // h
	        Intent intentH = new Intent("h");
	        sendBroadcast(intentH); 
	        
	     // i
	        Intent intentI = new Intent("i");
	        sendBroadcast(intentI);
	    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Works by position in allItems, so it depends on that list matching the adapter order
		// built in convertAll.
		CategoryModel category = allItems.get(position);	
		String catname = category.name;
		String catslug = category.slug;
		// Any entry other than the four fixed ones opens County with its slug and name; the fixed
		// ones fall through to their own checks below.
		if(category.id == "001" || category.id == "002" || category.id == "003" || category.id == "004"){}else{
		Intent intent = new Intent(getApplicationContext(), County.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("catslug", catslug);
		intent.putExtra("catname", catname);
		startActivityForResult(intent, 2);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		}
		if(category.id == "001"){
			Intent intentrect = new Intent(getApplicationContext(), Recomanded.class);
			intentrect.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentrect.putExtra("catslug", catslug);
			intentrect.putExtra("catname", catname);
			startActivityForResult(intentrect, 2);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		}
		if(category.id == "002"){
			Intent intentrecpt = new Intent(getApplicationContext(), About.class);
			intentrecpt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentrecpt.putExtra("catslug", catslug);
			intentrecpt.putExtra("catname", catname);
			startActivityForResult(intentrecpt, 2);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		}
		if(category.id == "003"){
			Intent intentrecct = new Intent(getApplicationContext(), Contact.class);
			intentrecct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentrecct.putExtra("catslug", catslug);
			intentrecct.putExtra("catname", catname);
			startActivityForResult(intentrecct, 2);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		}
		// The add entry starts Adauga without extras, just as the menu item does.
		if(category.id == "004"){
			Intent intentrect = new Intent(getApplicationContext(), Adauga.class);
			intentrect.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intentrect, 2);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		}
		
		
	}
	
}

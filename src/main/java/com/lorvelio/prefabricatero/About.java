/*
 * Fetches an XML list of page entries from the site URL and shows each entry as a row whose
 * buttons open its social links. onCreate builds the request URL from a string resource and passes
 * it to work, which starts an AQuery request; the response arrives later at renderXml, which turns
 * each item element into a PageModel through convertAll and convert and binds the list to an
 * ArrayAdapter whose getView fills each row. A receiver registered in onCreate finishes this
 * screen on action "h", and onDestroy unregisters it. closeApp broadcasts nine single-letter
 * actions so each screen listening for one of them closes.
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
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;

import java.util.ArrayList;
import java.util.List;

public class About extends Activity implements  View.OnClickListener{

	
	/**
	 * Bound to the activity in onCreate; used for the request and for binding the adapter to the
	 * list.
	 */
	private AQuery aq;
	/**
	 * Created fresh for each response in renderXml, then pointed at each row view by recycle
	 * inside getView.
	 */
	private AQuery listAq;
	/**
	 * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
	 */
	public BroadcastReceiver receiver;
	public TextView pagetitle;
	
	 /**
	  * convert appends one entry per parsed item, so this list grows with every response handled.
	  */
	 List<PageModel> allItems = new ArrayList<PageModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page);
		Typeface fontd = Typeface.createFromAsset(getAssets(), "fonts/archivo.ttf");
		// The font and title text go to this local view, not to the pagetitle field.
		TextView pagetitle = (TextView)findViewById(R.id.txtV);
		pagetitle.setTypeface(fontd);
		pagetitle.setText("Despre noi");
		

	    // get feed url
	    String url = getResources().getString(R.string.site_url);

	    // bind
	    aq = new AQuery(this);

	    // work
	    work(url+"about?var=Xhd682s");
		
		// Listens only for action "h", which closeApp here and in the other screens broadcasts.
		IntentFilter filter = new IntentFilter ();
		filter.addAction ("h");

		receiver = new BroadcastReceiver() {
		  @Override
		  public void onReceive(Context context, Intent intent) {
		    finish();
		  }
		};
		registerReceiver(receiver, filter);

	}
	
	// Download feed and update list
	public void work(String url){

		// Stays 0 when no network is connected.
		long expire = 0;
		// Seven days in milliseconds: 7*24*60*60*1000 = 604,800,000, which still fits in int
		// arithmetic before being widened to long.
		if(isOnline()) expire = 7 * 24 * 60 * 60 * 1000;

		// The progress view is shown while the request runs. AQuery finds the callback by the name
		// "renderXml" on this object, so that method's name and its (String, XmlDom, AjaxStatus)
		// signature must stay as they are.
		aq.progress(R.id.progress).ajax(url, XmlDom.class, expire, this, "renderXml");

	}

	// Check netwrok
	public boolean isOnline() {
		// Returns true only when an active network exists and reports itself connected; with no
		// active network, getActiveNetworkInfo gives null and the result is false.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Converts every element named item, in document order; a document with no such elements
	 * yields an empty list.
	 */
	private List<PageModel> convertAll(XmlDom xml){
		
		List<XmlDom> entries = xml.tags("item");
		List<PageModel> result = new ArrayList<PageModel>();
		
		for(XmlDom entry: entries){
			result.add(convert(entry));		
		}
		
		return result;
	
	}
	
	
	private PageModel convert(XmlDom xml){
	
		String name = xml.text("name");
		String desc = xml.text("description");
		// A missing link is stored as "", which getView answers by hiding its button; a missing
		// picture is stored as "0", which the picture check in getView treats as no image.
		String google = xml.text("googleplus");
		// Testing "".equals first means a null from text() cannot throw; both null and "" end up
		// as the literal "".
		if("".equals(google) || google == null) google = "";
		String twitter = xml.text("twitter"); 
		if("".equals(twitter) || twitter == null) twitter = "";
		String facebook = xml.text("facebook");
		if("".equals(facebook) || facebook == null) facebook = "";
		String image = xml.text("picture");
		if("".equals(image) || image == null) image = "0";
		  
		// model
		PageModel catmodel = new PageModel();
		// The returned model is filled through setters, while a second copy built by the
		// constructor goes into allItems.
		catmodel.setName(name);
		catmodel.setDesc(desc);
		catmodel.setgoogle(google);
		catmodel.settwitter(twitter);
		catmodel.setfacebook(facebook);
		catmodel.setimage(image);
		allItems.add(new PageModel(name, desc, image, facebook, twitter, google));
		
		return catmodel;
	
	}
	

	 // handler XMl response
	 public void renderXml(String url, XmlDom xml, AjaxStatus status){
		 
		 // A null document is how AQuery reports a failed request or parse; the toast and the ptxt
		 // view appear, and no adapter is set.
		 if(xml == null) {
			    Toast.makeText(getBaseContext(), "Verifica conexiunea la internet!", Toast.LENGTH_LONG).show();
			    TextView ptext = (TextView) findViewById(R.id.ptxt);
			    ptext.setVisibility(View.VISIBLE);
			    return;
			}
	
		 
			List<PageModel> entries = convertAll(xml);
			 
			// An empty result still reaches the adapter below, so the list is bound with no rows.
			if(entries.isEmpty()) {
				Toast.makeText(getBaseContext(), "Nimic de afisat!", Toast.LENGTH_LONG).show();
			}

			 
	        listAq = new AQuery(this);
		    // Loaded once per response and captured by getView, so rows do not reload the font
		    // asset.
		    Typeface font = Typeface.createFromAsset(getAssets(),"fonts/archivo.ttf");
		 
		    /// adapter		
			ArrayAdapter<PageModel> aa = new ArrayAdapter<PageModel>(this, R.layout.rowpage, entries){
				@Override
		        public View getView(int position, View convertView, ViewGroup parent) {
		              // A recycled row view is reused as is; inflation happens only for new rows.
		              if(convertView == null){
		            	  convertView = getLayoutInflater().inflate(R.layout.rowpage, parent, false);
		              }
		              PageModel category = getItem(position);
		                            
		              // recycle scopes the following id() lookups to this row's views.
		              AQuery aq = listAq.recycle(convertView);
		              aq.id(R.id.catname).typeface(font);
		              aq.id(R.id.catname).text(category.name);
		              aq.id(R.id.desc).typeface(font);
		              // The description is parsed as HTML, so markup in it shows as formatted
		              // text.
		              aq.id(R.id.desc).text(Html.fromHtml(category.desc));  
		              
		              
		              
		              // convert stores the literal "" for a missing link, and these checks compare
		              // against that same literal. A row with no link hides its button, so a
		              // recycled row cannot keep the previous row's button.
		              if(category.facebook == "") aq.id(R.id.facebookbtn).gone();
		              if(category.facebook != "") {
		            	  
		            	  aq.id(R.id.facebookbtn).visible();
		            	  // Made final so the listener captures this row's link. Setting a new
		            	  // listener on each bind replaces the one left from a recycled row.
		            	  final String tosend= category.facebook;
		            	  aq.id(R.id.facebookbtn).visible();
		            	  Button facebookbtn = (Button) convertView.findViewById(R.id.facebookbtn);
		            	  
		            	  facebookbtn.setOnClickListener(new Button.OnClickListener() {		
		            		  @Override
		            		  public void onClick(View v) {
		            			  // ACTION_VIEW with the parsed URI lets the system pick an app
		            			  // able to open the link.
		            			  About.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tosend)));
		            			}
		            		});
		            	  
		              
		              }
		                  
		              
		              if(category.twitter == "") aq.id(R.id.twitterbtn).gone();
		              if(category.twitter != "") {
		            	  
		            	  aq.id(R.id.twitterbtn).visible();
		            	  final String tosend= category.twitter;
		            	  aq.id(R.id.googlebtn).visible();
		            	  Button twitterbtn = (Button) convertView.findViewById(R.id.twitterbtn);
		            	  
		            	  twitterbtn.setOnClickListener(new Button.OnClickListener() {		
		            		  @Override
		            		  public void onClick(View v) {
		            			  About.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tosend)));
		            			}
		            		});
		            	  
		              
		              }
		              
		              if(category.google == "") aq.id(R.id.googlebtn).gone();
		              if(category.google != "") {
		            	  final String tosend = category.google;
		            	  aq.id(R.id.googlebtn).visible();
		            	  Button googlebtn = (Button) convertView.findViewById(R.id.googlebtn);
		            	  googlebtn.setOnClickListener(new Button.OnClickListener() {		
		            		  @Override
		            		  public void onClick(View v) {
		            			  About.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tosend)));
		            			}
		            		});
	 
		              } 
		              
		              // "0" is the marker convert stores for an entry with no picture.
		              String tbUrl = category.image;
		              Bitmap placeholder = aq.getCachedImage(R.drawable.nop);
		              int pht = R.drawable.nop;
		      
		              // When AQuery's shouldDelay reports true, the row gets only the placeholder
		              // and no download is started in this pass.
		              if(aq.shouldDelay(position, convertView, parent, tbUrl)){
		              
		            	  if(!tbUrl.equals("0")){
		            		  aq.id(R.id.icon).image(placeholder).visible();
		            		  aq.id(R.id.icon).image(placeholder);
		            	  }else{
		            		  // The "0" marker hides the icon instead of loading anything.
		            		  aq.id(R.id.icon).image(tbUrl).gone();
		            	  }
		            	  
		              }else{
		    	   
		            	  if(!tbUrl.equals("0")){
		            		  // Uses the memory and file caches, target width 0 (no downsampling),
		            		  // nop as fallback, the placeholder while loading, a fade-in for
		            		  // network loads, and the image's own aspect ratio.
		            		  aq.id(R.id.icon).image(tbUrl, true, true, 0, pht, placeholder, AQuery.FADE_IN_NETWORK, AQuery.RATIO_PRESERVE);	
		            	  }else{
		            		  aq.id(R.id.icon).image(tbUrl).gone();
		            	  }
		    	  
		              }
		              return convertView;
		            
		        }  
			};
	    
		// Each response replaces any adapter set on catlist by an earlier one.
		aq.id(R.id.catlist).adapter(aa);
	    
	 }
	
	 
	
	 
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(receiver);
	}
	
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
		    	
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.menu, menu);
	        return true;
	    }
	 
	    @Override
	    public void onResume(){
	    	
	    	 super.onResume();
	    	 
	  	}

		@Override
	    public boolean onOptionsItemSelected(MenuItem item) {

	        // Each item starts its screen with FLAG_ACTIVITY_CLEAR_TOP, so if that screen is
	        // already on the stack, the ones above it are removed. Every item uses request code 2
	        // and the same slide animation, and the method returns false whichever item is picked.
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
	        // The broadcasts include "h", so this screen's own receiver also calls finish.
	        case R.id.iesire:
	        	closeApp();
	        	finish();
	            break;
	        }

	        return false;
	    }
		
		/**
		 * Sends actions "a" through "i" one by one; each registered screen finishes when its own
		 * action arrives.
		 */
		public void closeApp(){
			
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
	    
		@Override
		public void onClick(View v) {
			
		}
	
	
}

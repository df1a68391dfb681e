/*
 * Loads a contact page as XML and shows each item as a row with a name, an HTML description,
 * social link buttons, an optional picture and a message form. work asks the site through AQuery,
 * renderXml converts the item elements with convert, and the getView of the adapter binds each
 * row. The form's send button checks the name, email and phone, marks each field with a green or
 * red border, and, when all are valid and the device is online, passes the composed text to
 * sendAuthMail. A receiver for action "f" finishes the screen, and closeApp broadcasts actions "a"
 * to "i".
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
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;

import java.util.ArrayList;
import java.util.List;

public class Contact extends Activity implements View.OnClickListener{
	
	/**
	 * aq serves the activity's views and the request; listAq is created in renderXml and recycled
	 * for each row.
	 */
	private AQuery aq;
	private AQuery listAq;

	public TextView pagetitle;

	
	
	public BroadcastReceiver receiver;
	
	/**
	 * convert appends a copy of each parsed entry here, in response order.
	 */
	List<PageModel> allItems = new ArrayList<PageModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page);
		
		Typeface fontd = Typeface.createFromAsset(getAssets(), "fonts/archivo.ttf");
		final TextView pagetitle = (TextView) findViewById(R.id.txtV);
		
		pagetitle.setTypeface(fontd);
		pagetitle.setText("Contact");
				

		String url = getResources().getString(R.string.site_url);

		aq = new AQuery(this);
		// Requests the contact endpoint from the base URL that the resources supply.
		work(url + "contact?var=Xhd682s");
		
		// closes this screen when the "f" broadcast is sent (see closeApp)
		IntentFilter filter = new IntentFilter();
	    filter.addAction("f");
	 
	    receiver = new BroadcastReceiver() {
	      @Override
	      public void onReceive(Context context, Intent intent) {
	    	  finish();
	      }
	    };
	    // Paired with unregisterReceiver in onDestroy.
	    registerReceiver(receiver, filter);

	}


	public void work(String url){
		// Same cache rule as in the other screens: an expiry of 0 when offline and a week when
		// online.
		long expire = 0;
		if(isOnline()){
			expire = DateUtils.DAY_IN_MILLIS*7;
		}
		// AQuery calls renderXml by name when the request ends, so the name and the signature of
		// renderXml must stay as they are.
		aq.progress(R.id.progress).ajax(url, XmlDom.class, expire, this, "renderXml"); 
	}
	
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    // A null NetworkInfo means there is no active network and counts as offline.
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnected()) {
	        return true;
	    }
	    return false;
	}
	
	private List<PageModel> convertAll(XmlDom xml) {
		
		// No item elements give an empty list, which renderXml reports with a toast.
		List<XmlDom> entries = xml.tags("item");

		List<PageModel> result = new ArrayList<PageModel>();				
		for(XmlDom entry: entries){			
			result.add(convert(entry));		
		}		
		
		return result;
	}
	
	/**
	 * A missing link is stored as "", so that getView hides its button. A missing picture is
	 * replaced by "0", which getView treats as an entry with no picture.
	 */
	private PageModel convert(XmlDom xml) {
		
		String name = xml.text("name");
		String desc = xml.text("description");
		
		String google = xml.text("googleplus");
			// "".equals is safe on null, so both null and empty text become "" and reach the check
			// in getView.
			if("".equals(google) || google == null){google="";}
			
		String twitter = xml.text("twitter");
			if("".equals(twitter) || twitter == null){twitter="";}
			
		String facebook = xml.text("facebook");
			if("".equals(facebook) || facebook == null){facebook="";}
			
		String image = xml.text("picture");
			if("".equals(image) || image == null){image="0";}
		

		PageModel catmodel = new PageModel();
			catmodel.setName(name);
			catmodel.setDesc(desc);
			catmodel.setgoogle(google);			
			catmodel.settwitter(twitter);
			catmodel.setfacebook(facebook);
			catmodel.setimage(image);
			
		// This constructor takes its arguments in the order name, desc, image, facebook, twitter,
		// google, which differs from the order of the setters above.
		allItems.add(new PageModel(name, desc, image, facebook, twitter, google));
		
		return catmodel;
	}
	
	public void renderXml(String url, XmlDom xml,  AjaxStatus status) {

		// A null document means the request gave nothing to parse; the user gets a toast and the
		// ptxt message, and no adapter is set.
		if(xml==null){
			Toast.makeText(getBaseContext(), "Verifica conexiunea la internet!", Toast.LENGTH_LONG).show();
			final TextView ptxt = (TextView) findViewById(R.id.ptxt);
			ptxt.setVisibility(View.VISIBLE);
			return;
		}

		List<PageModel> entries = convertAll(xml);

		if(entries.isEmpty()){
			Toast.makeText(getBaseContext(), "Nimic de afisat!", Toast.LENGTH_LONG).show();
		}

		listAq = new AQuery(this);

		// One font per render, shared by the name and description of every row.
		final Typeface font = Typeface.createFromAsset(getAssets(), "fonts/archivo.ttf");
		
		ArrayAdapter<PageModel> aa = new ArrayAdapter<PageModel>(this, R.layout.rowcontact, entries) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {   

				// A row view is inflated only when there is no recycled view to reuse.
				if(convertView == null){
					convertView = getLayoutInflater().inflate(R.layout.rowcontact, parent, false);
				}

				PageModel category = getItem(position);

				// Points listAq at this row so that the aq.id calls below find views inside it.
				AQuery aq = listAq.recycle(convertView);				
				
				aq.id(R.id.catname).typeface(font);
				aq.id(R.id.catname).text(category.name);
				
				aq.id(R.id.desc).typeface(font);
				// The description is parsed as HTML, so its markup appears as styled text and not
				// as raw tags.
				aq.id(R.id.desc).text(Html.fromHtml(category.desc));
				
				// Visibility is set for every row in both directions, because a recycled row keeps
				// the state that the previous row left on it.
				if(category.facebook == ""){
					aq.id(R.id.facebookbtn).gone();
				}
				
				if(category.facebook != ""){					
					aq.id(R.id.facebookbtn).visible();
					// The link is copied into a final local so the click listener can capture it.
					final String tosend = category.facebook; 
					aq.id(R.id.facebookbtn).visible();
					
					 final Button facebookbtn = (Button) convertView.findViewById(R.id.facebookbtn);
			            facebookbtn.setOnClickListener(new View.OnClickListener() {
			              public void onClick(View v) {
			            	  // ACTION_VIEW with the parsed link lets the system pick an app that
			            	  // can open it.
			            	  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tosend)));
			              }
			            });
					
				}
				
				if(category.twitter == ""){
					aq.id(R.id.twitterbtn).gone();
				}
				
				if(category.twitter != ""){
					aq.id(R.id.twitterbtn).visible();
					final String tosend = category.twitter; 
					aq.id(R.id.googlebtn).visible();
					
					 final Button twitterbtn = (Button) convertView.findViewById(R.id.twitterbtn);
			            twitterbtn.setOnClickListener(new View.OnClickListener() {
			              public void onClick(View v) {
			            	  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tosend)));
			              }
			            });
					
				}
				
				if(category.google == ""){
					aq.id(R.id.googlebtn).gone();
				}
				
				if(category.google != ""){
					final String tosend = category.google;
					// The google button gets its own listener for its own link, in the same way as
					// the facebook button.
					aq.id(R.id.googlebtn).visible();
					
					 final Button googlebtn = (Button) convertView.findViewById(R.id.googlebtn);
					 googlebtn.setOnClickListener(new View.OnClickListener() {
			              public void onClick(View v) {
			            	  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tosend)));
			              }
			            });
					
				}
				
		            // The fields are looked up inside each row, so every row has its own form and
		            // its own send button.
		            final EditText txtname = (EditText) convertView.findViewById(R.id.txtname);
		            final EditText txtemail = (EditText) convertView.findViewById(R.id.txtemail);
		            final EditText txtphone = (EditText) convertView.findViewById(R.id.txtphone);
		            final EditText txtmesaj = (EditText) convertView.findViewById(R.id.txtmesaj);		            
		            final TextView errormsg = (TextView) convertView.findViewById(R.id.errormsg);
		            
			        final Button smail = (Button) convertView.findViewById(R.id.smail);
			        smail.setOnClickListener(new View.OnClickListener() {
			              public void onClick(View v) {

			            	String txtnameV = txtname.getText().toString();			            		
			            	String txtemailV = txtemail.getText().toString();
			            	String txtphoneV = txtphone.getText().toString();
			            	String txtmesajV = txtmesaj.getText().toString();
			            	
			            	// "0" means no error; each failed check sets it to "1", and no check
			            	// sets it back.
			            	String error="0";
			            	// A name of 2 or more characters turns green.
			            	if(txtnameV.length()>1){
			            		txtname.setBackgroundResource(R.drawable.greenborder);			            		
			            	}
			            		// A name needs at least 2 characters; 1 or fewer mark an error.
			            		if(txtnameV.length()<2){
			            			error="1";
			            			txtname.setBackgroundResource(R.drawable.redborder);			            		
			            		}
			            		
	            			// Each field is checked independently, so every invalid field turns
	            			// red in the same tap.
	            			if(!isValidEmail(txtemailV)){
	            				error="1";
	            				txtemail.setBackgroundResource(R.drawable.redborder);			            		
			            	}
	            			if(isValidEmail(txtemailV)){
	            				txtemail.setBackgroundResource(R.drawable.greenborder);			            		
			            	}
	            				            			
			            	// Any characters count toward the length: "0712345678" has 10 and
			            	// passes, while a 9-character entry turns red.
			            	if(txtphoneV.length()>9){
			            		txtphone.setBackgroundResource(R.drawable.greenborder);			            		
			            	}
			            		if(txtphoneV.length()<10){
			            			error="1";
			            			txtphone.setBackgroundResource(R.drawable.redborder);			            		
			            		}

	            			// The error message appears after all the checks, once the borders
	            			// show which fields failed.
	            			if(error=="1"){
	            				errormsg.setText("Completeaza campurile obligatorii!");
	            				errormsg.setVisibility(View.VISIBLE);
	            			}

		            		if(error=="0"){
		            			String body = "Nume: " + txtnameV + ", Telefon: " + txtphoneV + ", Email: " + txtemailV + ", Mesaj: " + txtmesajV;
		            
			        			if(isOnline()){
			        				
			        				String toemail = getResources().getString(R.string.contact_email);
			        				
			        				// The task runs asynchronously and shows in errormsg whether
			        				// the message was sent once the server has answered.
			        				sendAuthMail(toemail, "Aplicatie Android", body, errormsg);

			        			}else{
			        				// When offline, nothing is sent and the form keeps its text so
			        				// the user can try again.
			        				Toast.makeText(getBaseContext(), "Verifica conexiunea la internet!", Toast.LENGTH_LONG).show();
			        			}
			        				
			            	}
			            		
			              }
			            });
	            
				// "0" in tbUrl comes from convert and means the entry has no picture.
				String tbUrl = category.image;
		
				// The nop drawable serves as the placeholder during fast scrolling and, through
				// pht, as the fallback when a download fails.
				final Bitmap placeholder = aq.getCachedImage(R.drawable.nop);
				final int pht = R.drawable.nop;

				// "0" marks an entry without a picture
				if(aq.shouldDelay(position, convertView, parent, tbUrl)){
					// AQuery's shouldDelay is true while the list scrolls fast; the placeholder is
					// shown then, and the network load is left for a later call of getView.
					if(!tbUrl.equals("0")){
						aq.id(R.id.icon).image(placeholder).visible();
						aq.id(R.id.icon).image(placeholder);
					}else{
						aq.id(R.id.icon).image(tbUrl).gone();
					}
				} 
				else { 
					if(!tbUrl.equals("0")){
						// The arguments enable the memory cache and the file cache, set a target
						// width of 0 so no downsampling is done, set the fallback and the preset
						// placeholder, fade in only images loaded from the network, and keep the
						// aspect ratio.
						aq.id(R.id.icon).image(tbUrl, true, true, 0, pht, placeholder, AQuery.FADE_IN_NETWORK, AQuery.RATIO_PRESERVE);
					}else{
						aq.id(R.id.icon).image(tbUrl).gone();
					}
				}
				
				return convertView;   

			}       

		};

		// The activity's aq sets the adapter, since the aq inside getView exists only there.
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
	
	/**
	 * The task receives sender, password, recipients, subject and body, in this order, and shows
	 * the outcome in status.
	 */
	public void sendAuthMail(String toEmails, String emailSubject, String emailBody, TextView status){
		
		String fromEmail = "sender@mail.example";
		String fromPassword = "YOUR_MAIL_PASSWORD";
		
		// The mail task gets this activity and the status view, plus its five string arguments in
		// the order given in the comment on sendAuthMail.
		new SendMailTask(this, status).execute(fromEmail,fromPassword,toEmails,emailSubject, emailBody);
				
	}
	
	private boolean isValidEmail(String email){
		
		  String emailRegex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		  
		  // String.matches succeeds only if the whole string matches the pattern, not a part of
		  // it.
		  return email.matches(emailRegex);
		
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

		 // Same menu handling as in the other screens: request code 2, CLEAR_TOP and the
		 // left-slide animation for each screen, and on iesire the close broadcasts followed by
		 // finish.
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
		 // Returns false even when an entry was handled.
		 return false;
	 }

	 @Override
	 public void onClick(View v) {
	 }
	 
	// sends every close action so all open screens finish themselves
	public void closeApp(){

		// This screen listens for "f", so the broadcasts below also finish it before the finish
		// call in onOptionsItemSelected runs.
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

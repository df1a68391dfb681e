/*
 * Collects a name, category, phone and message from a form, checks the field lengths, and mails
 * them as one body through SendMailTask to the address in the contact_email resource. onCreate
 * makes this activity the send button's listener, so a tap reaches onClick. onClick marks each
 * required field with a green or red border and calls sendAuthMail only when every check passes
 * and a network is connected; the task reports its outcome in the errormsg view. The options menu
 * and the broadcast-close scheme match the other screens: this receiver finishes on action "g".
 */
package com.lorvelio.prefabricatero;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Adauga extends Activity implements View.OnClickListener {

	/**
	 * Kept so onDestroy can unregister the instance registered in onCreate.
	 */
	public BroadcastReceiver receiver;
	 List<PageModel> allItems = new ArrayList<PageModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.addpage);
		Typeface fontd = Typeface.createFromAsset(getAssets(), "fonts/archivo.ttf");
		TextView pagetitle = (TextView)findViewById(R.id.txtV);
		pagetitle.setTypeface(fontd);
		 Button smail = (Button) findViewById(R.id.smail);
		 // Taps reach onClick below, which dispatches on the view id.
		 smail.setOnClickListener(this);
		

		IntentFilter filter = new IntentFilter ();
		// closeApp broadcasts "g" among its nine actions, so choosing exit here also finishes this
		// screen through its own receiver.
		filter.addAction ("g");

		receiver = new BroadcastReceiver() {
		  @Override
		  public void onReceive(Context context, Intent intent) {
		    finish();
		  }
		};
		registerReceiver(receiver, filter);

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
	 
	  /**
	   * True only when an active network exists and reports itself connected.
	   */
	  public boolean isOnline() {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected()) {
				return true;
			}
			return false;
		}
	  
	  /**
	   * Passes sender, password, recipient list, subject and body to SendMailTask in that order;
	   * the task shows the outcome in status.
	   */
	  public void sendAuthMail(String toEmails, String emailSubject, String emailBody, TextView status) {
			String fromEmail = "noreply@sender.example";
			String fromPassword = "YOUR_SENDER_PASSWORD";
			new SendMailTask(this, status).execute(fromEmail, fromPassword, toEmails,
			    emailSubject, emailBody);
		}
	    
	    @Override
	    public void onResume(){
	    	
	    	 super.onResume();
	    	 
	  	}

		@Override
	    public boolean onOptionsItemSelected(MenuItem item) {

	        // Each item starts its target with FLAG_ACTIVITY_CLEAR_TOP and request code 2; the
	        // method returns false whichever item is chosen.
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
	        	closeApp();
	        	finish();
	            break;
	        }

	        return false;
	    }
		
		/**
		 * Broadcasts actions "a" through "i" so that each screen registered for one of them
		 * finishes.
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
			
			// Only the smail button is handled; any other id falls to default.
			switch (v.getId()) {
			
			case R.id.smail:
				
				EditText txtname = (EditText) findViewById(R.id.txtname);
				EditText categorie = (EditText) findViewById(R.id.categorie);
				EditText txtphone = (EditText) findViewById(R.id.txtphone);
				EditText txtmesaj = (EditText) findViewById(R.id.txtmesaj);
				TextView errormsg = (TextView) findViewById(R.id.errormsg);
				
				
				String txtnameV = txtname.getText().toString();
				String categorieV = categorie.getText().toString();
				String txtphoneV = txtphone.getText().toString();
				String txtmesajV = txtmesaj.getText().toString();

				// Holds the literal "0" or "1". Any failing field sets "1", and a later passing
				// field never resets it; the checks below compare against these same literals.
				String error = "0";
				// Name needs at least 2 characters. Length 1 gives a red border and an error,
				// length 2 gives green, and the two tests never both apply.
				if(txtnameV.length() >1){
					txtname.setBackgroundResource(R.drawable.greenborder);
				}
				if(txtnameV.length() <2){
					error  = "1";
					txtname.setBackgroundResource(R.drawable.redborder);
				}
				
				// Category uses the same rule as the name: fewer than 2 characters fails.
				if(categorieV.length() >1){
					categorie.setBackgroundResource(R.drawable.greenborder);
				}
				if(categorieV.length() <2){
					error  = "1";
					categorie.setBackgroundResource(R.drawable.redborder);
				}

				
				// Phone needs at least 10 characters, of any kind, not only digits. For example,
				// "07123" (5 characters) fails and gets a red border.
				if(txtphoneV.length() >9){
					txtphone.setBackgroundResource(R.drawable.greenborder);
				}
				if(txtphoneV.length() <10){
					error  = "1";
					txtphone.setBackgroundResource(R.drawable.redborder);
				}
				
				// The message text is set by this check; a later passing submit does not hide it
				// here.
				if(error == "1") {
					errormsg.setText("Completeaza campurile obligatorii!");
					errormsg.setVisibility(View.VISIBLE);
				}
				
				if(error == "0"){
					// Joins all four values with fixed labels, for example "Nume: Xy, Telefon:
					// 0123456789, Categorie: ab, Mesaj: ". The message field is never checked, so
					// it may be empty.
					String body = "Nume: "+txtnameV+", Telefon: "+txtphoneV+", Categorie: "+categorieV+", Mesaj: "+txtmesajV+"";
					// When offline, only a toast appears; nothing is sent and the fields keep
					// their contents.
					if(isOnline()) {
						String toemail = getResources().getString(R.string.contact_email);
						// The subject is fixed, and errormsg is handed to the task as the view
						// where it reports the result.
						sendAuthMail(toemail,"Aplicatie Android",body,errormsg);
					} else { 
						Toast.makeText(getBaseContext(), "Verifica conexiunea la internet!", Toast.LENGTH_LONG).show();			
					  }
				}
				
				
			default:
				break;
			}
			
		}
	
	
}

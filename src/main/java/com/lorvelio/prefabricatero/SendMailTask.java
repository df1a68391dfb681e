/*
 * Splits the work across AsyncTask's two threads: doInBackground builds an authenticated Session
 * from the resource host and port, sends the message and reduces the outcome to a Boolean, and
 * onPostExecute, on the UI thread, is the only place the TextView is touched. The constructor
 * reads host and port at once and keeps no reference to the Activity.
 */
package com.lorvelio.prefabricatero;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Mails one plain-text message over SMTP with authentication, off the UI thread. execute takes the
 * sender, the sender's password, the recipients (comma-separated), the subject and the body, in
 * that order. The SMTP server is the one named by the smtp_host and smtp_port strings. Once the
 * server has answered, status says whether the message was sent.
 */
public class SendMailTask extends AsyncTask<String, Void, Boolean> {

	private final String host;
	private final String port;
	private final TextView status;

	public SendMailTask(Activity activity, TextView status) {
		host = activity.getString(R.string.smtp_host);
		port = activity.getString(R.string.smtp_port);
		this.status = status;
	}

	@Override
	protected Boolean doInBackground(String... args) {
		// args must hold at least five strings; args[2] to args[4] are read without a check, and a
		// shorter array throws ArrayIndexOutOfBoundsException, which the catch below does not
		// handle.
		final String fromEmail = args[0];
		final String fromPassword = args[1];
		Properties props = new Properties();
		props.put("mail.smtp.host", host);
		props.put("mail.smtp.port", port);
		props.put("mail.smtp.auth", "true");
		// Because mail.smtp.auth is true, the session asks this Authenticator for credentials and
		// gets the sender's address and password.
		Session session = Session.getInstance(props, new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(fromEmail, fromPassword);
			}
		});
		try {
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(fromEmail));
			// InternetAddress.parse splits the comma-separated list into one TO address per entry;
			// a malformed list throws AddressException, a MessagingException, so the task ends in
			// false.
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(args[2]));
			message.setSubject(args[3]);
			message.setText(args[4]);
			Transport.send(message);
			return true;
		} catch (MessagingException e) {
			Log.e("SendMailTask", "Mesajul nu a putut fi trimis", e);
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean sent) {
		status.setVisibility(View.VISIBLE);
		// Only success changes the colours; on failure just the text is replaced.
		if (sent) {
			status.setText("Mesaj trimis cu succes!");
			status.setTextColor(Color.WHITE);
			status.setBackgroundColor(Color.BLUE);
		} else {
			status.setText("Mesajul nu a putut fi trimis!");
		}
	}
}

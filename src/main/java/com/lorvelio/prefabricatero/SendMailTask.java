package com.lorvelio.prefabricatero;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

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
 * that order. The SMTP server is the one named by the smtp_host and smtp_port strings.
 */
public class SendMailTask extends AsyncTask<String, Void, Void> {

	private final String host;
	private final String port;

	public SendMailTask(Activity activity) {
		host = activity.getString(R.string.smtp_host);
		port = activity.getString(R.string.smtp_port);
	}

	@Override
	protected Void doInBackground(String... args) {
		final String fromEmail = args[0];
		final String fromPassword = args[1];
		Properties props = new Properties();
		props.put("mail.smtp.host", host);
		props.put("mail.smtp.port", port);
		props.put("mail.smtp.auth", "true");
		Session session = Session.getInstance(props, new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(fromEmail, fromPassword);
			}
		});
		try {
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(fromEmail));
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(args[2]));
			message.setSubject(args[3]);
			message.setText(args[4]);
			Transport.send(message);
		} catch (MessagingException e) {
			Log.e("SendMailTask", "Mesajul nu a putut fi trimis", e);
		}
		return null;
	}
}

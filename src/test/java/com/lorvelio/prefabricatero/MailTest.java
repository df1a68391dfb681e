/*
 * Before each test a GreenMail SMTP server starts on the smtp_host and smtp_port resources, so the
 * mail sent by the Contact and Adauga forms lands in it; after each test it is stopped. Each test
 * fills a form in field-id order and presses send, then either reads the single received message
 * (recipient from contact_email, fixed subject, body built from the fields) or checks that
 * validation refused the form with a red border and that nothing arrived. The sending runs on a
 * background thread and the status text appears later on the main looper, so results are awaited,
 * not read at once.
 */
package com.lorvelio.prefabricatero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import javax.mail.internet.MimeMessage;

public class MailTest extends WithSite {

	private GreenMail mail;

	@Before
	public void startMail() {
		// GreenMail must listen where SendMailTask connects, so host and port come from the same
		// resources.
		int port = Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.smtp_port));
		mail = new GreenMail(new ServerSetup(port, RuntimeEnvironment.getApplication().getString(R.string.smtp_host), "smtp"));
		// The sender accounts that Contact and Adauga log in with.
		mail.setUser("sender@mail.example", "sender@mail.example", "YOUR_MAIL_PASSWORD");
		mail.setUser("noreply@sender.example", "noreply@sender.example", "YOUR_SENDER_PASSWORD");
		mail.start();
	}

	@After
	public void stopMail() {
		mail.stop();
	}

	/**
	 * values pair with ids by index, so there must be at least as many values as ids; the smail
	 * button is clicked only after every field is set.
	 */
	static void fill(View form, int[] ids, String... values) {
		for (int i = 0; i < ids.length; i++) {
			((EditText) form.findViewById(ids[i])).setText(values[i]);
		}
		form.findViewById(R.id.smail).performClick();
	}

	private void assertMailed(View form, String body) throws Exception {
		// Waits up to 10000 ms for one message, because the send happens on a background thread.
		assertTrue(mail.waitForIncomingEmail(10000, 1));
		MimeMessage message = mail.getReceivedMessages()[0];
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.contact_email),
				message.getAllRecipients()[0].toString());
		assertEquals("Aplicatie Android", message.getSubject());
		// The body is compared after trim, so leading and trailing whitespace does not count.
		assertEquals(body, ((String) message.getContent()).trim());
		// The status text is set in onPostExecute on the main looper, which must therefore be run
		// until the text appears.
		idleUntil(() -> text(form, R.id.errormsg).equals("Mesaj trimis cu succes!"));
	}

	private void assertRefused(View form, int wrong) throws Exception {
		assertEquals("Completeaza campurile obligatorii!", text(form, R.id.errormsg));
		// The wrong field must carry the redborder drawable, checked through the resource its
		// background was created from.
		assertEquals(R.drawable.redborder, shadowOf(form.findViewById(wrong).getBackground()).getCreatedFromResId());
		// Gives any background send time to arrive before the test asserts that the server
		// received nothing.
		Thread.sleep(500);
		assertEquals(0, mail.getReceivedMessages().length);
	}

	/**
	 * Field ids in the order that fill's values follow; Adauga asks for a category where Contact
	 * asks for an e-mail.
	 */
	static final int[] CONTACT = {R.id.txtname, R.id.txtemail, R.id.txtphone, R.id.txtmesaj};
	static final int[] ADAUGA = {R.id.txtname, R.id.categorie, R.id.txtphone, R.id.txtmesaj};

	@Test
	public void aValidContactFormIsMailed() throws Exception {
		View form = row(open(Contact.class, new Intent()), 0);
		fill(form, CONTACT, "Ion Popescu", "ion.popescu@mail.ro", "0722123456", "Buna ziua");
		// The body lists name, phone, e-mail and message, so phone comes before e-mail even though
		// it is filled after it.
		assertMailed(form, "Nume: Ion Popescu, Telefon: 0722123456, Email: ion.popescu@mail.ro, Mesaj: Buna ziua");
	}

	@Test
	public void aContactFormThatTheServerDoesNotTakeIsNotReportedAsSent() throws Exception {
		// With the server stopped before sending, the failure text must appear.
		mail.stop();
		View form = row(open(Contact.class, new Intent()), 0);
		fill(form, CONTACT, "Ion Popescu", "ion.popescu@mail.ro", "0722123456", "Buna ziua");
		// Both outcome texts start with "Mesaj", so this waits for either one and the next line
		// checks which it was.
		idleUntil(() -> text(form, R.id.errormsg).startsWith("Mesaj"));
		assertEquals("Mesajul nu a putut fi trimis!", text(form, R.id.errormsg));
	}

	@Test
	public void aContactFormWithAWrongEmailIsNotSent() throws Exception {
		View form = row(open(Contact.class, new Intent()), 0);
		// An address with no top-level domain, as here, must be refused with the red border on the
		// e-mail field.
		fill(form, CONTACT, "Ion Popescu", "ion.popescu@mail", "0722123456", "Buna ziua");
		assertRefused(form, R.id.txtemail);
	}

	@Test
	public void aValidAdaugaFormIsMailed() throws Exception {
		Adauga screen = Robolectric.buildActivity(Adauga.class).setup().get();
		View form = screen.findViewById(android.R.id.content);
		fill(form, ADAUGA, "Casa Verde SRL", "Case prefabricate", "0268123456", "Brasov");
		// Adauga's body puts the phone before the category, although the category field is filled
		// second.
		assertMailed(form, "Nume: Casa Verde SRL, Telefon: 0268123456, Categorie: Case prefabricate, Mesaj: Brasov");
	}

	@Test
	public void anAdaugaFormWithAShortCategoryIsNotSent() throws Exception {
		Adauga screen = Robolectric.buildActivity(Adauga.class).setup().get();
		View form = screen.findViewById(android.R.id.content);
		// A one-letter category must be refused, with the border on that field.
		fill(form, ADAUGA, "Casa Verde SRL", "C", "0268123456", "Brasov");
		assertRefused(form, R.id.categorie);
	}
}

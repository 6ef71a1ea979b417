/*
 * Sends email through the SMTP host given to the constructor. Each send method builds a new mail
 * Session from that host and the debug flag, addresses a MimeMessage to exactly one recipient and
 * passes it to Transport.send, returning true on success and false after an exception. A text
 * starting with "<html>" is sent as text/html, any other text as plain text. The multipart methods
 * combine several texts, and one of them can also attach a file; the send methods differ mainly in
 * how they report failures. findStudentPdfFile finds a file for a student by an id prefix in a
 * folder, and main sends one test message from the command line.
 */
package lorlaRex.feedback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import lorlaRex.utils.Utils;

import uk.ac.vellemex.users.nns.marking.StudentType;

public class Mailer {
	

	
	/**
	 * SMTP host used by every send method; it is set only by the constructor.
	 */
	private String host = null;
	/**
	 * When true, each new session is created with debugging on; setDebug changes it.
	 */
	boolean debug = false;
	/**
	 * Requires exactly three arguments (to, from, host); any other count prints usage and exits
	 * with status 0. The boolean result of the test send is ignored.
	 */
	public static void main(String[] args) {

		if (args.length != 3) {
			System.out.println("usage: java msgsendsample <to> <from> <smtp>");
			System.exit(0);
		}

	
		
		String to = args[0];
		String from = args[1];
		String host = args[2];
		
		Mailer m = new Mailer(host);
		m.setDebug(true); // set mail debug in the session properties
		m.sendMessage(to,from,"Testing Java mail API","This is a default message body.");
	}
	public void setDebug(boolean value){
		debug = value;
	}
	
	public Mailer(String host){
		this.host = host;
	}
	

	/**
	 * Returns true only after Transport.send completes. A MessagingException is reported in
	 * dialogs and an IOException is only printed; both cases end by returning false.
	 */
	public boolean sendMessage(String to, String from, String title, String msgText){
		System.out.println("SEND MESSAGE  To:"+to+" From: "+from);

		Properties props = new Properties();
		props.put("mail.smtp.host", host);
		if (debug) {
			props.put("mail.debug", host);
		}
		
		// Session.getInstance creates a new session on every call, so a change to host or debug
		// applies to the next send.
		Session session = Session.getInstance(props, null);
		session.setDebug(debug);

		try {
			// create a message
			MimeMessage msg = new MimeMessage(session);
			// InternetAddress parses the address and throws AddressException, a
			// MessagingException, on bad syntax, which sends control to the reporting catch below.
			msg.setFrom(new InternetAddress(from));
			InternetAddress[] address = { new InternetAddress(to) };
			msg.setRecipients(Message.RecipientType.TO, address);
			msg.setSubject(title);
			msg.setSentDate(new Date());
			/*
			 * Construct the message
			 */
			if(msgText.startsWith("<html>")) {
				System.out.println("SENDING HTML message");
				msg.setHeader("X-Mailer", "sendhtml");
				msg.setDataHandler(new DataHandler(new ByteArrayDataSource(msgText,"text/html")));
			}else{
				msg.setText(msgText);
			}
			/*
			 * Send the message
			 */
			Transport.send(msg);
			return true;
		} catch (MessagingException mex) {
				
			// The general error is shown first; the loop then adds detail for each exception in
			// the chain.
			Utils.MessagePanel.displayError("Problem sending message to:"+to+" from: "+from+"<br>"+mex.getLocalizedMessage()+"<hr>");
			Exception ex = mex;
			// Walks the getNextException chain. Each SendFailedException produces up to three
			// warnings, listing invalid, valid-but-unsent and sent addresses, each address
			// preceded by a space. A nested exception that is not a MessagingException ends the
			// walk without being reported.
			do {
				if (ex instanceof SendFailedException) {
					SendFailedException sfex = (SendFailedException) ex;
					Address[] invalid = sfex.getInvalidAddresses();
					if (invalid != null) {
						StringBuffer sb = new StringBuffer();
						if (invalid != null) {
							for (int i = 0; i < invalid.length; i++) {
								sb.append(" " + invalid[i].toString());
							}
						}
						Utils.MessagePanel.displayWarning("Invalid Addresses: " + sb);
					}
					Address[] validUnsent = sfex
							.getValidUnsentAddresses();
					if (validUnsent != null) {
						StringBuffer sb = new StringBuffer();
						if (validUnsent != null) {
							for (int i = 0; i < validUnsent.length; i++) {
								sb.append(" " + validUnsent[i].toString());
							}
						}
						Utils.MessagePanel.displayWarning("ValidUnsent Addresses: " + sb);
					}
					Address[] validSent = sfex.getValidSentAddresses();
					if (validSent != null) {
						StringBuffer sb = new StringBuffer();
						if (validSent != null) {
							for (int i = 0; i < validSent.length; i++) {
								sb.append(" " + validSent[i].toString());
							}
						}
						Utils.MessagePanel.displayWarning("ValidSent Addresses: " + sb);
					}
				}
				if (ex instanceof MessagingException) {
					ex = ((MessagingException) ex).getNextException();
				}else{
					ex=null;
				}
			} while (ex != null);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after one of the catch blocks has run.
		return false;
	}
	
	
	
	
	/**
	 * Each text becomes one part of a multipart/alternative; under that MIME subtype mail readers
	 * prefer the last part they can display, so the order of msgsText matters. A null
	 * attachmentFilename sends the texts alone.
	 */
	public boolean sendMultipartMessage(String to, String from, String title, ArrayList<String> msgsText, String attachmentFilename){
		
		Properties props = new Properties();
		props.put("mail.smtp.host", host);
		if (debug) {
			props.put("mail.debug", host);
		}
		
		Session session = Session.getInstance(props, null);
		session.setDebug(debug);

		try {
			// create a message
			MimeMessage msg = new MimeMessage(session);
			msg.setFrom(new InternetAddress(from));
			InternetAddress[] address = { new InternetAddress(to) };
			msg.setRecipients(Message.RecipientType.TO, address);
			msg.setSubject(title);
			msg.setSentDate(new Date());
			/*
			 * Construct the message
			 */
	        Multipart results_multipart = new MimeMultipart("alternative");

			for (String msgText: msgsText) {
		        MimeBodyPart mbp = new MimeBodyPart();

				if(msgText.startsWith("<html>")) {
					System.out.println("SENDING HTML message");

					mbp.setHeader("X-Mailer", "sendhtml");	        
					mbp.setDataHandler(new DataHandler(new ByteArrayDataSource(msgText,"text/html")));
				}else{
					// Plain-text parts are labelled with the us-ascii charset.
					mbp.setText(msgText, "us-ascii");
				}
				results_multipart.addBodyPart(mbp);
			
			}
				
			
			
			// With an attachment the message is mixed [ body part holding the alternative texts,
			// file ]; without one, the alternative multipart is the whole message content.
			if(attachmentFilename!=null) {
				MimeBodyPart attachment = new MimeBodyPart();
				// FileDataSource reads the file when Transport.send writes the message out, not at
				// this point.
				DataSource source = new FileDataSource(attachmentFilename);
				attachment.setDataHandler(new DataHandler(source));
		        // The filename parameter gets the whole string passed in, including any directory
		        // part.
		        attachment.setFileName(attachmentFilename);

				System.out.println("Included attachment: "+attachmentFilename);

		        MimeBodyPart results = new MimeBodyPart();

		        // The alternative multipart is wrapped in its own body part so that it can sit
		        // beside the attachment in the mixed multipart.
		        results.setContent(results_multipart); // message texts as first part of the mixed multipart
				
		        Multipart whole = new MimeMultipart("mixed");

		        whole.addBodyPart(results);
		        whole.addBodyPart(attachment);

		        msg.setContent(whole);
			
			}else{			
				msg.setContent(results_multipart);
			}
					
			
			/*
			 * Send the message
			 */
			
			Transport.send(msg);
			return true;
		} catch (MessagingException mex) {
				
			// Failure reporting matches sendMessage, with an extra console line first.
			System.out.println("EXCEPTION SENDING MESSAGE  To:"+to+" From: "+from);

			Utils.MessagePanel.displayError("Problem sending message to:"+to+" from: "+from+"<br>"+mex.getLocalizedMessage()+"<hr>");
			Exception ex = mex;
			do {
				if (ex instanceof SendFailedException) {
					SendFailedException sfex = (SendFailedException) ex;
					Address[] invalid = sfex.getInvalidAddresses();
					if (invalid != null) {
						StringBuffer sb = new StringBuffer();
						if (invalid != null) {
							for (int i = 0; i < invalid.length; i++) {
								sb.append(" " + invalid[i].toString());
							}
						}
						Utils.MessagePanel.displayWarning("Invalid Addresses: " + sb);
					}
					Address[] validUnsent = sfex
							.getValidUnsentAddresses();
					if (validUnsent != null) {
						StringBuffer sb = new StringBuffer();
						if (validUnsent != null) {
							for (int i = 0; i < validUnsent.length; i++) {
								sb.append(" " + validUnsent[i].toString());
							}
						}
						Utils.MessagePanel.displayWarning("ValidUnsent Addresses: " + sb);
					}
					Address[] validSent = sfex.getValidSentAddresses();
					if (validSent != null) {
						StringBuffer sb = new StringBuffer();
						if (validSent != null) {
							for (int i = 0; i < validSent.length; i++) {
								sb.append(" " + validSent[i].toString());
							}
						}
						Utils.MessagePanel.displayWarning("ValidSent Addresses: " + sb);
					}
				}
				if (ex instanceof MessagingException) {
					ex = ((MessagingException) ex).getNextException();
				}else{
					ex=null;
				}
			} while (ex != null);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * Builds the same alternative multipart as sendMultipartMessage, without an attachment. Any
	 * failure returns false without dialogs or console output.
	 */
	public boolean sendMultipartMessageNOERRORS(String to, String from, String title, ArrayList<String> msgsText){
		
		Properties props = new Properties();
		props.put("mail.smtp.host", host);
		if (debug) {
			props.put("mail.debug", host);
		}
		
		Session session = Session.getInstance(props, null);
		session.setDebug(debug);

		try {
			// create a message
			MimeMessage msg = new MimeMessage(session);
			msg.setFrom(new InternetAddress(from));
			InternetAddress[] address = { new InternetAddress(to) };
			msg.setRecipients(Message.RecipientType.TO, address);
			msg.setSubject(title);
			msg.setSentDate(new Date());
			/*
			 * Construct the message
			 */
	        Multipart mp = new MimeMultipart("alternative");

			for (String msgText: msgsText) {

				MimeBodyPart mbp = new MimeBodyPart();

				if(msgText.startsWith("<html>")) {
					mbp.setHeader("X-Mailer", "sendhtml");	        
					mbp.setDataHandler(new DataHandler(new ByteArrayDataSource(msgText,"text/html")));
				}else{
					mbp.setText(msgText, "us-ascii");
				}
				
				mp.addBodyPart(mbp);
			}
			
			msg.setContent(mp);
			
			/*
			 * Send the message
			 */
			Transport.send(msg);
			return true;
		}
		catch (MessagingException | IOException e) {
			return false;
		}
	}
	
	
	/**
	 * new MimeMultipart() uses the mixed subtype, so the texts are sent as separate parts in
	 * sequence rather than as alternatives. Failures are reported in the same way as in
	 * sendMessage.
	 */
	public boolean sendMultipartMessageOLD(String to, String from, String title, ArrayList<String> msgsText){
		
		System.out.println("SEND MESSAGE  To:"+to+" From: "+from);

		Properties props = new Properties();
		props.put("mail.smtp.host", host);
		if (debug) {
			props.put("mail.debug", host);
		}
		
		Session session = Session.getInstance(props, null);
		session.setDebug(debug);

		try {
			// create a message
			MimeMessage msg = new MimeMessage(session);
			msg.setFrom(new InternetAddress(from));
			InternetAddress[] address = { new InternetAddress(to) };
			msg.setRecipients(Message.RecipientType.TO, address);
			msg.setSubject(title);
			msg.setSentDate(new Date());
			/*
			 * Construct the message
			 */
			Multipart mp = new MimeMultipart();

			for (String msgText: msgsText) {

				MimeBodyPart mbp = new MimeBodyPart();
				
				
				if(msgText.startsWith("<html>")) {
					System.out.println("SENDING HTML message");
					mbp.setHeader("X-Mailer", "sendhtml");	        
					mbp.setDataHandler(new DataHandler(new ByteArrayDataSource(msgText,"text/html")));
				}else{
					mbp.setText(msgText, "us-ascii");
				}
				
				mp.addBodyPart(mbp);
			}
			
			msg.setContent(mp);
			
			/*
			 * Send the message
			 */
			Transport.send(msg);
			return true;
		} catch (MessagingException mex) {
				
			System.out.println("EXCEPTION SENDING MESSAGE  To:"+to+" From: "+from);

			Utils.MessagePanel.displayError("Problem sending message to:"+to+" from: "+from+"<br>"+mex.getLocalizedMessage()+"<hr>");
			Exception ex = mex;
			do {
				if (ex instanceof SendFailedException) {
					SendFailedException sfex = (SendFailedException) ex;
					Address[] invalid = sfex.getInvalidAddresses();
					if (invalid != null) {
						StringBuffer sb = new StringBuffer();
						if (invalid != null) {
							for (int i = 0; i < invalid.length; i++) {
								sb.append(" " + invalid[i].toString());
							}
						}
						Utils.MessagePanel.displayWarning("Invalid Addresses: " + sb);
					}
					Address[] validUnsent = sfex
							.getValidUnsentAddresses();
					if (validUnsent != null) {
						StringBuffer sb = new StringBuffer();
						if (validUnsent != null) {
							for (int i = 0; i < validUnsent.length; i++) {
								sb.append(" " + validUnsent[i].toString());
							}
						}
						Utils.MessagePanel.displayWarning("ValidUnsent Addresses: " + sb);
					}
					Address[] validSent = sfex.getValidSentAddresses();
					if (validSent != null) {
						StringBuffer sb = new StringBuffer();
						if (validSent != null) {
							for (int i = 0; i < validSent.length; i++) {
								sb.append(" " + validSent[i].toString());
							}
						}
						Utils.MessagePanel.displayWarning("ValidSent Addresses: " + sb);
					}
				}
				if (ex instanceof MessagingException) {
					ex = ((MessagingException) ex).getNextException();
				}else{
					ex=null;
				}
			} while (ex != null);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Returns the path of the first folder entry whose name starts with the student's id, or null
	 * when nothing matches. The id is a plain prefix, so id "12" would also match a file named
	 * "123 ...". Directories can match as well as files. The order of entries depends on the file
	 * system.
	 */
	public String findStudentPdfFile(StudentType student, String filePath) {
		
		System.out.println("Mailer: look for attachment for "+student.getName());
		
		String filename = student.getId()+"  "+student.getName()+" ("+student.getEmail()+")"+".pdf";
		
		File folder = new File(filePath);
		// listFiles returns null when the path is not a readable directory; the loop condition
		// checks for that, so the method returns null in that case.
		File[] listOfFiles = folder.listFiles(); 
		
		 for (int i = 0; listOfFiles != null && i < listOfFiles.length; i++) { 
		      if(listOfFiles[i].getName().startsWith(student.getId())) { 
				   System.out.println("Mailer: found attachment file for "+student.getName()+" at "+listOfFiles[i].getPath());
		
					return listOfFiles[i].getPath();
				
		      } 
		 } 				
		return null;
	}
}

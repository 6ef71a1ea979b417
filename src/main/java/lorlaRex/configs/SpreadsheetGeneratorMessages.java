package lorlaRex.configs;

import spreadsheets.Utils;

/**
 * The marks spreadsheet generator client uses this thread to post progress/error messages on a message panel
 * 
 * 
 * 
 */
public class SpreadsheetGeneratorMessages extends Thread { 
	/**
	 * Post progress/error messages in this thread
	 */
	@Override
	public void run() {
		System.out.println("SpreadsheetGeneratorMessages thread started...");
		
		// this thread simply polls the util progress message queue and posts the 
		// messages on the message panel
		String message = Utils.getProgressMessage();
		// Holds the length of the text last shown. A message is shown again only when it has
		// grown.
		int messageLength = 0;
		// Polling ends when no progress message is returned.
		while (message != null) {
			// only display the message if it has grown since it was last displayed
			if (message.length() > messageLength) {
				lorlaRex.utils.Utils.MessagePanel.displayMessage(message);				
				messageLength = message.length();
			}
			message = Utils.getProgressMessage();
		}

		System.out.println("SpreadsheetGeneratorMessages thread finished !");


	}
}

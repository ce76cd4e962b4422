/*
 * Appends timestamped lines to named files under a fixed base directory, apart from the main
 * logging; each call opens, writes and closes its file.
 */
package de.seltatro.common.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Schreibt einzelne Logzeilen in eine Datei
 * Nur für Logs, die von den Programm-LOG-Files
 * getrennt sein sollen
 *
 */
public class FileLogger {
	private static final Logger LOGGER = Logger.getLogger(FileLogger.class);

	private String basePath;
	
	
	public FileLogger(final String basePath) {
		this.basePath = basePath;
	}
	
	/**
	 * @param logString
	 */
	public void log(String logString, final String fileName) {
		String logFileName = this.basePath + "/" + fileName;		
		// A new formatter is made on each call because SimpleDateFormat must not be shared across
		// threads. The trailing space makes lines read 'yyyy-MM-dd HH:mm:ss |text', ending in
		// CRLF.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
		
		String logEntry = String.format("%s|%s\r\n", df.format(new Date()), logString);
		
		try {
			try (FileWriter writer = new FileWriter(new File(logFileName), true)) {
				writer.write(logEntry);
				writer.flush();
			}
		} catch (IOException e) {
			// Write failures are only logged, and the caller never sees them.
			LOGGER.error("Schreiben des VmNrLog fehlgeschlagen", e);
		}
	}

	
}

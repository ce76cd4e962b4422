/*
 * Loads application.properties once, on the first call, and hands later callers the same
 * Configuration.
 */
package de.seltatro.common.util;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

public class GlobalConfig {

	private static final Logger LOGGER = Logger.getLogger(GlobalConfig.class);
	
	private static final String FILENAME="application.properties";
	
	private static Configuration instance;
	
	public static Configuration getInstance() {
		if (instance == null) {
			try {
				instance = new PropertiesConfiguration(FILENAME);
			} catch (ConfigurationException e) {
				// On failure instance stays null, so this call returns null and the next call
				// tries loading again.
				LOGGER.fatal("could not read config file: " + e.getMessage());
				e.printStackTrace();
			}
		}
		return instance;
	}
	
}

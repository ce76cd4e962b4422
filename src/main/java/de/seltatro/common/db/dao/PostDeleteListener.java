/*
 * Hibernate post-delete listener that removes the stored file of a deleted Datei entity from disk.
 * The base directory comes from the files.basedir setting in GlobalConfig and is handed to
 * FileManager, which locates and deletes the file. Other entity types are ignored.
 */
package de.seltatro.common.db.dao;

import de.seltatro.common.db.model.Datei;
import de.seltatro.common.util.FileManager;
import de.seltatro.common.util.GlobalConfig;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;
import org.hibernate.event.PostDeleteEvent;
import org.hibernate.event.PostDeleteEventListener;

public class PostDeleteListener implements PostDeleteEventListener
{
	private static final String CONFIG_FILES_BASEDIR = "files.basedir";
	private static final long serialVersionUID = 7840836728635206515L;
	private static final Logger LOGGER = Logger.getLogger(PostDeleteListener.class);
	
	@Override
	public void onPostDelete(PostDeleteEvent event)
	{
		Object deleted = event.getEntity();
		
		if (deleted instanceof Datei)
		{
			Datei d = (Datei)deleted;
			Configuration cfg = GlobalConfig.getInstance();
			String basepath = cfg.getString(CONFIG_FILES_BASEDIR);
			
			// A missing or empty setting only logs a warning and leaves the file in place; a
			// failed file deletion is likewise only logged, not thrown.
			if (basepath == null || basepath.length() <= 0)
				LOGGER.warn("failed to get basepath from config, parameter: " + CONFIG_FILES_BASEDIR);
			else
			{
				FileManager fm = new FileManager(basepath);
				if (!fm.deleteFile(d))
					LOGGER.warn("failed to delete file " + fm.getFilePath(d));
			}
		}
		
	}
}

/*
 * Ties the core plug-in's lifecycle to a lazily built preference store. The first
 * getPreferenceStore call opens the store on its file, loads it when the file exists, and then
 * applies the defaults. stop saves the store only if it was ever built. The static instance is set
 * in start and cleared in stop, and log reaches the platform log through it, so logging needs a
 * started plug-in.
 */
package org.branelia.nlp.core;

import java.io.File;
import java.io.IOException;

import org.branelia.nlp.core.preferences.PreferencesInitializer;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.osgi.framework.BundleContext;

/**
 * The core plug-in. Its preference store is a file in the plug-in's state location, given its
 * defaults by PreferencesInitializer and saved when the plug-in stops.
 */
public class Activator extends Plugin {
	public static final String PLUGIN_ID = "org.branelia.nlp.core";
	private static final String PREFERENCES_FILE_NAME = "pref_store.ini";

	private static Activator plugin;

	private PreferenceStore preferenceStore;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		if (preferenceStore != null) {
			preferenceStore.save();
		}
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}

	public IPreferenceStore getPreferenceStore() {
		if (preferenceStore == null) {
			File file = getStateLocation().append(PREFERENCES_FILE_NAME).toFile();
			preferenceStore = new PreferenceStore(file.getPath());
			if (file.exists()) {
				try {
					// A load failure is logged and the store is still returned, holding no loaded
					// values.
					preferenceStore.load();
				} catch (IOException e) {
					log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
				}
			}
			new PreferencesInitializer().initializeDefaultPreferences();
		}
		return preferenceStore;
	}

	public static void log(IStatus status) {
		getDefault().getLog().log(status);
	}
}

/*
 * Fills in default values for the two preference keys in the Activator's preference store when the
 * preference runtime calls initializeDefaultPreferences. The disabled-tools default is a
 * '|'-separated list of tool ids, built on top of whatever default the store already holds.
 */
package org.branelia.nlp.core.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.branelia.nlp.core.Activator;

/**
 * Class used to initialize default preference values.
 * 
 */
public class PreferencesInitializer extends AbstractPreferenceInitializer {
	@Override
	public void initializeDefaultPreferences() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		
		// getDefaultString yields an empty string for an unset key, and both branches write back
		// the default already present, so this key keeps the value it had.
		if (store.getDefaultString(PreferenceConstants.P_TEMPORARY_ANNOTATIONS).equals("")) {
			store.setDefault(PreferenceConstants.P_TEMPORARY_ANNOTATIONS, "");
		} else {
			store.setDefault(PreferenceConstants.P_TEMPORARY_ANNOTATIONS, 
					store.getDefaultString(PreferenceConstants.P_TEMPORARY_ANNOTATIONS));
		}
		
		// These four tools are disabled by default, appended to a default that already exists.
		String toolsDisabled = "org.branelia.nlp.english.tokenizerOpenNLP|" +
				"org.branelia.nlp.english.posOpenNLP|" +
				"org.branelia.transactions.transactionsFinderToolRoundTripCollarisDekker|" +
				"org.branelia.transactions.transactionsFinderToolStimuli";
		if (store.getDefaultString(PreferenceConstants.P_TOOLS_DISABLED).equals("")) {
			store.setDefault(PreferenceConstants.P_TOOLS_DISABLED, toolsDisabled);
		} else {
			// Entries are joined with '|', so an existing default 'x' becomes 'x|' followed by the
			// four ids, and each further call appends the four ids once more.
			store.setDefault(PreferenceConstants.P_TOOLS_DISABLED,
					store.getDefaultString(PreferenceConstants.P_TOOLS_DISABLED) + "|" + toolsDisabled);
		}
	}

}

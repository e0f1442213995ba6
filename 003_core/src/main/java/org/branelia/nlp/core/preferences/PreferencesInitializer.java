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
		// Tool ids in P_TOOLS_DISABLED are separated by "|".
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		
		if (store.getDefaultString(PreferenceConstants.P_TEMPORARY_ANNOTATIONS).equals("")) {
			store.setDefault(PreferenceConstants.P_TEMPORARY_ANNOTATIONS, "");
		} else {
			store.setDefault(PreferenceConstants.P_TEMPORARY_ANNOTATIONS, 
					store.getDefaultString(PreferenceConstants.P_TEMPORARY_ANNOTATIONS));
		}
		
		if (store.getDefaultString(PreferenceConstants.P_TOOLS_DISABLED).equals("")) {
			store.setDefault(PreferenceConstants.P_TOOLS_DISABLED, "");
		} else {
			// The four tool ids are appended only when a default already exists, so with an empty
			// default no tool is disabled by default.
			String toolsDisabled = store.getDefaultString(PreferenceConstants.P_TOOLS_DISABLED) +
					"org.branelia.nlp.english.tokenizerOpenNLP|" +
					"org.branelia.nlp.english.posOpenNLP|" +
					"org.branelia.transactions.transactionsFinderToolRoundTripCollarisDekker|" +
					"org.branelia.transactions.transactionsFinderToolStimuli";
			store.setDefault(PreferenceConstants.P_TOOLS_DISABLED, toolsDisabled);
		}
	}

}

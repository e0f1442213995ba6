package org.branelia.nlp.core.preferences;

/**
 * Constant definitions for plug-in preferences
 * 
 */
public class PreferenceConstants {
	/**
	 * List of ID of the temporary annotations.
	 */
	public static final String P_TEMPORARY_ANNOTATIONS = "listTemporaryAnnotations";

	/**
	 * List of ID of the processing tools that shouldn't be run when running the
	 * Quality Check.
	 */
	public static final String P_TOOLS_DISABLED =  "listToolsDisabled";
}

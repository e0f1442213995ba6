package org.branelia.nlp.core.tools;

/**
 * Tool used to process the use cases appearing in a <i>lookup file</i>.
 * 
 */
public interface IProcessingLookupTool extends IProcessingTool {
	/**
	 * Set the file containing the lookup words.
	 * 
	 * @param fileName
	 */
	void setFileName(String fileName);

	/**
	 * Get the lookup file name.
	 * 
	 * @return The lookup file name.
	 */
	String getFileName();
}

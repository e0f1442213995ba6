package org.branelia.nlp.core.tools;

/**
 * This exception is thrown if a processing tool fails with an unexpected
 * problem. This could be an external process that crashed or tool using the EMF
 * model in an illegal way.
 * 
 */
public class ProcessingException extends Exception {
	/**
	 * Kept fixed so serialized instances stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Carries only a message; no cause is chained.
	 */
	public ProcessingException(String name) {
		super(name);
	}
}

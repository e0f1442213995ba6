/*
 * A dictionary has an id assigned at load and converts language-specific part-of-speech tags to
 * POS.
 */
package org.branelia.nlp.core.dictionaries;

public interface Dictionary {

	void setId(String id);
	
	String getId();
	
	DictionaryWord.POS convertLangagePoSToUniversal(String pos);

}

/*
 * Holds the id and the source and target language ids for translation dictionaries. The setters
 * are public, while the language getters are protected for subclasses.
 */
package org.branelia.nlp.core.dictionaries;

public abstract class AbstractTranslateDictionary implements TranslationDictionary {
	
	protected String id;
	protected String fromLanguageId;
	protected String toLanguageId;
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getId() {
		return id;
	}
	
	protected String getFromLanguageId() {
		return fromLanguageId;
	}
	
	protected String getToLanguageId() {
		return toLanguageId;
	}
	
	public void setFromLanguageId(String langId) {
		fromLanguageId = langId;
	}
	
	public void setToLanguageId(String langId) {
		toLanguageId = langId;
	}

}

/*
 * Translates words between two languages set by identifier, with an init, dispose and isDisposed
 * lifecycle around the lookups.
 */
package org.branelia.nlp.core.dictionaries;

import java.util.Set;

import org.branelia.nlp.core.dictionaries.DictionaryWord.POS;

public interface TranslationDictionary extends Dictionary {
	public Set<String> translate(String word, String pos);
	public Set<String> translate(String word, POS pos);
	public void init();
	public void dispose();
	public boolean isDisposed();
	public void setFromLanguageId(String languageId);
	public void setToLanguageId(String languageId);
}

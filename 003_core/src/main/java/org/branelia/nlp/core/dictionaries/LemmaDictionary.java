/*
 * A dictionary that returns lemmas for words, taking the part of speech either as a
 * language-specific string or as a POS value.
 */
package org.branelia.nlp.core.dictionaries;

public interface LemmaDictionary extends Dictionary {
	
    String[] getLemmas(String words, String partOfSpeech);
    
    String[] getLemmas(String words, DictionaryWord.POS partOfSpeech);
    
    String getLemma(String word, String partOfSpeech);
    
    String getLemma(String words, DictionaryWord.POS partOfSpeech);

}

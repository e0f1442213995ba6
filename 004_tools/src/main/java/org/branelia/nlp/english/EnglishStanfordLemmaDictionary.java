package org.branelia.nlp.english;

import java.util.StringTokenizer;

import org.branelia.nlp.core.dictionaries.DictionaryWord;
import org.branelia.nlp.core.dictionaries.LemmaDictionary;

import edu.stanford.nlp.process.Morphology;

/**
 * English lemmas from Stanford's lemmatizer. A part of speech is a Penn Treebank category ("VBZ"),
 * the name of a shared POS value ("VERB") or a POS value; without one, the word is lemmatised
 * untagged.
 */
public class EnglishStanfordLemmaDictionary implements LemmaDictionary {

	private String id;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * VB* gives VERB, NN* NOUN, JJ* ADJECTIVE and RB* ADVERB; any other category gives null.
	 */
	public DictionaryWord.POS convertLangagePoSToUniversal(String pos) {
		if (pos == null)
			return null;
		if (pos.startsWith("VB"))
			return DictionaryWord.POS.VERB;
		if (pos.startsWith("NN"))
			return DictionaryWord.POS.NOUN;
		if (pos.startsWith("JJ"))
			return DictionaryWord.POS.ADJECTIVE;
		if (pos.startsWith("RB"))
			return DictionaryWord.POS.ADVERB;
		return null;
	}

	public String[] getLemmas(String words, String partOfSpeech) {
		StringTokenizer tokenizer = new StringTokenizer(words);
		String[] lemmas = new String[tokenizer.countTokens()];
		for (int i = 0; i < lemmas.length; i++)
			lemmas[i] = getLemma(tokenizer.nextToken(), partOfSpeech);
		return lemmas;
	}

	public String[] getLemmas(String words, DictionaryWord.POS partOfSpeech) {
		return getLemmas(words, partOfSpeech == null ? null : partOfSpeech.name());
	}

	public String getLemma(String word, String partOfSpeech) {
		for (DictionaryWord.POS pos : DictionaryWord.POS.values())
			if (pos.name().equals(partOfSpeech))
				return getLemma(word, pos);
		return Morphology.lemmaStaticSynchronized(word, partOfSpeech, true);
	}

	public String getLemma(String word, DictionaryWord.POS partOfSpeech) {
		String category = null;
		if (partOfSpeech == DictionaryWord.POS.VERB)
			category = "VB";
		else if (partOfSpeech == DictionaryWord.POS.NOUN)
			category = "NN";
		else if (partOfSpeech == DictionaryWord.POS.ADJECTIVE)
			category = "JJ";
		else if (partOfSpeech == DictionaryWord.POS.ADVERB)
			category = "RB";
		return Morphology.lemmaStaticSynchronized(word, category, true);
	}
}

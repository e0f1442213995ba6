package org.branelia.nlp.core.dictionaries;

/**
 * This class represents an entry in a lexicon.
 * 
 */
public class DictionaryWord {
	
	/**
	 * Only these four parts of speech can be represented.
	 */
	public enum POS {NOUN, ADJECTIVE, ADVERB, VERB};

	private final String lemma;
	private final String gloss;
	private final POS pos;

	public DictionaryWord(String lemma, String gloss, POS pos) {
		this.lemma = lemma;
		this.gloss = gloss;
		this.pos = pos;
	}

	/**
	 * Get the lemma or base form of the entry.
	 * 
	 * @return The lemma
	 */
	public String getLemma() {
		return this.lemma;
	}

	/**
	 * Returns the gloss ("meaning").
	 */
	public String getGloss() {
		return this.gloss;
	}

	/**
	 * Returns the part-of-speech inside the lexicon.
	 * 
	 * @return The part-of-speech
	 */
	public POS getPartOfSpeechTag() {
		return this.pos;
	}

	@Override
	public String toString() {
		// For example, lemma "run", pos VERB and gloss "move fast" give "run->VERB", then a
		// newline, then "move fast".
		return this.lemma + "->" + this.pos + "\n" + this.gloss;
	}

}

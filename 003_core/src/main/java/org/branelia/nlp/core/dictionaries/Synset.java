package org.branelia.nlp.core.dictionaries;

/**
 * One sense of a word, as SynsetDictionary returns it.
 */
public class Synset {
}

/*
 * Sense lookups over a lemma dictionary, returning synsets for a word. Each query comes in a pair:
 * one takes a language-specific POS string, the other a universal POS. The relation queries take
 * synsetIndex to pick which sense of the word to follow to its hypernyms, meronyms or holonyms.
 */
package org.branelia.nlp.core.dictionaries;

import org.branelia.nlp.core.dictionaries.DictionaryWord.POS;

public interface SynsetDictionary extends LemmaDictionary
{
    public Synset[] getSenses(String word, String pos);

    public Synset[] getSenses(String word, POS pos);

    public Synset[] getHypernymSenses(String word, String pos, int synsetIndex);

    public Synset[] getHypernymSenses(String word, POS pos, int synsetIndex);

    /**
     * The "All" variants sit beside the substance and part variants of the same relation.
     */
    public Synset[] getAllMeronymSenses(String word, String pos, int synsetIndex);

    public Synset[] getAllMeronymSenses(String word, POS pos, int synsetIndex);

    public Synset[] getSubstanceMeronymSenses(String word, String pos, int synsetIndex);

    public Synset[] getSubstanceMeronymSenses(String word, POS pos, int synsetIndex);

    public Synset[] getPartMeronymSenses(String word, String pos, int synsetIndex);

    public Synset[] getPartMeronymSenses(String word, POS pos, int synsetIndex);

    public Synset[] getAllHolonymSenses(String word, String pos, int synsetIndex);

    public Synset[] getAllHolonymSenses(String word, POS pos, int synsetIndex);

    public Synset[] getSubstanceHolonymSenses(String word, String pos, int synsetIndex);

    public Synset[] getSubstanceHolonymSenses(String word, POS pos, int synsetIndex);

    public Synset[] getPartHolonymSenses(String word, String pos, int synsetIndex);

    public Synset[] getPartHolonymSenses(String word, POS pos, int synsetIndex);
}

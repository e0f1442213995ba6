/*
 * Lemmatises with a Penn tag, a POS name or no part of speech, showing that the word's case is
 * dropped, and maps Penn tags to POS by their prefix.
 */
package org.branelia.nlp.english;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.branelia.nlp.core.dictionaries.DictionaryWord.POS;
import org.junit.Test;

public class EnglishStanfordLemmaDictionaryTest {
	private final EnglishStanfordLemmaDictionary dictionary = new EnglishStanfordLemmaDictionary();

	@Test
	public void lemmatisesByPennCategoryPosNameOrNoPos() {
		assertEquals("go", dictionary.getLemma("went", "VBD"));
		assertEquals("verify", dictionary.getLemma("Verifies", "VERB"));
		// The cast selects the POS overload; a bare null would match both getLemma methods and not
		// compile.
		assertEquals("child", dictionary.getLemma("children", (POS) null));
		// getLemmas splits on whitespace and gives each word the same part of speech.
		assertArrayEquals(new String[] { "be", "store" }, dictionary.getLemmas("is stored", POS.VERB));
	}

	@Test
	public void convertsPennCategoriesToSharedPos() {
		assertEquals(POS.VERB, dictionary.convertLangagePoSToUniversal("VBZ"));
		assertEquals(POS.NOUN, dictionary.convertLangagePoSToUniversal("NNS"));
		assertEquals(POS.ADJECTIVE, dictionary.convertLangagePoSToUniversal("JJR"));
		assertEquals(POS.ADVERB, dictionary.convertLangagePoSToUniversal("RB"));
		assertNull(dictionary.convertLangagePoSToUniversal("DT"));
	}
}

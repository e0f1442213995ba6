/*
 * Annotates texts by hand, runs a case-insensitive LexiconLookup for validate with Verb as output
 * type, and checks how a hit meets OUT tokens, IN blocks and existing Verb annotations.
 */
package org.branelia.nlp.core.dictionaries;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;

import org.branelia.model.annotation.InOutEnum;
import org.branelia.model.text.AnnotatedText;
import org.branelia.model.text.TextAnnotation;
import org.branelia.model.text.TextFactory;
import org.junit.Test;

public class LexiconLookupTest {
	private static TextAnnotation annotate(AnnotatedText text, String type, InOutEnum inOut, int offset, int length) {
		TextAnnotation annotation = TextFactory.eINSTANCE.createTextAnnotation();
		annotation.setType(type);
		annotation.setIn_outType(inOut);
		annotation.setOffset(offset);
		annotation.setLength(length);
		annotation.setElement(text);
		return annotation;
	}

	@Test
	public void widensHitsToTheirTokensUnlessBlocked() {
		AnnotatedText text = TextFactory.eINSTANCE.createAnnotatedText();
		text.setContents("The system validates it. Validate again.");
		// "validates" spans 11 to 19, so the hit on its first eight letters widens to this 11+9
		// token.
		annotate(text, "Token", InOutEnum.OUT, 11, 9);
		// 25+8 is the second "Validate"; this IN NonVerb keeps that hit from being annotated.
		annotate(text, "NonVerb", InOutEnum.IN, 25, 8);
		// An OUT Verb inside the first hit; it is gone afterwards, leaving only the widened one.
		annotate(text, "Verb", InOutEnum.OUT, 12, 3);

		LexiconLookup lookup = new LexiconLookup(new String[] { "validate" });
		lookup.setCaseInsensitive(true);
		lookup.lookup(text, Collections.singleton("Verb"));

		List<TextAnnotation> verbs = text.getTextAnnotations("Verb").asList();
		assertEquals(1, verbs.size());
		assertEquals(11, verbs.get(0).getOffset());
		assertEquals(9, verbs.get(0).getLength());
		assertEquals(InOutEnum.OUT, verbs.get(0).getIn_outType());

		// a hit blocked by an IN annotation removes no shorter OUT one
		text = TextFactory.eINSTANCE.createAnnotatedText();
		text.setContents("Validate it.");
		annotate(text, "Verb", InOutEnum.IN, 0, 8);
		// The IN Verb over all of "Validate" blocks the hit, so this shorter OUT Verb survives.
		annotate(text, "Verb", InOutEnum.OUT, 0, 5);
		lookup.lookup(text, Collections.singleton("Verb"));
		assertEquals(2, text.getTextAnnotations("Verb").size());
	}
}

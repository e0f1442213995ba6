/*
 * Runs the English tokenizer tool over a text whose first words already carry an IN Token, and
 * expects OUT Tokens only outside that span, each with its text in the string feature.
 */
package org.branelia.nlp.core.tools;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.branelia.model.annotation.InOutEnum;
import org.branelia.model.text.AnnotatedText;
import org.branelia.model.text.TextAnnotation;
import org.branelia.model.text.TextFactory;
import org.branelia.nlp.core.scope.TextScope;
import org.junit.Test;

public class EnglishStanfordTokenizerToolTest {
	@Test
	public void addsOutTokensThatDoNotOverlapInTokens() throws Exception {
		AnnotatedText text = TextFactory.eINSTANCE.createAnnotatedText();
		text.setContents("New York isn't big.");
		TextAnnotation city = TextFactory.eINSTANCE.createTextAnnotation();
		city.setType("Token");
		city.setIn_outType(InOutEnum.IN);
		// There is no setOffset call, so the offset stays 0 and the token covers "New York".
		city.setLength(8);
		city.setElement(text);

		EnglishStanfordTokenizerTool tool = new EnglishStanfordTokenizerTool();
		tool.addScope(new TextScope());
		tool.init();
		tool.process(text, null);

		List<String> tokens = new ArrayList<String>();
		for (TextAnnotation token : text.getTextAnnotations("Token").asList()) {
			tokens.add(token.getIn_outType() + " " + token.getOffset() + "+" + token.getLength() + " "
					+ token.getFeatureAsString("string"));
		}
		// "isn't" at 9 splits into "is" and "n't"; the IN token has no string feature.
		assertEquals("[IN 0+8 null, OUT 9+2 is, OUT 11+3 n't, OUT 15+3 big, OUT 18+1 .]", tokens.toString());
	}
}

/*
 * Unit tests for ConditionalSentenceDetector that build an AnnotatedText by hand, attach Token and
 * Sentence annotations to it, wrap it in a Step as its description, run process and then read back
 * the annotations of type "ConditionalSentenceBadSmell". The four cases cover a sentence starting
 * with "If", a sentence without such a word, an identical bad-smell annotation that already
 * exists, and an existing one whose span differs. The tests expect one OUT bad-smell annotation
 * per matching sentence, spanning that sentence. Existing IN annotations with the same span are
 * kept instead of duplicated.
 */
package org.branelia.nlp.atl.badsmells.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.branelia.model.annotation.InOutEnum;
import org.branelia.model.text.AnnotatedText;
import org.branelia.model.text.TextAnnotation;
import org.branelia.model.text.TextFactory;
import org.branelia.model.usecase.Step;
import org.branelia.model.usecase.UsecaseFactory;
import org.branelia.nlp.core.scope.ScenarioItemScope;
import org.branelia.nlp.core.tools.ProcessingException;

public class ConditionalSentenceDetectorTest {

	/**
	 * Recreated by setUp before every test, so a test never sees state left by another.
	 */
	ConditionalSentenceDetector csDetector;

	@Before
	public void setUp() throws Exception {
		csDetector = new ConditionalSentenceDetector();
		// The scope is added before any process call. Each test relies on the detector handling a
		// Step under this ScenarioItemScope.
		csDetector.addScope(new ScenarioItemScope());
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public final void testProcess() {
		AnnotatedText text = TextFactory.eINSTANCE.createAnnotatedText();
		text.setContents("If I knew.");
		TextAnnotation textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(0);
		textAnn.setLength(2);
		// Each Token carries the word under "string" and a part-of-speech tag under "category".
		// Here the tag is "IN".
		textAnn.getFeatures().put("string", "If");
		textAnn.getFeatures().put("category", "IN");
		// Linking the annotation to the text through setElement is what makes it visible to
		// text.getTextAnnotations later. The test adds annotations in no other way.
		textAnn.setElement(text);
		TextAnnotation textAnn2 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn2.setType("Token");
		textAnn2.setIn_outType(InOutEnum.OUT);
		textAnn2.setOffset(3);
		textAnn2.setLength(1);
		textAnn2.getFeatures().put("string", "I");
		textAnn2.getFeatures().put("category", "PRP");
		textAnn2.setElement(text);
		TextAnnotation textAnn3 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn3.setType("Token");
		textAnn3.setIn_outType(InOutEnum.OUT);
		textAnn3.setOffset(5);
		textAnn3.setLength(4);
		textAnn3.getFeatures().put("string", "knew");
		textAnn3.getFeatures().put("category", "VBD");
		textAnn3.setElement(text);
		// The Sentence annotation has no features. The bad smell expected below has exactly this
		// offset and length.
		TextAnnotation textAnn6 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn6.setType("Sentence");
		textAnn6.setIn_outType(InOutEnum.OUT);
		textAnn6.setOffset(0);
		textAnn6.setLength(9);
		textAnn6.setElement(text);

		Step step = UsecaseFactory.eINSTANCE.createStep();
		step.setDescription(text);


		try {
			// The second argument is passed as null in every test.
			csDetector.process(step, null);
			List<TextAnnotation> csAnnotations = text.getTextAnnotations("ConditionalSentenceBadSmell").asList();
			// Exactly one bad smell is expected, with the Sentence span (0, 9), not the span of
			// the "If" token (0, 2).
			assertEquals(1,csAnnotations.size());
			assertEquals(0, csAnnotations.get(0).getOffset());
			assertEquals(9, csAnnotations.get(0).getLength());
		} catch (ProcessingException e) {
			e.printStackTrace();
			fail();
		}
	}

	@Test
	public final void testProcessNoBS() {
		AnnotatedText text = TextFactory.eINSTANCE.createAnnotatedText();
		// None of these tokens is "If". The words span 0-5, 7-15 and 17-20, so the Sentence length
		// of 21 again leaves out the trailing period of the 22-character text.
		text.setContents("System wyświetla okno.");
		TextAnnotation textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(0);
		textAnn.setLength(6);
		textAnn.getFeatures().put("string", "System");
		textAnn.getFeatures().put("category", "NN");
		textAnn.setElement(text);
		TextAnnotation textAnn2 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn2.setType("Token");
		textAnn2.setIn_outType(InOutEnum.OUT);
		textAnn2.setOffset(7);
		textAnn2.setLength(9);
		textAnn2.getFeatures().put("string", "wyświetla");
		textAnn2.getFeatures().put("category", "VBZ");
		textAnn2.setElement(text);
		TextAnnotation textAnn3 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn3.setType("Token");
		textAnn3.setIn_outType(InOutEnum.OUT);
		textAnn3.setOffset(17);
		textAnn3.setLength(4);
		textAnn3.getFeatures().put("string", "okno");
		textAnn3.getFeatures().put("category", "NN");
		textAnn3.setElement(text);
		TextAnnotation textAnn4 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn4.setType("Sentence");
		textAnn4.setIn_outType(InOutEnum.OUT);
		textAnn4.setOffset(0);
		textAnn4.setLength(21);
		textAnn4.setElement(text);
		// Subject and Predicate are marked IN, unlike the OUT tokens. They are present but the
		// test expects them to produce no bad smell.
		TextAnnotation textAnn5 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn5.setType("Subject");
		textAnn5.setIn_outType(InOutEnum.IN);
		textAnn5.setOffset(0);
		textAnn5.setLength(6);
		textAnn5.setElement(text);
		TextAnnotation textAnn6 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn6.setType("Predicate");
		textAnn6.setIn_outType(InOutEnum.IN);
		textAnn6.setOffset(7);
		textAnn6.setLength(9);
		textAnn6.setElement(text);

		Step step = UsecaseFactory.eINSTANCE.createStep();
		step.setDescription(text);


		try {
			csDetector.process(step, null);
			List<TextAnnotation> csAnnotations = text.getTextAnnotations("ConditionalSentenceBadSmell").asList();
			// No bad-smell annotation is expected for this text.
			assertEquals(0,csAnnotations.size());
		} catch (ProcessingException e) {
			e.printStackTrace();
			fail();
		}
	}

	@Test
	public final void testProcessBSAlreadyExists() {
		AnnotatedText text = TextFactory.eINSTANCE.createAnnotatedText();
		text.setContents("If I knew.");
		TextAnnotation textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(0);
		textAnn.setLength(2);
		textAnn.getFeatures().put("string", "If");
		textAnn.getFeatures().put("category", "IN");
		textAnn.setElement(text);
		TextAnnotation textAnn2 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn2.setType("Token");
		textAnn2.setIn_outType(InOutEnum.OUT);
		textAnn2.setOffset(3);
		textAnn2.setLength(1);
		textAnn2.getFeatures().put("string", "I");
		textAnn2.getFeatures().put("category", "PRP");
		textAnn2.setElement(text);
		TextAnnotation textAnn3 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn3.setType("Token");
		textAnn3.setIn_outType(InOutEnum.OUT);
		textAnn3.setOffset(5);
		textAnn3.setLength(4);
		textAnn3.getFeatures().put("string", "knew");
		textAnn3.getFeatures().put("category", "VBD");
		textAnn3.setElement(text);
		TextAnnotation textAnn6 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn6.setType("Sentence");
		textAnn6.setIn_outType(InOutEnum.OUT);
		textAnn6.setOffset(0);
		textAnn6.setLength(9);
		textAnn6.setElement(text);

		// A bad smell already exists as IN with the same span the detector would produce (0, 9).
		TextAnnotation textAnn9 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn9.setType("ConditionalSentenceBadSmell");
		textAnn9.setIn_outType(InOutEnum.IN);
		textAnn9.setOffset(0);
		textAnn9.setLength(9);
		textAnn9.setElement(text);

		Step step = UsecaseFactory.eINSTANCE.createStep();
		step.setDescription(text);


		try {
			csDetector.process(step, null);
			List<TextAnnotation> csAnnotations = text.getTextAnnotations("ConditionalSentenceBadSmell").asList();
			// Still only one annotation, and it keeps the IN type. The detector is expected not to
			// add an OUT copy over an identical span.
			assertEquals(1,csAnnotations.size());
			assertEquals(0, csAnnotations.get(0).getOffset());
			assertEquals(9, csAnnotations.get(0).getLength());
			assertEquals(InOutEnum.IN, csAnnotations.get(0).getIn_outType());
		} catch (ProcessingException e) {
			e.printStackTrace();
			fail();
		}
	}

	@Test
	public final void testProcessBSAlreadyExistsDifferentOffsetLength() {
		AnnotatedText text = TextFactory.eINSTANCE.createAnnotatedText();
		text.setContents("If I knew.");
		TextAnnotation textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(0);
		textAnn.setLength(2);
		textAnn.getFeatures().put("string", "If");
		textAnn.getFeatures().put("category", "IN");
		textAnn.setElement(text);
		TextAnnotation textAnn2 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn2.setType("Token");
		textAnn2.setIn_outType(InOutEnum.OUT);
		textAnn2.setOffset(3);
		textAnn2.setLength(1);
		textAnn2.getFeatures().put("string", "I");
		textAnn2.getFeatures().put("category", "PRP");
		textAnn2.setElement(text);
		TextAnnotation textAnn3 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn3.setType("Token");
		textAnn3.setIn_outType(InOutEnum.OUT);
		textAnn3.setOffset(5);
		textAnn3.setLength(4);
		textAnn3.getFeatures().put("string", "knew");
		textAnn3.getFeatures().put("category", "VBD");
		textAnn3.setElement(text);
		TextAnnotation textAnn6 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn6.setType("Sentence");
		textAnn6.setIn_outType(InOutEnum.OUT);
		textAnn6.setOffset(0);
		textAnn6.setLength(9);
		textAnn6.setElement(text);

		TextAnnotation textAnn9 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn9.setType("ConditionalSentenceBadSmell");
		textAnn9.setIn_outType(InOutEnum.IN);
		// The pre-existing IN annotation starts at 1 instead of 0. It does not match the detected
		// span (0, 9), so it does not stop a new one being added.
		textAnn9.setOffset(1);
		textAnn9.setLength(9);
		textAnn9.setElement(text);

		Step step = UsecaseFactory.eINSTANCE.createStep();
		step.setDescription(text);


		try {
			csDetector.process(step, null);
			List<TextAnnotation> csAnnotations = text.getTextAnnotations("ConditionalSentenceBadSmell").asList();
			// Two annotations are expected. The list order puts the existing IN one (1, 9) at
			// index 0 and the newly added OUT one (0, 9) at index 1, so these index-based checks
			// depend on new annotations coming after existing ones.
			assertEquals(2,csAnnotations.size());
			assertEquals(1, csAnnotations.get(0).getOffset());
			assertEquals(9, csAnnotations.get(0).getLength());
			assertEquals(InOutEnum.IN, csAnnotations.get(0).getIn_outType());
			assertEquals(0, csAnnotations.get(1).getOffset());
			assertEquals(9, csAnnotations.get(1).getLength());
			assertEquals(InOutEnum.OUT, csAnnotations.get(1).getIn_outType());
		} catch (ProcessingException e) {
			e.printStackTrace();
			fail();
		}
	}

}

/*
 * Unit tests that run WrongPredicateFormDetector over hand-built annotated sentences and check
 * which bad-smell annotations it leaves behind. Each test creates an AnnotatedText and attaches
 * Token annotations carrying "string" and "category" features, plus Sentence and Predicate spans.
 * It then puts the text into a Step as its description and calls process on that step. The results
 * are read back as annotations of type "WrongPredicateFormBadSmell" and checked for count, offset,
 * length and IN/OUT direction. setUp builds a fresh detector with a ScenarioItemScope before each
 * test, so tests share no detector state.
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

public class WrongPredicateFormDetectorTest {
	/**
	 * Recreated before every test by setUp, so nothing from one test's run reaches another.
	 */
	WrongPredicateFormDetector wpfDetector;

	@Before
	public void setUp() throws Exception {
		wpfDetector = new WrongPredicateFormDetector();
		// The detector gets its scope here, before any test calls process; every test then hands
		// it a Step whose description is the annotated text.
		wpfDetector.addScope(new ScenarioItemScope());
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public final void testProcess() {
		// Positive case: the predicate span lands on the token "opening", tagged VBG, and exactly
		// one bad smell must appear over that same span.
		AnnotatedText text = TextFactory.eINSTANCE.createAnnotatedText();
		text.setContents("The user is opening window");
		
		TextAnnotation textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		// Offsets count characters in the contents: "The" 0–3, "user" 4–8, "is" 9–11, "opening"
		// 12–19, "window" 20–26, so each token's offset plus length is its end.
		textAnn.setOffset(0);
		textAnn.setLength(3);
		textAnn.getFeatures().put("string", "The");
		textAnn.getFeatures().put("category", "DT");
		// Attaching the annotation to the text through setElement is what makes it visible later
		// through text.getTextAnnotations.
		textAnn.setElement(text);
		
		TextAnnotation textAnn2 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn2.setType("Token");
		textAnn2.setIn_outType(InOutEnum.OUT);
		textAnn2.setOffset(4);
		textAnn2.setLength(4);
		textAnn2.getFeatures().put("string", "user");
		textAnn2.getFeatures().put("category", "NN");
		textAnn2.setElement(text);
		
		TextAnnotation textAnn3 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn3.setType("Token");
		textAnn3.setIn_outType(InOutEnum.OUT);
		textAnn3.setOffset(9);
		textAnn3.setLength(2);
		textAnn3.getFeatures().put("string", "is");
		textAnn3.getFeatures().put("category", "VBZ");
		textAnn3.setElement(text);

		TextAnnotation textAnn4 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn4.setType("Token");
		textAnn4.setIn_outType(InOutEnum.OUT);
		textAnn4.setOffset(12);
		textAnn4.setLength(7);
		textAnn4.getFeatures().put("string", "opening");
		textAnn4.getFeatures().put("category", "VBG");
		textAnn4.setElement(text);

		TextAnnotation textAnn5 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn5.setType("Token");
		textAnn5.setIn_outType(InOutEnum.OUT);
		textAnn5.setOffset(20);
		textAnn5.setLength(6);
		textAnn5.getFeatures().put("string", "window");
		textAnn5.getFeatures().put("category", "VBN");
		textAnn5.setElement(text);
		
		TextAnnotation textAnn6 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn6.setType("Sentence");
		textAnn6.setIn_outType(InOutEnum.OUT);
		textAnn6.setOffset(0);
		// Length 26 covers the whole contents string.
		textAnn6.setLength(26);
		textAnn6.setElement(text);

		TextAnnotation textAnn7 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn7.setType("Predicate");
		textAnn7.setIn_outType(InOutEnum.OUT);
		// Offset 12 and length 7 match textAnn4 exactly, which is why the expected bad smell is
		// 12/7.
		textAnn7.setOffset(12);
		textAnn7.setLength(7);
		textAnn7.setElement(text);
		
		Step step = UsecaseFactory.eINSTANCE.createStep();
		// The text becomes the step's description; process receives only the step, so this link is
		// how it reaches the annotations.
		step.setDescription(text);
		
		try {
			// The second argument is null in every test in this class.
			wpfDetector.process(step, null);
			// Only annotations of this type are read back, so the token, sentence and predicate
			// annotations set up above are not counted.
			List<TextAnnotation> wpfAnnotations = text.getTextAnnotations("WrongPredicateFormBadSmell").asList();
			assertEquals(1, wpfAnnotations.size());
			assertEquals(12, wpfAnnotations.get(0).getOffset());
			assertEquals(7, wpfAnnotations.get(0).getLength());
		} catch (ProcessingException e) {
			e.printStackTrace();
			fail();
		}
	}

	@Test
	public final void testProcessNoBS() {
		AnnotatedText text = TextFactory.eINSTANCE.createAnnotatedText();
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
		// Length 21 ends right after "okno" (17 + 4), leaving the final period of the 22-character
		// contents outside the sentence.
		textAnn4.setLength(21);
		textAnn4.setElement(text);

		TextAnnotation textAnn5 = TextFactory.eINSTANCE.createTextAnnotation();
		// Subject and Predicate here are marked IN, unlike the OUT annotations in the first test.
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
			wpfDetector.process(step, null);
			List<TextAnnotation> wpfAnnotations = text.getTextAnnotations("WrongPredicateFormBadSmell").asList();
			// Zero means process added nothing of this type to the text.
			assertEquals(0, wpfAnnotations.size());
		} catch (ProcessingException e) {
			e.printStackTrace();
			fail();
		}
	}

	@Test
	public final void testProcessBSAlreadyExists() {
		AnnotatedText text = TextFactory.eINSTANCE.createAnnotatedText();
		text.setContents("The house is being build");
		
		TextAnnotation textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(0);
		textAnn.setLength(3);
		textAnn.getFeatures().put("string", "The");
		textAnn.getFeatures().put("category", "DT");
		textAnn.setElement(text);
		
		TextAnnotation textAnn2 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn2.setType("Token");
		textAnn2.setIn_outType(InOutEnum.OUT);
		textAnn2.setOffset(4);
		textAnn2.setLength(5);
		textAnn2.getFeatures().put("string", "house");
		textAnn2.getFeatures().put("category", "NN");
		textAnn2.setElement(text);
		
		TextAnnotation textAnn3 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn3.setType("Token");
		textAnn3.setIn_outType(InOutEnum.OUT);
		textAnn3.setOffset(10);
		textAnn3.setLength(2);
		textAnn3.getFeatures().put("string", "is");
		textAnn3.getFeatures().put("category", "VBZ");
		textAnn3.setElement(text);

		TextAnnotation textAnn4 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn4.setType("Token");
		textAnn4.setIn_outType(InOutEnum.OUT);
		textAnn4.setOffset(13);
		textAnn4.setLength(5);
		textAnn4.getFeatures().put("string", "being");
		textAnn4.getFeatures().put("category", "VBG");
		textAnn4.setElement(text);

		TextAnnotation textAnn5 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn5.setType("Token");
		textAnn5.setIn_outType(InOutEnum.OUT);
		textAnn5.setOffset(19);
		textAnn5.setLength(5);
		textAnn5.getFeatures().put("string", "build");
		textAnn5.getFeatures().put("category", "VBN");
		textAnn5.setElement(text);
		
		TextAnnotation textAnn6 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn6.setType("Sentence");
		textAnn6.setIn_outType(InOutEnum.OUT);
		textAnn6.setOffset(0);
		// "The" 0–3, "house" 4–9, "is" 10–12, "being" 13–18, "build" 19–24, so 24 is the full
		// contents length.
		textAnn6.setLength(24);
		textAnn6.setElement(text);

		TextAnnotation textAnn7 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn7.setType("Predicate");
		textAnn7.setIn_outType(InOutEnum.OUT);
		textAnn7.setOffset(19);
		textAnn7.setLength(5);
		textAnn7.setElement(text);
		
		TextAnnotation textAnn9 = TextFactory.eINSTANCE.createTextAnnotation();
		// Marked IN so the assertions can tell this pre-existing annotation apart from any OUT one
		// process might add.
		textAnn9.setType("WrongPredicateFormBadSmell");
		textAnn9.setIn_outType(InOutEnum.IN);
		textAnn9.setOffset(19);
		textAnn9.setLength(5);
		textAnn9.setElement(text);

		Step step = UsecaseFactory.eINSTANCE.createStep();
		step.setDescription(text);
		
		try {
			wpfDetector.process(step, null);
			List<TextAnnotation> wpfAnnotations = text.getTextAnnotations("WrongPredicateFormBadSmell").asList();
			assertEquals(1, wpfAnnotations.size());
			assertEquals(19, wpfAnnotations.get(0).getOffset());
			assertEquals(5, wpfAnnotations.get(0).getLength());
			// IN shows the surviving annotation is the pre-existing one, not a new copy from
			// process.
			assertEquals(InOutEnum.IN, wpfAnnotations.get(0).getIn_outType());
		} catch (ProcessingException e) {
			e.printStackTrace();
			fail();
		}
	}

	@Test
	public final void testProcessBSAlreadyExistsDifferentOffsetLength() {
		AnnotatedText text = TextFactory.eINSTANCE.createAnnotatedText();
		text.setContents("The house is being build");
		
		TextAnnotation textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(0);
		textAnn.setLength(3);
		textAnn.getFeatures().put("string", "The");
		textAnn.getFeatures().put("category", "DT");
		textAnn.setElement(text);
		
		TextAnnotation textAnn2 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn2.setType("Token");
		textAnn2.setIn_outType(InOutEnum.OUT);
		textAnn2.setOffset(4);
		textAnn2.setLength(5);
		textAnn2.getFeatures().put("string", "house");
		textAnn2.getFeatures().put("category", "NN");
		textAnn2.setElement(text);
		
		TextAnnotation textAnn3 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn3.setType("Token");
		textAnn3.setIn_outType(InOutEnum.OUT);
		textAnn3.setOffset(10);
		textAnn3.setLength(2);
		textAnn3.getFeatures().put("string", "is");
		textAnn3.getFeatures().put("category", "VBZ");
		textAnn3.setElement(text);

		TextAnnotation textAnn4 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn4.setType("Token");
		textAnn4.setIn_outType(InOutEnum.OUT);
		textAnn4.setOffset(13);
		textAnn4.setLength(5);
		textAnn4.getFeatures().put("string", "being");
		textAnn4.getFeatures().put("category", "VBG");
		textAnn4.setElement(text);

		TextAnnotation textAnn5 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn5.setType("Token");
		textAnn5.setIn_outType(InOutEnum.OUT);
		textAnn5.setOffset(19);
		textAnn5.setLength(5);
		textAnn5.getFeatures().put("string", "build");
		textAnn5.getFeatures().put("category", "VBN");
		textAnn5.setElement(text);
		
		TextAnnotation textAnn6 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn6.setType("Sentence");
		textAnn6.setIn_outType(InOutEnum.OUT);
		textAnn6.setOffset(0);
		textAnn6.setLength(24);
		textAnn6.setElement(text);

		TextAnnotation textAnn7 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn7.setType("Predicate");
		textAnn7.setIn_outType(InOutEnum.OUT);
		textAnn7.setOffset(19);
		textAnn7.setLength(5);
		textAnn7.setElement(text);

		TextAnnotation textAnn8 = TextFactory.eINSTANCE.createTextAnnotation();
		// VP spans 10–24, that is "is being build", and includes the predicate span 19–24.
		textAnn8.setType("VP");
		textAnn8.setIn_outType(InOutEnum.OUT);
		textAnn8.setOffset(10);
		textAnn8.setLength(14);
		textAnn8.setElement(text);
		
		TextAnnotation textAnn9 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn9.setType("WrongPredicateFormBadSmell");
		textAnn9.setIn_outType(InOutEnum.IN);
		// 11 + 7 = 18, so this span starts inside "is" and ends with "being"; its offset and
		// length both differ from the predicate's 19/5.
		textAnn9.setOffset(11);
		textAnn9.setLength(7);
		textAnn9.setElement(text);

		Step step = UsecaseFactory.eINSTANCE.createStep();
		step.setDescription(text);
		
		try {
			wpfDetector.process(step, null);
			List<TextAnnotation> wpfAnnotations = text.getTextAnnotations("WrongPredicateFormBadSmell").asList();
			// Two annotations are expected: the existing one is not treated as covering the
			// predicate, so process adds a second.
			assertEquals(2, wpfAnnotations.size());
			// The list is read in order: index 0 is the pre-existing IN annotation, index 1 the
			// newly added one at 19/5, marked OUT.
			assertEquals(11, wpfAnnotations.get(0).getOffset());
			assertEquals(7, wpfAnnotations.get(0).getLength());
			assertEquals(InOutEnum.IN, wpfAnnotations.get(0).getIn_outType());
			assertEquals(19, wpfAnnotations.get(1).getOffset());
			assertEquals(5, wpfAnnotations.get(1).getLength());
			assertEquals(InOutEnum.OUT, wpfAnnotations.get(1).getIn_outType());
		} catch (ProcessingException e) {
			e.printStackTrace();
			fail();
		}
	}

}

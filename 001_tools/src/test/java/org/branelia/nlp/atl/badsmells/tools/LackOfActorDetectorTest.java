/*
 * Checks when LackOfActorDetector adds a LackOfActorBadSmell annotation to a step's text. Each
 * test builds an AnnotatedText by hand: Token annotations carrying "string" and "category"
 * features, one Sentence, a Subject, and in some tests an Actor or an existing bad smell. It
 * attaches that text to a Step as its description, runs process on the step, and reads the bad
 * smells back by type name. Results are checked by offset, length and in/out type, so each span
 * must match the characters of the contents string.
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

/**
 * Tests for LackOfActorDetector. Each text is one sentence whose Subject annotation either has or
 * lacks an Actor annotation with the same span.
 */
public class LackOfActorDetectorTest {

	/**
	 * Recreated before every test by setUp, so no annotation state carries over between tests.
	 */
	LackOfActorDetector loaDetector;

	@Before
	public void setUp() throws Exception {
		loaDetector = new LackOfActorDetector();
		// The scope is added before any test calls process, so each run sees exactly one
		// ScenarioItemScope.
		loaDetector.addScope(new ScenarioItemScope());
	}

	/**
	 * Nothing needs releasing, because each test builds its own text and step as local variables.
	 */
	@After
	public void tearDown() throws Exception {
	}

	@Test
	public final void testProcess() {
		AnnotatedText text = TextFactory.eINSTANCE.createAnnotatedText();
		// The contents have no final period, so the Sentence (0, 21) covers the whole string. The
		// tokens cover 0-8, 9-14 and 15-21.
		text.setContents("NotActor opens window");
		// A Token annotation records its span plus "string" and "category" features, and
		// setElement links it to the text. NotActor at 0 with length 8 ends just before the space
		// at 8.
		TextAnnotation textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(0);
		textAnn.setLength(8);
		textAnn.getFeatures().put("string", "NotActor");
		textAnn.getFeatures().put("category", "NN");
		textAnn.setElement(text);
		TextAnnotation textAnn2 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn2.setType("Token");
		textAnn2.setIn_outType(InOutEnum.OUT);
		textAnn2.setOffset(9);
		textAnn2.setLength(5);
		textAnn2.getFeatures().put("string", "opens");
		textAnn2.getFeatures().put("category", "VBZ");
		textAnn2.setElement(text);
		TextAnnotation textAnn3 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn3.setType("Token");
		textAnn3.setIn_outType(InOutEnum.OUT);
		textAnn3.setOffset(15);
		textAnn3.setLength(6);
		textAnn3.getFeatures().put("string", "window");
		textAnn3.getFeatures().put("category", "NN");
		textAnn3.setElement(text);
		// This Sentence span (0, 21) is the one the expected bad smell takes.
		TextAnnotation textAnn6 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn6.setType("Sentence");
		textAnn6.setIn_outType(InOutEnum.OUT);
		textAnn6.setOffset(0);
		textAnn6.setLength(21);
		textAnn6.setElement(text);
		// A Subject over "NotActor" (0, 8), with no Actor annotation anywhere in the text.
		TextAnnotation textAnn7 = TextFactory.eINSTANCE.createTextAnnotation();
		// The Subject covers the NN token "NotActor" with the same span (0, 8), and no Actor
		// annotation shares it.
		textAnn7.setType("Subject");
		textAnn7.setIn_outType(InOutEnum.OUT);
		textAnn7.setOffset(0);
		textAnn7.setLength(8);
		textAnn7.setElement(text);

		// The detector reaches the annotations only through the Step's description, so every
		// annotation must be linked to the text before this point.
		Step step = UsecaseFactory.eINSTANCE.createStep();
		step.setDescription(text);


		try {
			// As in every test, the second argument is null.
			loaDetector.process(step, null);
			// Reading back by type name returns every LackOfActorBadSmell on the text, both those
			// already there and those process added.
			List<TextAnnotation> loaAnnotations = text.getTextAnnotations("LackOfActorBadSmell").asList();
			// The single Subject without an Actor gives exactly one bad smell.
			assertEquals(1,loaAnnotations.size());
			assertEquals(0, loaAnnotations.get(0).getOffset());
			// The bad smell spans the whole Sentence (length 21), not just the Subject (length 8).
			assertEquals(21, loaAnnotations.get(0).getLength());
		} catch (ProcessingException e) {
			// A ProcessingException is not an expected outcome in any test. The stack trace is
			// printed and the test fails.
			e.printStackTrace();
			fail();
		}
	}

	@Test
	public final void testProcessNoBS() {
		AnnotatedText text = TextFactory.eINSTANCE.createAnnotatedText();
		// The tokens cover 0-5, 6-13 and 14-18. The Sentence length 18 equals the full contents
		// length.
		text.setContents("Aktor otwiera okno");
		// Same layout as testProcess, with shorter spans: "Aktor" (0, 5), "otwiera" (6, 7) and
		// "okno" (14, 4).
		TextAnnotation textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(0);
		textAnn.setLength(5);
		textAnn.getFeatures().put("string", "Aktor");
		textAnn.getFeatures().put("category", "NN");
		textAnn.setElement(text);
		TextAnnotation textAnn2 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn2.setType("Token");
		textAnn2.setIn_outType(InOutEnum.OUT);
		textAnn2.setOffset(6);
		textAnn2.setLength(7);
		textAnn2.getFeatures().put("string", "otwiera");
		textAnn2.getFeatures().put("category", "VBZ");
		textAnn2.setElement(text);
		TextAnnotation textAnn3 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn3.setType("Token");
		textAnn3.setIn_outType(InOutEnum.OUT);
		textAnn3.setOffset(14);
		textAnn3.setLength(4);
		textAnn3.getFeatures().put("string", "okno");
		textAnn3.getFeatures().put("category", "NN");
		textAnn3.setElement(text);
		TextAnnotation textAnn4 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn4.setType("Sentence");
		textAnn4.setIn_outType(InOutEnum.OUT);
		textAnn4.setOffset(0);
		textAnn4.setLength(18);
		textAnn4.setElement(text);
		// The Subject here is IN, while in testProcess it is OUT.
		TextAnnotation textAnn5 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn5.setType("Subject");
		textAnn5.setIn_outType(InOutEnum.IN);
		textAnn5.setOffset(0);
		textAnn5.setLength(5);
		textAnn5.setElement(text);
		// The Actor annotation has exactly the Subject's span (0, 5). With it present, no
		// LackOfActorBadSmell may be reported.
		TextAnnotation textAnn6 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn6.setType("Actor");
		textAnn6.setIn_outType(InOutEnum.IN);
		textAnn6.setOffset(0);
		textAnn6.setLength(5);
		textAnn6.setElement(text);

		Step step = UsecaseFactory.eINSTANCE.createStep();
		step.setDescription(text);


		try {
			loaDetector.process(step, null);
			List<TextAnnotation> loaAnnotations = text.getTextAnnotations("LackOfActorBadSmell").asList();
			// With the Subject matched by an Actor of equal span, the list must stay empty.
			assertEquals(0,loaAnnotations.size());
		} catch (ProcessingException e) {
			e.printStackTrace();
			fail();
		}
	}

	@Test
	public final void testProcessBSAlreadyExists() {
		// The same text and annotations as testProcess, which on their own produce a bad smell at
		// (0, 21).
		AnnotatedText text = TextFactory.eINSTANCE.createAnnotatedText();
		text.setContents("NotActor opens window");
		TextAnnotation textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(0);
		textAnn.setLength(8);
		textAnn.getFeatures().put("string", "NotActor");
		textAnn.getFeatures().put("category", "NN");
		textAnn.setElement(text);
		TextAnnotation textAnn2 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn2.setType("Token");
		textAnn2.setIn_outType(InOutEnum.OUT);
		textAnn2.setOffset(9);
		textAnn2.setLength(5);
		textAnn2.getFeatures().put("string", "opens");
		textAnn2.getFeatures().put("category", "VBZ");
		textAnn2.setElement(text);
		TextAnnotation textAnn3 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn3.setType("Token");
		textAnn3.setIn_outType(InOutEnum.OUT);
		textAnn3.setOffset(15);
		textAnn3.setLength(6);
		textAnn3.getFeatures().put("string", "window");
		textAnn3.getFeatures().put("category", "NN");
		textAnn3.setElement(text);
		TextAnnotation textAnn6 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn6.setType("Sentence");
		textAnn6.setIn_outType(InOutEnum.OUT);
		textAnn6.setOffset(0);
		textAnn6.setLength(21);
		textAnn6.setElement(text);
		// Without a matching Actor, this Subject would make the detector report the whole
		// Sentence.
		TextAnnotation textAnn7 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn7.setType("Subject");
		textAnn7.setIn_outType(InOutEnum.OUT);
		textAnn7.setOffset(0);
		textAnn7.setLength(8);
		textAnn7.setElement(text);

		// This pre-existing bad smell has exactly the span the detector finds (0, 21) and is
		// marked IN.
		TextAnnotation textAnn9 = TextFactory.eINSTANCE.createTextAnnotation();
		// Marked IN, so the assertions below can tell it apart from an OUT annotation the detector
		// might add.
		textAnn9.setType("LackOfActorBadSmell");
		textAnn9.setIn_outType(InOutEnum.IN);
		textAnn9.setOffset(0);
		textAnn9.setLength(21);
		textAnn9.setElement(text);

		Step step = UsecaseFactory.eINSTANCE.createStep();
		step.setDescription(text);


		try {
			// The second argument is null here as well.
			loaDetector.process(step, null);
			List<TextAnnotation> loaAnnotations = text.getTextAnnotations("LackOfActorBadSmell").asList();
			// There is still one annotation and it is still IN. An equal offset and length means
			// the detector neither duplicates nor overwrites it.
			assertEquals(1,loaAnnotations.size());
			// Offset 0 and length 21 are unchanged, so nothing moved or resized the existing
			// annotation.
			assertEquals(0, loaAnnotations.get(0).getOffset());
			assertEquals(21, loaAnnotations.get(0).getLength());
			// Still IN shows the existing annotation was kept rather than swapped for a new OUT
			// one.
			assertEquals(InOutEnum.IN, loaAnnotations.get(0).getIn_outType());
		} catch (ProcessingException e) {
			e.printStackTrace();
			fail();
		}
	}

	@Test
	public final void testProcessBSAlreadyExistsDifferentOffsetLength() {
		// The tokens, Sentence and Subject match testProcess, so only the existing bad smell's
		// span differs.
		AnnotatedText text = TextFactory.eINSTANCE.createAnnotatedText();
		text.setContents("NotActor opens window");
		TextAnnotation textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(0);
		textAnn.setLength(8);
		textAnn.getFeatures().put("string", "NotActor");
		textAnn.getFeatures().put("category", "NN");
		textAnn.setElement(text);
		TextAnnotation textAnn2 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn2.setType("Token");
		textAnn2.setIn_outType(InOutEnum.OUT);
		textAnn2.setOffset(9);
		textAnn2.setLength(5);
		textAnn2.getFeatures().put("string", "opens");
		textAnn2.getFeatures().put("category", "VBZ");
		textAnn2.setElement(text);
		TextAnnotation textAnn3 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn3.setType("Token");
		textAnn3.setIn_outType(InOutEnum.OUT);
		textAnn3.setOffset(15);
		textAnn3.setLength(6);
		textAnn3.getFeatures().put("string", "window");
		textAnn3.getFeatures().put("category", "NN");
		textAnn3.setElement(text);
		TextAnnotation textAnn6 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn6.setType("Sentence");
		textAnn6.setIn_outType(InOutEnum.OUT);
		textAnn6.setOffset(0);
		textAnn6.setLength(21);
		textAnn6.setElement(text);
		TextAnnotation textAnn7 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn7.setType("Subject");
		textAnn7.setIn_outType(InOutEnum.OUT);
		textAnn7.setOffset(0);
		textAnn7.setLength(8);
		textAnn7.setElement(text);

		TextAnnotation textAnn9 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn9.setType("LackOfActorBadSmell");
		// IN again, which sets it apart from the OUT annotation that process is expected to add.
		textAnn9.setIn_outType(InOutEnum.IN);
		// The span 4-18 lies inside the sentence but differs in both offset and length from the
		// detected span (0, 21).
		textAnn9.setOffset(4);
		// The span 4 to 18 starts inside "NotActor" and ends inside "window".
		textAnn9.setLength(14);
		textAnn9.setElement(text);

		Step step = UsecaseFactory.eINSTANCE.createStep();
		step.setDescription(text);


		try {
			// Because the spans differ, this call is expected to add a second annotation next to
			// the existing one.
			loaDetector.process(step, null);
			List<TextAnnotation> loaAnnotations = text.getTextAnnotations("LackOfActorBadSmell").asList();
			// The existing IN annotation stays first and the detector's OUT annotation follows it.
			// The index-based assertions rely on this order.
			assertEquals(2,loaAnnotations.size());
			// Index 0 is the hand-made annotation, with offset 4 and length 14 unchanged.
			assertEquals(4, loaAnnotations.get(0).getOffset());
			assertEquals(14, loaAnnotations.get(0).getLength());
			assertEquals(InOutEnum.IN, loaAnnotations.get(0).getIn_outType());
			// Index 1 is the detector's annotation, on the full Sentence span (0, 21) and marked
			// OUT.
			assertEquals(0, loaAnnotations.get(1).getOffset());
			assertEquals(21, loaAnnotations.get(1).getLength());
			assertEquals(InOutEnum.OUT, loaAnnotations.get(1).getIn_outType());
		} catch (ProcessingException e) {
			e.printStackTrace();
			fail();
		}
	}

}

/*
 * Checks what PassiveVoicePredicateDetector writes into an AnnotatedText that is the description
 * of a Step, and what it leaves alone. Each test builds the text's annotations by hand: Token,
 * Sentence, Predicate and VP, plus in some cases a PassiveVoicePredicateBadSmell. It then calls
 * process and reads back every annotation of type PassiveVoicePredicateBadSmell. The four cases
 * are a passive verb phrase that gets flagged, and a sentence with no VP that gets no flag. They
 * also cover an identical existing flag that must not be duplicated, and an existing flag with a
 * different span that is kept beside the new one.
 */
package org.branelia.nlp.atl.badsmells.tools;

import java.util.List;

import org.junit.After;
import org.junit.Assert;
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

public class PassiveVoicePredicateDetectorTest {

	/**
	 * Rebuilt by setUp before every test, so no test sees state left by another.
	 */
	PassiveVoicePredicateDetector pvpDetector;
	
	@Before
	public void setUp() throws Exception {
		pvpDetector = new PassiveVoicePredicateDetector();
		// The scope is added before any process call. Every test relies on it being present when
		// the Step is processed.
		pvpDetector.addScope(new ScenarioItemScope());
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public final void testProcess() {
		AnnotatedText text = TextFactory.eINSTANCE.createAnnotatedText();
		// Offsets below index into this string: The 0-3, house 4-9, is 10-12, being 13-18, build
		// 19-24. Its length of 24 is also the length of the Sentence annotation.
		text.setContents("The house is being build");
		
		// Each annotation is created, filled in and then attached with setElement. That is how it
		// becomes visible through text.getTextAnnotations. The local variable is reused for every
		// annotation.
		TextAnnotation textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(0);
		textAnn.setLength(3);
		textAnn.getFeatures().put("string", "The");
		textAnn.getFeatures().put("category", "DT");
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(4);
		textAnn.setLength(5);
		textAnn.getFeatures().put("string", "house");
		textAnn.getFeatures().put("category", "NN");
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(10);
		textAnn.setLength(2);
		textAnn.getFeatures().put("string", "is");
		// The tags on the last three tokens run VBZ, VBG, VBN (is, being, build). This is the
		// auxiliary-plus-participle chain this test expects to be reported.
		textAnn.getFeatures().put("category", "VBZ");
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(13);
		textAnn.setLength(5);
		textAnn.getFeatures().put("string", "being");
		textAnn.getFeatures().put("category", "VBG");
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(19);
		textAnn.setLength(5);
		textAnn.getFeatures().put("string", "build");
		textAnn.getFeatures().put("category", "VBN");
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Sentence");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(0);
		textAnn.setLength(24);
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Predicate");
		textAnn.setIn_outType(InOutEnum.OUT);
		// Predicate covers only "build" (offset 19, length 5), which is narrower than the VP
		// below. The expected flag follows the VP span, not this one.
		textAnn.setOffset(19);
		textAnn.setLength(5);
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("VP");
		textAnn.setIn_outType(InOutEnum.OUT);
		// VP starts at "is" (offset 10) and runs 14 characters to offset 24, so it covers "is
		// being build".
		textAnn.setOffset(10);
		textAnn.setLength(14);
		textAnn.setElement(text);
		
		Step step = UsecaseFactory.eINSTANCE.createStep();
		step.setDescription(text);
		
		try {
			// These tests always pass null as the second argument.
			pvpDetector.process(step, null);
			
			// The type string here must be the same literal the detector uses when it adds its
			// annotation, or the lookup finds nothing.
			List<TextAnnotation> pvpAnnotations = text.getTextAnnotations("PassiveVoicePredicateBadSmell").asList();
			
			Assert.assertEquals(1, pvpAnnotations.size());
			// Worked check: offset 10 and length 14 are exactly the VP span, so the flag marks the
			// whole verb phrase rather than the Predicate at 19/5.
			Assert.assertEquals(10, pvpAnnotations.get(0).getOffset());
			Assert.assertEquals(14, pvpAnnotations.get(0).getLength());
		} catch (ProcessingException e) {
			e.printStackTrace();
			Assert.fail();
		}
		
	}
	
	@Test
	public final void testProcessNoBS() {
		// Negative case: this text has no VP annotation and no VBN token, and the test expects no
		// PassiveVoicePredicateBadSmell to be added.
		AnnotatedText text = TextFactory.eINSTANCE.createAnnotatedText();
		// Brakuje pamieci
		text.setContents("Systemowi brakuje pamięci.");
		
		TextAnnotation textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(0);
		textAnn.setLength(9);
		textAnn.getFeatures().put("string", "Systemowi");
		textAnn.getFeatures().put("category", "NN");
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(10);
		textAnn.setLength(7);
		textAnn.getFeatures().put("string", "brakuje");
		textAnn.getFeatures().put("category", "VBZ");
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(18);
		textAnn.setLength(7);
		textAnn.getFeatures().put("string", "pamięci");
		textAnn.getFeatures().put("category", "NN");
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Sentence");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(0);
		// Length 25 covers "Systemowi brakuje pamięci" (9 + 1 + 7 + 1 + 7 characters) and stops
		// before the final period at index 25.
		textAnn.setLength(25);
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Subject");
		// Subject and Predicate here are marked IN, unlike the OUT annotations used for tokens and
		// in the other tests.
		textAnn.setIn_outType(InOutEnum.IN);
		textAnn.setOffset(3);
		textAnn.setLength(9);
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Predicate");
		textAnn.setIn_outType(InOutEnum.IN);
		textAnn.setOffset(9);
		textAnn.setLength(3);
		textAnn.setElement(text);
		
		Step step = UsecaseFactory.eINSTANCE.createStep();
		step.setDescription(text);
		
		try {
			pvpDetector.process(step, null);
			
			List<TextAnnotation> pvpAnnotations = text.getTextAnnotations("PassiveVoicePredicateBadSmell").asList();
			
			// Zero means nothing was flagged; the assertion does not look at which annotation
			// types were present.
			Assert.assertEquals(0, pvpAnnotations.size());
		} catch (ProcessingException e) {
			e.printStackTrace();
			Assert.fail();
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
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(4);
		textAnn.setLength(5);
		textAnn.getFeatures().put("string", "house");
		textAnn.getFeatures().put("category", "NN");
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(10);
		textAnn.setLength(2);
		textAnn.getFeatures().put("string", "is");
		textAnn.getFeatures().put("category", "VBZ");
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(13);
		textAnn.setLength(5);
		textAnn.getFeatures().put("string", "being");
		textAnn.getFeatures().put("category", "VBG");
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(19);
		textAnn.setLength(5);
		textAnn.getFeatures().put("string", "build");
		textAnn.getFeatures().put("category", "VBN");
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Sentence");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(0);
		textAnn.setLength(24);
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Predicate");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(19);
		textAnn.setLength(5);
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("VP");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(10);
		textAnn.setLength(14);
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("PassiveVoicePredicateBadSmell");
		// Offset 10 and length 14 match the VP exactly, so this flag is identical in span to what
		// the detector would produce.
		textAnn.setIn_outType(InOutEnum.IN);
		textAnn.setOffset(10);
		textAnn.setLength(14);
		textAnn.setElement(text);
		
		Step step = UsecaseFactory.eINSTANCE.createStep();
		step.setDescription(text);
		
		try {
			pvpDetector.process(step, null);
			
			List<TextAnnotation> pvpAnnotations = text.getTextAnnotations("PassiveVoicePredicateBadSmell").asList();
			
			// Still exactly one flag, and it keeps its IN type. The existing annotation therefore
			// stands in for the new one, and no OUT duplicate is added.
			Assert.assertEquals(1, pvpAnnotations.size());
			Assert.assertEquals(10, pvpAnnotations.get(0).getOffset());
			Assert.assertEquals(14, pvpAnnotations.get(0).getLength());
			Assert.assertEquals(InOutEnum.IN, pvpAnnotations.get(0).getIn_outType());
		} catch (ProcessingException e) {
			e.printStackTrace();
			Assert.fail();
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
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(4);
		textAnn.setLength(5);
		textAnn.getFeatures().put("string", "house");
		textAnn.getFeatures().put("category", "NN");
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(10);
		textAnn.setLength(2);
		textAnn.getFeatures().put("string", "is");
		textAnn.getFeatures().put("category", "VBZ");
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(13);
		textAnn.setLength(5);
		textAnn.getFeatures().put("string", "being");
		textAnn.getFeatures().put("category", "VBG");
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(19);
		textAnn.setLength(5);
		textAnn.getFeatures().put("string", "build");
		textAnn.getFeatures().put("category", "VBN");
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Sentence");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(0);
		textAnn.setLength(24);
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("Predicate");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(19);
		textAnn.setLength(5);
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("VP");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(10);
		textAnn.setLength(14);
		textAnn.setElement(text);
		
		textAnn = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn.setType("PassiveVoicePredicateBadSmell");
		textAnn.setIn_outType(InOutEnum.IN);
		// Offset 11 and length 7 differ from the VP's 10 and 14, so this flag does not match the
		// span the detector produces.
		textAnn.setOffset(11);
		textAnn.setLength(7);
		textAnn.setElement(text);
		
		Step step = UsecaseFactory.eINSTANCE.createStep();
		step.setDescription(text);
		
		try {
			pvpDetector.process(step, null);
			
			List<TextAnnotation> pvpAnnotations = text.getTextAnnotations("PassiveVoicePredicateBadSmell").asList();
			
			// Two flags are expected: the existing IN one stays, and a new OUT one is added for
			// the VP span.
			Assert.assertEquals(2, pvpAnnotations.size());
			// Index 0 is the pre-existing flag and index 1 the new one. This relies on
			// getTextAnnotations returning annotations in the order they were attached.
			Assert.assertEquals(11, pvpAnnotations.get(0).getOffset());
			Assert.assertEquals(7, pvpAnnotations.get(0).getLength());
			Assert.assertEquals(InOutEnum.IN, pvpAnnotations.get(0).getIn_outType());
			// The new flag again carries the VP span 10/14, as in testProcess, and is typed OUT.
			Assert.assertEquals(10, pvpAnnotations.get(1).getOffset());
			Assert.assertEquals(14, pvpAnnotations.get(1).getLength());
			Assert.assertEquals(InOutEnum.OUT, pvpAnnotations.get(1).getIn_outType());
		} catch (ProcessingException e) {
			e.printStackTrace();
			Assert.fail();
		}
		
	}

}

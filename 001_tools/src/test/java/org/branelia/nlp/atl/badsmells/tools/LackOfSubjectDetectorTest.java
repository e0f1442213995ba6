/*
 * Checks that the subject-absence detector, run over a use-case Step whose description is a
 * hand-built AnnotatedText, marks a whole sentence with a "LackOfSubjectBadSmell" annotation when
 * the sentence has no "Subject" annotation, and adds none when one is present. Each test attaches
 * Token and Sentence annotations to the text through setElement, wraps the text in a Step, calls
 * process(step, null) and then reads the annotations back by type. Two tests start from an
 * existing smell annotation: one with the same span as the sentence and one with a different span.
 * Any ProcessingException fails the test after printing its stack trace.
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

public class LackOfSubjectDetectorTest {
    /**
     * Built again in setUp before every test, so annotations or state from one test never reach
     * the next.
     */
    LackOfSubjectDetector losDetector;

    @Before
    public void setUp() throws Exception {
	this.losDetector = new LackOfSubjectDetector();
	// The detector gets a ScenarioItemScope before processing; every test passes a Step, whose
	// description holds the text to check.
	this.losDetector.addScope(new ScenarioItemScope());
    }

    @After
    public void tearDown() throws Exception {
    }

    
    @Test
    public final void testProcess() {
	AnnotatedText text = TextFactory.eINSTANCE.createAnnotatedText();
	// "Myję się" has 8 characters: "Myję" at 0..4, a space, then "się" at 5..8, which matches the
	// token spans below.
	text.setContents("Myję się");
	
	TextAnnotation textAnn = TextFactory.eINSTANCE.createTextAnnotation();
	textAnn.setType("Token");
	textAnn.setIn_outType(InOutEnum.OUT);
	textAnn.setOffset(0);
	textAnn.setLength(4);
	textAnn.getFeatures().put("string", "Myję");
	textAnn.getFeatures().put("category", "VB");
	// setElement links the annotation to this text, which is how getTextAnnotations finds it after
	// processing.
	textAnn.setElement(text);
	
	TextAnnotation textAnn2 = TextFactory.eINSTANCE.createTextAnnotation();
	textAnn2.setType("Token");
	textAnn2.setIn_outType(InOutEnum.OUT);
	textAnn2.setOffset(5);
	textAnn2.setLength(3);
	textAnn2.getFeatures().put("string", "się");
	textAnn2.getFeatures().put("category", "UNKNOWN");
	textAnn2.setElement(text);
	
	// The Sentence covers the whole text (offset 0, length 8), and the expected smell has exactly
	// this span.
	TextAnnotation textAnn4 = TextFactory.eINSTANCE.createTextAnnotation();
	textAnn4.setType("Sentence");
	textAnn4.setIn_outType(InOutEnum.OUT);
	textAnn4.setOffset(0);
	textAnn4.setLength(8);
	textAnn4.setElement(text);
	
	Step step = UsecaseFactory.eINSTANCE.createStep();
	step.setDescription(text);
	try {
	    // The second argument is null in every test here, so the detector runs without it.
	    losDetector.process(step, null);

	    List<TextAnnotation> annsSubject = text.getTextAnnotations("Subject").asList();
	    // No Subject annotation was created and none is expected, so the detector adds no subject
	    // of its own.
	    Assert.assertEquals(0, annsSubject.size());
	    
	    List<TextAnnotation> lackOfSubjectAnnotations = text.getTextAnnotations("LackOfSubjectBadSmell").asList();
	    // Exactly one smell is expected, and its offset and length equal the Sentence span 0..8.
	    Assert.assertEquals(1, lackOfSubjectAnnotations.size());
	    Assert.assertEquals(0, lackOfSubjectAnnotations.get(0).getOffset());
	    Assert.assertEquals(8, lackOfSubjectAnnotations.get(0).getLength());
	} catch (ProcessingException e) {
	    e.printStackTrace();
	    Assert.fail();
	}	
    }
    
    @Test
    public final void testProcessNoBS() {
	AnnotatedText text = TextFactory.eINSTANCE.createAnnotatedText();
	// The text has 26 characters: "Systemowi" 0..9, "brakuje" 10..17, "pamięci" 18..25, then a
	// period. The Sentence length of 25 leaves the period out.
	text.setContents("Systemowi brakuje pamięci.");
	
	TextAnnotation textAnn = TextFactory.eINSTANCE.createTextAnnotation();
	textAnn.setType("Token");
	textAnn.setIn_outType(InOutEnum.OUT);
	textAnn.setOffset(0);
	textAnn.setLength(9);
	textAnn.getFeatures().put("string", "Systemowi");
	// In this test the tokens carry their part of speech under "pos", while the other tests use
	// "category".
	textAnn.getFeatures().put("pos", "NN");
	textAnn.setElement(text);
	
	TextAnnotation textAnn2 = TextFactory.eINSTANCE.createTextAnnotation();
	textAnn2.setType("Token");
	textAnn2.setIn_outType(InOutEnum.OUT);
	textAnn2.setOffset(10);
	textAnn2.setLength(7);
	textAnn2.getFeatures().put("string", "brakuje");
	textAnn2.getFeatures().put("pos", "VBZ");
	textAnn2.setElement(text);
	
	TextAnnotation textAnn3 = TextFactory.eINSTANCE.createTextAnnotation();
	textAnn3.setType("Token");
	textAnn3.setIn_outType(InOutEnum.OUT);
	textAnn3.setOffset(18);
	textAnn3.setLength(7);
	textAnn3.getFeatures().put("string", "pamięci");
	textAnn3.getFeatures().put("pos", "NN");
	textAnn3.setElement(text);
	
	TextAnnotation textAnn4 = TextFactory.eINSTANCE.createTextAnnotation();
	textAnn4.setType("Sentence");
	textAnn4.setIn_outType(InOutEnum.OUT);
	textAnn4.setOffset(0);
	textAnn4.setLength(25);
	textAnn4.setElement(text);
	
	// An existing Subject annotation (IN, span 3..12) lies inside the sentence 0..25, so this
	// sentence has a subject.
	TextAnnotation textAnn5 = TextFactory.eINSTANCE.createTextAnnotation();
	textAnn5.setType("Subject");
	textAnn5.setIn_outType(InOutEnum.IN);
	textAnn5.setOffset(3);
	textAnn5.setLength(9);
	textAnn5.setElement(text);
	
	TextAnnotation textAnn6 = TextFactory.eINSTANCE.createTextAnnotation();
	textAnn6.setType("Predicate");
	textAnn6.setIn_outType(InOutEnum.IN);
	textAnn6.setOffset(9);
	textAnn6.setLength(3);
	textAnn6.setElement(text);
	
	Step step = UsecaseFactory.eINSTANCE.createStep();
	step.setDescription(text);
	try {
	    losDetector.process(step, null);

	    List<TextAnnotation> annsSubject = text.getTextAnnotations("Subject").asList();
	    // The Subject annotation must be left as it was: one annotation, still offset 3 and length
	    // 9.
	    Assert.assertEquals(1, annsSubject.size());
	    Assert.assertEquals(3, annsSubject.get(0).getOffset());
	    Assert.assertEquals(9, annsSubject.get(0).getLength());
	    
	    List<TextAnnotation> lackOfSubjectAnnotations = text.getTextAnnotations("LackOfSubjectBadSmell").asList();
	    // A sentence that contains a Subject annotation must not get a smell.
	    Assert.assertEquals(0, lackOfSubjectAnnotations.size());
	} catch (ProcessingException e) {
	    e.printStackTrace();
	    Assert.fail();
	}	
    }

    @Test
    public final void testProcessBSAlreadyExists() {
	AnnotatedText text = TextFactory.eINSTANCE.createAnnotatedText();
	text.setContents("Myję się");
	
	TextAnnotation textAnn = TextFactory.eINSTANCE.createTextAnnotation();
	textAnn.setType("Token");
	textAnn.setIn_outType(InOutEnum.OUT);
	textAnn.setOffset(0);
	textAnn.setLength(4);
	textAnn.getFeatures().put("string", "Myję");
	textAnn.getFeatures().put("category", "VB");
	textAnn.setElement(text);
	
	TextAnnotation textAnn2 = TextFactory.eINSTANCE.createTextAnnotation();
	textAnn2.setType("Token");
	textAnn2.setIn_outType(InOutEnum.OUT);
	textAnn2.setOffset(5);
	textAnn2.setLength(3);
	textAnn2.getFeatures().put("string", "się");
	textAnn2.getFeatures().put("category", "UNKNOWN");
	textAnn2.setElement(text);
	
	TextAnnotation textAnn4 = TextFactory.eINSTANCE.createTextAnnotation();
	textAnn4.setType("Sentence");
	textAnn4.setIn_outType(InOutEnum.OUT);
	textAnn4.setOffset(0);
	textAnn4.setLength(8);
	textAnn4.setElement(text);
	
	// A smell with the same span as the sentence (0..8) is already present, marked IN.
	TextAnnotation textAnn5 = TextFactory.eINSTANCE.createTextAnnotation();
	textAnn5.setType("LackOfSubjectBadSmell");
	textAnn5.setIn_outType(InOutEnum.IN);
	textAnn5.setOffset(0);
	textAnn5.setLength(8);
	textAnn5.setElement(text);
	
	Step step = UsecaseFactory.eINSTANCE.createStep();
	step.setDescription(text);
	try {
	    losDetector.process(step, null);

	    List<TextAnnotation> annsSubject = text.getTextAnnotations("Subject").asList();
	    Assert.assertEquals(0, annsSubject.size());
	    
	    List<TextAnnotation> lackOfSubjectAnnotations = text.getTextAnnotations("LackOfSubjectBadSmell").asList();
	    // The count stays at one, so the detector adds no duplicate for a span that is already
	    // marked.
	    Assert.assertEquals(1, lackOfSubjectAnnotations.size());
	    Assert.assertEquals(0, lackOfSubjectAnnotations.get(0).getOffset());
	    Assert.assertEquals(8, lackOfSubjectAnnotations.get(0).getLength());
	    // The IN type confirms that the surviving annotation is the original one and not a new OUT
	    // one.
	    Assert.assertEquals(InOutEnum.IN, lackOfSubjectAnnotations.get(0).getIn_outType());
	} catch (ProcessingException e) {
	    e.printStackTrace();
	    Assert.fail();
	}	
    }

    @Test
    public final void testProcessBSAlreadyExistsDifferentOffsetLength() {
	AnnotatedText text = TextFactory.eINSTANCE.createAnnotatedText();
	text.setContents("Myję się");
	
	TextAnnotation textAnn = TextFactory.eINSTANCE.createTextAnnotation();
	textAnn.setType("Token");
	textAnn.setIn_outType(InOutEnum.OUT);
	textAnn.setOffset(0);
	textAnn.setLength(4);
	textAnn.getFeatures().put("string", "Myję");
	textAnn.getFeatures().put("category", "VB");
	textAnn.setElement(text);
	
	TextAnnotation textAnn2 = TextFactory.eINSTANCE.createTextAnnotation();
	textAnn2.setType("Token");
	textAnn2.setIn_outType(InOutEnum.OUT);
	textAnn2.setOffset(5);
	textAnn2.setLength(3);
	textAnn2.getFeatures().put("string", "się");
	textAnn2.getFeatures().put("category", "UNKNOWN");
	textAnn2.setElement(text);
	
	TextAnnotation textAnn4 = TextFactory.eINSTANCE.createTextAnnotation();
	textAnn4.setType("Sentence");
	textAnn4.setIn_outType(InOutEnum.OUT);
	textAnn4.setOffset(0);
	textAnn4.setLength(8);
	textAnn4.setElement(text);
	
	// The existing smell covers only 3..6, which does not match the sentence span 0..8.
	TextAnnotation textAnn5 = TextFactory.eINSTANCE.createTextAnnotation();
	textAnn5.setType("LackOfSubjectBadSmell");
	textAnn5.setIn_outType(InOutEnum.OUT);
	textAnn5.setOffset(3);
	textAnn5.setLength(3);
	textAnn5.setElement(text);
	
	Step step = UsecaseFactory.eINSTANCE.createStep();
	step.setDescription(text);
	try {
	    losDetector.process(step, null);

	    List<TextAnnotation> annsSubject = text.getTextAnnotations("Subject").asList();
	    Assert.assertEquals(0, annsSubject.size());
	    
	    List<TextAnnotation> lackOfSubjectAnnotations = text.getTextAnnotations("LackOfSubjectBadSmell").asList();
	    // A mismatched span does not count as already marked, so a second smell is added next to
	    // the first.
	    Assert.assertEquals(2, lackOfSubjectAnnotations.size());
	    // The existing annotation comes first in the list at index 0, and the new sentence-wide
	    // one at index 1 has offset 0 and length 8.
	    Assert.assertEquals(3, lackOfSubjectAnnotations.get(0).getOffset());
	    Assert.assertEquals(3, lackOfSubjectAnnotations.get(0).getLength());
	    Assert.assertEquals(0, lackOfSubjectAnnotations.get(1).getOffset());
	    Assert.assertEquals(8, lackOfSubjectAnnotations.get(1).getLength());
	} catch (ProcessingException e) {
	    // Printing the stack trace before Assert.fail keeps the cause of a processing failure
	    // visible in the test output.
	    e.printStackTrace();
	    Assert.fail();
	}	
    }

}

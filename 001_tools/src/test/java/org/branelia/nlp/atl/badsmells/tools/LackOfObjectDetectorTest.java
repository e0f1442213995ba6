/*
 * Checks how a LackOfSubjectDetector annotates a Step's description text, by reading back the
 * Object and LackOfSubjectBadSmell annotations after one call to process. Each test builds an
 * AnnotatedText by hand and attaches Token and Sentence annotations to it with setElement(text).
 * Some tests also attach pre-set Subject, Predicate, Object or bad-smell annotations. The text is
 * then wrapped in a Step and passed to the detector. setUp supplies a fresh detector that already
 * has a ScenarioItemScope. Results come from getTextAnnotations(type).asList(), and the last test
 * relies on the order of that list.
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

/**
 * This class implement test for {@link LackOfSubjectDetector}.
 */
public class LackOfObjectDetectorTest {

	/**
	 * Detector under test. setUp replaces it before each test, so no detector state carries from
	 * one test to the next.
	 */
	LackOfSubjectDetector looDetector;
	
	public LackOfObjectDetectorTest() {
	}
	
	@Before
	public void setUp() throws Exception {
		looDetector = new LackOfSubjectDetector();
		// Registered here so that every test calls process with a ScenarioItemScope already in
		// place.
		looDetector.addScope(new ScenarioItemScope()); // add scope
	}

	/**
	 * Nothing to release: each test creates its text, annotations and step as local objects.
	 */
	@After
	public void tearDown() throws Exception {
	}

	@Test
	public final void testProcess() {
		
		// Input with one Token, one Sentence and no pre-set Subject, Predicate or Object. The
		// expected result is a single new bad smell that spans the whole sentence.
		AnnotatedText text  = TextFactory.eINSTANCE.createAnnotatedText();
		text.setContents("Użytkownik"); // the whole text is composed of one noun 
		
		TextAnnotation textAnn = TextFactory.eINSTANCE.createTextAnnotation(); // token (noun) annotation
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(0);
		// Length 10 covers the full string (offsets 0 to 10), so this token and the Sentence below
		// share the same span.
		textAnn.setLength(10);
		textAnn.getFeatures().put("string", "Użytkownik");
		textAnn.getFeatures().put("category", "NN");
		// setElement(text) is what makes the annotation visible through text.getTextAnnotations.
		// The tests with pre-set annotations rely on this.
		textAnn.setElement(text);
	
		// The bad smell asserted later copies this span, offset 0 and length 10.
		TextAnnotation textAnn4 = TextFactory.eINSTANCE.createTextAnnotation(); // sentence annotation
		textAnn4.setType("Sentence");
		textAnn4.setIn_outType(InOutEnum.OUT);
		textAnn4.setOffset(0);
		textAnn4.setLength(10);
		textAnn4.setElement(text);
		
		// The detector receives only the Step, so every annotation must be attached to the text
		// before process runs.
		Step step = UsecaseFactory.eINSTANCE.createStep();
		step.setDescription(text);
		
		try {
			// Every test passes null as the second argument, so process must complete without it.
			looDetector.process(step, null); // test detector
			List<TextAnnotation> annsSubject = text.getTextAnnotations("Object").asList(); // get object annotations
			// The lone noun must not be turned into an Object annotation.
			Assert.assertEquals(0, annsSubject.size()); // there should be no object
			
			List<TextAnnotation> looAnnotations = text.getTextAnnotations("LackOfSubjectBadSmell").asList(); // there should be bad smell
			Assert.assertEquals(1, looAnnotations.size()); // there should be one bad smell
			// Offset 0 and length 10 match the Sentence annotation, so the bad smell covers the
			// sentence rather than a single token.
			Assert.assertEquals(0, looAnnotations.get(0).getOffset());
			Assert.assertEquals(10, looAnnotations.get(0).getLength());
			
		} catch (ProcessingException e) {
			// A ProcessingException is printed and then turned into a test failure instead of
			// propagating.
			e.printStackTrace();
			Assert.fail();
		}
		
	}
	
	@Test
	public final void testProcessNoBS() {
		
		AnnotatedText text  = TextFactory.eINSTANCE.createAnnotatedText();
		// The tokens below sit at 0 to 9 for the first word, 10 to 17 for the second and 18 to 25
		// for the third, with single spaces at 9 and 17.
		text.setContents("Systemowi brakuje pamięci."); // text is composed of subject, predicate and object
		
		TextAnnotation textAnn = TextFactory.eINSTANCE.createTextAnnotation(); // subject annotation
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(0);
		textAnn.setLength(9);
		textAnn.getFeatures().put("string", "Systemowi");
		textAnn.getFeatures().put("pos", "NN");
		textAnn.setElement(text);
	
		TextAnnotation textAnn2 = TextFactory.eINSTANCE.createTextAnnotation();// predicate annotation
		textAnn2.setType("Token");
		textAnn2.setIn_outType(InOutEnum.OUT);
		textAnn2.setOffset(10);
		textAnn2.setLength(7);
		textAnn2.getFeatures().put("string", "brakuje");
		textAnn2.getFeatures().put("pos", "VBZ");
		textAnn2.setElement(text);
		
		TextAnnotation textAnn3 = TextFactory.eINSTANCE.createTextAnnotation();// object annotation
		textAnn3.setType("Token");
		textAnn3.setIn_outType(InOutEnum.OUT);
		textAnn3.setOffset(18);
		textAnn3.setLength(7);
		textAnn3.getFeatures().put("string", "pamięci");
		textAnn3.getFeatures().put("pos", "NN");
		textAnn3.setElement(text);
		
		TextAnnotation textAnn4 = TextFactory.eINSTANCE.createTextAnnotation(); // sentence annotation
		textAnn4.setType("Sentence");
		textAnn4.setIn_outType(InOutEnum.OUT);
		textAnn4.setOffset(0);
		// The span 0 to 25 ends where the third token ends.
		textAnn4.setLength(25);
		textAnn4.setElement(text);
		
		// pre-set subject and predicate annotations
		TextAnnotation textAnn5 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn5.setType("Subject");
		// Pre-set annotations are marked IN, while the Token and Sentence annotations are marked
		// OUT.
		textAnn5.setIn_outType(InOutEnum.IN);
		textAnn5.setOffset(0);
		textAnn5.setLength(9);
		textAnn5.setElement(text);
		
		TextAnnotation textAnn6 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn6.setType("Predicate");
		textAnn6.setIn_outType(InOutEnum.IN);
		textAnn6.setOffset(10);
		textAnn6.setLength(7);
		textAnn6.setElement(text);
	
		// pre-set object annotation
		TextAnnotation textAnn7 = TextFactory.eINSTANCE.createTextAnnotation(); 
		// With Subject, Predicate and Object all pre-set, the expected outcome is no bad smell and
		// an unchanged Object list.
		textAnn7.setType("Object");
		textAnn7.setIn_outType(InOutEnum.IN);
		textAnn7.setOffset(18);
		textAnn7.setLength(7);
		textAnn7.setElement(text);
		
		Step step = UsecaseFactory.eINSTANCE.createStep();
		step.setDescription(text);
		
		try {
			looDetector.process(step, null); // test detector
			List<TextAnnotation> annsSubject = text.getTextAnnotations("Object").asList(); // get object annotations
			// Exactly one Object shows the detector neither removed the pre-set one nor added a
			// duplicate.
			Assert.assertEquals(1, annsSubject.size()); // there should be only one object
			// 18 and 7 are the values set on the pre-set Object above, so the single result is
			// that annotation.
			Assert.assertEquals(18, annsSubject.get(0).getOffset()); // static value check for object generated by test
			Assert.assertEquals(7, annsSubject.get(0).getLength());
			
			List<TextAnnotation> looAnnotations = text.getTextAnnotations("LackOfSubjectBadSmell").asList(); // there should be no bad smell
			// A fully annotated sentence must produce no LackOfSubjectBadSmell.
			Assert.assertEquals(0, looAnnotations.size()); 
			
		} catch (ProcessingException e) {
			e.printStackTrace();
			Assert.fail();
		}
		
	}
	
	@Test
	public final void testProcessBSAlreadyExists() {
		
		AnnotatedText text  = TextFactory.eINSTANCE.createAnnotatedText();
		text.setContents("Użytkownik"); 
		
		TextAnnotation textAnn = TextFactory.eINSTANCE.createTextAnnotation(); 
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(0);
		textAnn.setLength(10);
		textAnn.getFeatures().put("string", "Użytkownik");
		textAnn.getFeatures().put("category", "NN");
		textAnn.setElement(text);
	
		TextAnnotation textAnn4 = TextFactory.eINSTANCE.createTextAnnotation(); 
		textAnn4.setType("Sentence");
		textAnn4.setIn_outType(InOutEnum.OUT);
		textAnn4.setOffset(0);
		textAnn4.setLength(10);
		textAnn4.setElement(text);
		
		// This pre-set bad smell has exactly the Sentence span (0, 10) and is marked IN.
		TextAnnotation textAnn5 = TextFactory.eINSTANCE.createTextAnnotation(); // bad smell already set
		textAnn5.setType("LackOfSubjectBadSmell");
		textAnn5.setIn_outType(InOutEnum.IN);
		textAnn5.setOffset(0);
		textAnn5.setLength(10);
		textAnn5.setElement(text);
	
		Step step = UsecaseFactory.eINSTANCE.createStep();
		step.setDescription(text);
		
		try {
			looDetector.process(step, null); 
			List<TextAnnotation> annsSubject = text.getTextAnnotations("Object").asList(); 
			Assert.assertEquals(0, annsSubject.size()); 
			
			List<TextAnnotation> looAnnotations = text.getTextAnnotations("LackOfSubjectBadSmell").asList(); // pre-generated bad smell should be found
			// Still one annotation: no second bad smell is added when one already has the
			// sentence's span.
			Assert.assertEquals(1, looAnnotations.size()); 
			Assert.assertEquals(0, looAnnotations.get(0).getOffset());
			Assert.assertEquals(10, looAnnotations.get(0).getLength());
			// The IN type survives, which shows the pre-set annotation is kept rather than
			// replaced by a new one.
			Assert.assertEquals(InOutEnum.IN, looAnnotations.get(0).getIn_outType());
			
		} catch (ProcessingException e) {
			e.printStackTrace();
			Assert.fail();
		}
		
	}
	
	@Test
	public final void testProcessBSAlreadyExistsDifferentOffsetLength() {
		
		AnnotatedText text  = TextFactory.eINSTANCE.createAnnotatedText();
		text.setContents("Użytkownik"); 
		
		TextAnnotation textAnn = TextFactory.eINSTANCE.createTextAnnotation(); 
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(0);
		textAnn.setLength(10);
		textAnn.getFeatures().put("string", "Użytkownik");
		textAnn.getFeatures().put("category", "NN");
		textAnn.setElement(text);
	
		TextAnnotation textAnn4 = TextFactory.eINSTANCE.createTextAnnotation(); 
		textAnn4.setType("Sentence");
		textAnn4.setIn_outType(InOutEnum.OUT);
		textAnn4.setOffset(0);
		textAnn4.setLength(10);
		textAnn4.setElement(text);
		
		TextAnnotation textAnn5 = TextFactory.eINSTANCE.createTextAnnotation();
		textAnn5.setType("LackOfSubjectBadSmell"); // bad smell already set
		textAnn5.setIn_outType(InOutEnum.OUT);     // but containing only part of the sentence
		// Offset 1 with length 4 covers characters 1 to 5. This lies inside the sentence span 0 to
		// 10 but does not equal it.
		textAnn5.setOffset(1);
		textAnn5.setLength(4);
		textAnn5.setElement(text);
	
		Step step = UsecaseFactory.eINSTANCE.createStep();
		step.setDescription(text);
		
		try {
			looDetector.process(step, null); 
			List<TextAnnotation> annsSubject = text.getTextAnnotations("Object").asList(); 
			Assert.assertEquals(0, annsSubject.size()); 
			
			List<TextAnnotation> looAnnotations = text.getTextAnnotations("LackOfSubjectBadSmell").asList(); // pre-generated bad smell should be found
			// Two results, the pre-set one and a new one for the whole sentence, so a partial
			// overlap does not count as an existing bad smell.
			Assert.assertEquals(2, looAnnotations.size());  // and new bad smells should be added to list
			// Index 0 is the pre-set annotation and index 1 the new one. This relies on
			// getTextAnnotations listing annotations in the order they were attached.
			Assert.assertEquals(1, looAnnotations.get(0).getOffset());
			Assert.assertEquals(4, looAnnotations.get(0).getLength());
			Assert.assertEquals(0, looAnnotations.get(1).getOffset());
			Assert.assertEquals(10, looAnnotations.get(1).getLength());
			
		} catch (ProcessingException e) {
			e.printStackTrace();
			Assert.fail();
		}
		
	}

}

/*
 * Exercises a LackOfSubjectDetector on Steps whose description text is built and annotated by
 * hand. After one call to process, it checks the Predicate (or Subject) annotations and the
 * LackOfSubjectBadSmell annotations on that text. Tokens and a Sentence are attached with
 * setElement(text), sometimes together with pre-set annotations marked IN. setUp recreates the
 * detector with a ScenarioItemScope before each test. Every assertion reads
 * getTextAnnotations(type).asList(), and the last test depends on the order of that list.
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
public class LackOfPredicateDetectorTest {

	/**
	 * Detector under test. It is rebuilt in setUp before every test method.
	 */
	LackOfSubjectDetector lopDetector;
	
	public LackOfPredicateDetectorTest() {
	}
	
	@Before
	public void setUp() throws Exception {
		lopDetector = new LackOfSubjectDetector();
		// Added before any process call, so every test runs with this scope present.
		lopDetector.addScope(new ScenarioItemScope()); // add scope
	}

	/**
	 * Empty because all test objects are created locally inside each test method.
	 */
	@After
	public void tearDown() throws Exception {
	}
	
	@Test
	public final void testProcess() {
		
		// A single ten-character token with no verb token and no pre-set Predicate. The test
		// expects one bad smell over the whole sentence.
		AnnotatedText text  = TextFactory.eINSTANCE.createAnnotatedText();
		text.setContents("Użytkownik"); // the whole text is composed of one noun  
		
		TextAnnotation textAnn = TextFactory.eINSTANCE.createTextAnnotation(); // noun annotation
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(0);
		// 0 to 10 is the whole string, the same span as the Sentence below.
		textAnn.setLength(10);
		textAnn.getFeatures().put("string", "Użytkownik");
		textAnn.getFeatures().put("category", "NN");
		// Attaching through setElement is what lets text.getTextAnnotations find this annotation
		// later.
		textAnn.setElement(text);
	
		TextAnnotation textAnn4 = TextFactory.eINSTANCE.createTextAnnotation(); // sentence annotation
		textAnn4.setType("Sentence");
		textAnn4.setIn_outType(InOutEnum.OUT);
		textAnn4.setOffset(0);
		// The expected bad smell must copy this span exactly: offset 0, length 10.
		textAnn4.setLength(10);
		textAnn4.setElement(text);
		
		Step step = UsecaseFactory.eINSTANCE.createStep();
		step.setDescription(text);
		
		try {
			// process receives only the Step and a null second argument, so the text must be fully
			// annotated beforehand.
			lopDetector.process(step, null); // test detector
			List<TextAnnotation> annsSubject = text.getTextAnnotations("Predicate").asList(); // get predicate annotations
			// The detector must not create a Predicate annotation from the noun token.
			Assert.assertEquals(0, annsSubject.size()); // there should be no predicate ("user" is not a verb)
			
			List<TextAnnotation> lackOfPredicateAnnotation = text.getTextAnnotations("LackOfSubjectBadSmell").asList(); // there should be a bad smell
			Assert.assertEquals(1, lackOfPredicateAnnotation.size()); 
			Assert.assertEquals(0, lackOfPredicateAnnotation.get(0).getOffset());
			// The bad smell spans the full sentence, offset 0 and length 10.
			Assert.assertEquals(10, lackOfPredicateAnnotation.get(0).getLength());
			
		} catch (ProcessingException e) {
			// A ProcessingException is reported and then turned into a failure via Assert.fail.
			e.printStackTrace();
			Assert.fail();
		}
		
	}
	
	@Test
	public final void testProcessNoBS() {
		
		AnnotatedText text  = TextFactory.eINSTANCE.createAnnotatedText();
		// Tokens below: first word at 0 to 9, second at 10 to 17, third at 18 to 25, with single
		// spaces between them.
		text.setContents("Systemowi brakuje pamięci."); // text composed of subject, predicate and object
		
		TextAnnotation textAnn = TextFactory.eINSTANCE.createTextAnnotation(); // subject
		textAnn.setType("Token");
		textAnn.setIn_outType(InOutEnum.OUT);
		textAnn.setOffset(0);
		textAnn.setLength(9);
		textAnn.getFeatures().put("string", "Systemowi");
		textAnn.getFeatures().put("pos", "NN");
		textAnn.setElement(text);
	
		TextAnnotation textAnn2 = TextFactory.eINSTANCE.createTextAnnotation(); // predicate
		textAnn2.setType("Token");
		textAnn2.setIn_outType(InOutEnum.OUT);
		textAnn2.setOffset(10);
		textAnn2.setLength(7);
		textAnn2.getFeatures().put("string", "brakuje");
		// Only this token has a verb-like "pos" value, and it matches the Predicate span set
		// further down.
		textAnn2.getFeatures().put("pos", "VBZ");
		textAnn2.setElement(text);
		
		TextAnnotation textAnn3 = TextFactory.eINSTANCE.createTextAnnotation(); // object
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
		
		// Pre-set Subject and Predicate marked IN stand in for earlier analysis results. No Object
		// is given in this scenario.
		TextAnnotation textAnn5 = TextFactory.eINSTANCE.createTextAnnotation(); // pre-set subject and predicate annotations
		textAnn5.setType("Subject");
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
	
		Step step = UsecaseFactory.eINSTANCE.createStep();
		step.setDescription(text);
		
		try {
			lopDetector.process(step, null); // test detector
			List<TextAnnotation> annsSubject = text.getTextAnnotations("Predicate").asList(); // get predicate 
			// One Predicate at 10 and 7 is the pre-set one, so the detector neither removed it nor
			// added another.
			Assert.assertEquals(1, annsSubject.size()); // there should be single predicate
			Assert.assertEquals(10, annsSubject.get(0).getOffset());
			Assert.assertEquals(7, annsSubject.get(0).getLength());
			
			List<TextAnnotation> lackOfPredicateAnnotation = text.getTextAnnotations("LackOfSubjectBadSmell").asList(); // there should be no bad smell
			// With Subject and Predicate present, no bad smell is expected.
			Assert.assertEquals(0, lackOfPredicateAnnotation.size()); 
			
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
		
		// A bad smell already sits on the exact Sentence span (0, 10), marked IN.
		TextAnnotation textAnn5 = TextFactory.eINSTANCE.createTextAnnotation(); // bad smell already set up
		textAnn5.setType("LackOfSubjectBadSmell");
		textAnn5.setIn_outType(InOutEnum.IN);
		textAnn5.setOffset(0);
		textAnn5.setLength(10);
		textAnn5.setElement(text);
	
		Step step = UsecaseFactory.eINSTANCE.createStep();
		step.setDescription(text);
		
		try {
			lopDetector.process(step, null); 
			List<TextAnnotation> annsSubject = text.getTextAnnotations("Predicate").asList(); 
			Assert.assertEquals(0, annsSubject.size()); 
			
			List<TextAnnotation> lackOfPredicateAnnotation = text.getTextAnnotations("LackOfSubjectBadSmell").asList(); // pre-generated bad smell should be found
			// Still a single annotation, so no duplicate is added for a span that already has one.
			Assert.assertEquals(1, lackOfPredicateAnnotation.size()); 
			Assert.assertEquals(0, lackOfPredicateAnnotation.get(0).getOffset());
			Assert.assertEquals(10, lackOfPredicateAnnotation.get(0).getLength());
			// The IN type shows the original annotation was kept rather than replaced.
			Assert.assertEquals(InOutEnum.IN, lackOfPredicateAnnotation.get(0).getIn_outType());
			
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
		textAnn5.setType("LackOfSubjectBadSmell"); // bad smell already set up
		textAnn5.setIn_outType(InOutEnum.OUT);     // but with offset and length not corresponding to whole sentence
		// Offset 1 with length 4 covers characters 1 to 5, inside the sentence but not equal to 0
		// to 10.
		textAnn5.setOffset(1);
		textAnn5.setLength(4);
		textAnn5.setElement(text);
	
		Step step = UsecaseFactory.eINSTANCE.createStep();
		step.setDescription(text);
		
		try {
			lopDetector.process(step, null); 
			// This test reads Subject annotations and expects none for the single noun.
			List<TextAnnotation> annsSubject = text.getTextAnnotations("Subject").asList(); 
			Assert.assertEquals(0, annsSubject.size()); 
			
			List<TextAnnotation> lackOfPredicateAnnotation = text.getTextAnnotations("LackOfSubjectBadSmell").asList(); // pre-generated bad smell should be found
			// The pre-set partial annotation does not satisfy the check, so a new whole-sentence
			// bad smell is added, giving two in total.
			Assert.assertEquals(2, lackOfPredicateAnnotation.size());  // and new bad smell should be added to list
			// Index 0 is the pre-set span (1, 4) and index 1 the new span (0, 10). This relies on
			// attach order being preserved.
			Assert.assertEquals(1, lackOfPredicateAnnotation.get(0).getOffset());
			Assert.assertEquals(4, lackOfPredicateAnnotation.get(0).getLength());
			Assert.assertEquals(0, lackOfPredicateAnnotation.get(1).getOffset());
			Assert.assertEquals(10, lackOfPredicateAnnotation.get(1).getLength());
			
		} catch (ProcessingException e) {
			e.printStackTrace();
			Assert.fail();
		}
		
	}

}

package org.branelia.nlp.core.change;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.branelia.model.annotation.AnnotatedElement;
import org.branelia.model.annotation.Annotation;
import org.branelia.model.annotation.InOutEnum;
import org.branelia.nlp.core.tools.ProcessingLogger;
import org.branelia.nlp.core.tools.ProcessingToolsManager;

/**
 * Utility class for removing all annotations related to additions or changes
 * to a requirements specification
 * 
 *
 */
public class AnnotationsClearer {
	private static final ProcessingLogger log = ProcessingToolsManager.getInstance().getLogger();
	
	/**
	 * Goes through a scope of change and removes all related annotations
	 * @param scopeOfChange - the change scope to be processed
	 * @return the same scope (as parameter), but with OUT annotations removed from affected objects
	 * and IN annotations removed from modified objects
	 */
	public static IScopeOfChange clearAnnotations(IScopeOfChange scopeOfChange) {
		
		//first clear OUT annotations from AFFECTED objects
		for (Object object : scopeOfChange.getAffectedObjects()) {
			// Objects that are not an AnnotatedElement are skipped without logging.
			if (object instanceof AnnotatedElement) {
				log.log(null, "START: removing OUT annotations", object);
				
				AnnotatedElement annElement = (AnnotatedElement)object;
				List<Annotation> annotations = annElement.getAnnotations();
				// Matches are gathered first and removed after the loop, because removing from the
				// list while iterating it with for-each would throw
				// ConcurrentModificationException.
				Set<Annotation> annsToBeRemoved = new HashSet<Annotation>();
				
				for (Annotation annotation : annotations) {
					if (annotation.getIn_outType() == InOutEnum.OUT) {
						annsToBeRemoved.add(annotation);
					}
				}
				annotations.removeAll(annsToBeRemoved);
				
				log.log(null, "END: removing OUT annotations", object);
			}
		}
		
		//now clear IN annotations from MODIFIED objects
		for (Object object : scopeOfChange.getModifiedObjects()) {
			if (object instanceof AnnotatedElement) {
				log.log(null, "START: removing IN annotations", object);
				
				AnnotatedElement annElement = (AnnotatedElement)object;
				List<Annotation> annotations = annElement.getAnnotations();
				Set<Annotation> annsToBeRemoved = new HashSet<Annotation>();
				
				for (Annotation annotation : annotations) {
					if (annotation.getIn_outType() == InOutEnum.IN) {
						annsToBeRemoved.add(annotation);
					}
				}
				annotations.removeAll(annsToBeRemoved);
				
				log.log(null, "END: removing IN annotations", object);
			}
		}
		
		// The argument itself is returned, not a copy.
		return scopeOfChange;
	}

}

/*
 * Holds the state shared by processing tools: language, name, description, layer name, scopes,
 * input and output annotation types, logger and an enabled flag, each a plain field set through
 * the interface. process is the fixed entry point and runs processInThisTool only when a
 * registered scope accepts the target. init, dispose and isDisposed do nothing here and may be
 * overridden.
 */
package org.branelia.nlp.core.tools;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.branelia.nlp.core.change.IScopeOfChange;
import org.branelia.nlp.core.languages.Language;
import org.branelia.nlp.core.scope.IScope;

/**
 * Partial implementation of a processing tool to be extended by real tools
 * 
 */
public abstract class AbstractProcessingTool implements IProcessingTool {
	/**
	 * Language in scope.
	 */
	protected Language language;
	/**
	 * Name of the processing tool.
	 */
	protected String name;
	/**
	 * Set of scopes handle by the tool.
	 */
	protected Set<IScope> scopes = new HashSet<IScope>();
	/**
	 * Set of input annotations used by the tool.
	 */
	protected Set<String> inputAnnTypes = new HashSet<String>();
	/**
	 * Set of output annotations used by the tool.
	 */
	protected Set<String> outputAnnTypes = new HashSet<String>();
	
	/**
	 * Null until setLogger is called; subclasses read it through getLogger.
	 */
	protected ProcessingLogger logger;
	
	private String description;
	private String layerName;
	
	/**
	 * True for a new tool; process does not read this flag.
	 */
	protected boolean enabled = true;

	@Override
	public Language getLanguage() {
		return this.language;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public Set<IScope> getScopes() {
		// Read-only view; the scopes change only through addScope and the other scope methods.
		return Collections.unmodifiableSet(this.scopes);
	}
	
	@Override
	public boolean isEnabled() {
		return this.enabled;
	}
	
	@Override
	public void setEnabled(boolean value) {
		this.enabled = value;
	}

	/**
	 * Synchronized on the tool, so concurrent calls on one instance run one at a time. A target
	 * outside every scope is skipped silently, without an exception.
	 */
	@Override
	public final synchronized void process(Object target, IScopeOfChange changedObjects) throws ProcessingException {
		boolean isInScope = this.isInScope(target);
		if (isInScope) {
			this.processInThisTool(target, changedObjects);
		}
	}

	@Override
	public boolean isInScope(Object target) {
		boolean isInScope = false;
		// Any one accepting scope is enough. With no scopes registered the result is false, so
		// process never reaches processInThisTool.
		for (IScope scope : this.scopes) {
			if (scope.isScopeFor(target)) {
				isInScope = true;
				break;
			}
		}

		return isInScope;
	}

	/**
	 * Process the modified object and update the domain object.
	 * 
	 * @param changedObjects
	 *            Modified objects.
	 */
	protected abstract void processInThisTool(Object target, IScopeOfChange changedObjects) throws ProcessingException;

	@Override
	public void setDescription(String descritpion) {
		this.description = descritpion;
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	@Override
	public void setLayerName(String layerName) {
		this.layerName = layerName;
	}

	@Override
	public String getLayerName() {
		return this.layerName;
	}

	@Override
	public void setLanguage(Language language) {
		this.language = language;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean addScope(IScope scope) {
		// Duplicates are found by equals. AbstractScope does not override it, so two separate
		// instances of the same scope class are both kept and both consulted.
		return this.scopes.add(scope);
	}

	@Override
	public boolean removeScope(IScope scope) {
		return this.scopes.remove(scope);
	}

	@Override
	public boolean addAllScopes(Collection<IScope> newScopes) {
		return this.scopes.addAll(newScopes);
	}

	@Override
	public boolean removeAllScopes(Collection<IScope> scopesToRemove) {
		return this.scopes.removeAll(scopesToRemove);
	}

	@Override
	public Set<String> getInputAnnotationsTypes() {
		// Read-only view of the input annotation type ids; the set changes only through the add
		// and remove methods.
		return Collections.unmodifiableSet(this.inputAnnTypes);
	}

	@Override
	public boolean addInputAnnotationType(String annotationType) {
		return this.inputAnnTypes.add(annotationType);
	}

	@Override
	public boolean addAllInputAnnotationsTypes(Collection<String> annotationTypes) {
		return this.inputAnnTypes.addAll(annotationTypes);
	}

	@Override
	public boolean removeAllInputAnnotationsTypes(Collection<String> annotationTypes) {
		return this.inputAnnTypes.removeAll(annotationTypes);
	}

	@Override
	public boolean removeInputAnnotationType(String annotationType) {
		return this.inputAnnTypes.remove(annotationType);
	}

	@Override
	public Set<String> getOutputAnnotationsTypes() {
		return Collections.unmodifiableSet(this.outputAnnTypes);
	}

	@Override
	public boolean addOutputAnnotationType(String annotationType) {
		return this.outputAnnTypes.add(annotationType);
	}

	@Override
	public boolean addAllOutputAnnotationsTypes(Collection<String> annotationTypes) {
		return this.outputAnnTypes.addAll(annotationTypes);
	}

	@Override
	public boolean removeOutputAnnotationType(String annotationType) {
		return this.outputAnnTypes.remove(annotationType);
	}

	@Override
	public boolean removeAllOutputAnnotationsTypes(Collection<String> annotationTypes) {
		return this.outputAnnTypes.removeAll(annotationTypes);		
	}

	/**
	 * No-op here; tools that need setup override it.
	 */
	@Override
	public void init() throws ProcessingException {
	}

	@Override
	public void dispose() throws ProcessingException {
	}

	@Override
	public boolean isDisposed() {
		// Always false in this base, since dispose here releases nothing.
		return false;
	}
	
	protected ProcessingLogger getLogger() {
		return logger;
	}
	
	@Override
	public void setLogger(ProcessingLogger logger) {
		this.logger = logger;
	}	
	
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();

		result.append("Processing tool:");

		result.append(String.format("Name: %s\n", this.getName()));
		// A language must be set first, since a null language throws NullPointerException here.
		// With no name set, String.format prints 'null'.
		result.append(String.format("\tLanguage: %s\n", this.getLanguage().toString()));
		result.append(String.format("\tScope: %s\n", this.getScopes().toString()));
		result.append(String.format("\tINPUT: %s\n", this.getInputAnnotationsTypes().toString()));
		result.append(String.format("\tOUTPUT: %s\n", this.getOutputAnnotationsTypes().toString()));

		return result.toString();
	}
}

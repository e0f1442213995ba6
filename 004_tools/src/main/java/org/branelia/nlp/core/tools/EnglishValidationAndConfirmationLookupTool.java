/*
 * Marks validation verbs and confirmation verbs in a scenario item's description by running two
 * verb lexicon lookups, each using lemmas and restricted to verbs. Each lexicon is read per
 * project from a file in the project's "Data" folder; that file is first copied from the bundled
 * dictionary when absent, and the words read are cached per IProject. The instance listens to
 * workspace changes and rereads a project's lexicon when a file with one of the two names changes.
 * dispose stops listening and clears both caches; init registers the listener again.
 */
package org.branelia.nlp.core.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.branelia.model.project.UCProject;
import org.branelia.model.text.AnnotatedText;
import org.branelia.model.usecase.ScenarioItem;
import org.branelia.nlp.core.change.IScopeOfChange;
import org.branelia.nlp.core.dictionaries.DictionaryWord;
import org.branelia.nlp.core.dictionaries.LexiconLookup;
import org.branelia.nlp.english.Activator;
import org.branelia.util.ResourceUtils;

/**
 * Wraps validation and confirmation verbs's lookup facility.
 * 
 */
public class EnglishValidationAndConfirmationLookupTool extends AbstractProcessingTool implements
		IResourceChangeListener {

	/**
	 * The two type names are passed to the lookups as the annotation categories.
	 */
	private static final String CONFIRMATION_VERB = "ConfirmationVerb";
	private static final String VALIDATION_VERB = "ValidationVerb";
	private static final String CONFIRMATIONS_VERBS_SOURCE_FILE = "/dicts/confirmations_verbs.txt";
	private static final String CONFIRMATIONS_VERBS_FILE_NAME = "english_confirmations_verbs.txt";
	private static final String VALIDATIONS_VERBS_SOURCE_FILE = "/dicts/validations_verbs.txt";
	private static final String VALIDATIONS_VERBS_FILE_NAME = "english_validations_verbs.txt";

	/**
	 * Caches map a project to the word array returned by getLexicon; prepareLookup and
	 * resourceChanged fill them, and dispose clears them.
	 */
	private final Map<IProject, String[]> confirmationVerbsLexicons = new HashMap<IProject, String[]>();
	private final Map<IProject, String[]> validationVerbsLexicons = new HashMap<IProject, String[]>();

	/**
	 * Every instance registers itself with the workspace, so edits to the verb files refresh its
	 * caches, until it is disposed; init registers it again.
	 */
	public EnglishValidationAndConfirmationLookupTool() {
		// register this monitor
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
	}

	@Override
	public void init() throws ProcessingException {
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
	}

	/**
	 * The caches are dropped too, since edits made while unregistered would not reach them.
	 */
	@Override
	public void dispose() throws ProcessingException {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		confirmationVerbsLexicons.clear();
		validationVerbsLexicons.clear();
	}

	/**
	 * The input is cast to ScenarioItem without a check, so any other input fails with a
	 * ClassCastException. Validation verbs are looked up before confirmation verbs, and a null
	 * lookup skips only that category.
	 */
	@Override
	protected void processInThisTool(Object input, IScopeOfChange scopeOfChange) throws ProcessingException {
		// build vocabulary
		AnnotatedText text = ((ScenarioItem) input).getDescription();
		UCProject project = ResourceUtils.getUCProjectForEObject(text);

		LexiconLookup validationVerbsLookup = prepareLookup(project, text, validationVerbsLexicons,
				VALIDATIONS_VERBS_FILE_NAME, VALIDATIONS_VERBS_SOURCE_FILE);
		if (validationVerbsLookup != null) {
			validationVerbsLookup.lookup(text, Collections.singleton(VALIDATION_VERB));
		}

		LexiconLookup confirmationVerbsLookup = prepareLookup(project, text, confirmationVerbsLexicons,
				CONFIRMATIONS_VERBS_FILE_NAME, CONFIRMATIONS_VERBS_SOURCE_FILE);
		if (confirmationVerbsLookup != null) {
			confirmationVerbsLookup.lookup(text, Collections.singleton(CONFIRMATION_VERB));
		}
	}

	/**
	 * Initializes lookup with a dictionary, taken from the cache, the project's data folder or the bundled
	 * source file.
	 */
	private LexiconLookup prepareLookup(UCProject project, AnnotatedText text, Map<IProject, String[]> cache,
			String fileName, String sourcePath) {
		// On a cache hit a fresh LexiconLookup is built from the cached words, with the same lemma
		// and verb settings as the file-based paths.
		if (cache.containsKey(project.getIProject())) {
			LexiconLookup result = new LexiconLookup(cache.get(project.getIProject()));
			result.setUseLemmas(true);
			result.setPos(DictionaryWord.POS.VERB);
			return result;
		}

		IFolder dataFolder = project.getIProject().getFolder("Data");
		IFile file = dataFolder.getFile(fileName);
		// When the project file is missing, the bundled source is copied into the Data folder; any
		// failure is only printed, and the checks below pick a fallback.
		if (!file.exists()) {
			URL url = FileLocator.find(Activator.getDefault().getBundle(), new Path(sourcePath), null);
			try {
				// resolve turns the bundle URL into a local file URL, so getPath gives a
				// filesystem path.
				url = FileLocator.resolve(url);
				String path = url.getPath();
				file.create(new FileInputStream(new File(path)), true, null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (CoreException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		LexiconLookup result;
		// Only a lexicon read from the project file is cached; the bundled fallback below is
		// reread on every call until the copy succeeds.
		if (file.exists()) {
			try {
				result = new LexiconLookup(file.getLocation().toFile());
				result.setUseLemmas(true);
				result.setPos(DictionaryWord.POS.VERB);
				cache.put(project.getIProject(), result.getLexicon());
				return result;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			URL url = FileLocator.find(Activator.getDefault().getBundle(), new Path(sourcePath), null);
			try {
				url = FileLocator.resolve(url);
				String path = url.getPath();
				result = new LexiconLookup(new File(path));
				result.setUseLemmas(true);
				result.setPos(DictionaryWord.POS.VERB);
				return result;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Reached only when reading the chosen file throws; the caller then skips that category.
		return null;
	}

	/**
	 * Registers to the changes made to the workspace and rebuilds the lookup table.
	 */
	public void resourceChanged(IResourceChangeEvent event) {
		// A file edit comes as a POST_CHANGE event, which names no resource: the changed files are
		// found in its delta.
		if (event.getDelta() == null) {
			return;
		}
		try {
			// The visitor returns true so the whole delta tree is walked; removed resources are
			// skipped, so deleting a verb file leaves its cached words in place.
			event.getDelta().accept(delta -> {
				if (delta.getKind() != IResourceDelta.REMOVED) {
					resourceChanged(delta.getResource());
				}
				return true;
			});
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Names are matched case-insensitively in any folder of any project, not only Data; folders
	 * with such a name are skipped by the IFile check.
	 */
	private void resourceChanged(IResource resource) {
		// rebuild vocabulary if file with confirmations verbs
		if ((resource != null)
				&& (resource.getName().equalsIgnoreCase(CONFIRMATIONS_VERBS_FILE_NAME))) {
			if (resource instanceof IFile) {
				IProject project = resource.getProject();
				IFile file = (IFile) resource;
				try {
					LexiconLookup result = new LexiconLookup(file.getLocation().toFile());
					result.setUseLemmas(true);
					result.setPos(DictionaryWord.POS.VERB);
					// Replacing the project's entry makes the next prepareLookup use the edited
					// words.
					confirmationVerbsLexicons.put(project, result.getLexicon());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// rebuild vocabulary if file with validations verbs
		if ((resource != null)
				&& (resource.getName().equalsIgnoreCase(VALIDATIONS_VERBS_FILE_NAME))) {
			if (resource instanceof IFile) {
				IProject project = resource.getProject();
				IFile file = (IFile) resource;
				try {
					LexiconLookup result = new LexiconLookup(file.getLocation().toFile());
					result.setUseLemmas(true);
					result.setPos(DictionaryWord.POS.VERB);
					validationVerbsLexicons.put(project, result.getLexicon());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

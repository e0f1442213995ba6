/*
 * Builds, once per class, a standalone extension registry from core's plugin.xml plus an inline
 * contribution, and makes it the default so the managers' getInstance singletons read it. The
 * contribution registers PolishEnglish as the pl-to-en translation dictionary and as the pl
 * dictionary, and Handler as a log handler. Static lists shared by every test record each
 * PolishEnglish constructed and each message Handler receives. The tests then check translation,
 * dictionary lookup, scopes of change and log delivery.
 */
package org.branelia.nlp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.branelia.model.usecase.Step;
import org.branelia.model.usecase.UseCase;
import org.branelia.model.usecase.UsecaseFactory;
import org.branelia.nlp.core.change.IScopeOfChange;
import org.branelia.nlp.core.change.ScopeOfChangeBuildingManager;
import org.branelia.nlp.core.dictionaries.DictionariesManager;
import org.branelia.nlp.core.dictionaries.DictionaryWord.POS;
import org.branelia.nlp.core.dictionaries.LemmaDictionary;
import org.branelia.nlp.core.dictionaries.SimpleFileBaseTranslationDictionary;
import org.branelia.nlp.core.dictionaries.TranslationDictionary;
import org.branelia.nlp.core.dictionaries.TranslationsDictionariesProvider;
import org.branelia.nlp.core.scope.ScopesManager;
import org.branelia.nlp.core.tools.ILogHandler;
import org.branelia.nlp.core.tools.LogEntry;
import org.branelia.nlp.core.tools.ProcessingLogger;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The registry-only managers on a standalone extension registry holding core's plugin.xml and the
 * contributions below.
 */
public class CoreRegistryTest {
	/**
	 * Class attributes use Class.getName, which gives nested classes their binary names with '$',
	 * the form by which the registry loads executable extensions.
	 */
	private static final String CONTRIBUTION = "<plugin>"
			+ "<extension point='org.branelia.nlp.core.translationDictionaries'><dictionary id='pl-en' languageFromId='pl' languageToId='en' class='" + PolishEnglish.class.getName() + "'/></extension>"
			+ "<extension point='org.branelia.nlp.core.dictionaries'><dictionary id='pl' languageId='pl' class='" + PolishEnglish.class.getName() + "'/></extension>"
			+ "<extension point='org.branelia.nlp.core.newLogHandler'><handler class='" + Handler.class.getName() + "'/></extension>"
			+ "</plugin>";
	/**
	 * Written in setup before any lookup; every PolishEnglish reads its entries from this one
	 * file.
	 */
	static File dictionaryFile;
	/**
	 * Each constructor appends itself, so index 0 is the first instance constructed.
	 */
	static final List<PolishEnglish> dictionaries = new ArrayList<PolishEnglish>();
	static final List<String> logged = new ArrayList<String>();

	public static class PolishEnglish extends SimpleFileBaseTranslationDictionary {
		public PolishEnglish() {
			dictionaries.add(this);
		}

		@Override
		public POS convertLangagePoSToUniversal(String pos) {
			// Takes the tag as a POS constant name; null stays null, and a name that is no
			// constant makes valueOf throw IllegalArgumentException.
			return pos == null ? null : POS.valueOf(pos);
		}

		@Override
		protected String[] getDictionaryFilePath() {
			return new String[] { dictionaryFile.getPath() };
		}

		@Override
		protected String getEncoding() {
			return "UTF-8";
		}
	}

	public static class Handler implements ILogHandler {
		@Override
		public void newLogEntry(LogEntry entry) {
			logged.add(entry.getMessage());
		}
	}

	@BeforeClass
	public static void createRegistry() throws Exception {
		dictionaryFile = File.createTempFile("pl-en", ".txt");
		// Five word=translation lines, written in UTF-8 to match getEncoding; zamek has two senses
		// under the same tag.
		Files.write(dictionaryFile.toPath(), Arrays.asList("szybko (przysłów.)=fast", "szybko (przysł.)=quickly",
				"zamek (rzecz.)=castle", "zamek (rzecz.)=lock", "pisać (czas.)=write"), StandardCharsets.UTF_8);
		// addContribution must be given one of the registry's tokens; one object serves as both
		// master and user token.
		Object token = new Object();
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, token);
		// Opened relative to the working directory, so the test runs from the core part's folder.
		registry.addContribution(new FileInputStream("plugin.xml"), ContributorFactorySimple.createContributor(Activator.PLUGIN_ID), false, null, null, token);
		registry.addContribution(new ByteArrayInputStream(CONTRIBUTION.getBytes(StandardCharsets.UTF_8)), ContributorFactorySimple.createContributor("test"), false, null, null, token);
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
	}

	@Test
	public void translatesThroughContributedFileDictionaryByPartOfSpeech() {
		TranslationsDictionariesProvider provider = TranslationsDictionariesProvider.getInstance();
		assertEquals(new HashSet<String>(Arrays.asList("quickly")), provider.translate("szybko", "pl", "en", "ADVERB"));
		// Without a part of speech every sense comes back as a set; a POS with no entry gives an
		// empty set, and a language pair with no dictionary gives null.
		assertEquals(new HashSet<String>(Arrays.asList("castle", "lock")), provider.translate("zamek", "pl", "en"));
		assertTrue(provider.translate("zamek", "pl", "en", "VERB").isEmpty());
		assertNull(provider.translate("zamek", "pl", "de"));

		TranslationDictionary dictionary = dictionaries.get(0);
		// After dispose the next translate still answers and leaves the dictionary not disposed,
		// so disposal does not end lookups through the provider.
		dictionary.dispose();
		assertEquals(new HashSet<String>(Arrays.asList("write")), provider.translate("pisać", "pl", "en"));
		assertTrue(!dictionary.isDisposed());

		DictionariesManager manager = DictionariesManager.getInstance();
		// The same class answers for pl when asked as a TranslationDictionary, while a type no pl
		// dictionary has, and a language with none, both give null.
		assertTrue(manager.getDictionary("pl", TranslationDictionary.class) instanceof PolishEnglish);
		assertNull(manager.getDictionary("pl", LemmaDictionary.class));
		assertNull(manager.getDictionaries("en"));
	}

	@Test
	public void changedStepDescriptionMarksStepModifiedAndUseCaseAffected() {
		UseCase useCase = UsecaseFactory.eINSTANCE.createUseCase();
		Step step = UsecaseFactory.eINSTANCE.createStep();
		useCase.getMainScenario().getSteps().add(step);

		IScopeOfChange scope = ScopeOfChangeBuildingManager.getInstance().buildScopeOfChange(step.getDescription());
		assertEquals(new HashSet<Object>(Arrays.asList(step, step.getDescription())), scope.getModifiedObjects());
		assertTrue(scope.getAffectedObjects().contains(useCase));

		ScopesManager scopes = ScopesManager.getInstance();
		assertTrue(scopes.getScope("org.branelia.nlp.core.scenarioItemScope").isScopeFor(step));
		assertTrue(!scopes.getScope("org.branelia.nlp.core.useCaseScope").isScopeFor(step));
		assertNull(scopes.getScope("unknown"));
	}

	@Test
	public void logEntriesReachContributedAndAddedHandlers() {
		List<String> added = new ArrayList<String>();
		ILogHandler handler = entry -> added.add(entry.getMessage());
		ProcessingLogger logger = ProcessingLogger.getInstance();
		// An added handler gets entries until it is removed, while the contributed Handler keeps
		// getting all of them; logged must hold no earlier message for these counts.
		assertTrue(logger.addLogHandler(handler));
		logger.log("checked");
		assertEquals(Arrays.asList("checked"), logged);
		assertEquals(Arrays.asList("checked"), added);
		logger.removeLogHandler(handler);
		logger.log("again");
		assertEquals(1, added.size());
		assertSame(2, logged.size());
	}
}

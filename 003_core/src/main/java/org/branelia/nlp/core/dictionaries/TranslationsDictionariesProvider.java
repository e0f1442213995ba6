/*
 * Loads the translation dictionaries registered under the Eclipse extension registry into a lookup
 * keyed first by source language id and then by target language id, and answers word lookups from
 * it. The single shared instance builds this lookup once in its constructor and starts a timer
 * task that disposes dictionaries unused for more than a minute since their last lookup. Both
 * translate methods re-initialise a disposed dictionary before using it and record the time of
 * use. They share the instance lock with the timer task, so a dictionary is never disposed in the
 * middle of a lookup.
 */
package org.branelia.nlp.core.dictionaries;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class TranslationsDictionariesProvider
{
	/**
	 * Created on the first getInstance call and kept for the life of the class.
	 */
	private static TranslationsDictionariesProvider uniqueInstance = null;

	private static final String ID_EXTENSION_POINT_ATRIBUTE = "id"; // NON-NLS-1
	private static final String FROM_LANGUAGE_EXTENSION_POINT_ATRIBUTE = "languageFromId"; // NON-NLS-1
	private static final String TO_LANGUAGE_EXTENSION_POINT_ATRIBUTE = "languageToId"; // NON-NLS-1
	private static final String CLASS_EXTENSION_POINT_ATRIBUTE = "class"; // NON-NLS-1
	private static final String DICTS_EXTENSION_POINT_ID = "org.branelia.nlp.core.translationDictionaries"; // NON-NLS-1

	/**
	 * Both periods are in milliseconds: a check runs every 30 s and disposes dictionaries idle for
	 * more than 60 s, so a dictionary can stay loaded for up to about 90 s after its last lookup.
	 */
	private static final long DISPOSE_PERIOD_CHECK = 30 * 1000;
	private static final long MAX_IDLE_TIME = 60 * 1000;

	/**
	 * Time of the last translate call per dictionary; entries are never removed, so a disposed
	 * dictionary stays here and is skipped by the isDisposed test until a new lookup refreshes its
	 * date.
	 */
	private final Map<TranslationDictionary, Date> lastUsages = new HashMap<TranslationDictionary, Date>();
	private final Timer disposeTimer = new Timer("Dispose Timer");

	// Map<FromLanguage Id,
	// Map<ToLanguage Id, Dictionary>>
	private final Map<String, Map<String, TranslationDictionary>> dictionaries = new HashMap<String, Map<String, TranslationDictionary>>();

	private TranslationsDictionariesProvider()
	{
		initDictionaries();

		// periodically dispose dictionaries that have been idle for too long
		disposeTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				// The first check runs one second after construction and then every
				// DISPOSE_PERIOD_CHECK milliseconds.
				Date current = new Date();
				boolean wasDisposed = false;

				// Holds off translate calls, which use the dictionaries and add to lastUsages.
				synchronized (TranslationsDictionariesProvider.this)
				{
					for (Map.Entry<TranslationDictionary, Date> entry : lastUsages.entrySet())
					{
						if (!entry.getKey().isDisposed())
						{
							// Example: last used at 10:00:00 and checked at 10:01:05 gives 65000
							// ms, which is above 60000, so the dictionary is disposed; exactly
							// 60000 ms is not.
							if (current.getTime() - entry.getValue().getTime() > MAX_IDLE_TIME)
							{
								entry.getKey().dispose();
								wasDisposed = true;
							}
						}
					}
				}

				// A collection is requested only in rounds that disposed something, and outside
				// the lock, so translate calls are not held while it runs.
				if (wasDisposed)
				{
					System.runFinalization();
					Runtime.getRuntime().gc();
				}
			}
		}, 1000, DISPOSE_PERIOD_CHECK);
	}

	/**
	 * Each configuration element yields one dictionary; an element whose class cannot be created
	 * is printed and skipped, and a later element for the same language pair replaces an earlier
	 * one.
	 */
	private void initDictionaries()
	{
		IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
		IExtensionPoint extensionPoint = extensionRegistry.getExtensionPoint(DICTS_EXTENSION_POINT_ID);

		IExtension[] extensions = extensionPoint.getExtensions();
		for (IExtension extension : extensions)
		{
			IConfigurationElement[] configurationElements = extension.getConfigurationElements();
			for (IConfigurationElement configurationElement : configurationElements)
			{
				String id = configurationElement.getAttribute(ID_EXTENSION_POINT_ATRIBUTE);
				String languageFromId = configurationElement.getAttribute(FROM_LANGUAGE_EXTENSION_POINT_ATRIBUTE);
				String languageToId = configurationElement.getAttribute(TO_LANGUAGE_EXTENSION_POINT_ATRIBUTE);
				try
				{
					TranslationDictionary dict = (TranslationDictionary) configurationElement
							.createExecutableExtension(CLASS_EXTENSION_POINT_ATRIBUTE);
					dict.setId(id);
					dict.setFromLanguageId(languageFromId);
					dict.setToLanguageId(languageToId);
					addDictionary(languageFromId, languageToId, dict);
				} catch (CoreException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The inner map for a source language is created on its first dictionary.
	 */
	private void addDictionary(String languageFromId, String languageToId, TranslationDictionary dict)
	{
		if (!dictionaries.containsKey(languageFromId))
			dictionaries.put(languageFromId, new HashMap<String, TranslationDictionary>());

		dictionaries.get(languageFromId).put(languageToId, dict);
	}

	/**
	 * The first call reads the registry and starts the dispose timer.
	 */
	public static TranslationsDictionariesProvider getInstance()
	{
		if (uniqueInstance == null)
		{
			uniqueInstance = new TranslationsDictionariesProvider();
		}

		return uniqueInstance;
	}

	/**
	 * Returns null when no dictionary exists for the pair, otherwise a possibly empty set. With a
	 * lemma dictionary for the source language, each of the four parts of speech that yields a
	 * lemma adds the translations of that lemma; without one, the raw word is tried under each
	 * part of speech. Example: "runs" with lemmas "run" for noun and verb gives run/NOUN plus
	 * run/VERB, and the HashSet drops duplicates.
	 */
	public synchronized Set<String> translate(String word, String fromLanguageId, String toLanguageId)
	{
		if (!dictionaries.containsKey(fromLanguageId))
			return null;

		if (!dictionaries.get(fromLanguageId).containsKey(toLanguageId))
			return null;

		Set<String> result = new HashSet<String>();

		TranslationDictionary dict = dictionaries.get(fromLanguageId).get(toLanguageId);

		// Reloads a dictionary the timer disposed earlier.
		if (dict.isDisposed())
			dict.init();

		LemmaDictionary lemmaDict = (LemmaDictionary) DictionariesManager.getInstance().getDictionary(
				fromLanguageId, LemmaDictionary.class);

		String lemma;

		if (lemmaDict != null)
		{
			lemma = lemmaDict.getLemma(word, DictionaryWord.POS.NOUN);
			if (lemma != null)
				result.addAll(dict.translate(lemma, DictionaryWord.POS.NOUN));

			lemma = lemmaDict.getLemma(word, DictionaryWord.POS.VERB);
			if (lemma != null)
				result.addAll(dict.translate(lemma, DictionaryWord.POS.VERB));

			lemma = lemmaDict.getLemma(word, DictionaryWord.POS.ADJECTIVE);
			if (lemma != null)
				result.addAll(dict.translate(lemma, DictionaryWord.POS.ADJECTIVE));

			lemma = lemmaDict.getLemma(word, DictionaryWord.POS.ADVERB);
			if (lemma != null)
				result.addAll(dict.translate(lemma, DictionaryWord.POS.ADVERB));
		} else
		{
			result.addAll(dict.translate(word, DictionaryWord.POS.NOUN));
			result.addAll(dict.translate(word, DictionaryWord.POS.VERB));
			result.addAll(dict.translate(word, DictionaryWord.POS.ADJECTIVE));
			result.addAll(dict.translate(word, DictionaryWord.POS.ADVERB));

		}
		// The cast selects the overload taking a String part of speech, adding translations of the
		// raw word with no part of speech in every case.
		result.addAll(dict.translate(word, (String) null));

		// Refreshing the date keeps the timer from disposing the dictionary for another minute.
		lastUsages.put(dict, new Date());

		return result;
	}

	/**
	 * Same lookup and null rules as above, but a single translation of the given lemma under the
	 * given part of speech, with no lemmatisation.
	 */
	public synchronized Set<String> translate(String lemma, String fromLanguageId, String toLanguageId, String pos)
	{
		if (!dictionaries.containsKey(fromLanguageId))
			return null;

		if (!dictionaries.get(fromLanguageId).containsKey(toLanguageId))
			return null;

		Set<String> result = new HashSet<String>();

		TranslationDictionary dict = dictionaries.get(fromLanguageId).get(toLanguageId);

		if (dict.isDisposed())
			dict.init();

		result.addAll(dict.translate(lemma, pos));

		lastUsages.put(dict, new Date());

		return result;
	}
}

/*
 * Turns "from=to" lines from each file named by a subclass into a map from source word to part of
 * speech, or OTHER, to a set of translations. init must run before translate; dispose drops the
 * map, and isDisposed reports that state. translate gathers the translations for the requested
 * part of speech, then keeps only those the target-language lemma dictionary knows.
 */
package org.branelia.nlp.core.dictionaries;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.branelia.nlp.core.dictionaries.DictionaryWord.POS;

public abstract class SimpleFileBaseTranslationDictionary extends AbstractTranslateDictionary
		implements TranslationDictionary {

	/**
	 * Key for entries whose marker is absent or not recognised.
	 */
	protected final String OTHER = "OTHER";
	protected Map<String, Map<Object, Set<String>>> dict;
	
	@Override
	public void dispose() {
		dict = null;
		
	}

	@Override
	public void init() {
		dict = new HashMap<String, Map<Object, Set<String>>>();
		for(String path: getDictionaryFilePath()) {
			loadFile(path);
		}
	}

	private void loadFile(String path) {
		BufferedReader reader;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), getEncoding()));
			String line;
			while((line = reader.readLine()) != null) {
				// Only the first two '=' separated parts are used; lines without '=' are skipped.
				String[] parts = line.split("[=]");
				if(parts.length > 1) 
					insert(parts[0], parts[1]);
			}
			reader.close();
		} catch (FileNotFoundException e) {
			// The error is printed and init goes on with the next file.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void insert(String from, String to) {
		Object pos = null;
		
		if(from.contains("(")) {
			// If both sides carry a marker, the target side's overwrites this one.
			pos = findPOS(from);
			// Cuts one character before the parenthesis, so "word (marker)" becomes "word".
			from = from.substring(0, from.indexOf("(") - 1);
		}
		if(to.contains("(")) {
			pos = findPOS(to);	
			to = to.substring(0, to.indexOf("(") - 1);
		}
		
		if(!dict.containsKey(from)) {
			dict.put(from, new HashMap<Object, Set<String>>());
		}
		if(pos == null) {
			pos = OTHER;
		}
		if(!dict.get(from).containsKey(pos)) {
			dict.get(from).put(pos, new HashSet<String>());
		}
		dict.get(from).get(pos).add(to);

	}

	private Object findPOS(String from) {
		if(from.contains("(rzecz.)"))
			return POS.NOUN;
		if(from.contains("(czas.)"))
			return POS.VERB;
		if(from.contains("(przym.)"))
			return POS.ADJECTIVE;
		if(from.contains("(przys\u0142.)"))
			return POS.ADVERB;
		return OTHER;
	}

	@Override
	public boolean isDisposed() {
		if(dict == null) return true;
		return false;
	}

	/**
	 * The language-specific tag is converted to a universal POS by the inherited method.
	 */
	@Override
	public Set<String> translate(String word, String pos) {
		POS basePOS = convertLangagePoSToUniversal(pos);
		return translate(word, basePOS);
	}

	@Override
	public Set<String> translate(String word, POS pos) {
		Set<String> results = new HashSet<String>();
		if(dict.containsKey(word)) {
			// A given POS reads only its own set, so entries stored under OTHER are reached only
			// with a null POS, which merges every set.
			if(pos != null && dict.get(word).get(pos) != null) {
				results.addAll(dict.get(word).get(pos));
			}
			if(pos == null) 
				for(Set<String> set: dict.get(word).values())
					results.addAll(set);
		}
		// Translations with no lemma in the target language are dropped; without that dictionary
		// the results stay unfiltered.
		LemmaDictionary toLangLemmaDict = (LemmaDictionary)DictionariesManager.getInstance().getDictionary(this.getToLanguageId(), LemmaDictionary.class);
		if(toLangLemmaDict != null) {
			for(Iterator<String> it = results.iterator(); it.hasNext();) {
				String resultWord = it.next();
				String lemma = toLangLemmaDict.getLemma(resultWord, pos);
				if(lemma == null)
					it.remove();
			}
			return results;
		}
		return results;
	}

	protected abstract String[] getDictionaryFilePath();

	protected abstract String getEncoding();
	
}

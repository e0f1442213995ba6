/*
 * Lazily created shared instance; init builds a PTBTokenizer factory of CoreLabels. tokenize,
 * which needs init first, runs a fresh tokenizer over each text and turns every label into an
 * immutable Token.
 */
package edu.stanford.nlp;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import edu.stanford.nlp.ling.CoreLabel;
import edu.stanford.nlp.process.CoreLabelTokenFactory;
import edu.stanford.nlp.process.PTBTokenizer;
import edu.stanford.nlp.process.TokenizerFactory;

/**
 * The plug-in's shared wrapper around Stanford's PTBTokenizer: splits a text into Penn Treebank
 * tokens, each with its character offset and its text as written.
 */
public class StanfordPTBTokenizerHandler {
	public static class Token {
		private final int startOffset;
		private final int length;
		private final String value;

		/**
		 * Package-private, so Tokens come only from this package.
		 */
		Token(int startOffset, int length, String value) {
			this.startOffset = startOffset;
			this.length = length;
			this.value = value;
		}

		public int getStartOffset() {
			return startOffset;
		}

		public int getLength() {
			return length;
		}

		public String getValue() {
			return value;
		}
	}

	private static StanfordPTBTokenizerHandler instance;

	private TokenizerFactory<CoreLabel> factory;

	public static synchronized StanfordPTBTokenizerHandler get() {
		if (instance == null) {
			instance = new StanfordPTBTokenizerHandler();
		}
		return instance;
	}

	public void init() throws IOException {
		// An empty options string leaves the tokenizer at its default settings.
		factory = PTBTokenizer.factory(new CoreLabelTokenFactory(), "");
	}

	public void dispose() {
		factory = null;
	}

	public boolean isDisposed() {
		return factory == null;
	}

	public List<Token> tokenize(String text) {
		List<Token> tokens = new ArrayList<Token>();
		for (CoreLabel label : factory.getTokenizer(new StringReader(text)).tokenize()) {
			int start = label.beginPosition();
			int end = label.endPosition();
			// The value is cut from the input by the label's begin and end positions rather than
			// taken from the label, whose word can be a normalised form; "isn't" at 9 gives "is"
			// 9+2 and "n't" 11+3.
			tokens.add(new Token(start, end - start, text.substring(start, end)));
		}
		return tokens;
	}
}

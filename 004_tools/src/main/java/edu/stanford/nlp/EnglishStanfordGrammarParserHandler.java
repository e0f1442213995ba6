/*
 * Lazily created shared instance whose init loads the serialized English grammar from the class
 * path. parse runs a fresh query per call, and dispose drops the parser until init runs again.
 */
package edu.stanford.nlp;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import edu.stanford.nlp.ling.HasWord;
import edu.stanford.nlp.parser.lexparser.LexicalizedParser;
import edu.stanford.nlp.parser.lexparser.LexicalizedParserQuery;
import edu.stanford.nlp.trees.Tree;

/**
 * The plug-in's shared wrapper around Stanford's LexicalizedParser with the English PCFG grammar
 * of the embedded models jar.
 */
public class EnglishStanfordGrammarParserHandler {
	private static final String GRAMMAR = "edu/stanford/nlp/models/lexparser/englishPCFG.ser.gz";

	private static EnglishStanfordGrammarParserHandler instance;

	private LexicalizedParser parser;

	/**
	 * Synchronized so concurrent first callers all get one instance.
	 */
	public static synchronized EnglishStanfordGrammarParserHandler get() {
		if (instance == null) {
			instance = new EnglishStanfordGrammarParserHandler();
		}
		return instance;
	}

	public void init() throws IOException {
		InputStream grammar = EnglishStanfordGrammarParserHandler.class.getClassLoader().getResourceAsStream(GRAMMAR);
		// A missing resource fails as IOException before any decoding starts.
		if (grammar == null) {
			throw new IOException("Grammar not found: " + GRAMMAR);
		}
		ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(grammar));
		// The finally block closes the object stream, and with it the gzip and resource streams,
		// even when loading fails.
		try {
			parser = LexicalizedParser.loadModel(in);
		} finally {
			in.close();
		}
	}

	public void dispose() {
		parser = null;
	}

	public boolean isDisposed() {
		return parser == null;
	}

	/**
	 * The best parse of the words, or null when the grammar cannot parse them.
	 */
	public Tree parse(List<? extends HasWord> words) {
		// Needs init first: before init or after dispose the parser is null and this throws
		// NullPointerException.
		LexicalizedParserQuery query = parser.lexicalizedParserQuery();
		return query.parse(words) ? query.getBestParse() : null;
	}
}

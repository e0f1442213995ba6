package org.branelia.nlp.core.tools;

import edu.stanford.nlp.EnglishStanfordGrammarParserHandler;
import edu.stanford.nlp.ling.HasWord;
import edu.stanford.nlp.ling.Word;
import edu.stanford.nlp.ling.WordTag;
import edu.stanford.nlp.trees.Tree;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.branelia.model.annotation.InOutEnum;
import org.branelia.model.text.AnnotatedText;
import org.branelia.model.text.TextAnnotation;
import org.branelia.nlp.core.change.IScopeOfChange;
import org.branelia.nlp.core.storage.TemporaryStorage;

/**
 * Wraps Stanford Part of Speech Tagging.
 * 
 */
public class EnglishStanfordPoSTool extends AbstractProcessingTool {
	// keeps leaves of parse tree as the nodes order
	private List<Tree> leaves;
	// keeps all words within a particular sentence
	private List<TextAnnotation> tokensWithinSentence;
	// the text to analyze
	private AnnotatedText text;

	/**
	 * These fields hold state for the sentence being processed. processInThisTool resets them for
	 * each sentence before addPoSTaggs and its helpers read them.
	 */
	private Tree bestParse;

	/**
	 * List of invalid tokens for PoS.
	 */
	private static Set<String> brackets = new HashSet<String>();
	static {
		// Tokens whose "string" is in this set are sent to the parser as "." instead of their own
		// text.
		brackets.add("(");
		brackets.add(")");
		brackets.add("{");
		brackets.add("}");
		brackets.add("[");
		brackets.add("]");
	};

	private static final String PARSE_TREE_ID = "parseTree";
	private static final String STANFORD_ID = "edu.stanford.nlp";

	private EnglishStanfordGrammarParserHandler handler;

	@Override
	public void init() throws ProcessingException {
		// The handler is obtained once and only initialised while disposed, so calling init after
		// dispose loads it again.
		if (handler == null) {
			handler = EnglishStanfordGrammarParserHandler.get();
		}

		if (handler.isDisposed()) {
			try {
				handler.init();
			} catch (IOException e) {
				throw new ProcessingException(e.getLocalizedMessage());
			}
		}
	}

	@Override
	public void dispose() throws ProcessingException {
		if (handler != null && !handler.isDisposed()) {
			handler.dispose();
		}
	}

	@Override
	public boolean isDisposed() {
		if (handler == null || handler.isDisposed()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void processInThisTool(Object input, IScopeOfChange scopeOfChange) throws ProcessingException {
		if (input instanceof AnnotatedText) {
			text = (AnnotatedText) input;

			// iterates sentences
			List<TextAnnotation> sentences = text.getTextAnnotations("Sentence").asList();
			for (TextAnnotation sentence : sentences) {
				// for a particular sentence gets all within tokens
				tokensWithinSentence = text.getSortedAnnotationsWithinAnnotation("Token", sentence);

				// Get parse tree for sentence
				Map<String, Object> tempStore = TemporaryStorage.getInstance().getStore(getLanguage().getId(),
						STANFORD_ID, sentence);
				// A tree stored for this sentence is reused without parsing again. Only non-null
				// trees are stored, so a failed parse is retried on the next run.
				if (tempStore.containsKey(PARSE_TREE_ID)) {
					bestParse = (Tree) tempStore.get(PARSE_TREE_ID);
				} else {
					List<HasWord> sentenceWords = createSentenceWords();
					bestParse = handler.parse(sentenceWords);
					if (bestParse != null) {
						tempStore.put(PARSE_TREE_ID, bestParse);
					}
				}

				if (bestParse != null) {
					// This must be set before addPoSTaggs, which finds each leaf's position in
					// this list.
					leaves = bestParse.getLeaves();
					// actual processing
					addPoSTaggs(bestParse);

					// adds parse tree as feature
					StringBuilder parseTree = new StringBuilder();
					bestParse.toStringBuilder(parseTree);
					// This overwrites any earlier "parseTree" feature of the sentence.
					sentence.getFeatures().put(PARSE_TREE_ID, parseTree.toString());
				}
			}
		}
	}

	/**
	 * Creates Stanford parser friendly list of tokens within a current sentence.
	 */
	private List<HasWord> createSentenceWords() {
		List<HasWord> sentence = new ArrayList<HasWord>();
		// Every token adds exactly one word, so the i-th leaf of the tree lines up with the i-th
		// token. addCategoryToSentenceTokens relies on this alignment.
		for (TextAnnotation token : tokensWithinSentence) {
			/*
			 * Disallow invalid tokens.
			 */
			if (!brackets.contains(token.getFeatureAsString("string"))) {
				// OUT tokens go in untagged so the parser picks their category. Other tokens that
				// already have a category are passed pre-tagged.
				if (token.getIn_outType() == InOutEnum.OUT) {
					sentence.add(new Word(token.getFeatureAsString("string")));
				} else {
					if (token.getFeature("category") != null) {
						// Stanford requires category to be presented as String
						sentence
								.add(new WordTag(token.getFeatureAsString("string"), token.getFeatureAsString("category")));
					} else {
						sentence.add(new Word(token.getFeatureAsString("string")));
					}
				}
			} else {
				/*
				 * Brakets are not being parsed properly, report as a simple word.
				 * Stanford requires all brakets to be represented as a simple dot (From class Word in Stanford).
				 */
				sentence.add(new Word("."));
			}
		}

		return sentence;
	}

	/**
	 * Adds part of speech tags to tokens.
	 */
	private void addPoSTaggs(Tree tree) {
		// This walks the whole tree depth first. Pre-terminals are the nodes directly above a word
		// leaf.
		for (Tree t : tree.children()) {
			if (t.isPreTerminal()) {
				// node of interest, has leaf associated with it
				Tree child = t.getChild(0); // bottom noded leave
				if (child.isLeaf()) {
					String label = t.label().value(); // category label
					String word = child.label().value(); // i.e. NP telephone
					int wordIdx = indexOfLeaf(child, leaves);
					addCategoryToSentenceTokens(tokensWithinSentence, wordIdx, word, label);
				}
			}
			if (t.numChildren() > 0) {
				addPoSTaggs(t);
			}
		}
	}

	/**
	 * Adds category to the list of tokens within a current sentence.
	 * 
	 * @param tokensWithinSentence
	 *            list of tokens within a current sentence
	 * @param wordIdx
	 *            index of a current word within a sentence
	 * @param word
	 *            string representation of a current word
	 * @param label
	 *            a PoS name
	 */
	private void addCategoryToSentenceTokens(List<TextAnnotation> tokensWithinSentence, int wordIdx, String word,
			String label) {
		/*
		 * the index may be out of range; such leaves are skipped
		 */
		try {
			// A leaf that is not found gives -1, and a leaf past the token count gives a larger
			// index. Both make get throw, and the catch drops that leaf.
			TextAnnotation token = tokensWithinSentence.get(wordIdx);
			// Only OUT tokens take the parser's category; other tokens keep their own.
			if (token.getIn_outType() == InOutEnum.OUT) {
				token.getFeatures().put("category", label);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Gets position of a particular leaf in a tree, or -1 if not found.
	 */
	private int indexOfLeaf(Tree child, List<Tree> leaves) {
		for (int i = 0; i < leaves.size(); i++) {
			// This compares identity, not equals, because two leaves for the same word are equal
			// yet sit at different positions.
			if (leaves.get(i) == child) {
				return i;
			}
		}
		return -1;
	}
}

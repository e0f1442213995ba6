/*
 * Finds every occurrence of each lexicon entry in an annotated text and adds an annotation of each
 * requested type over it. lookup chooses between two paths. The literal path searches the raw text
 * and widens each match to the tokens it touches. The lemma path builds a space-separated string
 * of token lemmas, matches lemmatised entries against it, then maps the match back to original
 * token offsets through a map of lemma spans. Both paths end in addAnnotation, which weighs
 * existing same-type and Non<type> annotations before adding.
 */
package org.branelia.nlp.core.dictionaries;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.branelia.model.annotation.InOutEnum;
import org.branelia.model.text.AnnotatedText;
import org.branelia.model.text.TextAnnotation;
import org.branelia.model.text.TextAnnotationContainer;
import org.branelia.model.text.TextFactory;
import org.branelia.model.text.util.OffsetAndLengthTextAnnotationsComparator;
import org.branelia.nlp.core.dictionaries.DictionaryWord.POS;
import org.branelia.nlp.core.languages.Language;
import org.branelia.nlp.core.languages.LanguagesManager;

public class LexiconLookup
{
    /**
     * When true, each entry's pattern is compiled with CASE_INSENSITIVE as well.
     */
    private boolean caseInsensitive;
    private boolean useLemmas;
    private String[] lexicon;
    /**
     * Used to lemmatise entry words, and, when acceptOnlyGivenPos is set, to keep only tokens
     * whose category converts to this POS.
     */
    private POS pos;
    protected boolean acceptOnlyGivenPos;

    /**
     * Span of one token's lemma inside the synthetic lemma string; it has no equals or hashCode,
     * so each map key is distinct by identity.
     */
    private class Offsets
    {
        int start, end;

        public Offsets(int start, int end)
        {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * The public constructors do not run this one, so their instances start with every flag false
     * and pos null until the setters are called.
     */
    @SuppressWarnings("unused")
    private LexiconLookup()
    {
        caseInsensitive = true;
        useLemmas = false;
        acceptOnlyGivenPos = true;
    }

    public LexiconLookup(String[] lexicon)
    {
        this.lexicon = lexicon;
    }

    /**
     * Each line becomes one entry, blank lines included; FileReader reads with the platform
     * default charset.
     */
    public LexiconLookup(File lexiconFile) throws IOException
    {
        BufferedReader reader = new BufferedReader(new FileReader(lexiconFile));
        String entry = null;
        List<String> lexiconList = new ArrayList<String>();
        while ((entry = reader.readLine()) != null)
        {
            lexiconList.add(entry);
        }
        reader.close();
        this.lexicon = lexiconList.toArray(new String[lexiconList.size()]);
    }

    /**
     * text is the raw contents, used directly by the literal path.
     */
    public void lookup(AnnotatedText annText, Set<String> annTypes)
    {
        String text = annText.getContents();

        if (isUseLemmas())
        {
            findWithLemmas(annText, annTypes, text);
        }
        else
        {
            findWithoutLemmas(annText, annTypes, text);
        }
    }

    private void findWithLemmas(AnnotatedText annText, Set<String> annTypes, String text)
    {
        Language lang = LanguagesManager.getInstance().getLanguage(annText);

        if (lang != null)
        {
            LemmaDictionary lemmaDict = (LemmaDictionary)DictionariesManager.getInstance().getDictionary(lang.getId(), LemmaDictionary.class);
            
            if (lemmaDict != null)
            {
            	// Sorted so that the lemma string follows the order of the text.
            	List<TextAnnotation> tokens = annText.getTextAnnotations("Token").asList();
            	Collections.sort(tokens, new OffsetAndLengthTextAnnotationsComparator());
            	
            	Map<Offsets, TextAnnotation> offsetsToTokens = new HashMap<Offsets, TextAnnotation>();

            	StringBuffer textBuffer = new StringBuffer();
            	
            	int currentOffset = 0;
            	
            	for (TextAnnotation token : tokens)
            	{
                    // The lemma feature is preferred, then a dictionary lookup by string and
                    // category; with neither, the token adds an empty lemma and just a space.
                    String tokenLemma = "";
            		
            		if (token.getFeature("lemma") != null)
            			tokenLemma = token.getFeatureAsString("lemma");
            		else if (token.getFeature("category") != null)
            			tokenLemma = lemmaDict.getLemma(token.getFeatureAsString("string"), token.getFeatureAsString("category"));

            		textBuffer.append(tokenLemma + " ");
            		
            		// Example: lemmas "cat" then "be" give buffer "cat be " with spans (0,3) and
            		// (4,6), and currentOffset ends at 7.
            		offsetsToTokens.put(new Offsets(currentOffset, currentOffset + tokenLemma.length()), token);
            		
            		currentOffset += tokenLemma.length() + 1;
            	}

                for (String entry : lexicon)
                {
                	StringBuffer lemmatisedEntry = new StringBuffer();
                	StringTokenizer tokenizer = new StringTokenizer(entry);

                	while (tokenizer.hasMoreTokens())
                	{
                		// Without pos, entry words are kept as written, so they must already be
                		// lemmas to match the buffer.
                		if (pos != null)
                		{
                    		lemmatisedEntry.append(lemmaDict.getLemma(tokenizer.nextToken(), pos) + " ");
                		}
                		else
                		{
                    		lemmatisedEntry.append(tokenizer.nextToken() + " ");
                		}
                	}
                	
                    // Quoting makes the entry match literally; words are joined by single spaces,
                    // the same separator the buffer uses.
                    String pattern = "\\Q" + lemmatisedEntry.toString().trim() + "\\E";
                    Pattern p = null;

                    if (isCaseInsensitive())
                        p = Pattern.compile(pattern, Pattern.CANON_EQ | Pattern.UNICODE_CASE | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
                    else
                        p = Pattern.compile(pattern, Pattern.CANON_EQ | Pattern.UNICODE_CASE | Pattern.MULTILINE);

                    Matcher matcher = p.matcher(textBuffer);

                    while (matcher.find())
                    {
                        int start = matcher.start();
                        int end = start + matcher.group().length();
                        List<TextAnnotation> taggedTokens = new ArrayList<TextAnnotation>();
                        
                    	// Map iteration order is unspecified; every token whose lemma span lies in
                    	// or overlaps the match is collected, filtered by POS when
                    	// acceptOnlyGivenPos is set.
                    	for (Offsets offsets : offsetsToTokens.keySet())
                    	{
                    		TextAnnotation token = offsetsToTokens.get(offsets);
                    		
                    		if (isAnnotationWithinOffsets(offsets, start, end, true))
                    			if ((!isAcceptOnlyGivenPos()) || (lemmaDict.convertLangagePoSToUniversal(token.getFeatureAsString("category")) == pos))
                    				taggedTokens.add(token);
                    	}
                    	
                        if (taggedTokens.size() > 0)
                        {
                        	// Sorting restores text order, so the first and last tokens give the
                        	// span in the original text; if the POS filter rejected all tokens,
                        	// nothing is added.
                        	Collections.sort(taggedTokens, new OffsetAndLengthTextAnnotationsComparator());
                        	
                        	start = taggedTokens.get(0).getOffset();
                        	end = taggedTokens.get(taggedTokens.size() - 1).getEndOffset();

                        	// Buffer offsets mean nothing in the original text, so the token span
                        	// serves as both match range and annotation range.
                        	addAnnotation(annText, annTypes, start, end, start, end);
                        }
                    }
                }
            }
            else
            {
                // No lemma dictionary for this language, so fall back to literal matching.
                findWithoutLemmas(annText, annTypes, text);
            }
        }
        else
        {
            findWithoutLemmas(annText, annTypes, text);
        }
    }

    /**
     * Inclusive boundaries: with a match at (4,6), a span (0,3) fails because 3 < 4, while (0,4)
     * passes as overlapping.
     */
    private boolean isAnnotationWithinOffsets(Offsets offsets, int startOffset, int endOffset, boolean overlapping)
    {
    	if ((offsets.start >= startOffset) && (offsets.end <= endOffset))
    		return true;

    	if (overlapping)
    	{
        	if ((offsets.start < startOffset) && (offsets.end >= startOffset))
        		return true;
        	else if ((offsets.start <= endOffset) && (offsets.end > endOffset))
        		return true;
    	}

    	return false;
	}

    /**
     * Hook that subclasses can override to supply their own annotation object; the base ignores
     * annText.
     */
    protected TextAnnotation createAnnotation(AnnotatedText annText)
    {
		return TextFactory.eINSTANCE.createTextAnnotation();
	}

	private void addAnnotation(AnnotatedText annText, Set<String> annTypes, int matchStart, int matchEnd, int start, int end)
    {
		// With no types requested there is nothing to add.
		if (annTypes.size() == 0)
			return;
		
		for (String annType : annTypes)
		{
			TextAnnotation textAnn = createAnnotation(annText);
			textAnn.setType(annType);
			textAnn.setIn_outType(InOutEnum.OUT);
			textAnn.setOffset(start);
			textAnn.setLength(end - start);

			// Existing annotations of the same type that touch the new span.
			TextAnnotationContainer textContainer = annText.getTextAnnotations(annType, start, end, true);
			boolean canAdd = true;
			List<TextAnnotation> replaced = new ArrayList<TextAnnotation>();
			
			// An existing same-type annotation in the range that is not OUT blocks the new one.
			// OUT ones no longer than the new one are replaced by it, and longer ones are kept.
			if (textContainer.size() > 0)
			{
				for (TextAnnotation tempTextAnn : textContainer.asList())
				{
					if (tempTextAnn.getIn_outType() != InOutEnum.OUT)
					{
						canAdd = false;
					}
					else
					{
						// They are removed only once the new one is added.
						if (tempTextAnn.getLength() <= textAnn.getLength())
							replaced.add(tempTextAnn);
					}
				}
			}
			
			// A Non<type> annotation over the raw match range in the original text, not the widened
			// start/end, also blocks adding.
			textContainer = annText.getTextAnnotations("Non" + annType, matchStart, matchEnd, true);
			
			if (textContainer.size() > 0)
				canAdd = false;
			
			if (canAdd)
			{
				// Replaced annotations go only when the new one is allowed, so a blocked addition
				// leaves everything as it was.
				annText.getAnnotations().removeAll(replaced);
				annText.addTextAnnotation(textAnn);			            	
				// Links the annotation back to the text that now holds it.
				textAnn.setElement(annText);
			}
		}
    }

	private void findWithoutLemmas(AnnotatedText annText, Set<String> annTypes, String text)
    {
        // Each entry is matched literally in the raw text, with no use of lemmas or pos.
        for (String entry : lexicon)
        {
            String pattern = "\\Q" + entry + "\\E";
            Pattern p = null;
            
            if (isCaseInsensitive())
                p = Pattern.compile(pattern, Pattern.CANON_EQ | Pattern.UNICODE_CASE | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
            else
                p = Pattern.compile(pattern, Pattern.CANON_EQ | Pattern.UNICODE_CASE | Pattern.MULTILINE);
            
            Matcher matcher = p.matcher(text);

            while (matcher.find())
            {
                int start = matcher.start();
                int matchLength = matcher.group().length();
                // Example: entry "black" in "the blackbird" matches 4..9; the token "blackbird" at
                // 4..13 widens the annotation to 4..13.
                TextAnnotationContainer textContainer = annText.getTextAnnotations("Token", start, start + matchLength, true);
                
                if (textContainer.size() > 0)
                {
                	List<TextAnnotation> sortedTokens = textContainer.asList();
                	
                	start = sortedTokens.get(0).getOffset();
                	matchLength = sortedTokens.get(sortedTokens.size() - 1).getEndOffset() - start;
                }
            	
            	// The raw match range goes to the Non<type> check and the token-widened range
            	// becomes the annotation.
            	addAnnotation(annText, annTypes, matcher.start(), matcher.start() + matcher.group().length(), start, start + matchLength);
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Getters/setters">
    public boolean isCaseInsensitive()
    {
        return caseInsensitive;
    }

    public boolean isUseLemmas()
    {
        return useLemmas;
    }

    public void setUseLemmas(boolean useLemmas)
    {
        this.useLemmas = useLemmas;
    }

    /**
     * Returns the stored array itself, so changes made through it affect later lookups.
     */
    public String[] getLexicon()
    {
        return lexicon;
    }

    public void setLexicon(String[] lexicon)
    {
        this.lexicon = lexicon;
    }

    public void setCaseInsensitive(boolean caseInsensitive)
    {
        this.caseInsensitive = caseInsensitive;
    }

	public POS getPos()
	{
		return pos;
	}

	public void setPos(POS pos)
	{
		this.pos = pos;
	}

	public boolean isAcceptOnlyGivenPos()
	{
		return acceptOnlyGivenPos;
	}

	public void setAcceptOnlyGivenPos(boolean acceptOnlyGivenPos)
	{
		this.acceptOnlyGivenPos = acceptOnlyGivenPos;
	}
	// </editor-fold>
}

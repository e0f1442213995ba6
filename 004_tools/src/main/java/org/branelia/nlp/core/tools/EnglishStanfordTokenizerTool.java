/*
 * Splits an annotated text's contents into tokens with the Stanford PTB tokenizer handler and adds
 * each as an OUT "Token" annotation holding its offset, length and "string" feature. init must run
 * before processing, since it fetches the handler from the static get() and initializes it when
 * disposed; dispose releases it. A new token is dropped when it overlaps an existing token that is
 * not OUT.
 */
package org.branelia.nlp.core.tools;

import edu.stanford.nlp.StanfordPTBTokenizerHandler;

import java.io.IOException;
import java.util.List;

import org.branelia.model.annotation.InOutEnum;
import org.branelia.model.text.AnnotatedText;
import org.branelia.model.text.TextAnnotation;
import org.branelia.model.text.TextAnnotationContainer;
import org.branelia.model.text.TextFactory;
import org.branelia.nlp.core.change.IScopeOfChange;

public class EnglishStanfordTokenizerTool extends AbstractProcessingTool {

	private StanfordPTBTokenizerHandler handler;

	@Override
	public void init() throws ProcessingException {
		if (handler == null) {
			handler = StanfordPTBTokenizerHandler.get();
		}

		// init can run again after dispose, so the handler is reinitialized only when it reports
		// itself disposed.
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
			AnnotatedText text = (AnnotatedText) input;

			// Token offsets index into the same contents string, so they line up with the text's
			// other annotations.
			List<StanfordPTBTokenizerHandler.Token> tokens = handler.tokenize(text.getContents());
			for (StanfordPTBTokenizerHandler.Token token : tokens) {
				TextAnnotation textAnn = TextFactory.eINSTANCE.createTextAnnotation();
				textAnn.setType("Token");
				textAnn.setIn_outType(InOutEnum.OUT);
				textAnn.setOffset(token.getStartOffset());
				textAnn.setLength(token.getLength());
				textAnn.getFeatures().put("string", token.getValue());

				// do not insert tokens that overlap IN items
				TextAnnotationContainer textContainer = text.getTextAnnotations("Token", token.getStartOffset(),
						token.getStartOffset() + token.getLength(), true);
				// Only non-OUT tokens in the overlapping range block the new one; an overlapping
				// OUT token does not, so a second run can add OUT tokens again.
				boolean canAdd = true;
				if (textContainer.size() > 0) {
					for (TextAnnotation tempTextAnn : textContainer.asList()) {
						if (tempTextAnn.getIn_outType() != InOutEnum.OUT) {
							canAdd = false;
						}
					}
				}

				if (canAdd) {
					text.addTextAnnotation(textAnn);
					textAnn.setElement(text);
				}
			}
		}
	}
}

package org.branelia.nlp.benchmark.accuracy;

/**
 * Settings of a corresponding-annotation search; the finders here need none.
 */
public class CorrespondendFinderParams {
}

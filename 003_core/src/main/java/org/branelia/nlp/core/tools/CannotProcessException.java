package org.branelia.nlp.core.tools;

/**
 * Thrown when a processing tool cannot process an annotation corresponding of
 * its input annotations. This occurs when input annotations references don't
 * exist anymore or because the specified report of an external tool contains
 * invalid references.
 * 
 */
public class CannotProcessException {

}

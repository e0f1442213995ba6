package org.branelia.model.annotation;

/**
 * IN annotations are given by the user, OUT ones are made by the tools, STICKY ones survive the
 * clearing of both.
 */
public enum InOutEnum {
	IN, OUT, STICKY
}

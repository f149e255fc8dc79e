package org.andengine.extension.tmx.util.exception;

/**
 * Replacement for the AndEngine TMX extension's TMXLoadException: a map that can't be read.
 */
public class TMXLoadException extends Exception {
	private static final long serialVersionUID = 1L;

	public TMXLoadException(final Throwable pThrowable) {
		super(pThrowable);
	}
}

package com.jd.rec.nl.core.exception;

/**
 * A configuration that cannot be used as given.
 */
public class WrongConfigException extends RuntimeException {

    public WrongConfigException(String message) {
        super(message);
    }

    /**
     * Unchecked, so it can pass through interfaces such as SourceBuilder.build that declare no
     * exceptions.
     */
    public WrongConfigException(Throwable cause) {
        super(cause);
    }
}

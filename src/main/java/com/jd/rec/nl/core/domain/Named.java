package com.jd.rec.nl.core.domain;

/**
 * Anything that carries a name.
 */
public interface Named {

    String getName();

    /**
     * The shown implementations overwrite the name with no check for null or uniqueness.
     */
    void setName(String name);
}

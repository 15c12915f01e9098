/*
 * Turns a source config of kind C into a source of type S.
 */
package com.jd.rec.nl.core.input;

import com.jd.rec.nl.core.input.domain.SourceConfig;

public interface SourceBuilder<S, C extends SourceConfig> {

    S build(C sourceConfig);
}

package com.jd.rec.nl.core.input.domain;

import com.jd.rec.nl.core.domain.Named;
import com.typesafe.config.Config;

import java.io.Serializable;

/**
 * The configuration of one kind of source, parsed from a block of the sources file.
 */
public interface SourceConfig extends Named, Serializable {

    /**
     * @return whether the block describes this kind of source
     */
    boolean match(Config config);

    /**
     * @return a new config of this kind read from the block, enabled as enable says
     */
    SourceConfig parseConfig(Config config, Boolean enable);

    /**
     * A disabled config is still parsed and carried; the shown sources skip it.
     */
    boolean enable();

    void enable(boolean enableFlag);

    /**
     * The shown implementations default this to 1 when the block omits it.
     */
    int getParallelism();
}

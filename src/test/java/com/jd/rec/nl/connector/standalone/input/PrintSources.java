/*
 * Reads every block under the sources key and offers each one to a kafka prototype and a jdq
 * prototype. The parsed configs are then passed together to the standalone builder as one
 * MultiSourceConfig.
 */
package com.jd.rec.nl.connector.standalone.input;

import com.jd.rec.nl.connector.standalone.input.builder.StandaloneSourceBuilder;
import com.jd.rec.nl.core.domain.Message;
import com.jd.rec.nl.core.input.domain.SourceConfig;
import com.jd.rec.nl.service.base.input.domain.JdqConfig;
import com.jd.rec.nl.service.base.input.domain.KafkaConfig;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Example caller: builds a source from the sources file named by its argument and prints each
 * message as topic TAB value, until no message has come for about a second.
 */
public class PrintSources {

    public static void main(String[] args) throws Exception {
        Set<SourceConfig> configs = new HashSet<SourceConfig>();
        for (Config block : ConfigFactory.parseFile(new File(args[0])).getConfigList("sources")) {
            // A block that neither kind matches is skipped without any error.
            for (SourceConfig kind : new SourceConfig[]{new KafkaConfig(), new JdqConfig()}) {
                if (kind.match(block)) {
                    // Every block must have an enable key, because getBoolean throws when it is
                    // absent.
                    configs.add(kind.parseConfig(block, block.getBoolean("enable")));
                }
            }
        }
        Source<Message<String>> source = new StandaloneSourceBuilder().build(new MultiSourceConfig(configs));
        long lastMessage = System.currentTimeMillis();
        // Null from get means no message for now, not the end of input, so only the idle clock
        // ends the loop.
        while (System.currentTimeMillis() - lastMessage < 1000) {
            Message<String> message = source.get();
            if (message == null) {
                // Sleeping 100 ms between empty polls keeps the loop from spinning, so roughly ten
                // empty polls in a row end it.
                Thread.sleep(100);
            } else {
                System.out.println(message.getTopic() + "\t" + message.getValue());
                // Each message restarts the one-second idle window.
                lastMessage = System.currentTimeMillis();
            }
        }
        source.close();
    }
}

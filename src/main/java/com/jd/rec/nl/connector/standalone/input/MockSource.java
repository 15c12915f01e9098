package com.jd.rec.nl.connector.standalone.input;

import com.jd.rec.nl.core.domain.Message;
import com.jd.rec.nl.core.input.domain.SourceConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

/**
 * The offline stand-in for the online sources: replays, for each enabled config, the lines of
 * mock/&lt;config name&gt;.txt under the working directory as messages with the config's name as
 * topic, then returns null.
 */
public class MockSource implements Source<Message<String>> {
    private String name = "mock-source";
    private Queue<Message<String>> messages = new LinkedList<>();

    /**
     * Disabled configs need no file. For enabled ones every line of every file is held in memory
     * from the start. A missing file throws IOException from this constructor.
     */
    public MockSource(Set<SourceConfig> configs) throws IOException {
        for (SourceConfig config : configs) {
            if (config.enable()) {
                for (String line : Files.readAllLines(Paths.get("mock", config.getName() + ".txt"))) {
                    // Messages come file by file in the set's iteration order, lines in file
                    // order.
                    messages.add(new Message<String>(config.getName(), line));
                }
            }
        }
    }

    @Override
    public Message<String> get() {
        // Nothing is added after construction, so once drained this returns null on every later
        // call.
        return messages.poll();
    }

    @Override
    public void close() {
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }
}

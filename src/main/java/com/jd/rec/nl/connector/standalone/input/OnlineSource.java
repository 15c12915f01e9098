/*
 * Merges messages from Kafka and JDQ sources into one queue during a time window. The constructor
 * builds one Source per enabled config and a ForkJoinPool sized to the number of sources. get
 * first serves queued messages. Only when the queue is empty, and while duration milliseconds have
 * not passed since construction, does it read up to limit messages from every source in parallel
 * and wait for them. After the window closes, get returns null.
 */
package com.jd.rec.nl.connector.standalone.input;

import com.jd.rec.nl.core.domain.Message;
import com.jd.rec.nl.core.exception.WrongConfigException;
import com.jd.rec.nl.core.input.domain.SourceConfig;
import com.jd.rec.nl.service.base.input.domain.JdqConfig;
import com.jd.rec.nl.service.base.input.domain.KafkaConfig;

import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinTask;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnlineSource implements Source<Message<String>> {
    private static final Logger LOGGER = LoggerFactory.getLogger(OnlineSource.class);
    private String name = "mock-kafka-source";
    /**
     * A concurrent deque, because several pool threads add to it at once during a fetch round.
     */
    private Queue<Message<String>> waitForPop = new ConcurrentLinkedDeque<>();
    private Long duration;
    private Long tick;
    private Integer limit;
    private Set<Source> sources;
    private ForkJoinPool forkJoinPool;

    public OnlineSource(Set<SourceConfig> configs, Integer limit, Long duration) {
        this.duration = duration;
        this.limit = limit;
        this.sources = configs.stream()
                .filter(sourceConfig -> sourceConfig.enable())
                .<Source>map(config -> {
                    if (config instanceof KafkaConfig) {
                        return new KafkaConsumer2Queue((KafkaConfig) config, limit);
                    } else if (config instanceof JdqConfig) {
                        return new JdqConsumerSource((JdqConfig) config, limit);
                    } else {
                        // Any enabled config other than Kafka or JDQ aborts construction.
                        throw new WrongConfigException(String.format("%s doesn't support!", config.toString()));
                    }
                }).collect(Collectors.toSet());
        // If no config is enabled the size is 0, and ForkJoinPool then throws
        // IllegalArgumentException.
        forkJoinPool = new ForkJoinPool(sources.size());
        // Start of the time window that get checks against duration.
        tick = System.currentTimeMillis();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Message<String> get() {
        if (this.waitForPop.size() != 0) {
            return this.waitForPop.poll();
        }
        // Example: with duration 60000, a call 61000 ms after construction skips fetching and
        // returns null.
        if (duration >= System.currentTimeMillis() - tick) {
            // Running the parallel stream from inside this pool keeps its work on the pool's
            // threads.
            ForkJoinTask task = forkJoinPool.submit(() -> {
                this.sources
                        .parallelStream()
                        .forEach(source -> {
                            int num = 0;
                            // With limit 3, each source gives at most 3 messages per round and
                            // stops sooner on its first null.
                            while (num++ < limit) {
                                Message message = source.get();
                                if (message == null) {
                                    break;
                                } else {
                                    this.waitForPop.add(message);
                                }
                            }
                        });
            });

            try {
                task.get();
            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
                throw new RuntimeException(e);
            }
            // May still be null if no source had anything this round.
            return this.waitForPop.poll();
        } else return null;
    }

    @Override
    public void close() throws Exception {
        // Each failure is only logged, so the remaining sources and the pool are still closed.
        this.sources.forEach(source -> {
            try {
                source.close();
            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
            }
        });
        forkJoinPool.shutdown();
    }
}

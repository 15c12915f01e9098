/*
 * Tests three paths: offline replay from mock files, online consumption from an embedded Kafka
 * broker, and parsing of kafka and jdq blocks. The first test runs without the debug.onlineStyle
 * properties and gets replay from files. The second test sets those properties and expects
 * messages from the broker until the duration has passed. The broker the second test starts
 * listens on localhost:6001, matching the brokerList in both blocks.
 */
package com.jd.rec.nl.connector.standalone.input;

import static org.junit.jupiter.api.Assertions.*;

import com.jd.rec.nl.connector.standalone.input.builder.StandaloneSourceBuilder;
import com.jd.rec.nl.core.domain.Message;
import com.jd.rec.nl.core.exception.WrongConfigException;
import com.jd.rec.nl.core.input.domain.SourceConfig;
import com.jd.rec.nl.service.base.input.domain.JdqConfig;
import com.jd.rec.nl.service.base.input.domain.KafkaConfig;
import com.typesafe.config.ConfigFactory;
import io.github.embeddedkafka.EmbeddedK;
import io.github.embeddedkafka.EmbeddedKafka$;
import io.github.embeddedkafka.EmbeddedKafkaConfig;
import io.github.embeddedkafka.EmbeddedKafkaConfig$;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ForkJoinPool;

import org.junit.jupiter.api.Test;

class StandaloneSourceBuilderTest {
    static final String ORDERS = "type = kafka, name = orders, topic = orders, brokerList = \"localhost:6001\", group = test-kafka";
    static final String CLICKS = "type = jdq, name = clicks, topic = clicks, brokerList = \"localhost:6001\", clientID = test, group = test-jdq";

    /**
     * Parses a block with Typesafe Config and hands it to the given prototype.
     */
    static SourceConfig parse(SourceConfig kind, String block, boolean enable) {
        return kind.parseConfig(ConfigFactory.parseString(block), enable);
    }

    static Source<Message<String>> build(SourceConfig... configs) {
        return new StandaloneSourceBuilder().build(new MultiSourceConfig(Set.of(configs)));
    }

    @Test
    void mockSourceReplaysEnabledFilesThenNull() throws Exception {
        // Expects mock/orders.txt under the working directory to hold exactly the three lines
        // checked below; the disabled clicks config adds no messages.
        Source<Message<String>> source = build(parse(new KafkaConfig(), ORDERS, true), parse(new JdqConfig(), CLICKS, false));
        for (String line : new String[]{"order-1001", "order-1002", "order-1003"}) {
            Message<String> message = source.get();
            assertEquals("orders", message.getTopic());
            assertEquals(line, message.getValue());
        }
        // Once the replay is used up, get returns null rather than blocking.
        assertNull(source.get());
        source.close();
        // In HOCON the later name key overrides the earlier one, so the build looks for a mock
        // file named absent, and the test expects a WrongConfigException.
        assertThrows(WrongConfigException.class, () -> build(parse(new KafkaConfig(), ORDERS + ", name = absent", true)));
    }

    @Test
    void onlineSourceConsumesKafkaAndJdqUntilDurationPasses() throws Exception {
        EmbeddedKafkaConfig kafka = EmbeddedKafkaConfig$.MODULE$.defaultConfig();
        EmbeddedK broker = EmbeddedKafka$.MODULE$.start(kafka);
        // With these properties set, the builder is expected to pick the online source with a
        // limit of 200 and a duration of 10000 ms.
        System.setProperty("debug.onlineStyle.limit", "200");
        System.setProperty("debug.onlineStyle.duration", "10000");
        // ConfigFactory.load caches its result, so the cache is cleared to make the new system
        // properties visible.
        ConfigFactory.invalidateCaches();
        try {
            EmbeddedKafka$.MODULE$.publishStringMessageToKafka("orders", "order-1", kafka);
            EmbeddedKafka$.MODULE$.publishStringMessageToKafka("orders", "order-2", kafka);
            EmbeddedKafka$.MODULE$.publishStringMessageToKafka("clicks", "click-1", kafka);
            // A build with no configs at all is expected to throw WrongConfigException.
            assertThrows(WrongConfigException.class, () -> build(new MultiSourceConfig(Set.of())));
            long start = System.currentTimeMillis();
            Source<Message<String>> source = build(parse(new KafkaConfig(), ORDERS, true), parse(new JdqConfig(), CLICKS, true));
            Set<String> received = new HashSet<>();
            // Stops after three distinct messages or after 10 s, so a missing message fails the
            // assertion instead of hanging the test.
            while (received.size() < 3 && System.currentTimeMillis() - start < 10000) {
                Message<String> message = source.get();
                if (message != null) {
                    // Each message is stored as topic TAB value, so repeated deliveries collapse
                    // into one entry.
                    received.add(message.getTopic() + "\t" + message.getValue());
                }
            }
            assertEquals(Set.of("orders\torder-1", "orders\torder-2", "clicks\tclick-1"), received);
            // Waits until 11 s after start, one second past the 10000 ms duration, after which get
            // is expected to return null.
            Thread.sleep(Math.max(0, start + 11000 - System.currentTimeMillis()));
            assertNull(source.get());
            source.close();
            // Reads the private forkJoinPool field by reflection to check that close shut the pool
            // down.
            Field pool = OnlineSource.class.getDeclaredField("forkJoinPool");
            pool.setAccessible(true);
            assertTrue(((ForkJoinPool) pool.get(source)).isShutdown());
        } finally {
            System.clearProperty("debug.onlineStyle.limit");
            System.clearProperty("debug.onlineStyle.duration");
            ConfigFactory.invalidateCaches();
            broker.stop(true);
        }
    }

    @Test
    void configsMatchTheirTypeAndParseWithDefaults() {
        KafkaConfig kafkaKind = new KafkaConfig();
        JdqConfig jdqKind = new JdqConfig();
        assertTrue(kafkaKind.match(ConfigFactory.parseString(ORDERS)) && !jdqKind.match(ConfigFactory.parseString(ORDERS)));
        assertTrue(jdqKind.match(ConfigFactory.parseString(CLICKS)) && !kafkaKind.match(ConfigFactory.parseString(CLICKS)));
        KafkaConfig kafka = (KafkaConfig) parse(kafkaKind, ORDERS, true);
        // Joining the fields into one string checks the topic, broker list, group, default
        // parallelism of 1 and enabled flag in a single assertion.
        assertEquals("orders localhost:6001 test-kafka 1 true", String.join(" ", kafka.getTopic(), kafka.getBrokerList(), kafka.getGroup(), "" + kafka.getParallelism(), "" + kafka.enable()));
        JdqConfig jdq = (JdqConfig) parse(jdqKind, CLICKS, false);
        // Without auth keys, auth is false and the username is null, which String.join writes as
        // the word null.
        assertEquals("clicks test false null 1 false", String.join(" ", jdq.getName(), jdq.getClientID(), "" + jdq.isAuth(), jdq.getUsername(), "" + jdq.getParallelism(), "" + jdq.enable()));
        // Supplying the optional keys replaces each default: auth true, username u, password p and
        // parallelism 4.
        jdq = (JdqConfig) parse(jdqKind, CLICKS + ", auth = true, username = u, password = p, parallelism = 4", true);
        assertEquals("true u p 4", String.join(" ", "" + jdq.isAuth(), jdq.getUsername(), jdq.getPassword(), "" + jdq.getParallelism()));
    }
}

package io.quarkus.runtime.generated;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ConfigTest {

    /** A setting given empty stops the start, as the runtime's own config refuses it, instead of reading as 0. */
    @Test
    void emptySettingIsRefused() {
        System.setProperty("quarkus.http.port", "");
        assertThrows(ExceptionInInitializerError.class, () -> Config.HttpConfiguration_2.hashCode());
    }
}

package com.dorlabex.logging;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorlabex.properties.SystemProperties;

import org.junit.Test;

public class LogWriterFactoryTest {

    @Test
    public void developmentModeLogsSynchronouslyToStandardOutput() {
        assertTrue(SystemProperties.isDevelopmentMode());
        ILogWriter writer = LogWriterFactory.getLogWriter();
        assertSame(SyncLogWriter.getInstance(), writer);
        assertSame(System.out, writer.getPrintStream());
    }
}

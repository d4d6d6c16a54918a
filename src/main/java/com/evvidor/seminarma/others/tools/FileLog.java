/*
 * Logging entry points for debug, error, info and warning levels whose bodies are all empty, so
 * every call returns without recording anything.
 */
package com.evvidor.seminarma.others.tools;

public class FileLog {

    public static void d(final String message) {
    }

    public static void e(final Throwable e) {
    }

    public static void e(final String message, final Throwable e) {
    }

    public static void e(final String message) {
    }

    public static void i(final String message) {
    }

    public static void w(final String message) {
    }
}

// Stand-in for the platform's logger (kd.bos.logging.Log): info and error messages with {} placeholders.
package kd.bos.logging;

public interface Log {
    void info(String message);

    void info(String format, Object... args);

    void error(String message, Throwable t);

    void error(String format, Object... args);
}

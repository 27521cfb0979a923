// Stand-in for the platform's log factory (kd.bos.logging.LogFactory): a plain logger printing "LEVEL SimpleClassName - message".
package kd.bos.logging;

import java.io.PrintStream;

public final class LogFactory {
    private static final String PLACEHOLDER = "{}";

    private LogFactory() {
    }

    public static Log getLog(Class<?> type) {
        return new ConsoleLog(type.getSimpleName());
    }

    private static final class ConsoleLog implements Log {
        private final String name;

        ConsoleLog(String name) {
            this.name = name;
        }

        @Override
        public void info(String message) {
            print(System.out, "INFO", message, null);
        }

        @Override
        public void info(String format, Object... args) {
            print(System.out, "INFO", fill(format, args), lastThrowable(args));
        }

        @Override
        public void error(String message, Throwable t) {
            print(System.err, "ERROR", message, t);
        }

        @Override
        public void error(String format, Object... args) {
            print(System.err, "ERROR", fill(format, args), lastThrowable(args));
        }

        private void print(PrintStream out, String level, String message, Throwable t) {
            synchronized (out) {
                out.println(level + " " + name + " - " + message);
                if (t != null) {
                    t.printStackTrace(out);
                }
            }
        }

        // fills the {} placeholders in order; arguments beyond them are left out
        private static String fill(String format, Object[] args) {
            if (format == null || args == null || args.length == 0) {
                return format;
            }
            StringBuilder sb = new StringBuilder();
            int from = 0;
            int argIndex = 0;
            int at;
            while (argIndex < args.length && (at = format.indexOf(PLACEHOLDER, from)) >= 0) {
                sb.append(format, from, at).append(args[argIndex++]);
                from = at + PLACEHOLDER.length();
            }
            return sb.append(format.substring(from)).toString();
        }

        private static Throwable lastThrowable(Object[] args) {
            if (args == null || args.length == 0) {
                return null;
            }
            Object last = args[args.length - 1];
            return last instanceof Throwable ? (Throwable) last : null;
        }
    }
}

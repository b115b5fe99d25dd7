/*
 * Static logging front end. Each level method writes a line to Android's log, with the caller's
 * file name as tag and a method chain read from the stack, and can also append the line to a file
 * stream. Both paths read the stack at the same depth, so both must stay called directly from the
 * public level methods. A gap of more than half a second since the previous call first prints a
 * blank separator entry.
 */
package app.util;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {

    /**
     * This flag gates only the Android log path; writeToFile has its own checks.
     */
    private static boolean enabled = true;
    private static LogListener listener;
    private static boolean fileLogging = false;
    private static LogLevel minLevel = LogLevel.D;
    private static FileOutputStream fileStream = null;
    /**
     * It starts at zero, so the first call always sees a gap of over two seconds.
     */
    private static long lastLogTime;
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Each level method returns a new Logger that holds no state. The first offset is the highest
     * stack index shown and the second is the number of innermost frames to skip.
     */
    public static Logger debug(Object msg, int... offset) {
        logCaller(msg, LogLevel.D, offset);
        writeToFile(msg, LogLevel.D, offset);
        return new Logger();
    }

    public static Logger error(Object msg, int... offset) {
        logCaller(msg, LogLevel.E, offset);
        writeToFile(msg, LogLevel.E, offset);
        return new Logger();
    }

    public static Logger info(Object msg, int... offset) {
        logCaller(msg, LogLevel.I, offset);
        writeToFile(msg, LogLevel.I, offset);
        return new Logger();
    }

    public static void print(LogLevel level, String tag, String message) {
        switch (level) {
            case V:
                Log.v(tag, message);
                break;
            case D:
                Log.d(tag, message);
                break;
            case I:
                Log.i(tag, message);
                break;
            case W:
                Log.w(tag, message);
                break;
            case E:
                Log.e(tag, message);
                break;
        }
        // The listener also receives the separator entries that logCaller prints.
        if (listener != null) listener.onLog(level, tag, message);
    }

    private static void logCaller(Object msg, LogLevel level, int... offset) {
        if (!enabled) return;

        long currentLogTime = System.currentTimeMillis();
        long timeDifference = currentLogTime - lastLogTime;
        // For example, a call 1500 ms after the previous one gets a single-newline separator and
        // one after 700 ms gets a single space; 500 ms or less prints none.
        if (timeDifference > 500) {
            if (timeDifference > 2000) {
                Logger.print(LogLevel.D, "--------", " \n \n ");
            } else if (timeDifference > 1000) {
                Logger.print(LogLevel.D, "--------", " \n");
            } else {
                Logger.print(LogLevel.D, "--------", " ");
            }
        }
        lastLogTime = currentLogTime;
        // the tag is the file name of the calling class
        String tag = Thread.currentThread().getStackTrace()[4].getFileName().split("\\.")[0];
        StringBuilder message = new StringBuilder();
        int offsetF = offset.length >= 1 ? offset[0] : 1;
        int offsetL = offset.length >= 2 ? offset[1] : 0;
        // With no offset only frame 4 is read, giving "method: ". With offset {3}, frames 6 and 5
        // are written outermost first as "method.File:line -> " before frame 4's "method: ", and a
        // second value of 1 stops at frame 5.
        for (int i = 3 + offsetF; i > offsetL + 3; i--) {
            StackTraceElement ste = Thread.currentThread().getStackTrace()[i];
            message.append(ste.getMethodName());
            if (i > offsetL + 4) {
                message.append(".");
                message.append(ste.getFileName() != null ? ste.getFileName().split("\\.")[0] : "null");
                message.append(":");
                message.append(ste.getLineNumber());
                message.append(" -> ");
            } else {
                message.append(": ");
            }
        }
        Logger.print(level, tag, message.toString() + msg);
    }

    private static void writeToFile(Object msg, LogLevel level, int... offset) {
        // Levels compare by declaration order, so with minLevel D verbose lines never reach the
        // file.
        if (!fileLogging || level.ordinal() < minLevel.ordinal()) return;
        try {
            if (fileStream == null) {
                return;
            }
            String tag = Thread.currentThread().getStackTrace()[4].getFileName().split("\\.")[0];
            StringBuilder message = new StringBuilder();
            int offsetF = offset.length >= 1 ? offset[0] : 1;
            int offsetL = offset.length >= 2 ? offset[1] : 0;
            for (int i = 3 + offsetF; i > offsetL + 3; i--) {
                StackTraceElement ste = Thread.currentThread().getStackTrace()[i];
                message.append(ste.getMethodName());
                if (i > offsetL + 4) {
                    message.append(".");
                    message.append(ste.getFileName() != null ? ste.getFileName().split("\\.")[0] : "null");
                    message.append(":");
                    message.append(ste.getLineNumber());
                    message.append(" -> ");
                } else {
                    message.append(": ");
                }
            }
            // getBytes encodes with the platform default charset.
            String log = dateFormat.format(new Date()) + " " + level + "/" + tag + " " + message + ": " + msg + "\n";
            fileStream.write(log.getBytes());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public static Logger verbose(Object msg, int... offset) {
        logCaller(msg, LogLevel.V, offset);
        writeToFile(msg, LogLevel.V, offset);
        return new Logger();
    }

    public static Logger warning(Object msg, int... offset) {
        logCaller(msg, LogLevel.W, offset);
        writeToFile(msg, LogLevel.W, offset);
        return new Logger();
    }

    /**
     * <p>Setter for the field <code>enabled</code>.</p>
     *
     * @param enabled a boolean.
     */
    @SuppressWarnings("unused")
    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    /**
     * <p>Log levels enumeration.</p>
     */
    public enum LogLevel {
        /**
         * This declaration order is the severity order that writeToFile compares by ordinal;
         * reordering the constants changes which levels are filtered out.
         */
        V, D, I, W, E
    }

    public interface LogListener {
        void onLog(LogLevel level, String tag, String message);
    }
}

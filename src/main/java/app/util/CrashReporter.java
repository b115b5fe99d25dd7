/*
 * Records crashes. Once registered as the default uncaught-exception handler, it builds a text
 * report of the time, device details, the throwable, any extra messages and the stack. It passes
 * the report to UserSync.postForm, logs it, and appends it to a file under the app's external
 * "logs" directory. It then hands the crash on to the handler that was the default before it.
 * getInstance must run before register, and the directory comes from the context given to the
 * first getInstance call.
 */
package app.util;

import android.content.Context;
import android.os.Build;

import com.telmera.ar.R;
import com.telmera.ar.app.ArApp;
import com.telmera.ar.utils.Crypt;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private static String logDirectory;
    private static String logFile;
    private static CrashReporter instance;
    // the default handler before this one, which ends the process after a crash
    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    private CrashReporter(Context context) {
        logDirectory = context.getExternalFilesDir("logs") + File.separator;
        initLogFile();
    }

    /**
     * Every call posts and logs the report before returning it, not only calls made from a crash.
     * The messages go between the throwable line and the tab-indented frames, and two blank lines
     * end the report.
     */
    public static String buildReport(Throwable throwable, String... messages) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();

        StringBuilder report = new StringBuilder()
                .append(timestamp()).append('\n')
                .append(deviceInfo()).append('\n')
                .append(throwable).append('\n');

        for (String message : messages) {
            report.append(message).append('\n');
        }

        for (StackTraceElement e : stackTrace) {
            report.append('\t').append(e).append('\n');
        }

        report.append('\n').append('\n');

        String log = report.toString();

        UserSync.postForm("bugReport.do", null,
                "content", log,
                "exception", throwable.getClass().getName(),
                "version", ArApp.versionName);

        Logger.error(log);

        return log;
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static CrashReporter getInstance(Context context) {
        if (instance == null) {
            instance = new CrashReporter(context);
        }
        return instance;
    }

    public static String deviceInfo() {
        int week = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
        String wString = Crypt.encryptBase64FromJni(ArApp.appContext, String.valueOf(week));
        // Only the first four characters of each Crypt result are kept; a result of three
        // characters or fewer is replaced by a fixed three-letter fallback.
        wString = wString.length() > 3 ? wString.substring(0, 4) : "rty";

        String nString = Crypt.encryptBase64FromJni(ArApp.appContext, "exampledev");
        nString = nString.length() > 3 ? nString.substring(0, 4) : "qwe";

        String userId = nString + wString + "-" + Crypt.getDeviceId().substring(0, 6);

        // On the second line the payment field, the T or F license flag and the stored integer
        // preference run together with no separators.
        return Build.BRAND + " - " + Build.MODEL + " - " +
                Build.VERSION.RELEASE + " - " +
                ArApp.screenHeight + " x " + ArApp.screenWidth + '\n' +
                userId + " - " + ArApp.versionName + " - " + ArApp.versionCode
                + " - " + ArApp.currentUser.payment
                + (ArApp.isLicenseValid() ? "T" : "F") + PrefsStore.getInt(R.string.int_id, 0) + '\n';
    }

    private void initLogFile() {
        File file = new File(logDirectory);
        if (!file.exists()) //noinspection ResultOfMethodCallIgnored
            file.mkdirs();
        logFile = new File(logDirectory, "exception.log").getPath();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            // Recreates the directory in case it was removed after construction.
            initLogFile();
            String log = buildReport(e);
            // Append mode keeps earlier reports in the same file.
            try (FileWriter fw = new FileWriter(logFile, true)) {
                fw.write(log);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // This runs even when the file write failed, so the crash still reaches the earlier
        // handler.
        if (previousHandler != null) previousHandler.uncaughtException(t, e);
    }

    public static String timestamp() {
        return DateFormat.getDateTimeInstance().format(new Date());
    }

    public void register() {
        // Replaces the previous default handler, which uncaughtException calls after the report.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
}

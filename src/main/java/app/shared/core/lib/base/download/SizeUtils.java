package app.shared.core.lib.base.download;

import java.util.Locale;

public class SizeUtils {
    /** A byte count as B, KB, MB or GB with one decimal, e.g. 1536 as "1.5 KB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }
}

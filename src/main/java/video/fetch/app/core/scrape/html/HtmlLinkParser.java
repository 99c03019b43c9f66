package video.fetch.app.core.scrape.html;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds a video's SD and HD addresses in a Facebook page's HTML, where they stand as
 * sd_src / hd_src or playable_url / playable_url_quality_hd, JSON-escaped.
 */
public class HtmlLinkParser {
    private static final Pattern SD = Pattern.compile("\"?(?:sd_src(?:_no_ratelimit)?|playable_url)\"?\\s*:\\s*\"([^\"]+)\"");
    private static final Pattern HD = Pattern.compile("\"?(?:hd_src(?:_no_ratelimit)?|playable_url_quality_hd)\"?\\s*:\\s*\"([^\"]+)\"");

    public static String findSdLink(String html) {
        return find(SD, html);
    }

    public static String findHdLink(String html) {
        return find(HD, html);
    }

    private static String find(Pattern pattern, String html) {
        if (html == null) return null;
        Matcher matcher = pattern.matcher(html);
        if (!matcher.find()) return null;
        return matcher.group(1).replace("\\/", "/").replace("\\u0025", "%").replace("\\u0026", "&").replace("&amp;", "&");
    }
}

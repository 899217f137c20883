/*
 * Checks whether a URL string begins with the lowercase prefix "http".
 */
package videodownloader.download.allhd.video.mvi.view.logos;

public class JavaUtils {
    /**
     * Matches both "http" and "https" but not "HTTP"; a null url throws NullPointerException.
     */
    public static boolean startsWith(String url) {
        return url.startsWith("http");
    }
}

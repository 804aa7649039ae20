/*
 * A plain data holder: a list of URL entries, each with regex, mineType and version strings.
 */
package meta.uemapp.training.datamodel;

import java.util.List;

public class ConfigWebViewCacheFile {
    public List<urlItem> urls;

    public static class urlItem {
        public String regex;
        public String mineType;
        public String version;
    }
}

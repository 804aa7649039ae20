/*
 * Holds four Strings: a host, a path and two query parts. They are set through the only
 * constructor and can be changed through setters. The class is not Serializable and has no
 * no-argument constructor.
 */
package meta.uemapp.gfy.model;

public class TabScreenModel {
    public String host;
    public String path;
    public String queryInVisible;
    public String queryVisible;

    /**
     * Takes queryVisible before queryInVisible, which is the reverse of the field order above, so
     * positional calls must follow this parameter order.
     */
    public TabScreenModel(String host, String path, String queryVisible, String queryInVisible) {
        this.host = host;
        this.path = path;
        this.queryVisible = queryVisible;
        this.queryInVisible = queryInVisible;
    }

    public String getHost() {
        return this.host;
    }

    public String getPath() {
        return this.path;
    }

    public String getQueryInVisible() {
        return this.queryInVisible;
    }

    public String getQueryVisible() {
        return this.queryVisible;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setQueryInVisible(String queryInVisible) {
        this.queryInVisible = queryInVisible;
    }

    public void setQueryVisible(String queryVisible) {
        this.queryVisible = queryVisible;
    }
}

/*
 * Mutable state for one bottom tab: icon, label, badge, redirect, url, click and selection flags,
 * with equality decided by icon and text alone.
 */
package meta.uemapp.gfy.model;

public class BottomTabModel {
    public String icon;
    public String text;
    /**
     * Plain count; hasBadge is a separate flag, and nothing here ties it to this value.
     */
    public int badge;
    public String redirect;
    public String url;
    public boolean isCenter;
    public boolean hasBadge;
    public boolean isSelected;
    public String click;

    /**
     * New tabs start with redirect "href" and an empty click string; url, icon and text start null
     * and the flags false.
     */
    public BottomTabModel() {
        redirect = "href";
        click = "";
    }

    /**
     * Null-safe string match: null equals only null, otherwise String.equals decides.
     */
    private boolean attrEquals(String a, String b) {
        if (a == null) {
            return b == null;
        } else {
            return a.equals(b);
        }
    }

    /**
     * Two tabs with the same icon and text are equal even if url, badge or selection differ; for
     * example, icon null and text "Home" on both gives true.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BottomTabModel)) return false;
        BottomTabModel other = (BottomTabModel) obj;
        return attrEquals(icon, other.icon) && attrEquals(text, other.text);
    }

    public int getBadge() {
        return badge;
    }

    public String getClick() {
        return click;
    }

    public String getIcon() {
        return icon;
    }

    public String getRedirect() {
        return redirect;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCenter() {
        return isCenter;
    }

    public boolean isHasBadge() {
        return hasBadge;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public void setCenter(boolean center) {
        isCenter = center;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public void setHasBadge(boolean hasBadge) {
        this.hasBadge = hasBadge;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Single read flag; primitive, so it defaults to false when unset.
 */
package meta.uemapp.gfy.model;

public class HomeCenterDotModel {
    public boolean IsRead;

    public boolean isRead() {
        return IsRead;
    }

    public void setRead(boolean read) {
        IsRead = read;
    }
}

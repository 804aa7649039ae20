/*
 * Serializable Gson model wrapping a nested "company" object that carries only a photo file name.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeCompanyModel implements Serializable {
    public static final long serialVersionUID = -883918453974921912L;

    /**
     * Null when "company" is absent, so getCompany().getPhotoFileName() would then throw
     * NullPointerException.
     */
    @SerializedName("company")
    public HomeCompanyInfo company;

    public HomeCompanyInfo getCompany() {
        return company;
    }

    public void setCompany(HomeCompanyInfo company) {
        this.company = company;
    }

    /**
     * Static nested, so Gson can create it without an outer HomeCompanyModel; Serializable because
     * it is written along with that wrapper.
     */
    public static class HomeCompanyInfo implements Serializable {
        public static final long serialVersionUID = 317655761572631539L;

        @SerializedName("photoFileName")
        public String photoFileName;

        public String getPhotoFileName() {
            return photoFileName;
        }

        public void setPhotoFileName(String photoFileName) {
            this.photoFileName = photoFileName;
        }
    }
}

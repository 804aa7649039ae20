/*
 * A Gson holder for the keys FileId and FileName; the getters return them unchanged, or null when
 * a key is absent.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

/**
 * One attachment of a notice; the file id is its path under the notice host.
 */
public class NoticeFileModel {
    @SerializedName("FileId")
    public String fileId;
    @SerializedName("FileName")
    public String fileName;

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }
}

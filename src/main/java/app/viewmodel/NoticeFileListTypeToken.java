/*
 * Gson type token for a plain List<NoticeFileModel>, not wrapped in BaseEntity; holds a
 * NoticeDetailViewModel reference.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import meta.uemapp.gfy.model.NoticeFileModel;

public class NoticeFileListTypeToken  extends TypeToken<List<NoticeFileModel>> {
    public final NoticeDetailViewModel viewModel;

    public NoticeFileListTypeToken(NoticeDetailViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }
}

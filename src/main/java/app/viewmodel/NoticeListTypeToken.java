package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.NoticeModel;

/**
 * The generic argument BaseEntity<List<NoticeModel>> is what this class exists to carry; call
 * sites read it back through getType() as a Type. The view model is only held as a field.
 */
public class NoticeListTypeToken extends TypeToken<BaseEntity<List<NoticeModel>>> {
    public final NoticeViewModel viewModel;

    public NoticeListTypeToken(NoticeViewModel viewModel) {
        this.viewModel = viewModel;
    }
}

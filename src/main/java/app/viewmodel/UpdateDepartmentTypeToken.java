package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * Carries the raw BaseEntity type read back through getType() for the department update result.
 */
public class UpdateDepartmentTypeToken extends TypeToken<BaseEntity> {
    public final LoginViewModel viewModel;

    public UpdateDepartmentTypeToken(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }
}

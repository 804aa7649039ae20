package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * Carries the raw BaseEntity type read back through c() for the department update result.
 */
public class UpdateDepartmentTypeToken extends h<BaseEntity> {
    public final LoginViewModel viewModel;

    public UpdateDepartmentTypeToken(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }
}

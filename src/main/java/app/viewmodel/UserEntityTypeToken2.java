package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.UserModel;

/**
 * Same runtime type as UserEntityTypeToken; either one yields BaseEntity<UserModel>.
 */
public class UserEntityTypeToken2 extends h<BaseEntity<UserModel>>{
    public final LoginViewModel viewModel;

    public UserEntityTypeToken2(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }
}

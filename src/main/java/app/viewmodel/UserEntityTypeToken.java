package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.UserModel;

/**
 * Subclassing h with a concrete generic argument keeps BaseEntity<UserModel> readable at runtime,
 * so the deserializer can build the nested type instead of a raw BaseEntity.
 */
public class UserEntityTypeToken extends h<BaseEntity<UserModel>>{
    public final LoginViewModel viewModel;

    public UserEntityTypeToken(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }
}

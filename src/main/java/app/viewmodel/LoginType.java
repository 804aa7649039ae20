package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.LoginModel;

/**
 * Captures BaseEntity<LoginModel> for parsing login results.
 */
public class LoginType extends h<BaseEntity<LoginModel>> {
    public final LoginViewModel owner;

    public LoginType(LoginViewModel owner)
    {
        super();
        this.owner=owner;
    }

}

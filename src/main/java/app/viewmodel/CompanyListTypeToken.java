/*
 * Gson type token for BaseEntity<List<NormalCompanyInfo>>; subclassing keeps the list element type
 * readable at runtime, and it holds a LoginViewModel reference.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.NormalCompanyInfo;

public class CompanyListTypeToken extends TypeToken<BaseEntity<List<NormalCompanyInfo>>>{
    public final LoginViewModel viewModel;

    public CompanyListTypeToken(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }
}

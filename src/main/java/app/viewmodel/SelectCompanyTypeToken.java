/*
 * Captures BaseEntity<SelectCompanyModel> as a runtime type; loadCompanies in
 * CompanySelectViewModel uses it to parse each search response detail.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.SelectCompanyModel;

public class SelectCompanyTypeToken extends TypeToken<BaseEntity<SelectCompanyModel>> {
    private final CompanySelectViewModel companySelectViewModel;

    public SelectCompanyTypeToken(CompanySelectViewModel companySelectViewModel) {
        this.companySelectViewModel = companySelectViewModel;
    }
}

/*
 * Gson type token for BaseEntity<List<HomeTabModel>>. Subclassing TypeToken keeps the nested list
 * parameter, which a plain class literal would lose.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.HomeTabModel;

public class HomeTabListType extends TypeToken<BaseEntity<List<HomeTabModel>>> {
    public final HomeViewModel owner;

    public HomeTabListType(HomeViewModel owner)
    {
        super();
        this.owner=owner;
    }

}

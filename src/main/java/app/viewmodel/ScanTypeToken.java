/*
 * Captures BaseEntity<ScanModel> through TypeToken subclassing so getType() returns the
 * parameterized type; the constructor stores a MessageViewModel.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.ScanModel;

/**
 * ScanTypeToken
 */
public class ScanTypeToken extends TypeToken<BaseEntity<ScanModel>> {
    private final MessageViewModel messageViewModel;

    public ScanTypeToken(MessageViewModel messageViewModel) {
        this.messageViewModel = messageViewModel;
    }
}

/*
 * Each method forwards to a WelfareViewModel call unchanged, so a screen gets exactly the LiveData
 * that call returns; only loadSceneId reshapes its result.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.BaseModel;
import meta.uemapp.gfy.model.SignModel;
import meta.uemapp.gfy.model.SignSuccessModel;
import meta.uemapp.gfy.model.WelfareMedalModel;

/**
 * Superclass of HomeViewModel, MessageViewModel, CompanySelectViewModel and FlagViewModel. The
 * calls it carries live in WelfareViewModel (welfare, popup, signature, scene) and LoginViewModel
 * (addPushUser, which CompanySelectViewModel overrides); the methods here are only the names the
 * screens call them by (MainActivity on HomeViewModel, WelfareHelper and ServiceFragment on
 * MessageViewModel).
 */
public class BaseViewModel extends WelfareViewModel {

    public MutableLiveData<BaseEntity<WelfareMedalModel>> loadMedal(String welfareApplyId) {
        // loadMedal and getWelfareMedal are two names for the same medal request.
        return loadWelfareMedal(welfareApplyId);
    }

    public MutableLiveData<BaseEntity<WelfareMedalModel>> getWelfareMedal(String welfareApplyId) {
        return loadWelfareMedal(welfareApplyId);
    }

    public MutableLiveData<BaseEntity> receiveWelfare(String welfareApplyId, String fileName) {
        // Same call as claimCoupon below: the signed file name is submitted for this welfare
        // application.
        return submitSignature(welfareApplyId, fileName);
    }

    public MutableLiveData<BaseEntity> claimCoupon(String welfareApplyId, String fileName) {
        return submitSignature(welfareApplyId, fileName);
    }

    public LiveData<BaseModel<SignModel>> getSignResult() {
        return loadSignInfo();
    }

    public LiveData<BaseModel<SignSuccessModel>> saveSignature(String signData) {
        return submitSign(signData);
    }

    /**
     * The scene value for a guest opening a mini program (Service/Common.aspx/GetRecordId).
     */
    public MutableLiveData<BaseEntity<Long>> requestScene() {
        return loadWelfareTotal();
    }

    /**
     * The same scene value, as the service tab reads it.
     */
    public LiveData<BaseEntity<Integer>> loadSceneId() {
        // Transformations.map turns each Long entity into an Integer one, copying success and
        // message; the function runs only while the returned LiveData has an active observer.
        return Transformations.map(loadWelfareTotal(), scene -> {
            BaseEntity<Integer> entity = new BaseEntity<>();
            entity.setSuccess(scene.getSuccess());
            entity.setMessage(scene.message);
            // A null value stays null instead of being unboxed; otherwise intValue narrows it,
            // e.g. 42L becomes 42.
            entity.setResultData(scene.getResultData() == null ? null : scene.getResultData().intValue());
            return entity;
        });
    }
}

/*
 * Renders a member-center screen and lets the user replace their avatar. Arguments give a page URL
 * and a flag. When the view is created, the fragment builds the binding and an activity-scoped
 * view model, wires click handlers and calls initData. Each view-model load returns LiveData,
 * observed against the view lifecycle, which fills in text, badges and section visibility. The
 * avatar flow goes: permission request, then a bottom sheet, then the camera or gallery launcher,
 * then cropImage, then the crop launcher, which shows, uploads and deletes the result. photoPath
 * and cropOutputUri carry the file between these callbacks, so cropImage must set cropOutputUri
 * before the crop result arrives.
 */
package app.home.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.PermissionBuilder;

import app.databinding.GlideHelper;
import app.home.CouponAdapter;
import app.common.AppHelper;
import app.dialog.PermissionDialog;
import app.support.ImageUrlUtil;
import app.ui.binding.MemberCenterBaseBinding;
import app.ui.binding.PhotoDialogBinding;
import app.user.UserSession;
import app.util.FileUtils;
import app.util.ImageUtils;
import app.viewmodel.CenterViewModel;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import meta.uemapp.gfy.activity.LoginActivity;
import meta.uemapp.gfy.activity.WebActivity;
import meta.uemapp.gfy.model.CenterConsultModel;
import meta.uemapp.gfy.model.CenterCountModel;
import meta.uemapp.gfy.model.CenterCouponModel;
import meta.uemapp.gfy.model.CenterDotModel;
import meta.uemapp.gfy.model.CenterUserModel;
import meta.uemapp.training.R;

/**
 * Extends LoadingFragment, whose showLoading and hideLoading wrap the account-cancellation
 * request.
 */
public class MyCenterFragment extends LoadingFragment {

    /**
     * Argument keys written by newInstance and read back in onCreateView; the two must stay
     * identical.
     */
    private static final String FRAGMENT_PAGE_URL = "pageUrl";
    private static final String FRAGMENT_PAGE_MEMBER_CARD = "isCas";

    /**
     * Filled only in onCreateView. It is passed to the listener on every initData and parsed on
     * every onResume.
     */
    public String pageUrl;
    /**
     * Chooses which of the two layouts initData shows and which data it loads for them.
     */
    public boolean isCas;

    public OnPopupChangedListener listener;
    public MemberCenterBaseBinding binding;
    public CenterViewModel viewModel;

    public CouponAdapter couponAdapter;

    /**
     * Handed to the adapter as its initial list; later coupon results go through
     * couponAdapter.setItems instead.
     */
    public List<CenterCouponModel.CenterCouponInfo> coupons = new ArrayList<>();

    /**
     * The three launchers are registered in onCreate because the Activity Result API requires
     * registration before the fragment is started.
     */
    public ActivityResultLauncher<Uri> takePhotoLauncher;
    public ActivityResultLauncher<Intent> cropLauncher;
    public ActivityResultLauncher<Intent> pickImageLauncher;

    /**
     * Set when the camera option is chosen, read by cropImage(null), and deleted after a crop on
     * versions before R.
     */
    public String photoPath;
    /**
     * Written by cropImage just before the crop launch and read by the crop callback, because the
     * crop result carries no image data.
     */
    public Uri cropOutputUri;
    public BottomSheetDialog avatarDialog;

    /**
     * Values go into the arguments Bundle so they survive fragment recreation; the fields
     * themselves are copied from it in onCreateView.
     */
    public static MyCenterFragment newInstance(String pageUrl, boolean isCas) {
        MyCenterFragment fragment = new MyCenterFragment();
        Bundle args = new Bundle();
        args.putString(FRAGMENT_PAGE_URL, pageUrl);
        args.putBoolean(FRAGMENT_PAGE_MEMBER_CARD, isCas);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnPopupChangedListener) {
            this.listener = (OnPopupChangedListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnPopupChangedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // TakePicture is extended only to add read and write grant flags on API 24 and later, so
        // the camera app may write to the given URI. On success, cropImage(null) takes the photo
        // from photoPath.
        takePhotoLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture() {
            @Override
            public Intent createIntent(@NonNull Context context, @NonNull Uri input) {
                Intent i = super.createIntent(context, input);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                return i;
            }
        }, success -> {
            if (success) {
                cropImage(null);
            }
        });

        // Reads the crop from cropOutputUri rather than the result Intent, since cropImage asks
        // for no returned data.
        cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Uri imageResultUri = cropOutputUri;
                try {
                    Bitmap bigImage = ImageUtils.loadBitmap(imageResultUri);
                    // The bitmap is encoded as a JPEG data URL at quality 1.0 before upload; the
                    // same bitmap is shown immediately, before the server answers.
                    String dataUrl = ImageUtils.jpegToDataUrl(bigImage, 1.0);

                    GlideHelper.withFragment(this)
                            .load(bigImage)
                            .transform(new CircleCrop())
                            .error(R.drawable.center_avatar_placeholder)
                            .placeholder(R.drawable.center_avatar_placeholder)
                            .into(binding.avatar);
                    //upload image
                    viewModel.updateAvatar(dataUrl).observe(getViewLifecycleOwner(), model -> {
                        // Only a toast reports the upload outcome; the avatar already shown
                        // locally is not reverted on failure.
                        if (model.success) {
                            AppHelper.showToast("上传头像成功");
                        } else {
                            AppHelper.showToast("上传头像失败,请重试");
                        }
                    });
                    // Remove the temporary images once the avatar has been read
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // On R and later the crop output is the MediaStore row inserted by
                        // cropImage, so deleting through the content resolver removes it.
                        getActivity().getContentResolver().delete(imageResultUri, null);
                    } else {
                        // Before R, the camera file at photoPath and the crop file resolved from
                        // the output URI are both deleted, each only if its path is non-empty and
                        // the file exists.
                        if (!TextUtils.isEmpty(photoPath)) {
                            File pf = new File(photoPath);
                            if (pf.exists()) {
                                pf.delete();
                            }
                        }

                        String srcPath = FileUtils.getPath2(getActivity(), imageResultUri);
                        if (!TextUtils.isEmpty(srcPath)) {
                            File file = new File(srcPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                } catch (IOException e) {
                    // If loading the bitmap throws, the error is only logged: nothing is shown,
                    // uploaded or deleted.
                    e.printStackTrace();
                }
            }
        });

        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Only a successful result with an Intent reaches cropImage, which gets the picked
            // content URI as its source.
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                cropImage(result.getData().getData());
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Arguments are read here rather than in onCreate, so pageUrl and isCas are only valid
        // once the view exists.
        if (getArguments() != null) {
            pageUrl = getArguments().getString(FRAGMENT_PAGE_URL);
            isCas = getArguments().getBoolean(FRAGMENT_PAGE_MEMBER_CARD);
        }

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_center, container, false);

        CenterViewModel.CenterViewModelFactory mFactory = new CenterViewModel.CenterViewModelFactory();
        // The provider is scoped to the host activity, so the view model outlives this fragment's
        // view and is returned again on recreation.
        viewModel = new ViewModelProvider(getActivity(), mFactory).get(CenterViewModel.class);

        binding.setFragment(this);
        binding.setViewModel(viewModel);

        // Coupons scroll horizontally, with a drawable divider between items.
        binding.couponRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        couponAdapter = new CouponAdapter(getActivity(), coupons);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.center_coupon_divider));
        binding.couponRecycler.addItemDecoration(dividerItemDecoration);
        binding.couponRecycler.setAdapter(couponAdapter);
        // Pull-to-refresh reruns the whole initData, including the listener callback and every
        // load.
        binding.swipeRefresh.setOnRefreshListener(() -> initData());

        bindClickListeners();
        // Called after the listeners are bound, so clicks work while the first loads are still
        // pending.
        initData();

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume. The badge shows at most 99, so 150 unread shows "99";
        // failure, null or zero hides it.
        viewModel.loadMessageTotal().observe(getViewLifecycleOwner(), model -> {
            if (model.success && model.data != null && model.data > 0) {
                binding.messageBadge.setVisibility(View.VISIBLE);
                binding.messageBadge.setText(String.valueOf(Math.min(model.data, 99)));
            } else {
                binding.messageBadge.setVisibility(View.GONE);
            }
        });

        // The resolved page URL's path is stored through AppHelper.setUserKey each time the
        // fragment resumes.
        Uri uri = Uri.parse(ImageUrlUtil.resolveUrl(pageUrl));
        if (uri != null && uri.getPath() != null) {
            AppHelper.setUserKey(uri.getPath());
        }
    }

    public void bindClickListeners() {
        // Each entry opens a fixed web page in WebActivity; several targets appear twice, for
        // example coupons, medals and points.
        binding.message.setOnClickListener(view -> WebActivity.startWebPage(getActivity(), "https://portal.example/MyCenter2/Notice"));
        binding.userInfo.setOnClickListener(view -> WebActivity.startWebPage(getActivity(), "https://portal.example/MyCenter2/PersonalData"));
        binding.avatar.setOnClickListener(view -> requestCameraPermission());
        binding.pointsLayout.setOnClickListener(view -> WebActivity.startWebPage(getActivity(), "https://portal.example/MyIntegral/Index.aspx"));
        binding.myCouponRoot.setOnClickListener(view -> WebActivity.startWebPage(getActivity(), "https://portal.example/MyCenter2/Coupon"));
        binding.myMedalRoot.setOnClickListener(view -> WebActivity.startWebPage(getActivity(), "https://portal.example/MyMedal/Index.aspx?title=我的奖章"));
        binding.consultAvailableRoot.setOnClickListener(view -> WebActivity.startWebPage(getActivity(), "https://portal.example/PsychologyModule/Index.aspx?title=心理咨询"));
        binding.consultWaitRoot.setOnClickListener(view -> WebActivity.startWebPage(getActivity(), "https://portal.example/PsychologyModule/ConsultingList.html"));
        binding.consultCompleteRoot.setOnClickListener(view -> WebActivity.startWebPage(getActivity(), "https://portal.example/PsychologyModule/ConsultingList.html?tabIndex=2"));
        binding.allOrderRoot.setOnClickListener(view -> WebActivity.startWebPage(getActivity(), "https://portal.example/MyCenter2/OrderList"));
        binding.waitPayRoot.setOnClickListener(view -> WebActivity.startWebPage(getActivity(), "https://portal.example/MyCenter2/OrderList?orderState=待付款"));
        binding.waitDeliverRoot.setOnClickListener(view -> WebActivity.startWebPage(getActivity(), "https://portal.example/MyCenter2/OrderList?orderState=待发货"));
        binding.waitReceiveRoot.setOnClickListener(view -> WebActivity.startWebPage(getActivity(), "https://portal.example/MyCenter2/OrderList?orderState=待收货"));
        binding.afterSalesRoot.setOnClickListener(view -> WebActivity.startWebPage(getActivity(), "https://portal.example/MyCenter2/OrderList?orderState=售后"));
        binding.allCouponRoot.setOnClickListener(view -> WebActivity.startWebPage(getActivity(), "https://portal.example/MyCenter2/Coupon"));
        binding.myCard.setOnClickListener(view -> WebActivity.startWebPage(getActivity(), "https://portal.example/MyCenter2/CardList"));
        binding.medalEntry.setOnClickListener(view -> WebActivity.startWebPage(getActivity(), "https://portal.example/MyMedal/Index.aspx?title=我的奖章"));
        binding.pointsEntry.setOnClickListener(view -> WebActivity.startWebPage(getActivity(), "https://portal.example/MyIntegral/Index.aspx"));
        binding.myAddress.setOnClickListener(view -> WebActivity.startWebPage(getActivity(), "https://portal.example/MyCenter2/AddressList"));
        binding.clearCache.setOnClickListener(view -> {
            // Clears the app cache directory and AppHelper's temp directory, then re-runs
            // AppHelper.init before confirming with a toast.
            FileUtils.deleteFiles(getActivity().getCacheDir().getPath(), false);
            FileUtils.deleteFiles(AppHelper.getTempDir(), false);
            AppHelper.init();
            AppHelper.showToast("清除缓存成功");
        });
        binding.changePassword.setOnClickListener(view -> WebActivity.startWebPage(getActivity(), "https://portal.example/MyCenter2/PassWord"));
        binding.memberRecharge.setOnClickListener(view -> WebActivity.startWebPage(getActivity(), "https://portal.example/CardRrecharge/Index.html"));
        binding.service.setOnClickListener(view -> WebActivity.startWebPage(getActivity(), "https://portal.example/MyCenter2/Service"));
        binding.setting.setOnClickListener(view -> WebActivity.startWebPage(getActivity(), "https://portal.example/MyCenter2/PersonalSettings"));
        binding.customer.setOnClickListener(view -> WebActivity.startWebPage(getActivity(), "https://portal.example/MyCenter2/Customer"));
        // The cancel-account entry appears only when AppHelper.isSpecialCompany() is true;
        // otherwise it is hidden and gets no click handler.
        if (AppHelper.isSpecialCompany()) {
            binding.cancelAccount.setVisibility(View.VISIBLE);
            binding.cancelAccount.setOnClickListener(view -> showLogoutDialog());
        } else {
            binding.cancelAccount.setVisibility(View.GONE);
        }
    }

    /**
     * Tells the host to load pageUrl, then starts every load for the current layout. The results
     * arrive independently and in any order.
     */
    public void initData() {
        if (listener != null) {
            listener.loadPage(pageUrl);
        }

        // The refresh spinner is turned off only by the user-info result, whether or not it
        // succeeded.
        binding.swipeRefresh.setRefreshing(true);
        viewModel.loadUserInfo().observe(getViewLifecycleOwner(), model -> {
            binding.swipeRefresh.setRefreshing(false);
            if (model.success && model.data != null) {
                CenterUserModel userInfo = model.data;
                binding.userName.setText(userInfo.getUserName());
                binding.phone.setText(String.format(getString(R.string.center_phone), userInfo.getMobilePhone()));
                binding.company.setText(String.format(getString(R.string.center_company), userInfo.getCompanyName() == null ? "" : userInfo.getCompanyName()));
                binding.department.setText(String.format(getString(R.string.center_department), userInfo.getDepartName() != null ? userInfo.getDepartName() : ""));

                // A circle-cropped avatar comes from the returned URL, with the placeholder shown
                // while loading and on error.
                GlideHelper.withActivity(getActivity())
                        .load(userInfo.getAvatarUrl())
                        .centerCrop()
                        .error(R.drawable.center_avatar_placeholder)
                        .placeholder(R.drawable.center_avatar_placeholder)
                        .transform(new CircleCrop())
                        .into(binding.avatar);
            }
        });

        viewModel.loadDots().observe(getViewLifecycleOwner(), model -> {
            if (model.success && model.data != null) {
                CenterDotModel dotInfo = model.data;

                // Each order badge is shown only for a positive count and capped at 99, so 3 shows
                // "3" and 120 shows "99". A failed load leaves the badges unchanged.
                if (dotInfo.getDelayPay() > 0) {
                    binding.pendingPayBadge.setText(String.valueOf(Math.min(dotInfo.getDelayPay(), 99)));
                    binding.pendingPayBadge.setVisibility(View.VISIBLE);
                } else {
                    binding.pendingPayBadge.setVisibility(View.GONE);
                }

                if (dotInfo.getDelaySend() > 0) {
                    binding.pendingSendBadge.setText(String.valueOf(Math.min(dotInfo.getDelaySend(), 99)));
                    binding.pendingSendBadge.setVisibility(View.VISIBLE);
                } else {
                    binding.pendingSendBadge.setVisibility(View.GONE);
                }

                if (dotInfo.getDelayRecive() > 0) {
                    binding.pendingReceiveBadge.setText(String.valueOf(Math.min(dotInfo.getDelayRecive(), 99)));
                    binding.pendingReceiveBadge.setVisibility(View.VISIBLE);
                } else {
                    binding.pendingReceiveBadge.setVisibility(View.GONE);
                }
            }
        });

        // Section visibility is set at once; only the counts and consult numbers wait for their
        // loads.
        if (isCas) {
            binding.memberLayout.setVisibility(View.GONE);
            binding.casLayout.setVisibility(View.VISIBLE);
            binding.medalEntry.setVisibility(View.GONE);
            binding.pointsEntry.setVisibility(View.GONE);
            binding.changePassword.setVisibility(View.VISIBLE);

            viewModel.loadCount().observe(getViewLifecycleOwner(), model -> {
                if (model.success && model.data != null) {
                    CenterCountModel countInfo = model.data;

                    // Points are shown only when the count model enables them; the coupon and
                    // medal counts are set in either case.
                    if (countInfo.getPointsEnabeld()) {
                        binding.pointsLayout.setVisibility(View.VISIBLE);
                        // The "0.00" pattern followed by removing ".00" turns 12.00 into "12" and
                        // keeps 12.50 as "12.50". The replace only matches a literal "."
                        // separator.
                        DecimalFormat df = new DecimalFormat("0.00");
                        String pointCount = df.format(countInfo.getPointsCount()).replace(".00", "");
                        binding.myPointText.setText(pointCount);
                    } else {
                        binding.pointsLayout.setVisibility(View.GONE);
                    }

                    binding.myCoupon.setText(String.valueOf(countInfo.getCouponCount()));
                    binding.myMedalText.setText(String.valueOf(countInfo.getMedalCount()));
                }
            });

            viewModel.loadConsults().observe(getViewLifecycleOwner(), model -> {
                if (model.success && model.data != null) {
                    CenterConsultModel consultInfo = model.data;

                    // The consult section is shown only when the server says so; a failed load
                    // leaves its visibility as the branch above set it.
                    if (consultInfo.getShow()) {
                        binding.consultLayout.setVisibility(View.VISIBLE);
                        binding.consultAvailable.setText(String.valueOf(consultInfo.getPsycSurplusCount()));
                        binding.consultWait.setText(String.valueOf(consultInfo.getPsycConsultingCount()));
                        binding.consultComplete.setText(String.valueOf(consultInfo.getPsycCompletedCount()));
                    } else {
                        binding.consultLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // The other layout hides the consult section and password entry and shows the medal
            // and points entries instead.
            binding.memberLayout.setVisibility(View.VISIBLE);
            binding.casLayout.setVisibility(View.GONE);
            binding.consultLayout.setVisibility(View.GONE);
            binding.medalEntry.setVisibility(View.VISIBLE);
            binding.pointsEntry.setVisibility(View.VISIBLE);
            binding.changePassword.setVisibility(View.GONE);

            viewModel.loadCoupons().observe(getViewLifecycleOwner(), model -> {
                if (model.success && model.data != null) {
                    CenterCouponModel couponInfo = model.data;
                    binding.couponTitle.setText(String.format(getString(R.string.my_coupons), couponInfo.getTotal()));
                    // A null or empty list shows the empty view without clearing the adapter, so
                    // earlier items stay in it while hidden.
                    if (couponInfo.getList() == null || couponInfo.getList().size() == 0) {
                        binding.couponRecycler.setVisibility(View.GONE);
                        binding.couponEmpty.setVisibility(View.VISIBLE);
                    } else {
                        couponAdapter.setItems(couponInfo.getList());
                        binding.couponRecycler.setVisibility(View.VISIBLE);
                        binding.couponEmpty.setVisibility(View.GONE);
                    }
                } else {
                    // A failed load shows a total of 0 and the empty view.
                    binding.couponTitle.setText(String.format(getString(R.string.my_coupons), 0));
                    binding.couponRecycler.setVisibility(View.GONE);
                    binding.couponEmpty.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Asks for confirmation, then shows loading while loadCenterEntity runs. On success it logs
     * out the session and restarts at login; on failure it only hides the loading view.
     */
    public void showLogoutDialog() {
        new AlertDialog.Builder(context, R.style.BaseDialog)
                .setTitle("提示")
                .setMessage("您确定要注销账户吗？")
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("确认", (dialog, which) -> {
                    dialog.dismiss();
                    showLoading();
                    viewModel.loadCenterEntity().observe(getViewLifecycleOwner(), result -> {
                        hideLoading();
                        if (result.getSuccess()) {
                            AppHelper.showToast("注销成功");
                            UserSession.getInstance().logout();
                            Intent intent = new Intent(context, LoginActivity.class);
                            // NEW_TASK together with CLEAR_TASK replaces the whole existing task
                            // with the login screen, so back cannot return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                        }
                    });
                }).create().show();
    }

    public void requestCameraPermission() {
        // Camera and external-storage read are requested together through PermissionX, and the
        // avatar sheet opens only if both are granted.
        PermissionBuilder request = PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        request.setDialogTintColor(Color.parseColor("#1972e8"), Color.parseColor("#8ab6f5"));
        // The reason dialog is shown before the system prompt, built from the camera tip with
        // agree and not-agree buttons.
        request.explainReasonBeforeRequest();
        request.onExplainRequestReason((page, allPermissions, beforeRequest) -> {
            String rationaleMsg = getString(R.string.camera_tip);
            PermissionDialog dialog = new PermissionDialog(getActivity(), rationaleMsg, allPermissions);
            dialog.setPositiveText(getString(R.string.agree));
            dialog.setNegativeText(getString(R.string.not_agree));
            page.showRequestReasonDialog(dialog);
        });
        // For permissions denied with never-ask, a dialog offers to forward the user to the app
        // settings.
        request.onForwardToSettings((execute, neverAskPermissions) -> {
            String permissionMsg = getString(R.string.never_ask_tip);
            PermissionDialog dialog = new PermissionDialog(getActivity(), permissionMsg, neverAskPermissions, false);
            execute.showForwardToSettingsDialog(dialog);
        });
        request.request((allGranted, grantedList, deniedList) -> {
            if (allGranted) {
                showAvatarDialog();
            }
        });
    }

    public void showAvatarDialog() {
        // A new sheet is built on every call and replaces the field; each option dismisses it
        // after launching its picker.
        avatarDialog = new BottomSheetDialog(getActivity(), R.style.PhotoDialogStyle);
        PhotoDialogBinding photoBinding = PhotoDialogBinding.inflate(getLayoutInflater());
        photoBinding.cancel.setOnClickListener(view -> {
            if (avatarDialog != null) {
                avatarDialog.dismiss();
            }
        });

        photoBinding.cameraUpload.setOnClickListener(v -> {
            // A fresh path is made for each capture and kept in photoPath so the TakePicture
            // callback can crop that file.
            photoPath = AppHelper.newPhotoPath();
            takePhotoLauncher.launch(AppHelper.getFileUri(photoPath));
            if (avatarDialog != null) {
                avatarDialog.dismiss();
            }
        });

        photoBinding.albumUpload.setOnClickListener(v -> {
            // Picks from external images; setDataAndType sets the same URI again together with the
            // image MIME type.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            pickImageLauncher.launch(intent);
            if (avatarDialog != null) {
                avatarDialog.dismiss();
            }
        });

        avatarDialog.setContentView(photoBinding.getRoot());
        avatarDialog.show();
    }

    /**
     * A null uri means the source is the camera file at photoPath; otherwise it is the picked
     * content URI.
     */
    public void cropImage(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        String srcPath;
        if (uri == null) {
            srcPath = photoPath;
        } else {
            // Resolves the picked URI to a file path; the result may be empty, which the lines
            // below handle.
            srcPath = FileUtils.getPath2(getActivity(), uri);
        }

        // The output name adds ".crop.jpg" to the source path, so "/p/a.jpg" becomes
        // "/p/a.jpg.crop.jpg". With no source path, a fresh photo path is used as the base.
        String cropPath = (srcPath != null && srcPath.length() > 0 ? srcPath : AppHelper.newPhotoPath()) + ".crop.jpg";
        File file = new File(cropPath);
        // Removes a crop file left from an earlier run at the same path.
        if (file.exists()) {
            file.delete();
        }

        // When no file path could be resolved, the original content URI is cropped directly;
        // otherwise a file URI is built from the path.
        Uri sourceUri = (TextUtils.isEmpty(srcPath) && uri != null) ? uri : AppHelper.getFileUri(srcPath);

        intent.setDataAndType(sourceUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX is 299 when the manufacturer string matches that check and 300 otherwise, while
        // aspectY and the output size stay 300.
        if (Build.MANUFACTURER.contains("HUAWEI")) {
            intent.putExtra("aspectX", 299);
        } else {
            intent.putExtra("aspectX", 300);
        }
        intent.putExtra("aspectY", 300);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);

        // No bitmap comes back in the result; the cropper writes to EXTRA_OUTPUT, which the crop
        // callback reads through cropOutputUri.
        intent.putExtra("return-data", false);


        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);

        // On R and later the output is a MediaStore row whose DATA column is the crop path;
        // earlier versions pass a file URI. Either way cropOutputUri records it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            cropOutputUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        } else {
            Uri destUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, destUri);
            cropOutputUri = destUri;
        }

        // Launched only after cropOutputUri is assigned, because the crop callback depends on it.
        cropLauncher.launch(intent);
    }
}

/*
 * Shows a welfare coupon popup built from a WelfareModel, in one of two layouts chosen by whether
 * the model carries a picture URL. The picture layout is a single clickable image. The text layout
 * fills in colour, greeting, coupon type, company name, amount, tips and validity dates from the
 * model and its list entry. In both, the confirming view dismisses the dialog and then calls the
 * inherited confirm listener.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.databinding.GlideHelper;
import app.support.DensityUtils;
import app.ui.binding.WelfareBaseBinding;
import app.ui.binding.WelfareImageBinding;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import meta.uemapp.gfy.model.WelfareModel;
import meta.uemapp.training.R;

public class CouponDialog extends BaseConfirmDialog {

  public WelfareModel model;
  public Context context;

  public CouponDialog(@NonNull Context context, int themeResId, WelfareModel model) {
    super(context, themeResId);
    this.context = context;
    this.model = model;
  }

  /**
   * Formats the amount with two decimals and drops ".00", so 12.5 becomes 12.50 and 30 becomes 30,
   * then inserts it into the amount string resource. The first character gets its own bold span.
   * The integer part is bold at integerSizeDp, converted with sp2px, and any part from the dot
   * onward is normal weight. When the formatted text is 8 or more characters, 15 becomes 12 and
   * the integer size becomes 15.
   */
  public SpannableString buildAmountSpan(double amount,int integerSizeDp) {
    DecimalFormat df = new DecimalFormat("0.00");
    // With a dot as the decimal separator, ".00" can only match the fraction of a whole number.
    String amountStr = df.format(amount).replace(".00","");
    String text =
        String.format(context.getString(R.string.amount), String.valueOf(amountStr));
    SpannableString spannable = new SpannableString(text);
    TextAppearanceSpan yenSpan =
        new TextAppearanceSpan(null, Typeface.BOLD, DensityUtils.sp2px(context,text.length() < 8 ? 15 : 12), null, null);
    // Styles only the first character of the formatted text, separately from the number that
    // follows it.
    spannable.setSpan(yenSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

    // A whole amount has no dot and takes the else branch, where one bold span runs from index 1
    // to the end. Example: a 6-character text with a one-character prefix, 12.50 and integerSizeDp
    // 20 gives index 0 at 15sp, 12 at 20sp and .50 at 15sp.
    if (text.indexOf(".") > 0) {
      TextAppearanceSpan numSpan2 =
          new TextAppearanceSpan(null, Typeface.BOLD,
              DensityUtils.sp2px(context,text.length() < 8 ? integerSizeDp : 15), null,
              null);
      spannable.setSpan(numSpan2, 1, text.indexOf("."),
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      TextAppearanceSpan numSpan =
          new TextAppearanceSpan(null, Typeface.NORMAL, DensityUtils.sp2px(context,text.length() < 8 ? 15 : 12), null, null);
      spannable.setSpan(numSpan, text.indexOf("."), text.length(),
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    } else {
      TextAppearanceSpan numSpan2 =
          new TextAppearanceSpan(null, Typeface.BOLD, DensityUtils.sp2px(context,text.length() < 8 ? integerSizeDp : 15), null,
              null);
      spannable.setSpan(numSpan2, 1, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    return spannable;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // An empty or null picture URL selects the text layout. Each show method calls setContentView
    // itself, so the window attributes below are applied after the content exists.
    if (!TextUtils.isEmpty(model.getPictureUrl())) {
      showPictureCoupon();
    } else {
      showTextCoupon();
    }
    WindowManager.LayoutParams attributes = getWindow().getAttributes();
    attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
    getWindow().setAttributes(attributes);
    setCanceledOnTouchOutside(true);
  }

  /**
   * 图片类型优惠券
   */
  public void showPictureCoupon() {
    WelfareImageBinding binding = DataBindingUtil.inflate(getLayoutInflater(),R.layout.dialog_coupon_normal,null,false);
    binding.setWelfare(model);
    // The relative picture path is appended to a fixed host, and the color_eee resource is shown
    // while loading and on failure.
    GlideHelper.withContext(context)
        .load("https://portal.example/" + model.getPictureUrl())
        .placeholder(R.color.color_eee)
        .error(R.color.color_eee)
        .into(binding.imageView);
    // Dismisses before calling the listener, the reverse of AgreementDialog's order.
    binding.imageView.setOnClickListener(view -> {
      CouponDialog.this.dismiss();
      if(confirmListener != null){
        confirmListener.onConfirm();
      }
    });
    setContentView(binding.getRoot());
  }

  //文字图片类型优惠券
  public void showTextCoupon() {
    WelfareBaseBinding binding = DataBindingUtil.inflate(getLayoutInflater(),R.layout.dialog_coupon,null,false);
    binding.setWelfare(model);
    // The font color is stored without "#"; if it is empty or malformed, a default is used.
    int fontColor = Color.parseColor("#FC5E44");
    try {
      fontColor = Color.parseColor(TextUtils.isEmpty(model.getFontColor()) ? "#FC5E44" : "#" + model.getFontColor());
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
    binding.ruleText.setTextColor(fontColor);
    // The greeting is set only when it is non-empty. The {$realname} token is replaced by the user
    // name only when ExInfo is present; otherwise the text is shown with the token still in it.
    if (!TextUtils.isEmpty(model.getPopInfomation())) {
      if (model.getPopInfomation().contains("{$realname}") && model.getExInfo() != null) {
        binding.dateText.setText(
            model.getPopInfomation().replace("{$realname}", model.getExInfo().getUserName()));
      } else {
        binding.dateText.setText(model.getPopInfomation());
      }
    }
    // Coupon type id 1 picks the cake string, 2 picks the movie string and any other value picks
    // the mall string. getList() is dereferenced here and below, so the text layout needs a
    // non-null list entry.
    binding.timeText.setText(model.getList().getCouponTypeId() == 1 ? R.string.cake : model.getList().getCouponTypeId() == 2 ?R.string.movie: R.string.mall);
    //是否把公司名称现在在上面
    if (model.getExInfo() != null && model.getExInfo().isWelfareShow()) {
      binding.nameText.setVisibility(View.VISIBLE);
      binding.nameText.setText(model.getExInfo().getCompanyName());
    } else {
      binding.nameText.setVisibility(View.GONE);
    }
    // The badge background is tinted with the model's font colour when one is given. With no
    // colour, the drawable keeps its resource colour rather than the FC5E44 default used for the
    // rule text.
    GradientDrawable drawable = (GradientDrawable) context.getDrawable(R.drawable.coupon_type_bg);
    if (!TextUtils.isEmpty(model.getFontColor())) {
      // A malformed color is caught here, as in the parse of the same value above.
      try {
        drawable.setColor(Color.parseColor("#" + model.getFontColor()));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    binding.timeText.setBackground(drawable);
    binding.titleText.setText(
        buildAmountSpan(model.getList().getParvalue(),20));
    // Tips that begin with 备注 are shown as they are. Anything else, including empty or null tips,
    // goes through the coupon_tip format.
    if (!TextUtils.isEmpty(model.getList().getCouponTips()) && model.getList()
        .getCouponTips()
        .indexOf("备注") == 0) {
      binding.amountText.setText(model.getList().getCouponTips());
    } else {
      binding.amountText.setText(
          String.format(context.getString(R.string.coupon_tip), model.getList().getCouponTips()));
    }
    // Dates arrive as yyyy-MM-dd'T'HH:mm:ss and are shown as yyyy.MM.dd, dropping the time. If
    // either date fails to parse, both raw strings are shown instead.
    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy.MM.dd");
    try {
      binding.tipText.setText(String.format(context.getString(R.string.active_time),
          simpleDateFormat2.format(simpleDateFormat.parse(model.getList().getBeginDate())),
          simpleDateFormat2.format(simpleDateFormat.parse(model.getList().getExpiredDate()))));
    } catch (ParseException e) {
      binding.tipText.setText(
          String.format(context.getString(R.string.active_time), model.getList().getBeginDate(),
              model.getList().getExpiredDate()));
      e.printStackTrace();
    }
    // On failure, the background image falls back to the coupon_image mipmap rather than a colour.
    // Corners are rounded by 10dp converted to pixels.
    GlideHelper.withContext(context)
        .load("https://portal.example/" + model.getGuestimgsrc())
        .placeholder(R.color.color_eee)
        .error(R.mipmap.coupon_image)
        .transform(new RoundedCorners(DensityUtils.dp2px(context, 10)))
        .into(binding.bgImage);

    // The right button only closes; the left button closes and then confirms.
    binding.rightButton.setOnClickListener(view -> {
      CouponDialog.this.dismiss();
    });
    binding.leftButton.setOnClickListener(view -> {
      CouponDialog.this.dismiss();
      if (confirmListener != null) {
        confirmListener.onConfirm();
      }
    });
    setContentView(binding.getRoot());
  }
}

/*
 * Shows coupon cards, with each balance drawn by buildBalanceText as a bold amount in two sizes.
 * Tapping a card opens the coupon's detail web page through WebActivity. The context given to the
 * constructor is used both for string and size resources and to start that page.
 */
package app.home;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.CouponBaseBinding;
import app.support.DensityUtils;
import app.util.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

import meta.uemapp.gfy.activity.WebActivity;
import meta.uemapp.gfy.model.CenterCouponModel;
import meta.uemapp.training.R;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {

    public Context context;
    public List<CenterCouponModel.CenterCouponInfo> coupons;

    public CouponAdapter(Context context, List<CenterCouponModel.CenterCouponInfo> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CouponBaseBinding binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()), R.layout.item_center_coupon, parent, false);
        return new CouponViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
        final int index = holder.getAdapterPosition();
        CenterCouponModel.CenterCouponInfo coupon = coupons.get(index);

        holder.binding.setCouponInfo(coupon);
        holder.binding.couponAmountTv.setText(buildBalanceText(coupon.getBalance().doubleValue()));
        holder.binding.getRoot().setOnClickListener(v -> {
            //需要跳转指定页面
            String url = StringUtils.appendQueryParam(
                "https://app.shop.example/MyCenter2/Coupon/CouponDetail", "id", coupon.getCouponId());
            WebActivity.startWebPage(context, url);
        });

        holder.binding.executePendingBindings();
    }

    public SpannableString buildBalanceText(double amount) {
        // "0.##" keeps at most two decimals and drops trailing zeros, so 10.0 becomes "10", 12.5
        // stays "12.5" and 3.456 rounds to "3.46".
        final DecimalFormat format = new DecimalFormat("0.##");
        String suffix = context.getString(R.string.amount);
        // The amount string resource is the format pattern, with the formatted number as its only
        // argument.
        String source = String.format(suffix, format.format(amount));

        SpannableString spanText = new SpannableString(source);
        // The first character is drawn bold at 10sp, and from index 1 to the end at 18sp. The sp
        // values are turned into pixels because TextAppearanceSpan takes a pixel size. The text
        // must be at least one character long, or setSpan throws.
        spanText.setSpan(
            new TextAppearanceSpan(null, Typeface.BOLD,
                DensityUtils.spToPx(context, 10f),
                null, null), 0, 1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        spanText.setSpan(
            new TextAppearanceSpan(null, Typeface.BOLD,
                DensityUtils.spToPx(context, 18f),
                null, null), 1, source.length(),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spanText;
    }

    public void setItems(List<CenterCouponModel.CenterCouponInfo> coupons) {
        this.coupons = coupons;
        // Every card is rebound after the list is swapped.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    public static class CouponViewHolder extends RecyclerView.ViewHolder {

        public CouponBaseBinding binding;

        public CouponViewHolder(CouponBaseBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }
    }
}

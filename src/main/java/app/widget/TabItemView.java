/*
 * Builds the tab's views once and redraws them from the model field. setData stores a
 * BottomTabModel and calls refresh, which chooses glyph or image, sets the badge views and ends in
 * showSelected. TabLayout's setSelected also goes through showSelected, so the colour follows the
 * selection whichever of the two runs last.
 */
package app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import app.databinding.GlideHelper;
import app.support.IconFontHelper;
import app.support.ImageUrlUtil;
import app.ui.binding.BottomTabItemBinding;

import meta.uemapp.gfy.model.BottomTabModel;
import meta.uemapp.training.R;

/**
 * One tab of the bottom tab bar (MLayview sets it as a TabLayout tab's custom view, layout
 * item_bottom_tab): the icon, either a glyph of the tab bar icon fonts when the icon is a known
 * icon name or else the image at the icon's URL, the text, and a red dot or a count for a badge.
 * The selected tab shows its icon and text in the primary colour.
 */
public class TabItemView extends FrameLayout {

    public BottomTabItemBinding binding;
    /**
     * Null until setData is called; refresh does nothing while it is null.
     */
    public BottomTabModel model;

    public TabItemView(Context context) {
        super(context);
        // Inflated with this view as parent and attached, so the tab's views become children of
        // this FrameLayout.
        binding = BottomTabItemBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setData(BottomTabModel model) {
        this.model = model;
        refresh();
    }

    /**
     * Shows the model again, after its badge or selection has changed.
     */
    public void refresh() {
        if (model == null) {
            return;
        }
        binding.textView.setText(model.getText());
        String icon = model.getIcon();
        // Whether getIcon turns the name into a glyph decides the branch. An empty icon, or one it
        // gives null for, is treated as an image path.
        String glyph = TextUtils.isEmpty(icon) ? null : IconFontHelper.getIcon(icon);
        if (glyph != null) {
            // "aui-icon-*" names of the map are glyphs of the aui font; the other names (and the
            // "…4" names the helper maps to "icon-*") are glyphs of the tab bar font.
            boolean aui = icon.startsWith("aui-") && IconFontHelper.iconMap.containsKey(icon);
            binding.iconText.setTypeface(aui ? IconFontHelper.loadTabbarAuiIconFont(getContext())
                    : IconFontHelper.loadTabbarIconFont(getContext()));
            binding.iconText.setText(glyph);
            binding.iconText.setVisibility(View.VISIBLE);
            binding.imageView.setVisibility(View.GONE);
        } else {
            binding.iconText.setVisibility(View.GONE);
            // With no icon at all, both icon views are gone and only the text shows.
            if (TextUtils.isEmpty(icon)) {
                binding.imageView.setVisibility(View.GONE);
            } else {
                binding.imageView.setVisibility(View.VISIBLE);
                // The icon string is made into a full URL and loaded by Glide into imageView.
                GlideHelper.withContext(getContext()).load(ImageUrlUtil.toFullUrl(icon)).into(binding.imageView);
            }
        }
        // A badge with a count shows the count; a badge without one shows the dot.
        boolean count = model.isHasBadge() && model.getBadge() > 0;
        binding.redCountText.setText(count ? String.valueOf(model.getBadge()) : "");
        binding.redCountText.setVisibility(count ? View.VISIBLE : View.GONE);
        // For example, hasBadge true with badge 3 shows "3" and hides the dot, and badge 0 shows
        // the dot. hasBadge false hides both, whatever badge holds.
        binding.redDot.setVisibility(model.isHasBadge() && !count ? View.VISIBLE : View.GONE);
        // Reapplies the selection colour after the text and glyph have been set again.
        showSelected(isSelected());
    }

    /**
     * TabLayout marks the tab's custom view selected when the tab is selected.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        showSelected(selected);
    }

    public void showSelected(boolean selected) {
        // Returns while binding is still null, before the constructor has inflated it.
        if (binding == null) {
            return;
        }
        // Selected tabs take colorPrimary and the others color_333, for both the text and the
        // glyph; an image icon is not tinted and keeps its own colours.
        int color = ContextCompat.getColor(getContext(), selected ? R.color.colorPrimary : R.color.color_333);
        binding.textView.setTextColor(color);
        binding.iconText.setTextColor(color);
    }
}

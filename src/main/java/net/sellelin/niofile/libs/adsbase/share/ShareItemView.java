/*
 * One grid cell: an icon above a centred label, built in code with dp sizes taken from the owning
 * dialog's context. ShareAdapter sets both through setIcon and setLabel each time the cell is
 * bound.
 */
package net.sellelin.niofile.libs.adsbase.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sellelin.niofile.libs.common.util.DensityUtils;

class ShareItemView extends RelativeLayout {
	
	private TextView labelView;
	private ImageView iconView;
	final ShareDialog dialog;
	
	public ShareItemView(ShareDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;
		//px
		setPadding(DensityUtils.dpToPx(dialog.context, 5.0F), DensityUtils.dpToPx(dialog.context, 10.0F), DensityUtils.dpToPx(dialog.context, 5.0F), DensityUtils.dpToPx(dialog.context, 10.0F));
		iconView = new ImageView(dialog.context);
		// These ids only anchor the label's BELOW rule, so they need to be unique among this
		// cell's children alone.
		iconView.setId(0x0100);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // FIT_CENTER scales the bitmap to fit the cell while keeping its aspect ratio.
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(iconView, iconParams);

		labelView = new TextView(dialog.context);
		labelView.setId(0x0101);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		labelView.setTextColor(Color.parseColor("#4A4A4A"));
		labelView.setGravity(Gravity.CENTER);
		// A 2 dp top padding keeps the label text clear of the icon.
		labelView.setPadding(0, DensityUtils.dpToPx(dialog.context, 2.0F), 0, 0);
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		labelParams.addRule(RelativeLayout.BELOW, 0x0100);
		addView(labelView, labelParams);
	}
	
	public void setIcon(Bitmap bitmap) {
		iconView.setImageBitmap(bitmap);
	}

	public void setLabel(String label) {
		labelView.setText(label);
	}
	
}

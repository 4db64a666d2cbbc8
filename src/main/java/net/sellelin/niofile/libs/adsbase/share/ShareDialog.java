/*
 * Builds the share chooser dialog in code. On creation it asks ShareItem for the entries the
 * ShareData allows, and either shows a single error text when there are none or lays out a hint, a
 * divider and a GridDividerView backed by ShareAdapter. Taps go to ShareItemClickListener, which
 * dispatches the share using this dialog's context and shareData fields. The context must be an
 * Activity because that listener casts it.
 */
package net.sellelin.niofile.libs.adsbase.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sellelin.niofile.libs.common.util.DensityUtils;

import java.util.List;

public class ShareDialog extends Dialog {
	
	ShareData shareData;
	/**
	 * Filled in onCreate; a null or empty list means the error text is shown instead of the grid.
	 */
	List items;
	Context context;
	
	TextView dividerView;
	TextView hintView;
	RelativeLayout contentLayout;
	GridView gridView;
	
	public ShareDialog(Context context, ShareData shareData) {
		this(context, 0, shareData);
	}

	public ShareDialog(Context context, int theme, ShareData shareData) {
		super(context, theme);
		this.context = context;
		this.shareData = shareData;
	}

	@Override
	protected void onCreate(Bundle savedBundle) {
		super.onCreate(savedBundle);
		// Requested before either setContentView call below, because the window only accepts
		// feature requests before content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside( true );
		
        float radius = DensityUtils.dpToPx(context, 6.0F);
        // The eight values give each of the four corners an x and y radius of 6 dp, so every
        // corner is rounded the same.
        float[] borders = { radius, radius, radius, radius, radius, radius, radius, radius };
        RoundRectShape border = new RoundRectShape(borders, null, null);
        ShapeDrawable drawable = new ShapeDrawable(border);
        drawable.getPaint().setColor(Color.parseColor("#EEEEEE"));
        getWindow().setBackgroundDrawable(drawable);
        
        items = ShareItem.buildShareItems(shareData);
        // buildShareItems returns null when building throws, so a failure and an empty list both
        // lead to the error message.
        if ( items == null || items.isEmpty() ) {
        	TextView textView = new TextView(context);
        	//用px布局
        	int padding =  DensityUtils.dpToPx(context, 10.0F);
        	
        	textView.setPadding(padding, padding, padding, padding);
        	textView.setText("错误：当前广告不支持分享");
        	textView.setTextColor(Color.parseColor("#4A4A4A"));
        	textView.setGravity(Gravity.CENTER);
        	textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        	textView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        	setContentView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
	        contentLayout = new RelativeLayout(context);
	        contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
	        int padding =  DensityUtils.dpToPx(context, 8.0F);
	        contentLayout.setPadding(padding, padding, padding, padding);
	        
	        hintView = new TextView(context);
	        // The numeric ids exist only for the BELOW rules: the divider sits under id 0x01 and
	        // the grid under id 0x02.
	        hintView.setId( 0x01 );
	        hintView.setGravity(Gravity.CENTER);
	        hintView.setText("您可以通过以下途径分享");
	        hintView.setTextColor(Color.parseColor("#4A4A4A"));
	        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	        hintView.setPadding(0, DensityUtils.dpToPx(context, 4.0F), 0, DensityUtils.dpToPx(context, 12.0F));
	        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        hintParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	        contentLayout.addView(hintView, hintParams);
	        
	        // dividerView is drawn as a 1 dp grey line between the hint and the grid.
	        dividerView = new TextView(context);
	        dividerView.setId( 0x02 );
	        dividerView.setText("");
	        dividerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
	        dividerView.setBackgroundColor(Color.parseColor("#DDDDDD"));
	        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 1.0F));
	        dividerParams.addRule(RelativeLayout.BELOW, 0x01);
	        contentLayout.addView(dividerView, dividerParams);
	        
	        gridView = new GridDividerView(this, context);
	        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        gridParams.addRule(RelativeLayout.BELOW, 0x02);
	        // Columns follow the item count up to three, so one or two items fill the width
	        // without empty cells, while four items wrap into a second row.
	        if ( items.size() == 1 ) 
	        	gridView.setNumColumns(1);
	        else if ( items.size() == 2 ) 
	        	gridView.setNumColumns(2);
	        else 
	        	gridView.setNumColumns(3);
	        // Stretching the column width splits the spare width evenly among the chosen columns.
	        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
	        ShareAdapter shareAdapter = new ShareAdapter(this);
	        gridView.setAdapter(shareAdapter);
	        // The click listener gets the same adapter instance, so a tapped position maps back to
	        // the ShareItem that was drawn there.
	        gridView.setOnItemClickListener(new ShareItemClickListener(this, shareAdapter));
	        contentLayout.addView(gridView, gridParams);
	        setContentView( contentLayout );
        }
	}

}

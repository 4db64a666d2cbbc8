/*
 * Grid of share items that draws its own separators: after the normal child drawing it paints
 * short vertical lines between columns and lines under every row except the last, with a 1 dp
 * stroke sized from the owning dialog's context.
 */
package net.sellelin.niofile.libs.adsbase.share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.GridView;

import net.sellelin.niofile.libs.common.util.DensityUtils;

class GridDividerView extends GridView {
	
	final ShareDialog dialog;
	
	public GridDividerView(ShareDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw( canvas );
		
		View itemView = getChildAt(0);
		// Column count comes from the first child's width, and rows round up, so 5 children in 3
		// columns give 2 rows.
		int numColumns = getWidth() / itemView.getWidth();
		int numRows = 0;
		int childCount = getChildCount();
		if ( childCount % numColumns == 0 ) 
			numRows = childCount / numColumns; 
		else 
			numRows = childCount / numColumns + 1;
		
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStrokeWidth(DensityUtils.dpToPx(dialog.context, 1.0F));
        paint.setColor(Color.parseColor("#DDDDDD"));
        
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			if ((i + 1) % numColumns != 0) 
				canvas.drawLine(view.getRight(), view.getTop() + (int)(view.getHeight() * 0.2), view.getRight(), view.getBottom() - (int)(view.getHeight() * 0.2), paint);
			// A bottom line goes only under children with index+1 ≤ (rows−1)×columns, so with 5
			// children and 3 columns only the first three get one.
			if ((i + 1) <= (numRows - 1) * numColumns) 
				canvas.drawLine(view.getLeft(), view.getBottom(), view.getRight(), view.getBottom(), paint);
		}
	}
}

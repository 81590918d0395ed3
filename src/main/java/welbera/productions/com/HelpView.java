/*
 * Draws the help drawable centred in the view; the bitmap is decoded once when the view is built.
 * Offsets are half the leftover width and height, so a 400-wide bitmap in a 1080-wide view starts
 * at x 340.
 */
package welbera.productions.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import welbera.productions.inc.R;

public class HelpView extends View 
{
	Bitmap helpBitmap=makeBitmap(R.drawable.help);
	Paint paint = new Paint();
	
	public HelpView(Context context)
	{
		super(context);	
	}
	
	Bitmap makeBitmap(int id)
	{
		return(BitmapFactory.decodeResource(getResources(),id));
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawBitmap(helpBitmap,(getWidth()-helpBitmap.getWidth())/2,(getHeight()-helpBitmap.getHeight())/2,paint);
	}	
}

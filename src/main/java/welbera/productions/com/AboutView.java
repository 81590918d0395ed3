/*
 * Draws an animated About screen: a chick bitmap drifts diagonally one pixel per frame and bounces
 * off the view's edges, changing to a different drawable at each wall, while the about image is
 * drawn centred over it. Each onDraw moves the sprite and then calls invalidate, so frames keep
 * coming for as long as the view is shown.
 */
package welbera.productions.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import welbera.productions.inc.R;

public class AboutView extends View 
{
	Bitmap 
	chickSprite=makeBitmap(R.drawable.chick),
	about_layer=makeBitmap(R.drawable.about);
	
	float 
	x=50,
	xi=1,
	
	y=50,
	yi=1;
	
	Paint
	paint=new Paint(),
	paint2=new Paint();

	public AboutView(Context context)
	{
		super(context);
	}
	
	Bitmap makeBitmap(int resource)
	{
		return BitmapFactory.decodeResource(getResources(),resource);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		if(x>getWidth()-250)
		{
			xi*=-1;
			chickSprite=makeBitmap(R.drawable.chick2);
		}
		
		// Exact equality works because x starts at 50 and changes by exactly 1 each frame, so it
		// lands on 0 before going negative.
		if(x==0)
		{
			xi*=-1;
			chickSprite=makeBitmap(R.drawable.chick);
		}
		
		if(y>getHeight()-166)
		{
			yi*=-1;
			chickSprite=makeBitmap(R.drawable.chick3);
		}
		
		if(y==0)
		{
			yi*=-1;
			chickSprite=makeBitmap(R.drawable.chick4);
		}
		
		canvas.drawBitmap(chickSprite,x,y,paint);
		canvas.drawBitmap(about_layer,(getWidth()-about_layer.getWidth())/2,(getHeight()-about_layer.getHeight())/2,paint2);
		
		x+=xi;
		y+=yi;
		invalidate();
	}
	
	
}

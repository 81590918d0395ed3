/*
 * Shows the About screen, with an AboutView built on this activity as its whole content.
 */
package welbera.productions.com;

import android.app.Activity;
import android.os.Bundle;

public class About extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(new AboutView(this));
	}
}

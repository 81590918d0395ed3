/*
 * Shows the Help screen, with a HelpView built on this activity as its content.
 */
package welbera.productions.com;

import android.app.Activity;
import android.os.Bundle;

public class Help extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(new HelpView(this));
	}
}

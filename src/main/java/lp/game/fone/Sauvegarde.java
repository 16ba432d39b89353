package lp.game.fone;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

public class Sauvegarde extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sauvegarde);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sauvegarde, menu);
		// Returning true lets the options menu inflated above be shown.
		return true;
	}

}

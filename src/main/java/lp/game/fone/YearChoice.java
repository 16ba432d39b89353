/*
 * Reads season names line by line from the "annee" asset and lists them. A tap opens DriverChoice
 * with the chosen season and the slot number received in "sauvegarde" (1 when absent). When
 * DriverChoice returns RESULT_OK, this screen returns RESULT_OK and finishes, passing the result
 * back to its own caller.
 */
package lp.game.fone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class YearChoice extends Activity {

	private ArrayList<String> annee;
	private int sauvegarde;
	
	protected static final int APPEL_CHOIX_PILOTE = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_year_choice);
		Intent intent = getIntent();
		sauvegarde = intent.getIntExtra("sauvegarde", 1);
		annee = new ArrayList<String>();
		BufferedReader fichier;
		// A read failure is only logged, so the list shows whatever lines were read before it,
		// possibly none.
		try {
			fichier = new BufferedReader(new InputStreamReader(YearChoice.this.getAssets().open("annee")));
			String saison = fichier.readLine();
			while (saison != null) {
				annee.add(saison);
				saison = fichier.readLine();
			}
			fichier.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		
		ListView lv = findViewById(R.id.listYear);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
            android.R.layout.simple_list_item_1, annee);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((parent, v, position, id) -> {
            // The season comes from the tapped row's text, which works because simple_list_item_1
            // rows are TextViews.
            String saison = ((TextView)v).getText().toString();
            Intent appel = new Intent(YearChoice.this, DriverChoice.class);
            appel.putExtra("annee", saison);
            appel.putExtra("sauvegarde", sauvegarde);
            startActivityForResult(appel, APPEL_CHOIX_PILOTE);
        });
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as a cancel, leaves the user on the season list.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

}

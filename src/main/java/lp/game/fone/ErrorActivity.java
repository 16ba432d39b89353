package lp.game.fone;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

/**
 * Shows the error text passed in the "message" extra. A missing extra gives null, and the TextView
 * then shows empty text.
 */
public class ErrorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

        // On recupere le message d'erreur
        String message = getIntent().getStringExtra("message");
        // On l'ajoute a la vue
        ((TextView) findViewById(R.id.message_erreur)).setText(message);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.error, menu);
        return true;
    }
}

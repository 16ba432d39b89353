/*
 * Settings screen shown before a game starts. Three seek bars write the allowed soft, medium and
 * hard tyre counts for a weekend into the shared Donnee.data on each progress change and echo the
 * value in their labels. A switch shows and sets the reglePneuQ2 flag. Nothing is buffered: each
 * change is stored at once, with no confirm or cancel step. The start button resets the player's
 * driver attributes, opens Main and finishes this activity.
 */
package lp.game.fone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

public class SetupGameActivity extends Activity {
    TextView textViewSoft;
    TextView textViewMedium;
    TextView textViewHard;
    Button buttonStart;
    SeekBar seekBarSoft;
    SeekBar seekBarMedium;
    SeekBar seekBarHard;
    Switch switchPneuQ2;
    Switch switchCourseRandom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        // The label starts with the literal 6, not with Donnee.data's stored count or the bar's
        // progress. It is replaced only when the bar reports a change.
        textViewSoft = findViewById(R.id.textViewSoft);
        textViewSoft.setText(getString(R.string.pneu_soft_allou_pour_un_weekend_min) + " : " + "6");
        seekBarSoft = findViewById(R.id.seekBarNumberSoft);
        // fromUser is ignored, so progress set from code also writes to Donnee.data, just as a
        // drag does.
        seekBarSoft.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Donnee.data.setNumberSoftForWeek(progress);
                textViewSoft.setText(getString(R.string.pneu_soft_allou_pour_un_weekend_min)
                        + " : " + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                /* Nothing */
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                /* Nothing */
            }
        });

        textViewMedium = findViewById(R.id.textViewMedium);
        // Same pattern as soft: the fixed starting text 3 stays until the bar first changes.
        textViewMedium.setText(getString(R.string.pneu_medium_allou_pour_un_weekend_min) + " : " + "3");
        seekBarMedium = findViewById(R.id.seekBarNumberMedium);
        seekBarMedium.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Donnee.data.setNumberMediumForWeek(progress);
                textViewMedium.setText(getString(R.string.pneu_medium_allou_pour_un_weekend_min)
                        + " : " + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                /* Nothing */
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                /* Nothing */
            }
        });

        textViewHard = findViewById(R.id.textViewHard);
        // Same pattern again, with the fixed starting text 2.
        textViewHard.setText(getString(R.string.pneu_hard_allou_pour_un_weekend_min) + " : " + "2");
        seekBarHard = findViewById(R.id.seekBarNumberHard);
        seekBarHard.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Donnee.data.setNumberHardForWeek(progress);
                textViewHard.setText(getString(R.string.pneu_hard_allou_pour_un_weekend_min)
                        + " : " + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                /* Nothing */
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                /* Nothing */
            }
        });

        switchPneuQ2 = findViewById(R.id.switchPneuQ2);
        // The initial state is read from Donnee.data, so coming back to this screen shows the
        // stored rule.
        switchPneuQ2.setChecked(Donnee.data.isReglePneuQ2());
        // A click listener, not a change listener: the setChecked call above does not fire it, and
        // the new state is read from the view after the toggle.
        switchPneuQ2.setOnClickListener(view -> {
            boolean checked = ((Switch) view).isChecked();
            Donnee.data.setReglePneuQ2(checked);
        });

        buttonStart = findViewById(R.id.buttonStart);
        buttonStart.setOnClickListener(view -> {
            // The player's driver is reset before Main opens, so the game starts from fresh
            // attributes.
            Donnee.data.getPlayerDriver().resetAttributs();

            Intent intent = new Intent(SetupGameActivity.this, Main.class);
            startActivity(intent);
            // finish removes this screen, so Back from Main does not return to the setup.
            finish();
        });
    }
}

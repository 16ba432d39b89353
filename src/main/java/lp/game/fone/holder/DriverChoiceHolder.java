/*
 * Row holder for the driver selection list. It shows a driver's name, team, age and level, plus a
 * portrait bitmap loaded by Fonction.chargementImage.
 */
package lp.game.fone.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lp.game.fone.Driver;
import lp.game.fone.Fonction;
import lp.game.fone.R;

public class DriverChoiceHolder extends RecyclerView.ViewHolder {

    TextView driverView;
    TextView teamView;
    TextView ageView;
    TextView levelView;
    LinearLayout driverChoiceElement;
    ImageView imagePilote;

    public DriverChoiceHolder(View view) {
        super(view);
        this.driverView = view.findViewById(R.id.nom_pilote);
        this.teamView = view.findViewById(R.id.nom_ecurie);
        this.ageView = view.findViewById(R.id.age);
        this.levelView = view.findViewById(R.id.level);
        this.driverChoiceElement = view.findViewById(R.id.driver_choice_element);
        this.imagePilote = view.findViewById(R.id.image_pilote);
    }

    public void updateWithPilote(Driver driver) {
        driverView.setText(driver.getNom());
        teamView.setText(driver.getTeam());
        ageView.setText(driver.getAge() + " ans");
        // Integer division turns performance into a single level step, so 87 gives "Niveau : 8".
        levelView.setText("Niveau : " + (driver.getPerformance()/10));
        imagePilote.setImageBitmap(Fonction.chargementImage(driver, itemView.getContext(), true));
        // Background and padding are cleared so only the loaded bitmap is drawn, without a frame
        // or inset.
        imagePilote.setBackground(null);
        imagePilote.setPadding(0, 0, 0, 0);
    }
}

/*
 * Binds one driver to a row of the qualifying table: position, team colour, name with a retirement
 * tag, best time, a live lap readout and either a tyre icon or a pit label. The live readout
 * chooses between the running chrono, a just-set lap time or an "OUT" marker. Its colour is
 * magenta when the value equals the race's best, green when it equals the driver's own best, and
 * yellow otherwise.
 */
package lp.game.fone;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

public class QualificationHolder extends RecyclerView.ViewHolder {

    TextView piloteView;
    TextView tempsView;
    TextView tempsEnCoursView;
    TextView textPosition;
    View colorTeam;
    ImageView imagePneuView;
    TextView textPit;

    public QualificationHolder(View v) {
        super(v);
        piloteView = v.findViewById(R.id.pilote);
        tempsView = v.findViewById(R.id.temps);
        tempsEnCoursView = v.findViewById(R.id.tempsEnCours);
        textPosition = v.findViewById(R.id.position);
        colorTeam = v.findViewById(R.id.colored_bar);
        imagePneuView = v.findViewById(R.id.pneu_select);
        textPit = v.findViewById(R.id.pit);
    }

    /**
     * Reads the driver's rank from Donnee and the next race for the session bests; called for each
     * visible row.
     */
    public void updateWithPilote(Driver pilote) {
        int position = Donnee.getPosition(pilote);
        Race course = Donnee.data.prochaineCourse();
        itemView.getResources().getDisplayMetrics();

        // Positions below 10 get a leading zero, so 3 shows as "03" and 12 as "12".
        if (position > 9)
            textPosition.setText("" + position);
        else
            textPosition.setText("0" + position);

        // The player's row number is cyan; other rows are white.
        if (pilote.isJoueur())
            textPosition.setTextColor(Color.parseColor("#00FFFF"));
        else
            textPosition.setTextColor(Color.WHITE);

        // The bar takes the team's background colour string, which must parse as a colour.
        colorTeam.setBackgroundColor(Color.parseColor((Donnee
                .getEcurie(pilote.getTeam())).getBackgroundColor()));

        String aban = "";
        if (pilote.isAbandon()) {
            aban = " ("
                    + itemView.getResources().getString(R.string.aban)
                    + ")";
        }
        piloteView.setText(pilote.getNomFamille() + aban);

        // No best time yet (zero or less) leaves the cell empty.
        if (pilote.getMtempsEssai() > 0) {
            tempsView.setText(Fonction.getTemps(pilote.getMtempsEssai()));
            tempsView.setTextColor(Color.WHITE);
        } else
            tempsView.setText("");

        // The running chrono shows only while the driver is on a timed lap: on track, not on the
        // out-lap, no fresh lap time, and more than one lap left.
        if (pilote.isEssaiEnCours()
                && (!pilote.isSortieStand())
                && pilote.getNewTemps() <= 0
                && pilote.getTourEssaiRestant() > 1) {
            tempsEnCoursView.setText(Fonction
                    .getTempsSeconde(pilote.getChrono()));
            // After the second split the check uses score[0] + score[1]; after only the first it
            // uses score[0]. Equal to the race's best split gives magenta, equal to the driver's
            // own gives green.
            if (pilote.isFlagChrono2()) {
                if (course.getBestChrono2() == pilote.score[0]
                        + pilote.score[1])
                    tempsEnCoursView.setTextColor(Color
                            .parseColor("#FF00FF"));
                else if (pilote.getBestChrono2() == pilote.score[0]
                        + pilote.score[1])
                    tempsEnCoursView.setTextColor(Color
                            .parseColor("#00FF00"));
                else
                    tempsEnCoursView.setTextColor(Color
                            .parseColor("#FFFF00"));
            } else if (pilote.isFlagChrono1()) {
                if (course.getBestChrono1() == pilote.score[0])
                    tempsEnCoursView.setTextColor(Color
                            .parseColor("#FF00FF"));
                else if (pilote.getBestChrono1() == pilote.score[0])
                    tempsEnCoursView.setTextColor(Color
                            .parseColor("#00FF00"));
                else
                    tempsEnCoursView.setTextColor(Color
                            .parseColor("#FFFF00"));
            } else
                tempsEnCoursView.setTextColor(Color.WHITE);
        } else if (pilote.getNewTemps() > 0) {
            // A fresh lap time (getNewTemps above zero) replaces the chrono and is checked against
            // the race's and the driver's best laps.
            tempsEnCoursView.setText(Fonction.getTemps(pilote
                    .lastTime()));
            if (course.getBestChrono3() == pilote.lastTime())
                tempsEnCoursView.setTextColor(Color.parseColor("#FF00FF"));
            else if (pilote.getBestChrono3() == pilote.lastTime())
                tempsEnCoursView.setTextColor(Color.parseColor("#00FF00"));
            else
                tempsEnCoursView.setTextColor(Color.parseColor("#FFFF00"));
        } else if (pilote.isSortieStand() && !pilote.isAbandon()) {
            tempsEnCoursView.setText("OUT");
            tempsEnCoursView.setTextColor(Color.GREEN);
        } else {
            tempsEnCoursView.setText("");
        }

        // On track, the tyre icon replaces the pit label; off track the reverse.
        if (pilote.isEssaiEnCours()) {
            textPit.setVisibility(View.GONE);
            imagePneuView.setVisibility(View.VISIBLE);

            // From the 2020 season the race offers three compounds. They are sorted ascending and
            // the lowest type maps to soft, the middle to medium and the highest to hard; this
            // sorts the list the race returns.
            if (Integer.parseInt(Donnee.data.getAnnee()) >= 2020) {
                ArrayList<Integer> choixPneu = Donnee.data.prochaineCourse().getChoixPneu();
                Collections.sort(choixPneu);

                if (pilote.getPneuSelect().getType() == choixPneu.get(0))
                    imagePneuView.setImageDrawable(itemView.getResources()
                            .getDrawable(
                                    R.drawable.pneu_soft_2020));
                else if (pilote.getPneuSelect().getType() == choixPneu.get(1))
                    imagePneuView.setImageDrawable(itemView.getResources()
                            .getDrawable(
                                    R.drawable.pneu_medium_2020));
                else if (pilote.getPneuSelect().getType() == choixPneu.get(2))
                    imagePneuView.setImageDrawable(itemView.getResources()
                            .getDrawable(
                                    R.drawable.pneu_hard_2020));
            } else {
                // Before 2020 the type codes map directly: 1 ultra soft, 2 super soft, 3 soft, 4
                // medium and 5 hard.
                switch (pilote.getPneuSelect().getType()) {
                    case 1:
                        imagePneuView.setImageDrawable(itemView.getResources()
                                .getDrawable(
                                        R.drawable.pneu_ultra_soft));
                        break;
                    case 2:
                        imagePneuView.setImageDrawable(itemView.getResources()
                                .getDrawable(
                                        R.drawable.pneu_super_soft));
                        break;
                    case 3:
                        imagePneuView.setImageDrawable(itemView.getResources()
                                .getDrawable(
                                        R.drawable.pneu_soft));
                    break;
                    case 4:
                        imagePneuView.setImageDrawable(itemView.getResources()
                                .getDrawable(
                                        R.drawable.pneu_medium));
                    break;
                    case 5:
                        imagePneuView.setImageDrawable(itemView.getResources()
                                .getDrawable(
                                        R.drawable.pneu_hard));
                    break;
                }
            }
        } else {
            imagePneuView.setVisibility(View.GONE);
            textPit.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Binds one driver's row in the live race standings: position, change since the last position,
 * team colour, name, gap and current tyre. The position comes from Donnee.getPosition. The status
 * icon comes from the driver's pit-stop, retirement and previous-position state. The tyre artwork
 * depends on the season: from 2020 on, the three compounds chosen for the next race are ranked by
 * type number rather than read directly.
 */
package lp.game.fone.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import lp.game.fone.Donnee;
import lp.game.fone.Driver;
import lp.game.fone.R;

public class CourseHolder extends RecyclerView.ViewHolder {
    TextView piloteView;
    TextView textPosition;
    ImageView imagePneuCourseView;
    ImageView changementPositionImage;
    View colorTeam;
    TextView tempsView;

    public CourseHolder(View view){
        super(view);

        piloteView = view.findViewById(R.id.pilote);
        changementPositionImage = view.findViewById(R.id.changementPosition);
        textPosition = view.findViewById(R.id.position);
        colorTeam = view.findViewById(R.id.colored_bar);
        tempsView = view.findViewById(R.id.ecarts);
        imagePneuCourseView = view.findViewById(R.id.pneu_select);
    }

    public void updateWithPilote(Driver driver) {

        int position = Donnee.getPosition(driver);
        // A positive value means the driver gained places. Last position 5 and now 3 gives 2 and
        // the green up arrow; moving from 4 to 6 gives -2 and the red down arrow.
        int calculDernierePosition = driver.getDernierePosition() - position;

        changementPositionImage.setVisibility(View.VISIBLE);

        // The pit stop is checked first, so a driver in the pits shows the pit icon even when
        // retired. When no case applies, the icon is hidden, which also clears an icon left over
        // from a recycled row.
        if(driver.isArretStand()){
            changementPositionImage.setImageDrawable(itemView.getResources().getDrawable(R.drawable.ic_pit_stop));
        }else if(driver.isAbandon()){
            changementPositionImage.setImageDrawable(itemView.getResources().getDrawable(R.drawable.ic_abandon));
        }else if(calculDernierePosition>0){
            changementPositionImage.setImageDrawable(itemView.getResources().getDrawable(R.drawable.ic_arrowupgreen));
        }else if(calculDernierePosition<0){
            changementPositionImage.setImageDrawable(itemView.getResources().getDrawable(R.drawable.ic_arrowdownred));
        }else{
            changementPositionImage.setVisibility(View.GONE);
        }


        //mise en forme de la position
        if (position > 9) {
            textPosition.setText(position + "");
        } else {
            textPosition.setText("0" + position);
        }

        // The player's own driver gets a distinct colour, and every other driver is white.
        if (driver.isJoueur()) {
            textPosition.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            textPosition.setTextColor(Color.WHITE);
        }

        colorTeam.setBackgroundColor(Color.parseColor(Donnee.getEcurie(driver.getTeam()).getBackgroundColor()));

        piloteView.setText(driver.getNomFamille());

        // Retired drivers show an empty gap. Clearing the text matters because the holder may be
        // reused for another driver.
        if (!driver.isAbandon()) {
            tempsView.setText(driver.getRetard());
        } else {
            tempsView.setText("");
        }

        // The season year is stored as a string and parsed on each bind, and a non-numeric value
        // throws NumberFormatException.
        if(Integer.parseInt(Donnee.data.getAnnee())>=2020) {
            ArrayList<Integer> choixPneu = Donnee.data.prochaineCourse().getChoixPneu();
            // Sorted in place, so the race's stored choice list is reordered. The lowest type
            // number maps to soft, the next to medium and the highest to hard: choices 4, 2, 3
            // sort to 2, 3, 4, which makes type 3 medium. The list needs at least three entries,
            // and a type matching none leaves the previous image in place.
            Collections.sort(choixPneu);
            if(driver.getPneuSelect().getType()== choixPneu.get(0)){
                imagePneuCourseView.setImageDrawable(itemView.getResources().getDrawable(R.drawable.pneu_soft_2020));
            }else if(driver.getPneuSelect().getType()== choixPneu.get(1)){
                imagePneuCourseView.setImageDrawable(itemView.getResources().getDrawable(R.drawable.pneu_medium_2020));
            }else if(driver.getPneuSelect().getType()== choixPneu.get(2)){
                imagePneuCourseView.setImageDrawable(itemView.getResources().getDrawable(R.drawable.pneu_hard_2020));
            }
        }else {
            // Before 2020 the type number names the compound directly, from 1 for ultra soft to 5
            // for hard. Any other value leaves the previous image in place.
            switch (driver.getPneuSelect().getType()) {
                case 1:
                    imagePneuCourseView.setImageDrawable(itemView.getResources().getDrawable(R.drawable.pneu_ultra_soft));
                    break;
                case 2:
                    imagePneuCourseView.setImageDrawable(itemView.getResources().getDrawable(R.drawable.pneu_super_soft));
                    break;
                case 3:
                    imagePneuCourseView.setImageDrawable(itemView.getResources().getDrawable(R.drawable.pneu_soft));
                    break;
                case 4:
                    imagePneuCourseView.setImageDrawable(itemView.getResources().getDrawable(R.drawable.pneu_medium));
                    break;
                case 5:
                    imagePneuCourseView.setImageDrawable(itemView.getResources().getDrawable(R.drawable.pneu_hard));
                    break;
            }
        }
    }
}

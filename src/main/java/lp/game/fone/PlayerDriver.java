/*
 * Turns a chosen Driver into the player's own driver and runs that driver's practice and
 * qualifying laps. The constructor copies the chosen driver's data into a new object and puts it
 * in that driver's place in its team's lists. startEssai opens a run, and repeated gestionEssai
 * calls then move it along against the session clock. Each call can record sector times, lap
 * times, tyre laps and fuel, until the laps run out or the driver abandons. When a run ends, the
 * average fuel use is set and flagged for reading. Pit stops fit the tyre stored in futurPneu, if
 * one was set.
 */
package lp.game.fone;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayerDriver extends Driver implements Serializable {

    private static final long serialVersionUID = 1343652726993702910L;
    /**
     * Start reaction times, one entry per addTempsReactionDepart call, kept in the order they were
     * added.
     */
    private ArrayList<Integer> tempsReactionDepart = new ArrayList<Integer>();
    /**
     * Fuel used per completed run lap, divided by 10; set to 0 when a run starts and filled in
     * when it ends.
     */
    private float consommationMoyenne;
    /**
     * Tyre to fit at the next pit stop; null makes arretStand call changePneu(0) instead.
     */
    private Pneu futurPneu;
    private int essenceDepart;
    private int tourParcouru;
    /**
     * Set when a run ends normally or by abandon, so the caller knows consommationMoyenne is ready
     * to read.
     */
    private boolean lectureConsommationMoyenne;
    /**
     * Contract offer year and team; both are cleared by reset.
     */
    private int propositionAnnee;
    private Team propositionEcurie;

    public PlayerDriver(Driver piloteChoisi) {
        super(piloteChoisi.getNomFamille(), piloteChoisi.getPrenom(), piloteChoisi.getMinInf(), piloteChoisi.getMinSup(), piloteChoisi.getMaxInf(), piloteChoisi.getMaxSup(),
                piloteChoisi.team,
                piloteChoisi.getAnciennete(), piloteChoisi.getChampion(), piloteChoisi.getAge(), piloteChoisi.getVictoire(), piloteChoisi.getPodium(), piloteChoisi.getPole(),
                piloteChoisi.getPointCarriere(), piloteChoisi.getNbGP(), true, piloteChoisi.getHistorique(), piloteChoisi.getKeyHistorique(), piloteChoisi.isRetraite(),
                piloteChoisi.getAnneeContrat(),
                piloteChoisi.isCreer(),piloteChoisi.getGender());
        setConsommationMoyenne(0f);
        tourParcouru = 0;
        lectureConsommationMoyenne = false;
        setCoequipier(piloteChoisi.getCoequipier());
        this.propositionAnnee = 0;
        // Only a team found from getTeamOrigine gets its lists updated; with null the new object
        // is not swapped in anywhere.
        Team equipe = Donnee.getEcurie(getTeamOrigine());

        if (equipe != null) {
            // Matches by getNom and stops at the first match, so the team holds this player object
            // in place of the old Driver instance.
            for (int i = 0; i < equipe.getActuel().size(); i++) {
                Driver pilote = equipe.getActuel().get(i);
                if (pilote.getNom().equals(getNom())) {
                    equipe.getActuel().remove(i);
                    equipe.addActuel(this);
                    break;
                }
            }

            // The next-season list is updated only when more than one contract year remains.
            if (getAnneeContrat() > 1) {

                for (int i = 0; i < equipe.getProchain().size(); i++) {
                    Driver pilote = equipe.getProchain().get(i);
                    if (pilote.getNom().equals(getNom())) {
                        equipe.getProchain().remove(i);
                        equipe.addProchain(this);
                        break;
                    }
                }
            }
        }
    }

    /**
     * sortieStand is set so the first lap completed after this call counts as an out lap and is
     * not timed.
     */
    public void startEssai(int tempsdepartCourse) {
        this.essaiEnCours = true;
        this.debutTempsEnCours = tempsdepartCourse;
        this.sortieStand = true;
        tourParcouru = 0;
        setConsommationMoyenne(0f);
        essenceDepart = essence;
        ajoutTempsEssai();

    }

    public void reset(boolean seasonChange) {
        super.reset(seasonChange);
        this.propositionAnnee = 0;
        this.propositionEcurie = null;
    }

    @Override
    public void passageTour(int tour, int position, Driver driverEnnemi, int nbTour, boolean majPosition, Context context) {
        super.ajoutDistance(tour, position, driverEnnemi, nbTour, majPosition, context);
    }

    @Override
    public int arretStand(int tmin, int tmax, int tour, int nbTour) {

        // The stop time is taken off distance, so the car drops back by exactly the time spent in
        // the pits.
        int tempsArret = tempsArret(tmin, tmax);
        this.nbArret++;
        this.arretStand = true;
        this.distance -= tempsArret;
        if (this.futurPneu != null) {
            changePneu(futurPneu);
            futurPneu = null;
        } else {
            changePneu(0);
        }
        // The strategy's next planned tyre is marked to run to the end of the race.
        if (this.getStrategie().nextPneu() != null) {
            this.getStrategie().nextPneu().setCompleteCourse(true);
        }
        this.setDemandeArret(false);
        return tempsArret;
    }

    @Override
    public void gestionEssai(int tempsdepartCourse, int phaseEssais, boolean maj) {
        // maj counts both newMTemps and the getNewTemps value down by one on every call.
        if (maj) {
            newMTemps--;
            setNewTemps(getNewTemps() - 1);
        }
        // Nothing is timed unless startEssai has opened a run that hasn't ended yet.
        if (this.essaiEnCours) {

            Race prochaineCourse = Donnee.data.prochaineCourse();

            // A lap is complete once the passed-in clock has fallen at least
            // Fonction.getMilliSeconde(score[3], score[3]) below the start of the current lap.
            if (debutTempsEnCours - Fonction.getMilliSeconde(this.score[3], this.score[3]) >= tempsdepartCourse) {

                diminutionEssence();
                pneuSelect.addTour();

                // Only flying laps are timed: the out lap after startEssai and a lap completed
                // while tourEssaiRestant is 1 are skipped.
                if (this.sortieStand == false && this.tourEssaiRestant > 1) {
                    if (prochaineCourse.getBestChrono3() < this.score[3]) {
                        prochaineCourse.setBestChrono3(this.score[3]);
                    }
                    if (this.getBestChrono3() < this.score[3]) {
                        this.setBestChrono3(this.score[3]);
                    }
                    this.setFlagChrono1(false);
                    this.setFlagChrono2(false);

                    // Larger score[3] values replace the stored best; in phase 2 the tyre used for
                    // that lap also becomes the race tyre.
                    if (mtempsEssai < this.score[3]) {
                        mtempsEssai = this.score[3];
                        newMTemps = 5;
                        if (phaseEssais == 2) {
                            pneuCourse = pneuSelect;
                        }
                    }
                    setNewTemps(10);
                    if (phaseEssais == 1) {
                        tempsEssaiQ1.add(this.score[3]);
                    } else if (phaseEssais == 2) {
                        tempsEssaiQ2.add(this.score[3]);
                    } else if (phaseEssais == 3) {
                        tempsEssaiQ3.add(this.score[3]);
                    }
                    this.getPneuEssai().add(pneuSelect.getType());
                    ajoutTempsEssai();
                } else {
                    this.sortieStand = false;
                }

                // The next lap is timed from now, so each lap is measured on its own.
                this.debutTempsEnCours = tempsdepartCourse;

                this.tourEssaiRestant--;

                chrono = 0;
                tourParcouru++;

                if (this.tourEssaiRestant <= 0) {
                    this.essaiEnCours = false;
                    // tourParcouru was just incremented, so it is at least 1 here. Example: start
                    // fuel 1000, end fuel 880, 4 laps gives 120 / 40 = 3.0.
                    setConsommationMoyenne((float) (essenceDepart - essence) / (tourParcouru * 10));
                    lectureConsommationMoyenne = true;
                }
            } else if (this.sortieStand == false && this.tourEssaiRestant > 1
                    && (debutTempsEnCours - Fonction.getMilliSeconde((this.score[0] + this.score[1]), this.score[3])) >= tempsdepartCourse) {
                // Reached when the lap isn't complete but the time for the first two sectors has
                // passed. Because the checks run from the longest split down, each call sets at
                // most one sector flag.
                this.setFlagChrono2(true);
                if (prochaineCourse.getBestChrono2() < (this.score[0] + this.score[1])) {
                    prochaineCourse.setBestChrono2((this.score[0] + this.score[1]));
                }
                if (this.getBestChrono2() < (this.score[0] + this.score[1])) {
                    this.setBestChrono2((this.score[0] + this.score[1]));
                }
            } else if (this.sortieStand == false && this.tourEssaiRestant > 1
                    && (debutTempsEnCours - Fonction.getMilliSeconde(this.score[0], this.score[3])) >= tempsdepartCourse) {
                // Reached only when the first sector's time has passed and the second sector's
                // time hasn't.
                this.setFlagChrono1(true);
                if (prochaineCourse.getBestChrono1() < (this.score[0])) {
                    prochaineCourse.setBestChrono1(this.score[0]);
                }
                if (this.getBestChrono1() < (this.score[0])) {
                    this.setBestChrono1(this.score[0]);
                }

            }
            // Only a draw below 3 ends the session, drawn on whole seconds as for the other drivers.
            int abandonChance = Fonction.nombreAleaBorne(1, 100000);
            if (maj && abandonChance < 3) {
                this.abandon = true;
                this.distance = 0;
            }
            // This also catches an abandon set outside this method; the run stops without
            // computing consommationMoyenne.
            if (isAbandon()) {
                this.essaiEnCours = false;
                lectureConsommationMoyenne = true;
            }
        }
    }

    @Override
    public void selectionAttaqueCourse(int nbTour) {
    }

    public boolean isActif() {
        return !this.getTeam()
                .equals("");
    }

    public Pneu getFuturPneu() {
        return futurPneu;
    }

    public void setFuturPneu(Pneu futurPneu) {
        this.futurPneu = futurPneu;
    }

    public float getConsommationMoyenne() {
        return consommationMoyenne;
    }

    public void setConsommationMoyenne(float consommationMoyenne) {
        this.consommationMoyenne = consommationMoyenne;
    }

    public boolean isLectureConsommationMoyenne() {
        return lectureConsommationMoyenne;
    }

    public void setLectureConsommationMoyenne(boolean lectureConsommationMoyenne) {
        this.lectureConsommationMoyenne = lectureConsommationMoyenne;
    }

    public int getPropositionAnnee() {
        return propositionAnnee;
    }

    public void setPropositionAnnee(int propositionAnnee) {
        this.propositionAnnee = propositionAnnee;
    }

    public Team getPropositionEcurie() {
        return propositionEcurie;
    }

    public void setPropositionEcurie(Team propositionEcurie) {
        this.propositionEcurie = propositionEcurie;
    }

    public int getTempsReactionDepart(int index) {
        // An index outside the list throws IndexOutOfBoundsException.
        return tempsReactionDepart.get(index);
    }

    public void addTempsReactionDepart(int tempsReactionDepart) {
        // A null list is replaced with an empty one before adding.
        if (this.tempsReactionDepart == null) {
            this.tempsReactionDepart = new ArrayList<>();
        }

        this.tempsReactionDepart.add(tempsReactionDepart);
    }

    public int getPositionTempsReactionDepart(int tempsReactionDepart) {
        // Returns the index of the first equal time, or -1 if no such time was recorded.
        return this.tempsReactionDepart.indexOf(tempsReactionDepart);

    }

    public int getBestTempsReactionDepart() {
        if (this.tempsReactionDepart == null || this.tempsReactionDepart.isEmpty()) {
            // Integer.MAX_VALUE stands for no recorded start, so any real time compares lower.
            return Integer.MAX_VALUE;
        }
        // Linear scan for the smallest time. Example: 320, 280 and 300 give 280.
        int min = this.tempsReactionDepart.get(0);
        for (int temps : this.tempsReactionDepart) {
            if (temps < min) {
                min = temps;
            }
        }
        return min;
    }

}

package lp.game.fone;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One team, built from a line of data/<annee>/team:
 * nom;performance;positionPrecedente;pointsPrecedents;couleurFond;couleurTexte.
 * Saved with the game (Donnee), so keep serialVersionUID unchanged.
 * The natural order is the championship order: most season points first.
 */
public class Team implements Serializable, Comparable<Team> {

    private static final long serialVersionUID = 4716329085523190417L;

    private String nom;
    // Niveau de la voiture, sur la meme echelle que le niveau d'un pilote (50 a 95)
    private int performance;
    private int positionPrecedant;
    private int pointPrecedant;
    private String backgroundColor;
    private String textColor;

    // point[0] : total de la saison, point[n] : points de la course n (comme Driver)
    private int[] point;

    private ArrayList<Driver> actuel;
    private ArrayList<Driver> prochain;
    private ArrayList<Driver> pretendants;

    public Team(String nom, int performance, int positionPrecedant, int pointPrecedant, String backgroundColor, String textColor) {
        this.nom = nom;
        this.performance = performance;
        this.positionPrecedant = positionPrecedant;
        this.pointPrecedant = pointPrecedant;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.point = new int[30];
        this.actuel = new ArrayList<>();
        this.prochain = new ArrayList<>();
        this.pretendants = new ArrayList<>();
    }

    /**
     * Nom affiche : le nom d'origine passe par LienNom, comme Driver.getTeam().
     */
    public String getNom() {
        return LienNom.getNomUpdate(nom);
    }

    public String getNomOrigine() {
        return nom;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int[] getPoint() {
        return point;
    }

    /**
     * Deux pilotes marquent pour la meme equipe, donc les points s'ajoutent.
     */
    public void ajoutPoint(int point, int numeroCourse) {
        this.point[0] += point;
        this.point[numeroCourse] += point;
    }

    public int getPointPrecedant() {
        return pointPrecedant;
    }

    public int getPositionPrecedant() {
        return positionPrecedant;
    }

    /**
     * Fin de saison (Fonction.finSaison) : les points et la position de la saison deviennent ceux
     * de la saison precedente, les points et les pretendants repartent de zero.
     */
    public void finSaison(int position) {
        pointPrecedant = point[0];
        positionPrecedant = position;
        point = new int[30];
        pretendants.clear();
    }

    /**
     * Tirage de la performance du week-end, sur l'echelle des bornes d'un pilote (niveau x 10),
     * a plus ou moins 5 % autour du niveau de l'equipe. Exemple : 80 donne 760 a 839.
     */
    public int aleaPerformance() {
        int moyenne = performance * 10;
        int ecart = moyenne / 20;
        return Fonction.nombreAleaBorne(moyenne - ecart, moyenne + ecart);
    }

    public ArrayList<Driver> getActuel() {
        return actuel;
    }

    public ArrayList<Driver> getProchain() {
        return prochain;
    }

    public void addActuel(Driver driver) {
        actuel.add(driver);
    }

    public void addProchain(Driver driver) {
        prochain.add(driver);
    }

    public void addPretendant(Driver driver) {
        if (!isPretendant(driver)) {
            pretendants.add(driver);
        }
    }

    /**
     * Le nom complet sert d'identite, comme dans Donnee.getPosition.
     */
    public boolean isPretendant(Driver driver) {
        for (int i = 0; i < pretendants.size(); i++) {
            if (pretendants.get(i).getNom().equals(driver.getNom())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Un pilote par ligne, "-" si personne n'a contacte l'equipe.
     */
    public String getPretendantTexte() {
        if (pretendants.isEmpty()) {
            return "-";
        }

        String texte = "";
        for (int i = 0; i < pretendants.size(); i++) {
            if (i > 0) {
                texte += "\n";
            }
            texte += pretendants.get(i).getNom();
        }
        return texte;
    }

    /**
     * L'equipe veut du pilote si sa cote vaut au moins celle du moins bien cote de ses pilotes
     * actuels. Une equipe sans pilote accepte tout le monde. La place libre est verifiee a part par
     * l'appelant (getProchain().size() < 2).
     */
    public boolean accepteTransfert(Driver driver) {
        if (actuel.isEmpty()) {
            return true;
        }

        int coteMin = actuel.get(0).calculCote();
        for (int i = 1; i < actuel.size(); i++) {
            coteMin = Math.min(coteMin, actuel.get(i).calculCote());
        }

        return driver.calculCote() >= coteMin;
    }

    @Override
    public int compareTo(Team team) {
        return Integer.compare(team.point[0], this.point[0]);
    }
}

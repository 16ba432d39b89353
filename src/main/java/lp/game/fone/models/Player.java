/*
 * Holds one player's best results and counts in the shape Firestore reads and writes, through a
 * public no-argument constructor and getter and setter pairs. The three percentage getters derive
 * their value from the matching maximum and nbGrandPrix rather than returning the stored
 * percentage fields, which only their setters and the full constructor assign. The remaining
 * getters and setters simply read and write their field.
 */
package lp.game.fone.models;

public class Player {
    private String name;
    private int nbMaxVictoireSaison;
    private int nbMaxPodiumSaison;
    private int nbMaxPointSaison;
    private int nbMaxPoleSaison;

    private int nbMaxVictoire;
    private int nbMaxPodium;
    private int nbMaxPole;
    private int nbMaxPoint;
    private int nbChampion;
    /**
     * Divisor of all three percentage getters; at 0 they return NaN when the maximum is also 0 and
     * Infinity otherwise, since double division does not throw.
     */
    private int nbGrandPrix;
    private double pourcentageVictoire;
    private double pourcentagePodium;
    private double pourcentagePole;

    /**
     * Firestore's toObject, used by PlayerManager.getPlayer, creates instances through this
     * constructor before filling in the values.
     */
    public Player() {
    }

    /**
     * Takes every field in declaration order; the three percentage arguments are stored but the
     * percentage getters compute their own values.
     */
    public Player(String name, int nbMaxVictoireSaison, int nbMaxPodiumSaison, int nbMaxPointSaison, int nbMaxPoleSaison, int nbMaxVictoire, int nbMaxPodium, int nbMaxPole, int nbMaxPoint, int nbChampion, int nbGrandPrix, double pourcentageVictoire, double pourcentagePodium, double pourcentagePole) {
        this.name = name;
        this.nbMaxVictoireSaison = nbMaxVictoireSaison;
        this.nbMaxPodiumSaison = nbMaxPodiumSaison;
        this.nbMaxPointSaison = nbMaxPointSaison;
        this.nbMaxPoleSaison = nbMaxPoleSaison;

        this.nbMaxVictoire = nbMaxVictoire;
        this.nbMaxPodium = nbMaxPodium;
        this.nbMaxPole = nbMaxPole;
        this.nbMaxPoint = nbMaxPoint;
        this.nbChampion = nbChampion;
        this.nbGrandPrix = nbGrandPrix;
        this.pourcentageVictoire = pourcentageVictoire;
        this.pourcentagePodium = pourcentagePodium;
        this.pourcentagePole = pourcentagePole;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNbMaxVictoireSaison() {
        return nbMaxVictoireSaison;
    }

    public void setNbMaxVictoireSaison(int nbMaxVictoireSaison) {
        this.nbMaxVictoireSaison = nbMaxVictoireSaison;
    }

    public int getNbMaxPodiumSaison() {
        return nbMaxPodiumSaison;
    }

    public void setNbMaxPodiumSaison(int nbMaxPodiumSaison) {
        this.nbMaxPodiumSaison = nbMaxPodiumSaison;
    }

    public int getNbMaxPoleSaison() {
        return nbMaxPoleSaison;
    }

    public void setNbMaxPoleSaison(int nbMaxPoleSaison) {
        this.nbMaxPoleSaison = nbMaxPoleSaison;
    }

    public int getNbMaxPointSaison() {
        return nbMaxPointSaison;
    }

    public void setNbMaxPointSaison(int nbMaxPointSaison) {
        this.nbMaxPointSaison = nbMaxPointSaison;
    }

    public int getNbMaxVictoire() {
        return nbMaxVictoire;
    }

    public void setNbMaxVictoire(int nbMaxVictoire) {
        this.nbMaxVictoire = nbMaxVictoire;
    }

    public int getNbMaxPodium() {
        return nbMaxPodium;
    }

    public void setNbMaxPodium(int nbMaxPodium) {
        this.nbMaxPodium = nbMaxPodium;
    }

    public int getNbMaxPole() {
        return nbMaxPole;
    }

    public void setNbMaxPole(int nbMaxPole) {
        this.nbMaxPole = nbMaxPole;
    }

    public int getNbMaxPoint() {
        return nbMaxPoint;
    }

    public void setNbMaxPoint(int nbMaxPoint) {
        this.nbMaxPoint = nbMaxPoint;
    }

    public double getPourcentageVictoire() {
        // The cast to double comes before the division so the fraction survives: nbMaxVictoire 3
        // over nbGrandPrix 12 gives 3.0 / 12 * 100 = 25.0, where integer division would give 0.
        return (double) nbMaxVictoire / nbGrandPrix * 100;
    }

    public void setPourcentageVictoire(double pourcentageVictoire) {
        this.pourcentageVictoire = pourcentageVictoire;
    }

    public double getPourcentagePodium() {
        // Same formula on nbMaxPodium; 6 podiums over 12 grands prix gives 50.0.
        return (double) nbMaxPodium / nbGrandPrix * 100;
    }

    public void setPourcentagePodium(double pourcentagePodium) {
        this.pourcentagePodium = pourcentagePodium;
    }

    public double getPourcentagePole() {
        // Same formula on nbMaxPole; 5 poles over 20 grands prix gives 25.0.
        return (double) nbMaxPole / nbGrandPrix * 100;
    }

    public void setPourcentagePole(double pourcentagePole) {
        this.pourcentagePole = pourcentagePole;
    }

    public int getNbChampion() {
        return nbChampion;
    }

    public void setNbChampion(int nbChampion) {
        this.nbChampion = nbChampion;
    }

    public int getNbGrandPrix() {
        return nbGrandPrix;
    }

    public void setNbGrandPrix(int nbGrandPrix) {
        this.nbGrandPrix = nbGrandPrix;
    }
}

/*
 * Drives the season's between-race logic through Fonction and Donnee.data, with Main as the screen
 * the player works in. Each test starts a career with Hote.carriere and often clears the player's
 * or a team's next-season contracts so that an offer can happen. It then runs the same three steps
 * as a race end: evolution, passageCourseSuivante and transfert. Results are read from shared game
 * state: the player's pending offer and new team, each team's getProchain roster, and the mail
 * list, where offers arrive as questions. Answers go either through the mail dialog or straight to
 * Fonction.traitementReponse.
 */
package lp.game.fone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import lp.game.fone.enumerator.Question;
import lp.game.fone.enumerator.Reponse;
import lp.game.fone.fragment.MultipleUpdateDriverFragment;
import lp.game.fone.fragment.StatistiqueEcurie;

/**
 * La saison apres chaque course : evolution des pilotes, marche des transferts, offres au joueur et
 * ses reponses, contact d'une ecurie. Le joueur est Oliver Brandt (ligne 2, 23 ans, Falcon Grand
 * Prix) ; la saison a 3 courses.
 */
@RunWith(RobolectricTestRunner.class)
public class MarcheTransfertTest {

    /**
     * Row passed to Hote.carriere to pick the player's driver; every test here that starts a
     * career passes this same value.
     */
    private static final int BRANDT = 2;
    /**
     * Action bar tab positions in Main: the mail list and the team list used for contacts.
     */
    private static final int ONGLET_MESSAGE = 1;
    private static final int ONGLET_TRANSFERT = 4;

    @Before
    public void preparer() throws Exception {
        Hote.preparer();
    }

    @Test
    public void apresLesCoursesLeJoueurProgresseEtRepartitSesNouveauxPoints() {
        Main main = Hote.carriere(1, BRANDT);
        repartirPoints(main);
        PlayerDriver joueur = Donnee.data.getPlayerDriver();
        // Baseline maximum before any race; the loop below compares against it.
        int points = joueur.getMaxPoints();

        // A 23 ans chaque course donne de 0 a +5 de performance
        for (int course = 0; course < 30 && joueur.getMaxPoints() == points; course++) {
            Fonction.evolution();
        }
        // The loop stops at the first race that raises the maximum, and the cap of 30 races bounds
        // it if draws of 0 keep repeating.
        assertTrue(joueur.getMaxPoints() > points);

        // Retour au jeu (Main se rouvre sur la partie en cours)
        main = Robolectric.buildActivity(Main.class).setup().get();
        // New unspent points make the reopened Main show the points dialog again, which
        // repartirPoints then empties.
        assertTrue(Hote.dialogue(main) instanceof MultipleUpdateDriverFragment);
        repartirPoints(main);
        assertTrue(joueur.isAllPointsAttributed());
    }

    @Test
    public void unContactDepuisLaFicheEcurieAmeneUneOffreAccepteeDansLaMessagerie() {
        Main main = Hote.carriere(1, BRANDT);
        repartirPoints(main);
        PlayerDriver joueur = finDeContrat();

        main.getActionBar().selectTab(main.getActionBar().getTabAt(ONGLET_TRANSFERT));
        Hote.attendre();
        ListView equipes = main.findViewById(R.id.transfert);
        Team equipe = null;
        // Opens each team card in list order and contacts the first team whose contact button is
        // enabled; the loop stops once one is found.
        for (int i = 0; i < equipes.getCount() && equipe == null; i++) {
            toucher(equipes, i);
            View fiche = Hote.dialogue(main).requireView();
            if (fiche.findViewById(R.id.button_contact).isEnabled()) {
                fiche.findViewById(R.id.button_contact).performClick();
                // The list position is used as the index into getEcuries, so this relies on both
                // being in the same order.
                equipe = Donnee.data.getEcuries().get(i);
                // After the click the card lists the player among the candidates.
                assertTrue(((TextView) fiche.findViewById(R.id.pilote_pretendant)).getText().toString().contains(joueur.getNom()));
            }
        }
        assertTrue(Hote.dialogue(main) instanceof StatistiqueEcurie);

        // One race end runs the market, which turns the contact into an offer mail.
        finCourse(main);

        // The offer concerns the next season, 2021, since the career opens in 2020.
        Mail offre = getMail(main.getString(R.string.objet_mail_proposition, equipe.getNom(), 2021));
        // An offer from the player's current team is an extension; any other team makes a transfer
        // proposal.
        Question attendue = equipe.getNomOrigine().equals(joueur.getTeamOrigine()) ? Question.PROLONGEMENT : Question.PROPOSITION;
        assertEquals(attendue, offre.getmQuestion());
        // The unanswered question keeps toutRepondu false until the player replies.
        assertFalse(Donnee.data.toutRepondu());

        main.getActionBar().selectTab(main.getActionBar().getTabAt(ONGLET_MESSAGE));
        Hote.attendre();
        ListView mails = main.findViewById(R.id.mails);
        // The mail is clicked at its index in the data list, which the mail ListView is expected
        // to show in the same order.
        int position = Donnee.data.getMail().indexOf(offre);
        toucher(mails, position);
        View visu = Hote.dialogue(main).requireView();
        visu.findViewById(R.id.oui).performClick();

        // Accepting marks the mail as accepted, sets the player's new team by name and adds him to
        // that team's next roster, after which no question is left open.
        assertEquals(main.getString(R.string.accepte), ((TextView) visu.findViewById(R.id.reponse)).getText().toString());
        assertEquals(equipe.getNom(), joueur.getNewTeam());
        assertTrue(equipe.getProchain().contains(joueur));
        assertTrue(Donnee.data.toutRepondu());
    }

    @Test
    public void uneOffreGardeSaPlaceEtNeRevientPasApresUnRefus() {
        Main main = Hote.carriere(1, BRANDT);
        PlayerDriver joueur = finDeContrat();
        // Team 9 gets an empty next roster, so it has seats to offer.
        Team equipe = libererEquipe(9);
        equipe.addPretendant(joueur);

        // Le marche apres la course 2 sur 3 : dernier appel, toutes les places se decident
        Donnee.data.passageCourseSuivante();
        // With the race counter advanced twice, this market run is the last call of the season.
        finCourse(main);
        String objet = main.getString(R.string.objet_mail_proposition, equipe.getNom(), 2021);
        assertEquals(Question.PROPOSITION, getMail(objet).getmQuestion());
        assertEquals(equipe, joueur.getPropositionEcurie());
        // The team holds at most one other signing, so a seat stays open for the player's answer.
        assertTrue(equipe.getProchain().size() < 2);

        // Refusing clears the pending offer and the player's next team, and takes him off that
        // team's roster.
        Fonction.traitementReponse(Question.PROPOSITION, Reponse.NON);
        assertNull(joueur.getPropositionEcurie());
        assertEquals("", joueur.getNewTeamOrigine());
        assertFalse(equipe.getProchain().contains(joueur));

        // A second market run must neither send the same offer mail again nor renew the offer from
        // this team.
        Fonction.transfert(main);
        assertEquals(1, Donnee.data.getMail().stream().filter(m -> m.getmObjet().equals(objet)).count());
        assertNotEquals(equipe, joueur.getPropositionEcurie());
    }

    @Test
    public void uneProlongationAccepteeCompteLaSaisonEnCours() {
        Main main = Hote.carriere(1, BRANDT);
        PlayerDriver joueur = finDeContrat();
        // Contact with the player's own team, which the market treats as an extension.
        Team equipe = Donnee.getEcurie(joueur.getTeamOrigine());
        equipe.addPretendant(joueur);

        finCourse(main);
        assertEquals(Question.PROLONGEMENT, getMail(main.getString(R.string.objet_mail_proposition, equipe.getNom(), 2021)).getmQuestion());
        // Years offered are read before answering, to compare with the contract after the season
        // change.
        int annees = joueur.getPropositionAnnee();
        Fonction.traitementReponse(Question.PROLONGEMENT, Reponse.OUI);
        assertTrue(equipe.getProchain().contains(joueur));

        // Passage a la saison suivante : encore "annees" saisons dans la meme equipe
        joueur.reset(true);
        // After reset(true) the player stays in the same team, with a contract length equal to the
        // offered years.
        assertEquals(equipe.getNomOrigine(), joueur.getTeamOrigine());
        assertEquals(annees, joueur.getAnneeContrat());
        // With one offered year the contract ends with the new season, so no next team is booked;
        // longer extensions keep the same team booked.
        assertEquals(annees > 1 ? equipe.getNomOrigine() : "", joueur.getNewTeamOrigine());
    }

    @Test
    public void leMarcheSigneAuPlusDeuxPilotesParEquipe() {
        Main main = Hote.carriere(1, BRANDT);
        // Frees team 9 so the market has at least one open team to fill.
        libererEquipe(9);
        // Two race ends give the market two rounds to sign drivers.
        finCourse(main);
        finCourse(main);

        // Collects every signed driver, so a driver appearing in two rosters fails the check.
        ArrayList<Driver> signes = new ArrayList<>();
        for (Team equipe : Donnee.data.getEcuries()) {
            assertTrue(equipe.getProchain().size() <= 2);
            for (Driver pilote : equipe.getProchain()) {
                assertFalse(signes.contains(pilote));
                signes.add(pilote);
                // Each signed driver's next team name matches the roster that holds him.
                assertEquals(equipe.getNomOrigine(), pilote.getNewTeamOrigine());
            }
        }
        // Formatting the subjects with an empty team name gives the common start of transfer and
        // extension mails; at least one such mail must exist.
        String transfert = main.getString(R.string.objet_mail_transfert, "");
        String prolongation = main.getString(R.string.objet_mail_prolongation, "");
        assertNotEquals(0, Donnee.data.getMail().stream().filter(m -> m.getmObjet().startsWith(transfert)
                || m.getmObjet().startsWith(prolongation)).count());
    }

    /** Touche la ligne d'une liste (sa vue est faite par l'adaptateur, la liste pouvant ne pas l'avoir disposee). */
    private static void toucher(ListView liste, int position) {
        // The row view comes straight from the adapter with no recycled view, and the position is
        // also passed as the row id.
        liste.performItemClick(liste.getAdapter().getView(position, null, liste), position, position);
    }

    /** Le joueur repartit ses points en prenant chaque fois le premier choix du dialogue. */
    private static void repartirPoints(Main main) {
        // Each pass reads whichever points dialog is shown and clicks its first choice; the loop
        // ends only when the player record reports all points attributed.
        while (!Donnee.data.getPlayerDriver().isAllPointsAttributed()) {
            DialogFragment dialogue = Hote.dialogue(main);
            dialogue.requireView().findViewById(R.id.choiceUpdate1).performClick();
        }
        Hote.attendre();
    }

    /** Le contrat du joueur finit avec cette saison (le tirage de Donnee.nouveauJeu a pu le prolonger). */
    private static PlayerDriver finDeContrat() {
        PlayerDriver joueur = Donnee.data.getPlayerDriver();
        // A contract longer than one season means the player is already in his team's next roster,
        // so he is removed and his contract cut to this season; a one-season contract is returned
        // unchanged.
        if (joueur.getAnneeContrat() > 1) {
            Donnee.getEcurie(joueur.getTeamOrigine()).getProchain().remove(joueur);
            joueur.setNewTeam("");
            joueur.setAnneeContrat(1);
        }
        return joueur;
    }

    /** Les contrats des pilotes signes pour la saison suivante dans cette equipe finissent cette saison. */
    private static Team libererEquipe(int numero) {
        Team equipe = Donnee.data.getEcuries().get(numero);
        // Each signed driver loses his next team and keeps a contract ending this season, then the
        // roster is emptied.
        for (Driver pilote : equipe.getProchain()) {
            pilote.setNewTeam("");
            pilote.setAnneeContrat(1);
        }
        equipe.getProchain().clear();
        return equipe;
    }

    /** Ce que MenuCourse.finCourse fait de la saison apres une course qui n'est pas la derniere. */
    private static void finCourse(Main main) {
        // transfert runs with the race counter already advanced, which is how an extra
        // passageCourseSuivante call puts the market on its last round.
        Fonction.evolution();
        Donnee.data.passageCourseSuivante();
        Fonction.transfert(main);
    }

    private static Mail getMail(String objet) {
        for (Mail mail : Donnee.data.getMail()) {
            if (mail.getmObjet().equals(objet)) {
                return mail;
            }
        }
        // No mail with that exact subject fails the test with the subject in the message; with
        // duplicates, the first in list order is returned.
        throw new AssertionError("pas de mail " + objet);
    }
}

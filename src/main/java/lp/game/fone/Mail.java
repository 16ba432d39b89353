/*
 * Builds the text bodies of in-game mails and holds the state of one mail: its subject, id, read
 * and replied flags, importance flag, and a question with the answer given to it. The static
 * contenuMail methods need no Mail instance; each reads the shared Donnee.data game state, mostly
 * the player driver and the ordered drivers list, formats Android string and plural resources
 * through the given Context, and returns the body as a String. Some also change that shared state:
 * contenuMailRetraite changes the game phase and contenuMailRumeurs empties the stored rumours.
 * Mails sort by id, in a direction chosen by the current game phase.
 */
package lp.game.fone;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import lp.game.fone.enumerator.Phase;
import lp.game.fone.enumerator.Question;
import lp.game.fone.enumerator.Reponse;
import lp.game.fone.enumerator.TypeMessage;

/**
 * Comparable is raw, so compareTo receives Object and casts it; sorting a list that mixes in
 * anything but Mail throws ClassCastException.
 */
public class Mail extends Message implements Serializable, Comparable{

	private String mObjet;
	/**
	 * Sort key for compareTo and returned by getId; it is only set by the constructors.
	 */
	private int mId;
	/**
	 * Both constructors start this and mLu at false; they change only through their setters.
	 */
	private boolean mRepondu;
	private Question mQuestion;
	/**
	 * Not set by either constructor, so it stays null until setmReponse is called.
	 */
	private Reponse mReponse;
	private boolean mLu;
	private boolean important;

	/**
	 * Fixed so that serialized mails still deserialize after this class is recompiled; changing it
	 * makes those earlier mails fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 5755628132024819174L;

	/**
	 * Same as the longer constructor with important set to false.
	 */
	public Mail(TypeMessage type, String contenu, String objet, int id, Question question){
		super(type, contenu, 0);
		mObjet = objet;
		mId = id;
		mRepondu = false;
		mQuestion = question;
		mLu = false;
		important = false;
	}

	public Mail(TypeMessage type, String contenu, String objet, int id, Question question, boolean important){
		super(type, contenu, 0);
		mObjet = objet;
		mId = id;
		mRepondu = false;
		mQuestion = question;
		mLu = false;
		this.important = important;
	}

	/**
	 * The first line embeds the player's palmares as computed by calculPalmares, the second is a
	 * fixed closing line.
	 */
	public static String contenuMailFinJeu(Context c){
		String texte = "";
		texte += c.getResources().getString(R.string.contenu_mail_fin_jeu_ligne_1, Donnee.data.getPlayerDriver().calculPalmares())+"\n";
		texte += c.getResources().getString(R.string.contenu_mail_fin_jeu_ligne_2);
		return texte;
	}

	/**
	 * Picks the new-driver text or the existing-driver text depending on whether the player
	 * already has a team.
	 */
	public static String contenuMailDebutJeu(Context c){
		String texte = "";
		PlayerDriver pilote = Donnee.data.getPlayerDriver();
		texte += c.getResources().getString(R.string.contenu_mail_debut_jeu)+"\n";
		// An empty team name is what marks a player with no team yet.
		if(pilote.getTeam().equals(""))
		{
			// getAnnee returns a String, so it must hold a plain integer or parseInt throws
			// NumberFormatException; the text shows the following year, so a stored 10 prints 11.
			texte += c.getResources().getString(R.string.contenu_mail_debut_jeu_nouveau_pilote_ligne_1,Integer.parseInt(Donnee.data.getAnnee())+1)+"\n";
			texte += c.getResources().getString(R.string.contenu_mail_debut_jeu_nouveau_pilote_ligne_2);
		}
		else
		{
			texte += c.getResources().getString(R.string.contenu_mail_debut_jeu_pilote_ligne_1, pilote.getNom(), pilote.getTeam())+"\n";
			texte += c.getResources().getString(R.string.contenu_mail_debut_jeu_pilote_ligne_2)+"\n";
			texte += c.getResources().getString(R.string.contenu_mail_debut_jeu_pilote_ligne_3);
		}
		return texte;
	}

	/**
	 * Only drivers who started at least one grand prix get the statistics block; the others get
	 * the short second text.
	 */
	public static String contenuMailRetraite(Context c, Driver pilote){
		String texte = "";
		if(pilote.getNbGP() > 0){
			texte += c.getResources().getString(R.string.contenu_mail_retraite, pilote.getNom())+"\n\n";
			// Copy of active and reserve drivers, so the ranking covers both and sorting never
			// reorders the game's own lists.
			ArrayList<Driver>pilotes = new ArrayList<Driver>();
			pilotes.addAll(Donnee.data.getPilotes());
			pilotes.addAll(Donnee.data.getReserves());
			// Each ranking below sets a phase and then sorts again before taking the position; the
			// phases are set in the order PALMARES, CHAMPION (only for past champions), VICTOIRE,
			// PODIUM, POLE, so after this branch the shared game phase is left at POLE and callers
			// that depend on the phase must restore it.
			Donnee.data.setPhase(Phase.PALMARES);
			Collections.sort(pilotes);
			texte +="\n\n";
			texte += c.getResources().getString(R.string.contenu_mail_retraite_stat)+"\n\n";
			// The title line with its rank is only written for drivers with at least one
			// championship.
			if(pilote.getNombreChampion() > 0)
			{
				Donnee.data.setPhase(Phase.CHAMPION);
				Collections.sort(pilotes);
				int position = Donnee.getPosition(pilote, pilotes);
				texte += c.getResources().getString(R.string.champion)+" : "+pilote.getChampion()+" ("+position+c.getResources().getQuantityString(R.plurals.textePosition, position)+")"+"\n";
			}

			Donnee.data.setPhase(Phase.VICTOIRE);
			Collections.sort(pilotes);
			int position = Donnee.getPosition(pilote, pilotes);			
			// Each stat line pairs the count with a plural chosen by that count and the driver's
			// rank with a plural chosen by the rank, for example 3 wins ranked 5th gives "3" plus
			// the victory plural for 3 and "(5" plus the position plural for 5.
			texte += pilote.getVictoire()+" "+c.getResources().getQuantityString(R.plurals.victoire, pilote.getVictoire())+" ("+position+c.getResources().getQuantityString(R.plurals.textePosition, position)+")"+"\n";

			Donnee.data.setPhase(Phase.PODIUM);
			Collections.sort(pilotes);
			position = Donnee.getPosition(pilote, pilotes);			
			texte += pilote.getPodium()+" "+c.getResources().getQuantityString(R.plurals.podium, pilote.getPodium())+" ("+position+c.getResources().getQuantityString(R.plurals.textePosition, position)+")"+"\n";

			Donnee.data.setPhase(Phase.POLE);
			Collections.sort(pilotes);
			position = Donnee.getPosition(pilote, pilotes);			
			texte += pilote.getPole()+" "+c.getResources().getQuantityString(R.plurals.pole, pilote.getPole())+" ("+position+c.getResources().getQuantityString(R.plurals.textePosition, position)+")"+"\n";
			
			// Career points and grand prix count are printed without a rank.
			texte += pilote.getPointCarriere()+" "+c.getResources().getQuantityString(R.plurals.point, pilote.getPointCarriere())+"\n";
			texte += pilote.getNbGP()+" "+ c.getResources().getString(R.string.gp)+"\n";

		}else{
			texte += c.getResources().getString(R.string.contenu_mail_retraite_2, pilote.getNom())+"\n\n";
		}

		return texte;
	}

	/**
	 * One-line announcement of a coming retirement, filled with the driver's name.
	 */
	public static String contenuMailRetraiteFutur(Context c, Driver pilote){
		String texte = "";

		texte += c.getResources().getString(R.string.contenu_mail_retraite_annonce, pilote.getNom());

		return texte;
	}

	/**
	 * Expects Donnee.data.getPilotes() to already be in qualifying order: index 0 is the pole
	 * sitter, list position is the printed rank, and the list must hold at least ten drivers or
	 * the first loop throws IndexOutOfBoundsException.
	 */
	public static String contenuMailQualification(Context c){
		String texte = "";
		PlayerDriver pilote = Donnee.data.getPlayerDriver();
		ArrayList<Driver> classement = Donnee.data.getPilotes();
		// Ordinal of the pole winner's pole count: a count above 1 gets "eme", anything else
		// "ere", so 1 becomes "1ere" and 4 becomes "4eme"; the season count below uses the same
		// rule.
		String radical = String.valueOf(Donnee.data.getPilotes().get(0).getPole());
		String ordreCarriere = "";
		if(Donnee.data.getPilotes().get(0).getPole() > 1) {
			ordreCarriere = radical+"eme";
		}
		else {
			ordreCarriere = radical+"ere";
		}
		String radical1 = String.valueOf(Donnee.data.getPilotes().get(0).getPoleSaison());
		String ordreSaison = "";
		if(Donnee.data.getPilotes().get(0).getPoleSaison() > 1) {
			ordreSaison = radical1+"eme";
		}
		else {
			ordreSaison = radical1+"ere";
		}

		// The player taking pole gets the personal version, otherwise the pole winner is named.
		if(Donnee.getPosition(pilote) == 1)
		{
			texte+= c.getResources().getString(R.string.contenu_mail_qualification_pole_joueur, ordreSaison, ordreCarriere)+"\n\n";
		}
		else{
			texte+= c.getResources().getString(R.string.contenu_mail_qualification_pole, Donnee.data.getPilotes().get(0).getNom(), ordreSaison, ordreCarriere)+"\n\n";
		}

		// Inactive players get no lines about their own grid slot or their teammate.
		if(pilote.isActif()){
			// Position 1 is skipped here because the pole sentence above already covers it.
			if(Donnee.getPosition(pilote) > 1){
				int position = Donnee.getPosition(pilote);
				String ordre = position+"eme";
				texte += c.getResources().getString(R.string.contenu_mail_qualification_position, ordre)+"\n";
			}
			
			// Under the Q2 tyre rule the top ten start on the tyre they used in Q2, so the
			// starting tyre is shown only for positions 1 to 10.
			if(Donnee.getPosition(pilote) <= 10 && Donnee.data.isReglePneuQ2())
			{
				String pneu = "Pneu "+pilote.pneuCourse.getPneu2020();
				texte += c.getResources().getString(R.string.contenu_mail_qualification_pneu, pneu)+"\n\n";
			}
		}
		

		// The teammate's ordinal follows the same "ere"/"eme" rule, and the tyre text stays empty
		// unless the teammate is in the top ten under the Q2 tyre rule.
		if(pilote.isActif()) {
			int position = Donnee.getPosition(pilote.getCoequipier());
			String ordre = String.valueOf(position);
			String pneu = "";
			if(Donnee.getPosition(pilote.getCoequipier()) > 1) {
				ordre = ordre+"eme";
			}
			else {
				ordre = ordre+"ere";
			}
			
			if(Donnee.getPosition(pilote.getCoequipier()) <= 10 && Donnee.data.isReglePneuQ2())
			{
				pneu+=" en pneu "+pilote.getCoequipier().pneuCourse.getPneu2020();
			}

			texte+= c.getResources().getString(R.string.contenu_mail_qualification_position_coequipier, pilote.getCoequipier().getPrenom(), ordre, pneu)+"\n\n";
		}


		int added = 0;
		int addeds = 0;
		// Drivers after the top ten are split evenly between the Q2 and Q1 groups, the odd one
		// going to Q1: 20 drivers give acc 5, so ranks 11 to 15 show Q2 and Q1 and ranks 16 to 20
		// show Q1 only; 21 drivers give acc 5 and ranks 16 to 21.
		int acc = (classement.size() - 10) /2;

		// Top ten, who reached Q3; a Q3 time of 0 or less is printed as no time, while Q2 and Q1
		// are printed unchecked.
		for(int i = 0; i < 10; i++) {
			Driver pilote2 = classement.get(i);
			added += 1;
			texte+=added+". "+pilote2.getNom()+" ("+pilote2.getTeam()+")"+"\n";
			
			if(Donnee.data.isReglePneuQ2())
			{
				String pneu = "Pneu "+pilote2.pneuCourse.getPneu2020();
				texte+=c.getResources().getString(R.string.pneu_course)+" -> "+pneu+"\n";
			}

			if(pilote2.getQ3() > 0) {
				texte+="Q3"+" -> "+Fonction.getTemps(pilote2.getQ3())+"\n";
			}else{
				texte+="Q3 -> Pas de temps"+"\n";
			}
			texte+="Q2"+" -> "+Fonction.getTemps(pilote2.getQ2())+"\n";
			texte+="Q1"+" -> "+Fonction.getTemps(pilote2.getQ1())+"\n\n";
		}

		// added restarts at 10 so the printed ranks carry on at 11; addeds is the first index of
		// the Q1-only group.
		added = 10;
		addeds = 10 + acc;
		for(int i = added; i < addeds; i++) {
			Driver pilote2 = classement.get(i);
			added += 1;
			texte+=added+". "+pilote2.getNom()+" ("+pilote2.getTeam()+")"+"\n";

			if(pilote2.getQ2() > 0) {
				texte+="Q2"+" -> "+Fonction.getTemps(pilote2.getQ2())+"\n";
			}else{
				texte+="Q2"+" -> Pas de temps"+"\n";
			}
			texte+="Q1"+" -> "+Fonction.getTemps(pilote2.getQ1())+"\n\n";
		}

		// The remaining drivers, from addeds to the end of the list, only get a Q1 line.
		added = addeds;
		while(added < classement.size()) {
			Driver pilote2 = classement.get(added);
			added += 1;
			texte+=added+". "+pilote2.getNom()+" ("+pilote2.getTeam()+")"+"\n";

			if(pilote2.getQ1() > 0) {
				texte+="Q1"+" -> "+Fonction.getTemps(pilote2.getQ1())+"\n\n";
			}else{
				texte+="Q1"+" -> Pas de temps"+"\n";
			}
		}
		return texte;
	}

	/**
	 * Expects getPilotes() to be in race finishing order, with index 0 as the winner; ordinals for
	 * the winner's season and career wins follow the same "ere"/"eme" rule as in
	 * contenuMailQualification.
	 */
	public static String contenuMailCourse(Context c){
		String texte = "";
		PlayerDriver pilote = Donnee.data.getPlayerDriver();
		ArrayList<Driver> classement = Donnee.data.getPilotes();
		String radical = String.valueOf(Donnee.data.getPilotes().get(0).getVictoire());
		String ordreCarriere = "";
		if(Donnee.data.getPilotes().get(0).getVictoire() > 1) {
			ordreCarriere = radical+"eme";
		}
		else {
			ordreCarriere = radical+"ere";
		}
		String radical1 = String.valueOf(Donnee.data.getPilotes().get(0).getVictoireSaison());
		String ordreSaison = "";
		if(Donnee.data.getPilotes().get(0).getVictoireSaison() > 1) {
			ordreSaison = radical1+"eme";
		}
		else {
			ordreSaison = radical1+"ere";
		}

		String msg = "";

		if(Donnee.getPosition(pilote) == 1)
		{
			texte += c.getResources().getString(R.string.contenu_mail_course_victoire_joueur, ordreSaison, ordreCarriere)+"\n\n";
		}
		else{
			texte += c.getResources().getString(R.string.contenu_mail_course_victoire, Donnee.data.getPilotes().get(0).getNom(), ordreSaison, ordreCarriere)+"\n\n";
		}

		// The list returned for the winner decides the extra text: one driver gives a single-name
		// sentence, several give a joined list, and an empty list adds nothing.
		ArrayList<Driver> equal = Fonction.getDriverVictoireEgal(Donnee.data.getPilotes().get(0));
		if(equal.size() == 1){
			if(Donnee.getPosition(pilote) == 1)
			{
				texte += c.getResources().getString(R.string.contenu_mail_course_victoire_record_joueur, equal.get(0).getNom())+"\n\n";
			}
			else{
				texte += c.getResources().getString(R.string.contenu_mail_course_victoire_record, equal.get(0).getNom())+"\n\n";
			}
		}
		else if(equal.size() > 1){
			// Names are joined with ", " except that the last two are joined with the localized
			// "and", so A, B and C become "A, B et C"; two names give "A et B".
			for(int i = 0; i < equal.size(); i++){
				msg += equal.get(i).getNom();
				if(i < equal.size() -2){
					msg+=", ";
				}else if(i < equal.size() - 1){
					msg+=" "+c.getResources().getString(R.string.et)+" ";
				}
			}

			if(Donnee.getPosition(pilote) == 1)
			{
				texte += c.getResources().getString(R.string.contenu_mail_course_victoire_egal_joueur, msg)+"\n\n";
			}
			else
			{
				texte += c.getResources().getString(R.string.contenu_mail_course_victoire_egal, msg)+"\n\n";
			}
		}

		// The fastest-lap driver is read from prochaineCourse, and the sentence is only added when
		// that driver has points at the index of this race number in his points array.
		Race course = Donnee.data.prochaineCourse();
		Driver meilleurTourPrec = course.getNomMCourse();
		if(course.getNomMCourse() != null)
		{
			if(meilleurTourPrec.getPoint()[course.getNumero()] > 0)
			{
				texte += c.getResources().getString(R.string.contenu_mail_course_meilleur_tour, Donnee.data.prochaineCourse().getNomMCourse().getNom())+"\n\n";
			}
		}


		// added is the 1-based rank printed before each driver's name.
		int added = 0;
		for(int i = 0; i < classement.size(); i++) {
			Driver pilote2 = classement.get(i);
			added += 1;
			texte+=added+". "+pilote2.getNom()+" ("+pilote2.getTeam()+")"+"\n";

			// The winner, at index 0, gets no gap line; every other driver shows either the
			// retirement text or the gap.
			if(i!=0)
			{
				if(pilote2.isAbandon())
				{
					texte+=c.getResources().getString(R.string.abandon)+"\n";
				}else{
					texte+=c.getResources().getString(R.string.retard)+" -> "+pilote2.getRetard() + "\n";
				}
			}

			texte+=c.getResources().getString(R.string.meilleur_temps)+" -> "+Fonction.getTemps(pilote2.getMeilleurTemps())+"\n\n";
		}

		return texte;
	}

	/**
	 * Ranks come from list positions, so getPilotes() and getEcuries() must already be in
	 * championship order; index 0 of each points array is what is printed as the season total.
	 */
	public static String contenuMailFinChampionnat(Context c){
		String texte = "";

		texte += c.getResources().getString(R.string.contenu_mail_fin_saison)+"\n";
		PlayerDriver pilote = Donnee.data.getPlayerDriver();
		Donnee.data.getPlayerDriver().getCoequipier();
		Driver premier = Donnee.data.getPilotes().get(0);
		// The champion sentence names the player when he is first, otherwise the leader with team
		// and points.
		if(Donnee.getPosition(pilote) == 1)
		{
			texte += c.getResources().getString(R.string.contenu_mail_fin_joueur_champion, pilote.getPoint()[0])+"\n\n";
		}
		else
		{
			texte += c.getResources().getString(R.string.contenu_mail_fin_pilote_champion, premier.getNom()+" ("+premier.getTeam()+")", premier.getPoint()[0])+"\n\n";
		}

		// The player's own rank and points are added only when he is not the champion.
		if(Donnee.getPosition(pilote) > 1)
		{
			texte+=c.getResources().getString(R.string.contenu_mail_fin_position_joueur, Donnee.getPosition(pilote), pilote.getPoint()[0])+"\n";
		}

		texte += c.getResources().getString(R.string.contenu_mail_fin_classement)+"\n\n";

		ArrayList<Driver> classement = Donnee.data.getPilotes();
		for(int i = 0; i < classement.size(); i++)
		{
			Driver pilote2 = classement.get(i);
			int j = i + 1;
			texte += j+". "+pilote2.getNom()+" ("+pilote2.getTeam()+")"+"\n";
			texte += c.getResources().getString(R.string.points)+" -> "+pilote2.getPoint()[0]+"\n";
			texte += c.getResources().getString(R.string.victoire_saison)+" -> "+pilote2.getVictoireSaison()+"\n";
			texte += c.getResources().getString(R.string.podium_saison)+" -> "+pilote2.getPodiumSaison()+"\n";
			texte += c.getResources().getString(R.string.pole_saison)+" -> "+pilote2.getPoleSaison()+"\n\n";
		}

		// Team standings list each team's name and its points at index 0, in getEcuries() order.
		ArrayList<Team> ecurie = Donnee.data.getEcuries();
		texte+= c.getResources().getString(R.string.contenu_mail_fin_classement_equipe)+"\n";
		for(int i = 0; i < ecurie.size(); i++)
		{
			Team equipe = ecurie.get(i);
			int a = i +1;
			texte+=a+". "+equipe.getNom()+" \n";
			texte+=c.getResources().getString(R.string.points)+" -> "+equipe.getPoint()[0]+"\n\n";
		}

		return texte;
	}

	/**
	 * The number of years is passed twice in effect: as the format argument and as the count that
	 * selects the plural of the year word; the next three methods format their offers the same
	 * way.
	 */
	public static String contenuMailPropositionEquipe(Context c, String equipe, int nombreAns){
		String texte ="";

		texte+= c.getResources().getString(R.string.contenu_mail_proposition_equipe, equipe, nombreAns, c.getResources().getQuantityString(R.plurals.ans, nombreAns));

		return texte;
	}

	public static String contenuMailTransfertPilote(Context c, String pilote, String equipe, int nombreAns){
		String texte ="";

		texte+= c.getResources().getString(R.string.contenu_mail_transfert_pilote, pilote, equipe, nombreAns, c.getResources().getQuantityString(R.plurals.ans, nombreAns));

		return texte;
	}

	public static String contenuMailProlongePilote(Context c, String pilote, String equipe, int nombreAns){
		String texte ="";

		texte+= c.getResources().getString(R.string.contenu_mail_prolonge_pilote, pilote, equipe, nombreAns, c.getResources().getQuantityString(R.plurals.ans, nombreAns));

		return texte;
	}

	public static String contenuMailPropositionEquipeProlonge(Context c, String equipe, int nombreAns){
		String texte ="";

		texte+= c.getResources().getString(R.string.contenu_mail_proposition_equipe_prolonge, equipe, nombreAns, c.getResources().getQuantityString(R.plurals.ans, nombreAns));

		return texte;
	}

	/**
	 * A driver whose current team name equals the destination team gets one of two rumour texts,
	 * any other driver one of three.
	 */
	public static String contenuMailRumeur(Context c, Driver pilote, Team equipeDest){

		String texte ="";
		if(pilote.getTeam().equals(equipeDest.getNom()))
		{
			// The random value picks the template; a value outside the listed cases falls to
			// default and leaves the text empty.
			int no = Fonction.nombreAleaBorne(1, 2);
			switch (no) {
			case 1:
				texte += c.getResources().getString(R.string.contenu_mail_rumeur_transfert_4, pilote.getNom(), equipeDest.getNom());
				break;
			case 2:
				texte += c.getResources().getString(R.string.contenu_mail_rumeur_transfert_5, equipeDest.getNom(), pilote.getNom());
				break;

			default:
				break;
			}
		}
		else{
			int no = Fonction.nombreAleaBorne(1, 3);
			switch (no) {
			case 1:
				texte += c.getResources().getString(R.string.contenu_mail_rumeur_transfert_1, pilote.getNom(), equipeDest.getNom());
				break;
			case 2:
				texte += c.getResources().getString(R.string.contenu_mail_rumeur_transfert_2, pilote.getNom(), equipeDest.getNom());
				break;
			case 3:
				texte += c.getResources().getString(R.string.contenu_mail_rumeur_transfert_3, equipeDest.getNom(), pilote.getNom());
				break;

			default:
				break;
			}
		}

		return texte;
	}

	/**
	 * Appends each stored rumour after the intro, separated by blank lines, in list order.
	 */
	public static String contenuMailRumeurs(Context c){
		String texte = "";
		ArrayList<String> rumeurs = Donnee.data.getRumeurs();

		texte += c.getResources().getString(R.string.contenu_mail_rumeur_transfert_intro);

		for(int i = 0; i < rumeurs.size(); i++){
			texte+="\n\n"+rumeurs.get(i);
		}

		// The stored rumours are replaced by an empty list, so each rumour goes into only one mail
		// and a second call right away returns the intro alone.
		Donnee.data.setRumeurs(new ArrayList<String>());

		return texte;
	}

	/**
	 * Returns an empty string whatever the game state.
	 */
	public static String contenuMailBienvenue(Context c){
		String texte ="";
		Donnee.data.getPlayerDriver();
		return texte;
	}

	/**
	 * The player's part is written only for an active player; favourites, outsiders, arrivals and
	 * departures are always written.
	 */
	public static String contenuMailDebutSaison(Context c){
		String texte = "";

		PlayerDriver pilote = Donnee.data.getPlayerDriver();
		if(pilote.isActif())
		{
			// A seniority of 0 gives the welcome text with team, first name and teammate;
			// otherwise the text depends on whether the teammate has seniority too.
			if(pilote.getAnciennete() == 0) {
				texte += c.getResources().getString(R.string.contenu_mail_bienvenue, pilote.getTeam(), pilote.getPrenom(), pilote.getCoequipier().getNom());
			}
			else {
				Driver coequipier = pilote.getCoequipier();
				if(coequipier.getAnciennete() > 0) {
					texte += c.getResources().getString(R.string.contenu_mail_debut_saison_ancien_coequipier, pilote.getCoequipier().getPrenom());
				}
				else {
					texte += c.getResources().getString(R.string.contenu_mail_debut_saison_nouveau_coequipier, pilote.getCoequipier().getNom());
				}
			}
			texte+="\n\n";

			// Same ordinal rule with accented suffixes: an objective of 3 gives "3ème", 1 gives
			// "1ère".
			String ordre = "";
			if(pilote.getObjectifSaison() > 1) {
				ordre = pilote.getObjectifSaison()+"ème";
			}
			else {
				ordre = pilote.getObjectifSaison()+"ère";
			}
			texte += c.getResources().getString(R.string.contenu_mail_debut_saison_objectif, ordre);

			texte +="\n\n";
		}

		texte += c.getResources().getString(R.string.contenu_mail_debut_saison_favoris)+"\n";
		// Favourites are drivers whose season objective is below 5. The loop stops at the first
		// driver who is not, unless that is the first driver, and debut keeps where it stopped.
		// With objectives 1, 2, 3, 4, 6, 7, 9 the first four are favourites and debut is 4.
		int fin = 5;
		int debut = 0;
		for(int i = 0; i < Donnee.data.getPilotes().size(); i++) {
			if(Donnee.data.getPilotes().get(i).calculObjectifSaison() < fin) {
				texte+=" - "+Donnee.data.getPilotes().get(i).getNom()+" ("+Donnee.data.getPilotes().get(i).getTeam()+")"+"\n";
			}
			else if(i > 0) {
				debut = i;
				break;
			}
			else {
				debut = i;
			}
		}


		texte +="\n\n";

		texte += c.getResources().getString(R.string.contenu_mail_debut_saison_outsider)+"\n";
		// Outsiders start at debut and take objectives below debut + 4 until the first miss;
		// continuing the example, fin is 8, so the drivers with 6 and 7 are listed and the one
		// with 9 ends the loop. Both breaks only split the groups as intended when the list is
		// ordered by rising objective.
		fin = debut + 4;
		for(int i = debut; i < Donnee.data.getPilotes().size(); i++) {
			if(Donnee.data.getPilotes().get(i).calculObjectifSaison() < fin) {
				texte+=" - "+Donnee.data.getPilotes().get(i).getNom()+" ("+Donnee.data.getPilotes().get(i).getTeam()+")"+"\n";
			}
			else {
				break;
			}
		}

		texte += "\n\n";

		texte+= c.getResources().getString(R.string.contenu_mail_debut_saison_arrive_libelle)+" : "+"\n";

		//Debut des arrivées
		int annNum = Integer.parseInt(Donnee.data.getAnnee()) - 1;

		for(int i = 0; i < Donnee.data.getPilotes().size();i++){
			Driver autrePilote = Donnee.data.getPilotes().get(i);
			
			// An arrival is an active driver with no history entry for the previous season; a
			// driver with earlier history counts as a returning driver.
			if(!autrePilote.getHistorique().containsKey(annNum)){
					if(autrePilote.getHistorique().size() > 0) {
						// The gap is the previous season minus the last key in getKeyHistorique,
						// and it serves both as plural count and as format argument: previous
						// season 10 and last key 7 give 3.
						texte +=" - "+c.getResources().getQuantityString(R.plurals.contenu_mail_debut_saison_arrive_retour
								, annNum - autrePilote.getKeyHistorique().get(autrePilote.getKeyHistorique().size() - 1)
								, annNum - autrePilote.getKeyHistorique().get(autrePilote.getKeyHistorique().size() -1)
								, autrePilote.getNom()
								, autrePilote.getTeam())+"\n";
						
					}else{
					
						texte+= " - "+c.getResources().getString(R.string.contenu_mail_debut_saison_arrive_debut
								, autrePilote.getNom()
								, autrePilote.getTeam())+"\n";
					}
				}
			}
		//fin des arrivées

		texte += "\n";
		//Début des départs
		texte+= c.getResources().getString(R.string.contenu_mail_debut_saison_depart_libelle)+" : "+"\n";
		// A departure is a reserve driver who has a history entry for the previous season,
		// labelled as retired or simply as leaving.
		for(int i = 0; i < Donnee.data.getReserves().size(); i++) {
			Driver autrePilote = Donnee.data.getReserves().get(i);
			if(autrePilote.getHistorique().containsKey(annNum)) {
				if(autrePilote.isRetraite())
				{
					texte+=" - "+c.getResources().getString(R.string.contenu_mail_debut_saison_depart_retraite, autrePilote.getNom())+"\n";
				}else{
					texte+=" - "+c.getResources().getString(R.string.contenu_mail_debut_saison_depart, autrePilote.getNom())+"\n";
				}
			}
		}
		//fin des départs
		return texte;
	}

	/**
	 * Reads the leader at index 0 of getPilotes() and chooses between player and other-driver
	 * texts, each with a first-title and a repeat-title form.
	 */
	public static String contenuMailAnnonceChampion(Context c){
		String texte = "";
		Driver pi = Donnee.data.getPilotes().get(0);
		if(pi.isJoueur())
		{
			if(pi.getNombreChampion() == 0){
				texte+=c.getResources().getString(R.string.contenu_mail_annonce_champion_joueur_one);
			}else{
				// The title count is shown plus one, so the count must not yet include this title:
				// two earlier titles give 3.
				texte+=c.getResources().getString(R.string.contenu_mail_annonce_champion_joueur_many, pi.getNombreChampion() + 1 );
			}
		}
		else
		{
			if(pi.getNombreChampion() == 0){
				texte+=c.getResources().getString(R.string.contenu_mail_annonce_champion_pilote_one, pi.getNom());
			}else{
				texte+=c.getResources().getString(R.string.contenu_mail_annonce_champion_pilote_many, pi.getNom(), pi.getNombreChampion()+1);
			}
		}

		return texte;
	}

	/**
	 * Describes the next race: name, lap count, the player's practice pace and tyre life per
	 * compound, then the three fuel consumption levels.
	 */
	public static String contenuMailPresentationCircuit(Context c){
		String texte = "";
		Race course = Donnee.data.prochaineCourse();
		PlayerDriver pilote = Donnee.data.getPlayerDriver();

		texte+=c.getResources().getString(R.string.contenu_mail_presentation_circuit, course.getNom())+"\n";
		texte+=c.getResources().getString(R.string.contenu_mail_presentation_circuit_nombre_tour, course.getTours())+"\n\n";

		// dureeViePneu is read at indexes 0, 1 and 2 for soft, medium and hard, matching the
		// scoreEssai field of the same compound.
		texte+=c.getResources().getString(R.string.contenu_mail_presentation_circuit_soft, Fonction.getTempsMoyen(pilote.scoreEssaiSoft), pilote.dureeViePneu[0] )+"\n\n";
		texte+=c.getResources().getString(R.string.contenu_mail_presentation_circuit_medium, Fonction.getTempsMoyen(pilote.scoreEssaiMedium), pilote.dureeViePneu[1] )+"\n\n";
		texte+=c.getResources().getString(R.string.contenu_mail_presentation_circuit_hard, Fonction.getTempsMoyen(pilote.scoreEssaiHard), pilote.dureeViePneu[2] )+"\n\n";

		texte+=c.getResources().getString(R.string.contenu_mail_presentation_circuit_consommation_haute, Fonction.consommation(course.getConsommationHaute()))+"\n";
		texte+=c.getResources().getString(R.string.contenu_mail_presentation_circuit_consommation_moyen, Fonction.consommation(course.getConsommationMoyen()))+"\n";
		texte+=c.getResources().getString(R.string.contenu_mail_presentation_circuit_consommation_basse, Fonction.consommation(course.getConsommationBasse()));

		return texte;
	}
	
	/**
	 * The player gets his own text, his teammate a text by first name, and any other driver a text
	 * naming team and driver.
	 */
	public static String contenuMailFinContrat(Context c, Driver pilote){
		String texte = "";
		PlayerDriver joueur = Donnee.data.getPlayerDriver();
		
		if(pilote.isJoueur()){
			texte+=c.getResources().getString(R.string.contenu_mail_fin_contrat_joueur);
		}else if(pilote.equals(joueur.getCoequipier())){
			texte+=c.getResources().getString(R.string.contenu_mail_fin_contrat_coequipier, pilote.getPrenom());
		}else{
			texte+=c.getResources().getString(R.string.contenu_mail_fin_contrat, pilote.getTeam(), pilote.getNom());
		}
		
		
		return texte;
	}

	public String getmObjet() {
		return mObjet;
	}

	public void setmObjet(String mObjet) {
		this.mObjet = mObjet;
	}

	/**
	 * Ordering depends on the shared game phase at the time of the call, so a list sorted in one
	 * phase may be out of order in another, and a phase change during a sort breaks the ordering
	 * contract.
	 */
	@Override
	public int compareTo(Object another) {
		Mail mail = (Mail) another;
		int moinsRecent = mail.mId;
		int plusRecent = this.mId;
		// During ESSAI, QUALIFICATION and COURSE a higher id sorts later: with ids 3 and 5, the
		// mail with id 5 returns 1 against the one with 3, giving ascending ids.
		if(Donnee.data.getPhase() == Phase.ESSAI || Donnee.data.getPhase() == Phase.QUALIFICATION || Donnee.data.getPhase() == Phase.COURSE){
			if(moinsRecent < plusRecent)
				return 1;
			else if(moinsRecent == plusRecent)
				return 0;
			else
				return -1;
		}else{
			// In every other phase the comparison is reversed: the mail with id 3 returns 1
			// against the one with 5, so ids sort descending.
			if(moinsRecent > plusRecent)
				return 1;
			else if(moinsRecent == plusRecent)
				return 0;
			else
				return -1;
		}

	}

	public boolean ismRepondu() {
		return mRepondu;
	}

	public void setmRepondu(boolean mRepondu) {
		this.mRepondu = mRepondu;
	}

	/**
	 * The question is set by the constructors and can be replaced here; mReponse holds the answer
	 * chosen for it.
	 */
	public Question getmQuestion() {
		return mQuestion;
	}

	public void setmQuestion(Question mQuestion) {
		this.mQuestion = mQuestion;
	}

	public Reponse getmReponse() {
		return mReponse;
	}

	public void setmReponse(Reponse mReponse) {
		this.mReponse = mReponse;
	}

	/**
	 * Read flag, false until setmLu is called.
	 */
	public boolean ismLu() {
		return mLu;
	}

	public void setmLu(boolean mLu) {
		this.mLu = mLu;
	}

	/**
	 * Set by the six-argument constructor, false otherwise, and changeable later.
	 */
	public boolean isImportant() {
		return important;
	}

	public void setImportant(boolean important) {
		this.important = important;
	}

	/**
	 * Read-only access to the id used as the sort key.
	 */
	public int getId() {
		return mId;
	}
}
